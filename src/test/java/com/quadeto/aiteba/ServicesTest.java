/*
 * Exercises the service side of the app against the server. It covers city choice and the shop and
 * service lists of the main activity, and shop detail with its group-buy items and reviews. It
 * also covers a group purchase started by one user and joined by another, service-detail
 * favourites, booking a door service with a slot and address, and the address book. Payments
 * answer unpaid until PayTask.setPaidForTest(true) is called. Several tests make the next server
 * answer null with server.answerNext to check a failure toast or that a loading dialog closes, and
 * several end offline to check cached content.
 */
package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.aifuwu.AiFWDeletAdd;
import com.quadeto.aiteba.aifuwu.AiFWDoorService;
import com.quadeto.aiteba.aifuwu.AiFWFeedBack;
import com.quadeto.aiteba.aifuwu.AiFWStoreDetlie;
import com.quadeto.aiteba.aifuwu.AiFWStoreGroupPurchase;
import com.quadeto.aiteba.aifuwu.AiFWStorePlaceOrder;
import com.quadeto.aiteba.aifuwu.AiFWStorePlaceOrderCall;
import com.quadeto.aiteba.aifuwu.AiFWTeammate;
import com.quadeto.aiteba.aifuwu.AiFuWuPagerItem;
import com.quadeto.aiteba.aifuwu.AiFwYuyuePay;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The services tab: city, shops and services, shop detail, group buys, orders, booking, addresses. */
public class ServicesTest extends AppTest {

	/**
	 * The main activity shows shops and services in this one list; which one it holds depends on
	 * the last tab button clicked.
	 */
	private static XListView list(Activity main) {
		return (XListView) main.findViewById(R.id.findpullView1);
	}

	private static boolean listShows(Activity main, String text) {
		// Joins all row texts into one string, so the text may match anywhere in any row.
		return rows(list(main)).toString().contains(text);
	}

