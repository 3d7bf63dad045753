/*
 * Runs the certification, technician centre and store centre flows against the local test server
 * as seeded users. In these tests, user 1 and user 4 have no certification, user 2 is a certified
 * technician and user 3 owns a certified store. Helpers sign a user in and open the me tab or a
 * centre screen, fill the real-name form, pick opening hours on the wheel popup and find a list
 * row by its text. Screens started for a result are built from the captured intent, and their
 * result is handed back with receiveResult. Failing replies from answerNext and offline check that
 * loading dialogs close.
 */
package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.aifuwu.AiFWStoreGroupPurchase;
import com.quadeto.aiteba.aifuwu.AiFuWuPagerItem;
import com.quadeto.aiteba.aimeui.AiMeUiAC;
import com.quadeto.aiteba.aimeui.AiMeUiJiShi;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiAddFW;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiAgree;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiExpense;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiFWTime;
import com.quadeto.aiteba.aimeui.AiMeUiJuShiFW;
import com.quadeto.aiteba.aimeui.AiMeUiMarChant;
import com.quadeto.aiteba.aimeui.doorstore.AiFWBillExplain;
import com.quadeto.aiteba.aimeui.doorstore.AiFWHistoryBill;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiDoorStore;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiDoorStoreMessgeTip;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreAddService;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreAgreement;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreBusinessSales;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreDetlie;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreProject;
import com.quadeto.aiteba.aimeui.weightwheel.WheelView;
import com.quadeto.imagephoto.ImagePhotoMian;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

/** Certification, the technician centre and the store centre. */
public class MerchantTest extends AppTest {

