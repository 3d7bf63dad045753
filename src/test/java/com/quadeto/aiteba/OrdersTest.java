/*
 * Drives the orders tab of the main activity against the server. Each test seeds orders for user 4
 * through direct posts, logs in as that user, switches to the orders tab and then reads or taps
 * rows of the ongoing or past list. Rows are found by the order's idNumber, waiting until they
 * show. Buttons are clicked on row views built afresh from the adapter, and the latest dialog is
 * answered or filled in. The last test visits both lists online first, then goes offline and
 * expects the same rows from the cache.
 */
package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.ScrollViewPull.PullListViewLayout.XListView;
import com.quadeto.aiteba.aifuwu.AiFwYuyuePay;
import com.quadeto.aiteba.aimeui.AiOrderDetileItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The orders tab: ongoing and past orders, each order action, the detail, the offline cache. */
public class OrdersTest extends AppTest {

	/** A door order of user 4 for the seeded massage, taken to the given state; {pk, idNumber}. */
	private static String[] doorOrder(String state) throws Exception {
		// Adds an address and then takes the last entry of the returned list as the new address's
		// pk1, so the booking below uses that address.
		post("seraddController/addSeradd.php", "upk", "4", "uname", "小红", "address", "北京市西城区金融街1号", "contact", "13800000004");
		JSONArray addresses = (JSONArray) post("seraddController/querySeraddlist.php", "upk", "4");
		String apk = addresses.getJSONObject(addresses.length() - 1).get("pk1").toString();
		// The reply carries the pk needed by the state posts below and the idNumber that rows
		// display.
		JSONObject o = (JSONObject) post("indentContriller/addIndent.php", "upk", "4", "spk", "1", "apk", apk, "sdate", "2026-12-20 10:00");
		String pk = o.getString("pk");
		// Any state but "0" goes through the first update, and "4" goes through the second as
		// well. So doorOrder("1") makes one post and doorOrder("4") makes two.
		if (!state.equals("0"))
			post("indentContriller/updatetypeone.php", "pk", pk);
		if (state.equals("4"))
			post("indentContriller/updatetypefour.php", "pk", pk);
		return new String[] { pk, o.getString("idNumber") };
	}