	@Test
	public void cityComesFromTheLocationAndThePickedCityReloadsTheShops() {
		loggedIn(1);
		// For user 1, the city label and the shop list come from the location, before any city is
		// picked.
		AiteMain_Activity main = open(AiteMain_Activity.class);
		waitFor("shops of 北京", () -> listShows(main, "李记足浴"));
		assertEquals("北京", text(main.getWindow().getDecorView(), R.id.fwaddresstext));
		CityListActivity cities = open(CityListActivity.class);
		type(cities.getWindow().getDecorView(), R.id.input_search_query, "上海");
		ListView found = (ListView) cities.findViewById(R.id.listview);
		// Waits until the first search has results with the typed city on top.
		waitFor("search", () -> rows(found).size() > 0 && rows(found).get(0).contains("上海"));
		type(cities.getWindow().getDecorView(), R.id.input_search_query, "北京");
		try {
			Thread.sleep(300); // the second search runs; its rows are not shown yet
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// The result must carry the city of the row clicked, not the query typed last.
		found.performItemClick(null, 0, 0); // the row on screen is still 上海
		assertEquals("上海", shadowOf(cities).getResultIntent().getStringExtra("city"));
		// The main screen then shows the picked city and reloads. The old city's shop disappears
		// and the empty-city row appears instead.
		waitFor("city picked", () -> "上海".equals(text(main.getWindow().getDecorView(), R.id.fwaddresstext)));
		waitFor("no shops in 上海", () -> !listShows(main, "李记足浴") && listShows(main, "此城正在不要命的开发中"));
	}

	@Test
	public void shopsAndServicesOfTheCityOpenTheirRowAndComeBackFromTheCacheOffline() {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		waitFor("shops", () -> listShows(main, "阳光美发"));
		main.severActivity.onLoadMore(); // the shops' page 2, so the services still start at page 1 and go on to page 2
		// lastAsked gives the parameters of the latest request to that path, so page "2" shows the
		// load-more request went out.
		waitFor("shops page 2", () -> "2".equals(server.lastAsked("rubberController/finShop.php").get("page")));
		click(main.getWindow().getDecorView(), R.id.fwzuixBT);
		waitFor("services", () -> listShows(main, "足底按摩"));
		main.severActivity.onLoadMore();
		waitFor("services page 2", () -> "2".equals(server.lastAsked("servicesController/queryaddrList.php").get("page")));
		List<String> rows = rows(list(main));
		// The scan starts at row 1 and stops at the wanted service; it reads past the end and
		// throws if that service is missing.
		int row = 1;
		while (!rows.get(row).contains("全身推拿按摩"))
			row++;
		clickRow(list(main), row);
		Intent detail = started(main);
		// The service row opens the service detail with its pk1 as an extra.
		assertEquals(AiFuWuPagerItem.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("pk1"));
		// Back on the shop list, row 1 opens the shop detail.
		click(main.getWindow().getDecorView(), R.id.fwtuijBT);
		clickRow(list(main), 1);
		assertEquals(AiFWStoreDetlie.class.getName(), started(main).getComponent().getClassName());

		// After offline(), a fresh main activity shows the services from the cache.
		offline();
		AiteMain_Activity offline = open(AiteMain_Activity.class);
		waitFor("cached services", () -> listShows(offline, "全身推拿按摩"));
	}

	@Test
	public void shopDetailShowsItsItemsCallsTheShopAndOpensItsReviews() {
		loggedIn(1);
		// A null answer makes the detail show the network error toast and leaves it without a
		// phone number, so the phone button starts nothing.
		server.answerNext("rubberController/Shopdate.php", null);
		AiFWStoreDetlie failed = open(AiFWStoreDetlie.class, new Intent(app(), AiFWStoreDetlie.class).putExtra("pk1", "2"));
		waitFor("failed", () -> "网络错误，请稍后再试".equals(toast()));
		click(failed.getWindow().getDecorView(), R.id.imgphon); // no number has come
		assertNull(started(failed));
		AiFWStoreDetlie shop = open(AiFWStoreDetlie.class, new Intent(app(), AiFWStoreDetlie.class).putExtra("pk1", "2"));
		View v = shop.getWindow().getDecorView();
		// The second open loads normally; the item count label signals that loading finished.
		waitFor("items", () -> text(v, R.id.shoplistnum).equals("拼团(2)"));
		assertEquals("李记足浴", text(v, R.id.storename));
		assertTrue(rows((ListView) shop.findViewById(R.id.storeclass)).toString().contains("足疗套餐"));
		click(v, R.id.imgphon);
		// The phone button starts an intent whose data is a tel: URI with the shop's number.
		assertEquals("tel:01062345678", started(shop).getData().toString());
		click(v, R.id.linerstorepl);
		// The reviews row starts the feedback screen; opening it with that intent loads the shop's
		// reviews.
		Intent reviews = started(shop);
		AiFWFeedBack feedback = open(AiFWFeedBack.class, reviews);
		waitFor("review", () -> rows((ListView) feedback.findViewById(R.id.feedbacklist)).toString().contains("环境干净"));

		offline();
		open(AiFWStoreDetlie.class, new Intent(app(), AiFWStoreDetlie.class).putExtra("pk1", "2"));
		// Offline, no loading dialog stays open.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing()); // nothing to wait for offline
	}

	/**
	 * Opens shop 2 and waits for its items. It picks the row by name: pk "3" selects the first
	 * item name and any other pk the second. It returns the group-purchase screen once its name is
	 * shown.
	 */
	private AiFWStoreGroupPurchase item(String pk) {
		AiFWStoreDetlie shop = open(AiFWStoreDetlie.class, new Intent(app(), AiFWStoreDetlie.class).putExtra("pk1", "2"));
		waitFor("items", () -> text(shop.getWindow().getDecorView(), R.id.shoplistnum).equals("拼团(2)"));
		ListView items = (ListView) shop.findViewById(R.id.storeclass);
		// Rows are read afresh on each pass; if no row matches, get runs past the end and throws.
		int row = 0;
		while (!rows(items).get(row).contains(pk.equals("3") ? "足疗套餐" : "修脚"))
			row++;
		clickRow(items, row);
		AiFWStoreGroupPurchase item = next(shop, AiFWStoreGroupPurchase.class);
		waitFor("item", () -> text(item.getWindow().getDecorView(), R.id.groupname).length() > 0);
		return item;
	}

	@Test
	public void groupBuyItemShowsPricesAndPhotosAndNoGroupWithoutAGroupPrice() {
		loggedIn(1);
		AiFWStoreGroupPurchase item = item("3");
		View v = item.getWindow().getDecorView();
		assertEquals("足疗套餐", text(v, R.id.groupname));
		assertEquals("￥78", text(v, R.id.storedetileprivce));
		// The group button combines the group price with the group size on a second line.
		assertEquals("￥78\n3人拼团", text(v, R.id.placeordercall));
		// The adapter count is the number of photos, two here.
		assertEquals(2, ((AdapterView<?>) item.findViewById(R.id.imagefwlist)).getAdapter().getCount());
		AiFWStoreGroupPurchase alone = item("4");
		// The second item has no group price, so its group button is disabled.
		assertTrue(!alone.findViewById(R.id.placeordercall).isEnabled());
		// Reopening the first item with its own intent after a null answer must still close the
		// loading dialog.
		server.answerNext("servicesController/queryService.php", null);
		open(AiFWStoreGroupPurchase.class, item.getIntent());
		waitFor("failed item closes its loading", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void buyAloneIsUnpaidUntilThePaymentSucceeds() {
		loggedIn(1);
		AiFWStoreGroupPurchase item = item("3");
		click(item.getWindow().getDecorView(), R.id.placeorderlone);
		AiFWStorePlaceOrder order = next(item, AiFWStorePlaceOrder.class);
		View v = order.getWindow().getDecorView();
		// The unit price is 98, and one click on the plus button makes 2 units, so the subtotal
		// becomes 196 (98 × 2).
		assertEquals("￥98", text(v, R.id.projectprice));
		click(v, R.id.placeadd);
		assertEquals("￥196", text(v, R.id.Subtotalprice));
		// The first click places the order and relabels the button for payment. The second click
		// pays and answers unpaid, giving the cancelled-payment toast.
		click(v, R.id.placeorder);
		waitFor("order", () -> text(v, R.id.placeorder).equals("立即支付"));
		click(v, R.id.placeorder);
		waitFor("unpaid", () -> "你已取消了付款！".equals(toast()));
		PayTask.setPaidForTest(true);
		// Once payments answer paid, the next status update is answered null, and
		// reportAgain(order) is called before the success tip is awaited.
		server.answerNext("indentContriller/updatetypeone.php", null);
		click(v, R.id.placeorder);
		reportAgain(order);
		waitFor("paid", () -> text(v, R.id.idnumbertip).equals("支付成功"));
	}

	/**
	 * Places and pays a group order. It then sets payments back to unpaid, so later payments in
	 * the same test answer unpaid unless set again.
	 */
	private AiFWStorePlaceOrderCall payGroupOrder(AiFWStorePlaceOrderCall order) {
		View v = order.getWindow().getDecorView();
		click(v, R.id.placeorder);
		waitFor("order", () -> text(v, R.id.placeorder).equals("立即支付"));
		PayTask.setPaidForTest(true);
		click(v, R.id.placeorder);
		waitFor("paid", () -> text(v, R.id.idnumbertip).equals("支付成功"));
		PayTask.setPaidForTest(false);
		return order;
	}

	@Test
	public void startAGroupThenAnotherUserJoinsItAndSeesTheMembers() {
		loggedIn(1);
		AiFWStoreGroupPurchase item = item("3");
		click(item.getWindow().getDecorView(), R.id.placeordercall);
		AiFWStorePlaceOrderCall start = next(item, AiFWStorePlaceOrderCall.class);
		assertEquals("￥78", text(start.getWindow().getDecorView(), R.id.projectprice));
		payGroupOrder(start);

		// The second user must see the started group's invitation with two places missing and a
		// countdown in hh:mm:ss form.
		loggedIn(4);
		AiFWStoreGroupPurchase other = item("3");
		ListView invitations = (ListView) other.findViewById(R.id.listviewcall);
		waitFor("invitation counting down", () -> rows(invitations).toString().matches(".*小明\\|还差2人\\|剩余\\d\\d:\\d\\d:\\d\\d.*"));
		// The join button is clicked on a fresh view of the first invitation row. The join screen
		// then reports one participant already in.
		invitations.getAdapter().getView(0, null, invitations).findViewById(R.id.butjoin).performClick();
		AiFWStorePlaceOrderCall join = next(other, AiFWStorePlaceOrderCall.class);
		assertEquals("有1人参加", text(join.getWindow().getDecorView(), R.id.groupusepople));
		payGroupOrder(join);
		// After both have paid, the team screen lists both users.
		click(join.getWindow().getDecorView(), R.id.querygroupuse);
		AiFWTeammate team = next(join, AiFWTeammate.class);
		ListView members = (ListView) team.findViewById(R.id.findpullstore);
		waitFor("members", () -> rows(members).toString().contains("小明") && rows(members).toString().contains("小红"));
		// A null answer when the team screen is reopened must still close its loading dialog.
		server.answerNext("invitationController/fininvitation.php", null);
		open(AiFWTeammate.class, team.getIntent());
		waitFor("failed members close their loading", () -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void serviceDetailFavouriteOnAndOff() {
		loggedIn(1);
		// With the detail answered null, the favourite button has no detail to act on and shows
		// the weak-network toast instead.
		server.answerNext("servicesController/queryServices.php", null);
		AiFuWuPagerItem failed = open(AiFuWuPagerItem.class, new Intent(app(), AiFuWuPagerItem.class).putExtra("pk1", "2"));
		waitFor("failed", () -> "网络错误，请稍后再试".equals(toast()));
		click(failed.getWindow().getDecorView(), R.id.fwSCbt); // no detail has come
		assertEquals("网络不给力，请检查网络", toast());
		AiFuWuPagerItem detail = open(AiFuWuPagerItem.class, new Intent(app(), AiFuWuPagerItem.class).putExtra("pk1", "2"));
		View v = detail.getWindow().getDecorView();
		waitFor("detail", () -> text(v, R.id.textfwDetil).equals("足底按摩"));
		click(v, R.id.xiangyouBT);
		// The call button dials the technician's number through a tel: URI.
		assertEquals("tel:13800000002", started(detail).getData().toString());
		click(v, R.id.fwSCbt);
		waitFor("added", () -> "收藏成功".equals(toast()));
		// A second click on the favourite button removes what the first one added.
		click(v, R.id.fwSCbt);
		waitFor("removed", () -> "已取消收藏".equals(toast()));
		// Reopening loads the favourite state afresh, and one click must add again.
		AiFuWuPagerItem again = open(AiFuWuPagerItem.class, new Intent(app(), AiFuWuPagerItem.class).putExtra("pk1", "2"));
		waitFor("detail", () -> text(again.getWindow().getDecorView(), R.id.textfwDetil).equals("足底按摩"));
		click(again.getWindow().getDecorView(), R.id.fwSCbt);
		waitFor("added again", () -> "收藏成功".equals(toast()));
	}

	/**
	 * Opens the add form, fills in phone, address and name on the latest dialog's root view, and
	 * submits. It returns the same book for chaining.
	 */
	private AiFWDeletAdd addAddress(AiFWDeletAdd book, String phone, String address, String name) {
		click(book.getWindow().getDecorView(), R.id.fwadd);
		View form = ShadowDialog.getLatestDialog().findViewById(R.id.btadd).getRootView();
		type(form, R.id.wditway, phone);
		type(form, R.id.adress, address);
		type(form, R.id.editname, name);
		click(form, R.id.btadd);
		return book;
	}

	@Test
	public void bookADoorServiceWithSlotAndAddressThenThePayScreen() {
		loggedIn(1);
		// Sets the technician's hours to a window that crosses midnight. The finally block
		// restores the day hours even when an assertion fails, so later tests keep the usual
		// slots.
		post("rubberController/updatedateRubber.php", "upk", "2", "servicedate", "20:00-02:00");
		try {
			AiFuWuPagerItem late = open(AiFuWuPagerItem.class, new Intent(app(), AiFuWuPagerItem.class).putExtra("pk1", "1"));
			waitFor("detail", () -> text(late.getWindow().getDecorView(), R.id.textfwDetil).equals("全身推拿按摩"));
			click(late.getWindow().getDecorView(), R.id.yuyuebut);
			// Today's grid is read from the first slot's freshly built view.
			AdapterView<?> today = (AdapterView<?>) next(late, AiFWDoorService.class).findViewById(R.id.gridfwtime);
			View midnight = today.getAdapter().getView(0, null, today).findViewById(R.id.texttimefw);
			assertEquals(Color.GRAY, ((ColorDrawable) midnight.getBackground()).getColor()); // 00:00 today is gone
		} finally {
			post("rubberController/updatedateRubber.php", "upk", "2", "servicedate", "8:00-22:00");
		}
		AiFuWuPagerItem detail = open(AiFuWuPagerItem.class, new Intent(app(), AiFuWuPagerItem.class).putExtra("pk1", "1"));
		waitFor("detail", () -> text(detail.getWindow().getDecorView(), R.id.textfwDetil).equals("全身推拿按摩"));
		click(detail.getWindow().getDecorView(), R.id.yuyuebut);
		AiFWDoorService booking = next(detail, AiFWDoorService.class);
		View v = booking.getWindow().getDecorView();
		((LinearLayout) booking.findViewById(R.id.fwtimeView)).getChildAt(1).performClick();
		// The slot grid of the second day, selected by the child click just above.
		AdapterView<?> slots = (AdapterView<?>) booking.findViewById(R.id.gridfwtime);
		// Slot 2 falls outside the restored hours and is refused, while slot 20 sets the time to
		// end in 10:00.
		clickRow(slots, 2);
		assertEquals("该时间段不可预约", toast());
		clickRow(slots, 20);
		assertTrue(text(v, R.id.yuyuetime).endsWith(" 10:00"));
		click(v, R.id.fwconfrim);
		// Confirming without an address is refused with a prompt to choose one.
		assertEquals("请选择服务地址", toast());

		click(v, R.id.yuyuerela);
		// The address row starts the address book for a result. The test opens it with that intent
		// and adds an address. The book's result is handed back to the booking screen by hand
		// through receiveResult.
		Intent pick = shadowOf(booking).getNextStartedActivityForResult().intent;
		AiFWDeletAdd book = addAddress(open(AiFWDeletAdd.class, pick), "13800000001", "北京市东城区东单1号", "小明");
		waitFor("address", () -> rows((ListView) book.findViewById(R.id.listadd)).toString().contains("东单1号"));
		click(book.getWindow().getDecorView(), R.id.fwconfrim);
		shadowOf(booking).receiveResult(pick, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
		assertTrue(text(v, R.id.yuyueadrss).contains("东单1号"));
		click(v, R.id.fwconfrim);
		// With slot and address set, confirming opens the pay screen showing the service and the
		// technician.
		AiFwYuyuePay pay = next(booking, AiFwYuyuePay.class);
		assertEquals("全身推拿按摩", text(pay.getWindow().getDecorView(), R.id.textsname));
		assertEquals("王技师", text(pay.getWindow().getDecorView(), R.id.fwjsname));
		// The same unpaid-then-paid sequence as the shop order, ending in the pay screen's success
		// tip.
		click(pay.getWindow().getDecorView(), R.id.fwconfrim);
		waitFor("unpaid", () -> "你已取消了付款！".equals(toast()));
		PayTask.setPaidForTest(true);
		server.answerNext("indentContriller/updatetypeone.php", null);
		click(pay.getWindow().getDecorView(), R.id.fwconfrim);
		reportAgain(pay);
		waitFor("paid", () -> text(pay.getWindow().getDecorView(), R.id.textpaytip).equals("恭喜你已支付成功"));
	}

	@Test
	public void addAndDeleteAnAddressAndAnEmptyFieldIsRefused() {
		loggedIn(4);
		AiFWDeletAdd book = open(AiFWDeletAdd.class, new Intent(app(), AiFWDeletAdd.class).putExtra("fufw", 1));
		ListView list = (ListView) book.findViewById(R.id.listadd);
		// An empty address field is refused with a toast, and the refused form is dismissed by
		// hand before the next add.
		addAddress(book, "13800000004", "", "小红");
		assertEquals("信息未填完！", toast());
		ShadowDialog.getLatestDialog().dismiss();
		addAddress(book, "13800000004", "北京市西城区金融街5号", "小红");
		waitFor("added", () -> rows(list).toString().contains("金融街5号"));
		// The delete button switches the list into delete mode. The delete control is then clicked
		// on a fresh view of row 1.
		click(book.getWindow().getDecorView(), R.id.fwdelet);
		list.getAdapter().getView(1, null, list).findViewById(R.id.deletbut).performClick();
		waitFor("deleted", () -> !rows(list).toString().contains("金融街5号"));

		offline();
		AiFWDeletAdd cached = open(AiFWDeletAdd.class, new Intent(app(), AiFWDeletAdd.class).putExtra("fufw", 1));
		click(cached.getWindow().getDecorView(), R.id.fwdelet);
		// Offline, the cached book still switches into delete mode, and the button label changes
		// to its cancel text.
		assertEquals("取消删除", text(cached.getWindow().getDecorView(), R.id.textdelet));
	}
}