	/**
	 * Signs the user in before the main screen is built, because the me tab reads the stored login
	 * as it loads.
	 */
	private AiteMain_Activity meTab(int user) {
		loggedIn(user);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.meRB);
		waitFor("me", () -> main.aiMeUI.getView() != null);
		return main;
	}

	/**
	 * With only a name filled in, the submit button shows the incomplete-form toast at once. With
	 * the ID card, phone and Alipay account added, where the Alipay account reuses the phone, it
	 * waits for the in-review toast.
	 */
	private static AiMeUiAC submitRealName(AiMeUiAC form, String phone) {
		View v = form.getWindow().getDecorView();
		type(v, R.id.ACname, "王小");
		click(v, R.id.butAC);
		assertEquals("请填写完整的认证信息", toast());
		type(v, R.id.ACIDcard, "11010119900101123X");
		type(v, R.id.ACphone, phone);
		type(v, R.id.ACalipay, phone);
		click(v, R.id.butAC);
		waitFor("submitted", () -> "提交成功，审核中".equals(toast()));
		return form;
	}

	@Test
	public void storeEntryOpensTheCertifiedStoreOrTheFormThenShowsInReview() {
		// User 3 already has a store, so the store entry goes straight to the store centre.
		AiteMain_Activity store = meTab(3);
		click(store.aiMeUI.getView(), R.id.relamedoorstore);
		next(store, AiMeUiStoreDetlie.class);

		AiteMain_Activity main = meTab(1);
		click(main.aiMeUI.getView(), R.id.relamedoorstore);
		AiMeUiAC form = next(main, AiMeUiAC.class);
		// On this path the form is opened with agreeAC 2.
		assertEquals(2, form.getIntent().getIntExtra("agreeAC", -1));
		submitRealName(form, "13800000001");
		// Tapping the store entry again after submitting shows the in-review dialog instead of the
		// form.
		click(main.aiMeUI.getView(), R.id.relamedoorstore);
		// The dialog's message view is looked up, its root view found, and the text read from
		// there. Until a dialog with that view exists, the condition stays false.
		waitFor("in review", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textdialog) != null
				&& text(ShadowDialog.getLatestDialog().findViewById(R.id.textdialog).getRootView(), R.id.textdialog)
						.equals("审核中,两个工作日内业务员会与你联系！"));
	}

	@Test
	public void certificationScreenWithItsAgreementsAndTheTechnicianForm() {
		AiteMain_Activity main = meTab(4);
		click(main.aiMeUI.getView(), R.id.aitemejishi);
		AiMeUiDoorStore choice = next(main, AiMeUiDoorStore.class);
		View v = choice.getWindow().getDecorView();
		// Both the technician and the store state start as uncertified for user 4.
		waitFor("states", () -> text(v, R.id.ACtextdoor).equals("未认证") && text(v, R.id.ACtextstore).equals("未认证"));
		click(v, R.id.storeliner);
		AiMeUiStoreAgreement storeTerms = next(choice, AiMeUiStoreAgreement.class);
		click(storeTerms.getWindow().getDecorView(), R.id.substore);
		// The store agreement also leads to the form with agreeAC 2.
		assertEquals(2, next(storeTerms, AiMeUiAC.class).getIntent().getIntExtra("agreeAC", -1));
		click(v, R.id.doorliner);
		AiMeUiJiShiAgree doorTerms = next(choice, AiMeUiJiShiAgree.class);
		click(doorTerms.getWindow().getDecorView(), R.id.fwconfrim);
		submitRealName(next(doorTerms, AiMeUiAC.class), "13800000004");
		// The choice screen stays open and shows the technician state as in review once the form
		// is sent.
		waitFor("technician in review", () -> text(v, R.id.ACtextdoor).equals("审核中"));

		AiteMain_Activity technician = meTab(2);
		click(technician.aiMeUI.getView(), R.id.aitemejishi);
		AiMeUiDoorStore certified = next(technician, AiMeUiDoorStore.class);
		waitFor("certified", () -> text(certified.getWindow().getDecorView(), R.id.ACtextdoor).equals("已认证"));
		click(certified.getWindow().getDecorView(), R.id.doorliner);
		// For certified user 2, the technician entry opens the technician centre instead of an
		// agreement.
		next(certified, AiMeUiJiShi.class);
	}

	private AiMeUiJiShi technicianCentre() {
		loggedIn(2);
		sp("jishirpk", "3");
		AiMeUiJiShi centre = open(AiMeUiJiShi.class);
		waitFor("record", () -> text(centre.getWindow().getDecorView(), R.id.jishime).equals("王师傅"));
		assertEquals("1", sp("jishirpk"));
		return centre;
	}

	@Test
	public void technicianAddsEditsAndDeletesAServiceItem() {
		AiMeUiJiShi centre = technicianCentre();
		click(centre.getWindow().getDecorView(), R.id.meuijishifw);
		AiMeUiJuShiFW items = next(centre, AiMeUiJuShiFW.class);
		ListView list = (ListView) items.findViewById(R.id.findpullstore);
		// The seeded service item shows up before anything is added.
		waitFor("items", () -> rows(list).toString().contains("足底按摩"));

		click(items.getWindow().getDecorView(), R.id.texticon);
		AiMeUiJiShiAddFW add = next(items, AiMeUiJiShiAddFW.class);
		View a = add.getWindow().getDecorView();
		type(a, R.id.editname, "肩颈放松");
		// With only a name filled in, the item is refused before any request is made.
		click(a, R.id.fwconfrim);
		assertEquals("请填写完整的项目信息", toast());
		type(a, R.id.editshare, "肩颈专项");
		type(a, R.id.edittheme, "伏案人群");
		type(a, R.id.edittxt_result, "北京朝阳区");
		type(a, R.id.edit, "150");
		type(a, R.id.editpublish, "99");
		type(a, R.id.editpublishre, "40");
		click(a, R.id.fwconfrim);
		// The items list picks up the new item without a result being handed back.
		waitFor("item added", () -> rows(list).toString().contains("肩颈放松"));

		// Finds the index of the first row showing the new item. It assumes such a row exists.
		int row = 0;
		while (!rows(list).get(row).contains("肩颈放松"))
			row++;
		clickRow(list, row);
		AiFuWuPagerItem own = next(items, AiFuWuPagerItem.class);
		View o = own.getWindow().getDecorView();
		// On its own item the technician gets an edit button. Opening the item also stores a
		// non-empty doorpk, and the wait includes that.
		waitFor("own item", () -> text(o, R.id.yuyuebut).equals("编辑项目") && !sp("doorpk").isEmpty());
		click(o, R.id.yuyuebut);
		AiMeUiJiShiAddFW edit = next(own, AiMeUiJiShiAddFW.class);
		waitFor("form", () -> text(edit.getWindow().getDecorView(), R.id.editname).equals("肩颈放松"));
		type(edit.getWindow().getDecorView(), R.id.editname, "肩颈深度放松");
		click(edit.getWindow().getDecorView(), R.id.fwconfrim);
		waitFor("item edited", () -> rows(list).toString().contains("肩颈深度放松"));
		// On its own item the header button deletes the item and finishes the screen.
		click(o, R.id.texticon);
		waitFor("deleted", () -> own.isFinishing());
		// The items screen only drops the deleted row after the detail's result is handed back.
		shadowOf(items).receiveResult(own.getIntent(), shadowOf(own).getResultCode(), shadowOf(own).getResultIntent());
		waitFor("item gone", () -> !rows(list).toString().contains("肩颈深度放松"));
	}

	@Test
	public void technicianOrdersMarkDepartedCallAndDelete() throws Exception {
		post("seraddController/addSeradd.php", "upk", "1", "uname", "小明", "address", "北京市东城区东单2号", "contact", "13800000001");
		// Takes pk1 of the last address in the list, the one just added.
		JSONArray addresses = (JSONArray) post("seraddController/querySeraddlist.php", "upk", "1");
		String apk = addresses.getJSONObject(addresses.length() - 1).get("pk1").toString();
		String[] pk = new String[2], number = new String[2];
		for (int i = 0; i < 2; i++) {
			// Two orders are made for service 2, at 10:00 and 11:00 on the same day, because "1" +
			// i gives hours 10 and 11. Each is then updated with updatetypeone.
			JSONObject o = (JSONObject) post("indentContriller/addIndent.php", "upk", "1", "spk", "2", "apk", apk, "sdate", "2026-12-21 1" + i + ":00");
			pk[i] = o.getString("pk");
			number[i] = o.getString("idNumber");
			post("indentContriller/updatetypeone.php", "pk", pk[i]);
		}
		// Only the second order is also updated with updatetypefour. It is expected in the history
		// tab, and the first one in the current list.
		post("indentContriller/updatetypefour.php", "pk", pk[1]);

		AiMeUiJiShi centre = technicianCentre();
		click(centre.getWindow().getDecorView(), R.id.meuiorder);
		AiMeUiMarChant orders = next(centre, AiMeUiMarChant.class);
		ListView list = (ListView) orders.findViewById(R.id.meorderpullView);
		waitFor("paid order", () -> rows(list).toString().contains(number[0]));
		View row = rowView(list, number[0]);
		assertEquals(View.VISIBLE, row.findViewById(R.id.butpay).getVisibility());
		assertEquals("待出发", text(row, R.id.butpay));
		// shown puts a bar after each text view, so each label and its whole-number amount must
		// sit in separate views, in this order.
		assertTrue(shown(row).matches(".*总价:\\|￥\\d+\\|实际付款:\\|￥\\d+\\|.*"));
		row.findViewById(R.id.butphone).performClick();
		// The phone button dials the contact saved with the address.
		assertEquals("tel:13800000001", started(orders).getData().toString());
		row.findViewById(R.id.butpay).performClick();
		// rowView builds the row again from current data, so the label change only shows once the
		// list has reloaded.
		waitFor("departed", () -> text(rowView(list, number[0]), R.id.butpay).equals("已出发"));

		click(orders.getWindow().getDecorView(), R.id.textorderhistory);
		waitFor("finished order", () -> rows(list).toString().contains(number[1]));
		rowView(list, number[1]).findViewById(R.id.butcancel).performClick();
		// Deleting needs the confirm button of the dialog that the cancel button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialogque).performClick();
		waitFor("deleted", () -> !rows(list).toString().contains(number[1]));
	}

	/**
	 * Returns a newly built view for the first row whose text contains the given string. rows is
	 * rebuilt on each pass, and an AssertionError is thrown if no row matches.
	 */
	private static View rowView(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rows(list).get(i).contains(text))
				return list.getAdapter().getView(i, null, list);
		throw new AssertionError("no row " + text);
	}

	@Test
	public void technicianDepositHoursMessagesAndSales() {
		AiMeUiJiShi centre = technicianCentre();
		View c = centre.getWindow().getDecorView();
		click(c, R.id.meuiSUR);
		Intent depositIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		AiMeUiJiShiExpense deposit = open(AiMeUiJiShiExpense.class, depositIntent);
		// cleanState turned simulated payment off, so the first try ends in the cancelled toast.
		click(deposit.getWindow().getDecorView(), R.id.xiaobaobtn);
		waitFor("unpaid", () -> "你已取消了付款！".equals(toast()));
		PayTask.setPaidForTest(true);
		// Payment now succeeds, but the next report to the server fails, so reportAgain has to
		// press the retry button before the success toast.
		server.answerNext("rubberController/updateconsecmonRubber.php", null);
		click(deposit.getWindow().getDecorView(), R.id.xiaobaobtn);
		reportAgain(deposit);
		waitFor("paid", () -> "付款成功！恭喜你消保！".equals(toast()));
		shadowOf(centre).receiveResult(depositIntent, shadowOf(deposit).getResultCode(), shadowOf(deposit).getResultIntent());
		// The deposit label on the centre changes only after the deposit screen's result is handed
		// back.
		assertEquals("已加入消保", text(c, R.id.textSUR));

		click(c, R.id.relafwtime);
		Intent hoursIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		AiMeUiJiShiFWTime hours = open(AiMeUiJiShiFWTime.class, hoursIntent);
		pickHours(hours);
		click(hours.getWindow().getDecorView(), R.id.btnjsfwtime);
		waitFor("saved", () -> hours.isFinishing());
		shadowOf(centre).receiveResult(hoursIntent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
		// The hours picked on the wheels show on the centre once the result is back.
		assertEquals("09:00-21:30", text(c, R.id.textfwtime));

		click(c, R.id.jishimessge);
		AiMeUiDoorStoreMessgeTip messages = next(centre, AiMeUiDoorStoreMessgeTip.class);
		ListView tips = (ListView) messages.findViewById(R.id.findpullstore);
		waitFor("message", () -> rows(tips).toString().contains("项目图片不清晰"));
		messages.onLoadMore(); // page 2 is empty: page 1 stays
		// server.lastAsked holds the parameters of the last request to that path, so this waits
		// until page 2 has been asked for.
		waitFor("more", () -> "2".equals(server.lastAsked("messageController/querymessage.php").get("page")));
		// Gives the empty page-2 reply time to arrive and be handled on the main looper.
		pause(300);
		assertTrue(rows(tips).toString().contains("项目图片不清晰") && tips.getVisibility() == View.VISIBLE);
		messages.onRefresh();
		shadowOf(Looper.getMainLooper()).idle(); // the list is emptied while the answer is on its way
		tips.layout(0, 10, 480, 810); // moved by its parent, not measured again
		waitFor("refreshed", () -> rows(tips).toString().contains("项目图片不清晰"));

		click(c, R.id.relaxiao);
		AiMeUiStoreBusinessSales sales = next(centre, AiMeUiStoreBusinessSales.class);
		// The sales screen only needs to show an amount starting with the yuan sign.
		waitFor("sales", () -> text(sales.getWindow().getDecorView(), R.id.salenum).startsWith("￥"));
		click(sales.getWindow().getDecorView(), R.id.storeExplain);
		next(sales, AiFWBillExplain.class);
	}

	private static void pickHours(AiMeUiJiShiFWTime hours) {
		click(hours.getWindow().getDecorView(), R.id.jishifwtime);
		// The time picker is the latest popup window of the application, and its wheels sit in its
		// content view.
		View pick = shadowOf(app()).getLatestPopupWindow().getContentView();
		((WheelView) pick.findViewById(R.id.hour)).setCurrentItem(9);
		((WheelView) pick.findViewById(R.id.mins)).setCurrentItem(0);
		((WheelView) pick.findViewById(R.id.hour1)).setCurrentItem(21);
		((WheelView) pick.findViewById(R.id.mins1)).setCurrentItem(30);
		click(pick, R.id.set);
		// Wheel indexes 9, 0, 21 and 30 read back as 09:00-21:30, so on these wheels an item's
		// index equals its hour or minute.
		assertEquals("09:00-21:30", text(hours.getWindow().getDecorView(), R.id.textfwtime));
	}

	private AiMeUiStoreDetlie storeCentre() {
		loggedIn(3);
		AiMeUiStoreDetlie centre = open(AiMeUiStoreDetlie.class);
		waitFor("store", () -> text(centre.getWindow().getDecorView(), R.id.storename).equals("李记足浴"));
		// Loading the centre stores the store's pk, 2.
		assertEquals("2", sp("storepk"));
		return centre;
	}

	@Test
	public void storeItemsAddAndEditWithPictures() {
		AiMeUiStoreDetlie centre = storeCentre();
		// The next item list reply is not JSON. Opening the project screen directly must still
		// close its loading dialog.
		server.answerNext("servicesController/querylist.php", "不是JSON");
		open(AiMeUiStoreProject.class);
		waitFor("bad answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(centre.getWindow().getDecorView(), R.id.meuistorefw);
		AiMeUiStoreProject project = next(centre, AiMeUiStoreProject.class);
		ListView list = (ListView) project.findViewById(R.id.findpullstore);
		waitFor("items", () -> rows(list).toString().contains("足疗套餐"));

		click(project.getWindow().getDecorView(), R.id.texticon);
		AiMeUiStoreAddService add = next(project, AiMeUiStoreAddService.class);
		View a = add.getWindow().getDecorView();
		type(a, R.id.editname, "精油开背");
		type(a, R.id.editshare, "精油+开背");
		type(a, R.id.edittheme, "无");
		type(a, R.id.edit, "198");
		type(a, R.id.editpublish, "128");
		type(a, R.id.editpublishre, "99");
		type(a, R.id.edit_qunname, "2");
		click(a, R.id.fwconfrim);
		waitFor("saved", () -> "保存成功".equals(toast()));
		// The add screen's result goes back with a null intent. Its request intent is popped from
		// the project screen's started-for-result queue.
		shadowOf(project).receiveResult(shadowOf(project).getNextStartedActivityForResult().intent, shadowOf(add).getResultCode(), null);
		waitFor("item added", () -> rows(list).toString().contains("精油开背"));

		int row = 0;
		// Finds the index of the first row showing the seeded package. It assumes such a row
		// exists.
		while (!rows(list).get(row).contains("足疗套餐"))
			row++;
		clickRow(list, row);
		AiFWStoreGroupPurchase item = next(project, AiFWStoreGroupPurchase.class);
		waitFor("item", () -> text(item.getWindow().getDecorView(), R.id.placeorderlone).equals("编辑项目"));
		click(item.getWindow().getDecorView(), R.id.placeorderlone);
		AiMeUiStoreAddService edit = next(item, AiMeUiStoreAddService.class);
		AdapterView<?> photos = (AdapterView<?>) edit.findViewById(R.id.gridfw);
		// The edit form loads three picture entries before one is removed.
		waitFor("pictures", () -> photos.getAdapter().getCount() == 3);
		clickRow(photos, 0);
		Intent viewer = shadowOf(edit).getNextStartedActivityForResult().intent;
		ImagePhotoMian photo = open(ImagePhotoMian.class, viewer);
		click(photo.getWindow().getDecorView(), R.id.photodel);
		// Deleting a picture from the viewer finishes the viewer, and its result takes the picture
		// off the form.
		waitFor("picture deleted", () -> photo.isFinishing());
		shadowOf(edit).receiveResult(viewer, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		// Checked right after receiveResult, with no wait, so the grid must update as part of
		// handling the result.
		assertEquals(2, photos.getAdapter().getCount());
		type(edit.getWindow().getDecorView(), R.id.editpublishre, "75");
		click(edit.getWindow().getDecorView(), R.id.fwconfrim);
		waitFor("edited", () -> "保存成功".equals(toast()) && edit.isFinishing());
		// The group-purchase screen is opened again by its storepk1 extra, so the price comes
		// fresh from the server.
		AiFWStoreGroupPurchase again = open(AiFWStoreGroupPurchase.class, new Intent(app(), AiFWStoreGroupPurchase.class).putExtra("storepk1", "3"));
		waitFor("new group price", () -> text(again.getWindow().getDecorView(), R.id.placeordercall).startsWith("￥75"));
	}

	@Test
	public void storeOrdersHoursMessagesSalesWithdrawalAndHistory() {
		AiMeUiStoreDetlie centre = storeCentre();
		View c = centre.getWindow().getDecorView();
		click(c, R.id.storeorder);
		// From the store centre, the shared order screen gets storeorder 1.
		assertEquals(1, next(centre, AiMeUiMarChant.class).getIntent().getIntExtra("storeorder", -1));

		click(c, R.id.aitemestore);
		Intent hoursIntent = shadowOf(centre).getNextStartedActivityForResult().intent;
		AiMeUiJiShiFWTime hours = open(AiMeUiJiShiFWTime.class, hoursIntent);
		pickHours(hours);
		click(hours.getWindow().getDecorView(), R.id.btnjsfwtime);
		shadowOf(centre).receiveResult(hoursIntent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
		waitFor("opening hours", () -> text(c, R.id.storetime).contains("09:00-21:30"));

		click(c, R.id.storemessge);
		// From the store centre, the message screen gets doorstoremessge 2.
		assertEquals(2, next(centre, AiMeUiDoorStoreMessgeTip.class).getIntent().getIntExtra("doorstoremessge", -1));

		click(c, R.id.aitemestorebt);
		AiMeUiStoreBusinessSales sales = next(centre, AiMeUiStoreBusinessSales.class);
		View s = sales.getWindow().getDecorView();
		waitFor("sales", () -> text(s, R.id.salenum).startsWith("￥"));
		Calendar beijing = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));
		// The withdrawal button must be enabled exactly when it is Wednesday in GMT+8, and
		// disabled on any other day.
		assertEquals(beijing.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY, s.findViewById(R.id.Withdrawalsbtn).isEnabled());
		click(s, R.id.historybill);
		AiFWHistoryBill history = next(sales, AiFWHistoryBill.class);
		// History passes either with its no-data tip or with more than two rows.
		waitFor("history", () -> history.findViewById(R.id.nodatatip).getVisibility() == View.VISIBLE
				|| rows((ListView) history.findViewById(R.id.findpullstore)).size() > 2);
		server.answerNext("extractController/quryexdate.php", null);
		open(AiFWHistoryBill.class, history.getIntent());
		waitFor("failed history closes its loading", () -> !ShadowDialog.getLatestDialog().isShowing());
		offline();
		// Without a connection the history screen must not show a loading dialog at all, so it is
		// checked at once after setup.
		open(AiFWHistoryBill.class, history.getIntent());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