	/**
	 * Login comes first so the tab loads user 4's orders; each test calls this only after seeding
	 * its orders.
	 */
	private AiteMain_Activity ordersTab() {
		loggedIn(4);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.orderlistRB);
		return main;
	}

	/** The ongoing (0) or past (1) list of the orders tab. */
	private static XListView list(AiteMain_Activity main, int page) {
		// Collects every view with the pull list id under the orders fragment and counts from the
		// end: with two lists, page 0 is index 1 and page 1 is index 0.
		List<View> found = views(main.aiMeUiOider.getView(), v -> v.getId() == R.id.meorderpullView);
		return (XListView) found.get(found.size() - 1 - page); // each page is added before the earlier ones
	}

	/**
	 * Polls until some row contains the idNumber and returns its index; a later match overwrites
	 * an earlier one, so the last matching row wins.
	 */
	private static int row(XListView list, String idNumber) {
		int[] at = { -1 };
		waitFor("order " + idNumber, () -> {
			// Reset on each poll so an index found by an earlier poll does not survive a poll that
			// no longer finds the order.
			at[0] = -1;
			List<String> rows = rows(list);
			for (int i = 0; i < rows.size(); i++)
				if (rows.get(i).contains(idNumber))
					at[0] = i;
			return at[0] >= 0;
		});
		return at[0];
	}

	/** The text of the order's row, once it shows. */
	private static String rowText(XListView list, String idNumber) {
		// One-element array so the lambda can hand back the row it was checking.
		String[] text = { "" };
		// Each row is stored before it is tested, so when anyMatch stops at the first match the
		// array holds that row; unlike row(), the first match wins here.
		waitFor("order " + idNumber, () -> rows(list).stream().anyMatch(r -> (text[0] = r).contains(idNumber)));
		return text[0];
	}

	/**
	 * Builds a fresh view for the found row and clicks the button inside it, then runs a waitFor
	 * whose condition holds at once.
	 */
	private static void tap(XListView list, String idNumber, int button) {
		int at = row(list, idNumber);
		list.getAdapter().getView(at, null, list).findViewById(button).performClick();
		waitFor("tap", () -> true);
	}

	private static void gone(XListView list, String idNumber) {
		// Joins all rows into one string, so the order counts as gone only when no row mentions
		// its idNumber at all.
		waitFor("order gone", () -> !rows(list).toString().contains(idNumber));
	}

	/**
	 * Checks the prompt of the most recent dialog before clicking its confirm button, so a wrong
	 * dialog fails the assertion instead of being confirmed.
	 */
	private static Dialog confirm(String prompt) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(prompt, text(d.findViewById(R.id.textdialog).getRootView(), R.id.textdialog));
		d.findViewById(R.id.dialogque).performClick();
		return d;
	}

	/**
	 * Looks up the latest dialog on each call, so calling it twice reuses the same open review
	 * form. It waits until the latest toast equals the expected answer.
	 */
	private static void review(String text, String answer) {
		View form = ShadowDialog.getLatestDialog().findViewById(R.id.btsend).getRootView();
		type(form, R.id.edituseback, text);
		click(form, R.id.btsend);
		waitFor(answer, () -> answer.equals(toast()));
	}

	@Test
	public void ongoingAndPastListsAndTheOrderDetail() throws Exception {
		// One order stays unpaid and one is taken to the finished state. A shop purchase of 2
		// units of item 3 at a total of 196 is added beside them.
		String[] unpaid = doorOrder("0"), done = doorOrder("4");
		String bought = ((JSONObject) post("indentContriller/addShopIndent.php", "upk", "4", "spk", "3", "number", "2", "totalprices", "196")).getString("idNumber");
		AiteMain_Activity main = ordersTab();
		XListView ongoing = list(main, 0);
		String shown = rowText(ongoing, unpaid[1]);
		assertTrue(shown, shown.contains("服务名称:全身推拿按摩|") && shown.contains("待付款"));
		int at = row(ongoing, unpaid[1]);
		// A finished order must not appear among the ongoing rows.
		assertTrue(!rows(ongoing).toString().contains(done[1]));
		assertTrue(rowText(ongoing, bought).contains("总价:|￥196|"));
		// Clicking the row starts the detail activity, whose beenpk extra must be the order's pk.
		// Opening it with that intent shows the idNumber and service name.
		clickRow(ongoing, at);
		Intent detail = started(main);
		assertEquals(unpaid[0], detail.getStringExtra("beenpk"));
		AiOrderDetileItem item = open(AiOrderDetileItem.class, detail);
		waitFor("detail", () -> text(item.getWindow().getDecorView(), R.id.textnumberfw).equals(unpaid[1]));
		assertEquals("全身推拿按摩", text(item.getWindow().getDecorView(), R.id.textsname));

		// The history switch shows page 1, where the finished order appears.
		click(main.getWindow().getDecorView(), R.id.textorderhistory);
		assertTrue(rowText(list(main, 1), done[1]).contains("服务完成"));
	}

	@Test
	public void payAnUnpaidOrderIsRefusedUnpaidThenCancelIt() throws Exception {
		String[] unpaid = doorOrder("0");
		AiteMain_Activity main = ordersTab();
		// With payments answering unpaid, confirming on the pay screen gives the cancelled-payment
		// toast. The same row's cancel button then asks for confirmation and removes the order.
		tap(list(main, 0), unpaid[1], R.id.butpay);
		AiFwYuyuePay pay = next(main, AiFwYuyuePay.class);
		assertEquals(unpaid[1], text(pay.getWindow().getDecorView(), R.id.textnumberfw));
		click(pay.getWindow().getDecorView(), R.id.fwconfrim);
		waitFor("unpaid", () -> "你已取消了付款！".equals(toast()));
		tap(list(main, 0), unpaid[1], R.id.butcancel);
		confirm("你确定取消订单？");
		gone(list(main, 0), unpaid[1]);
	}

	@Test
	public void refundTellsTheTechnicianBySms() throws Exception {
		// A state "1" order: its cancel button asks for a refund. The server's recorded SMS list
		// must then hold a message to the technician's number that mentions the idNumber.
		String[] paid = doorOrder("1");
		AiteMain_Activity main = ordersTab();
		tap(list(main, 0), paid[1], R.id.butcancel);
		confirm("你确定申请退款？");
		waitFor("sms", () -> server.sms().stream().anyMatch(m -> m[0].equals("13800000002") && m[1].contains(paid[1])));
		waitFor("refunding", () -> rowText(list(main, 0), paid[1]).contains("退款中"));
	}

	@Test
	public void confirmTheServiceDoneAndReviewIt() throws Exception {
		String[] paid = doorOrder("1");
		AiteMain_Activity main = ordersTab();
		// On a state "1" order the pay button opens a review form, awaited until a dialog with the
		// send button exists.
		tap(list(main, 0), paid[1], R.id.butpay);
		waitFor("review form", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btsend) != null);
		review("准时上门，手法好", "评论成功");
		// A sent review takes the order off the ongoing list.
		gone(list(main, 0), paid[1]);
	}

	@Test
	public void addAReviewToAPastOrderThenDeleteIt() throws Exception {
		String[] done = doorOrder("4");
		AiteMain_Activity main = ordersTab();
		click(main.getWindow().getDecorView(), R.id.textorderhistory);
		tap(list(main, 1), done[1], R.id.butcomment);
		// An empty review is refused with its own toast, and the same form then accepts text.
		review("", "评论内容为空");
		review("第二次也很好", "评论成功");
		// Deleting from the past list needs the confirmation before the row disappears.
		tap(list(main, 1), done[1], R.id.butdelte);
		confirm("你确定删除订单？");
		gone(list(main, 1), done[1]);
	}

	@Test
	public void offlineTheCachedOrdersKeepTheirKindAndFields() throws Exception {
		String[] unpaid = doorOrder("0"), done = doorOrder("4");
		AiteMain_Activity online = ordersTab();
		// Both lists are shown once while online so that each has been cached before going
		// offline.
		row(list(online, 0), unpaid[1]);
		click(online.getWindow().getDecorView(), R.id.textorderhistory);
		row(list(online, 1), done[1]);

		offline();
		// A new main activity after offline() has only the cache to draw on. Both lists must still
		// show the order's time, name and status.
		AiteMain_Activity main = ordersTab();
		String cached = rowText(list(main, 0), unpaid[1]);
		assertTrue(cached, cached.contains("服务时间:2026-12-20 10:00|") && cached.contains("待付款"));
		click(main.getWindow().getDecorView(), R.id.textorderhistory);
		String past = rowText(list(main, 1), done[1]);
		assertTrue(past, past.contains("服务名称:全身推拿按摩|") && past.contains("服务时间:2026-12-20 10:00"));
	}
}
