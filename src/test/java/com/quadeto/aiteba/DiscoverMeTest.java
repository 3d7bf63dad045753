/*
 * Runs the discover and me tabs end to end against the local test server, signed in as seeded
 * users by pk. Each test opens screens with open or next, drives them through view ids and shown
 * text, and waits on the main looper until server replies show up. Screens started for a result
 * are built by hand, and their result is handed back with receiveResult. Server failures come from
 * answerNext and a lost connection from offline. The later steps of a test rely on what the
 * earlier ones left on the server.
 */
package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.aifind.AiFindDetile;
import com.quadeto.aiteba.aihome.AiUserDetail;
import com.quadeto.aiteba.ailongin.AiLogin;
import com.quadeto.aiteba.aimeui.AiMeJiBaChao;
import com.quadeto.aiteba.aimeui.AiMeUiAbout;
import com.quadeto.aiteba.aimeui.AiMeUiCollect;
import com.quadeto.aiteba.aimeui.AiMeUiData;
import com.quadeto.aiteba.aimeui.AiMeUiGuidance;
import com.quadeto.aiteba.aimeui.AiMeUiJoin;
import com.quadeto.aiteba.aimeui.AiMeUiSet;
import com.quadeto.imagephoto.ImagePhotoMian;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The discover tab (nearby people, their profile and posts) and the me tab with its screens. */
public class DiscoverMeTest extends AppTest {

	/** Clicks the shown view whose text is the given one (sheet items, rows). */
	private static void clickText(View root, String text) {
		// Only the first match, in tree order, is clicked, so the text should be unique within the
		// root.
		List<View> found = views(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
		assertTrue("no " + text, !found.isEmpty());
		found.get(0).performClick();
		// The condition is already true, so this only idles the main looper once and returns at
		// the first check.
		waitFor("click", () -> true);
	}

	private static List<View> cards(AiteMain_Activity main) {
		// A card is any view with the news_pic id inside the discover fragment, searched anew on
		// each call, so the count grows as pages arrive.
		return views(main.aiFind.getView(), v -> v.getId() == R.id.news_pic);
	}

	/** Scrolls the people to their end and drags them up, as a user asks for more. */
	private static void pullUp(AiteMain_Activity main) {
		main.aiFind.getView().findViewById(R.id.waterfall_scroll).scrollTo(0, Integer.MAX_VALUE);
		View pull = main.aiFind.getView().findViewById(R.id.scrollviewID);
		long now = SystemClock.uptimeMillis();
		// The finger goes down at y 400 and lifts at y 100, an upward drag of 300 px. Both events
		// share the same down time, and the lift comes 100 ms later.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void nearbyPeopleLoadMoreAndAPersonsProfileWithFlowerPhotosAndPosts() {
		// The phone numbers run from 13910001000 to 13910001019, so none of the 20 registrations
		// clash with each other.
		for (int i = 0; i < 20; i++) // people far away, for pages 2 and 3
			post("userController/registeredUser.php", "userid", "1391000" + (1000 + i), "loginpwd", "123456");
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.discoverRB);
		waitFor("people", () -> cards(main).size() >= 10);
		// shown joins all visible text, so this only checks that the page marker for page 2 is on
		// screen somewhere.
		assertTrue(shown(main.aiFind.getView()).contains("-- 2 --"));
		// The page counter starts at 2 and counts up until the latest toast is the all-loaded
		// message. The first pull asks for page 2.
		for (int page = 2; !"已加载全部内容".equals(toast()); page++) {
			int before = cards(main).size();
			pullUp(main);
			waitFor("page " + page, () -> cards(main).size() > before || "已加载全部内容".equals(toast()));
			// Only pages 2 and 3 must add cards. Once page exceeds 3, the check passes even if a
			// pull only brought the all-loaded toast.
			assertTrue("page " + page, page > 3 || cards(main).size() > before);
		}

		Intent profile = null;
		// Every card is clicked. started pops that click's intent, so each intent is read in turn,
		// and the one whose pk extra is 4 is kept. Intents without the extra read as -1.
		for (View card : cards(main)) {
			card.performClick();
			Intent i = started(main);
			if (i.getLongExtra("pk", -1) == 4)
				profile = i;
		}
		AiUserDetail person = open(AiUserDetail.class, profile);
		View v = person.getWindow().getDecorView();
		waitFor("profile", () -> text(v, R.id.jiaotext).equals("交个朋友吧"));
		AdapterView<?> photos = (AdapterView<?>) person.findViewById(R.id.pagerimage);
		waitFor("photos", () -> photos.getChildCount() == 2);
		assertTrue(photos.getChildAt(0).getLayoutParams().width > 0);
		View flower = person.findViewById(R.id.huatext);
		long now = SystemClock.uptimeMillis();
		// A down event reaches the flower view before the click, as a real tap would send one.
		flower.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		flower.performClick();
		waitFor("flower", () -> "送花成功".equals(toast()));
		// A second flower on the same day is refused with the already-sent toast, not sent again.
		flower.performClick();
		waitFor("once a day", () -> "今天已送过".equals(toast()));

		click(v, R.id.userjidi);
		AiMeJiBaChao posts = next(person, AiMeJiBaChao.class);
		assertEquals("小红的基地", text(posts.getWindow().getDecorView(), R.id.title));
		ListView list = (ListView) posts.findViewById(R.id.findpullView);
		waitFor("posts", () -> rows(list).toString().contains("周末去爬山"));
		// rows counts the header at position 0, so the post is searched after it, and 1 is added
		// to get back the adapter position. For example, a post at position 3 is index 2 in the
		// sublist, and 2 + 1 = 3.
		clickRow(list, 1 + rows(list).subList(1, rows(list).size()).indexOf(
				rows(list).stream().filter(r -> r.contains("周末去爬山")).findFirst().get()));
		AiFindDetile detail = next(posts, AiFindDetile.class);
		View d = detail.getWindow().getDecorView();
		ListView replies = (ListView) detail.findViewById(R.id.listview);
		waitFor("replies", () -> rows(replies).toString().contains("真漂亮"));
		click(d, R.id.plpublish);
		// An empty reply is refused at once with a toast and no server call, so no wait is needed
		// here.
		assertEquals("请输入评论内容", toast());
		type(d, R.id.editpoppl, "一起去吧");
		click(d, R.id.plpublish);
		waitFor("reply", () -> rows(replies).toString().contains("一起去吧"));
	}

	@Test
	public void aCityPickedFromTheDiscoverTabComesBack() throws Exception {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.discoverRB);
		waitFor("people", () -> cards(main).size() >= 3);
		// The registration reply's body is a JSON object, and its pk is the new user's key.
		long newcomer = ((org.json.JSONObject) post("userController/registeredUser.php", "userid", "13910009999", "loginpwd", "123456")).getLong("pk");
		// The newcomer is placed at the same longitude and latitude that AppTest gives the app, so
		// it counts as nearby.
		post("lidlatController/saveandqueryUsers.php", "upk", "" + newcomer, "longitude", "116.4", "latitude", "39.91", "page", "1");
		View pull = main.aiFind.getView().findViewById(R.id.scrollviewID);
		long now = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// This drag goes the other way from pullUp, from y 100 down to y 400, and asks for a
		// refresh instead of the next page.
		pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 400, 0));
		// anyMatch clicks cards one by one until a click starts the newcomer's profile. The whole
		// scan repeats on each wait pass until the refresh has brought that card in.
		waitFor("newcomer after the refresh", () -> cards(main).stream().anyMatch(card -> {
			card.performClick();
			return started(main).getLongExtra("pk", -1) == newcomer;
		}));
		assertEquals(2, ((ViewGroup) main.aiFind.getView().findViewById(R.id.waterfall_container)).getChildCount());
		main.aiFind.getView().findViewById(R.id.fwaddresstext).performClick();
		// The address label starts the city list for a result. Its intent is kept so the result
		// can be matched to this request.
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		CityListActivity cities = open(CityListActivity.class, pick);
		type(cities.getWindow().getDecorView(), R.id.input_search_query, "杭州");
		ListView found = (ListView) cities.findViewById(R.id.listview);
		waitFor("search", () -> rows(found).size() > 0 && rows(found).get(0).contains("杭州"));
		clickRow(found, 0);
		// The city list's result code and intent are handed back to the main screen, which then
		// shows the picked city.
		shadowOf(main).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("杭州", text(main.aiFind.getView(), R.id.fwaddresstext));
	}

	@Test
	public void ownProfileAvatarAndTheOfflineCache() {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.meRB);
		waitFor("profile", () -> main.aiMeUI.getView() != null && text(main.aiMeUI.getView(), R.id.textmesex).equals("小明"));
		assertEquals("白羊座", text(main.aiMeUI.getView(), R.id.textmeXZ));
		click(main.aiMeUI.getView(), R.id.mephoto);
		Intent avatar = started(main);
		assertEquals(ImagePhotoMian.class.getName(), avatar.getComponent().getClassName());
		assertTrue(avatar.getStringExtra("photourl").endsWith("u1.png"));

		// A body of 0 stands for no profile. The test only needs every loading dialog to be closed
		// afterwards.
		server.answerNext("userController/queryuser.php", "{\"body\":0}");
		AiteMain_Activity empty = open(AiteMain_Activity.class);
		click(empty.getWindow().getDecorView(), R.id.meRB);
		waitFor("loading closed", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

		server.answerNext("userController/queryuser.php", null); // online, but the server fails
		AiteMain_Activity failed = open(AiteMain_Activity.class);
		click(failed.getWindow().getDecorView(), R.id.meRB);
		// The profile loaded earlier in this test is still shown when the server fails.
		waitFor("cached profile", () -> failed.aiMeUI.getView() != null && shown(failed.aiMeUI.getView()).contains("白羊座"));

		offline();
		AiteMain_Activity cached = open(AiteMain_Activity.class);
		click(cached.getWindow().getDecorView(), R.id.meRB);
		waitFor("cached profile", () -> cached.aiMeUI.getView() != null && shown(cached.aiMeUI.getView()).contains("白羊座"));
	}

	@Test
	public void editTheProfileAndDeleteAPhotoOfTheWall() {
		loggedIn(1);
		AiMeUiData edit = open(AiMeUiData.class);
		View v = edit.getWindow().getDecorView();
		waitFor("profile", () -> text(v, R.id.editname).equals("小明"));
		// An empty name is refused at once, before any request is made.
		type(v, R.id.editname, "");
		click(v, R.id.btnmesave);
		assertEquals("请填写名字", toast());
		type(v, R.id.editname, "小明");
		type(v, R.id.editshare, "周末常约按摩");
		click(v, R.id.btnmesave);
		waitFor("saved", () -> "保存成功".equals(toast()));

		AdapterView<?> wall = (AdapterView<?>) edit.findViewById(R.id.noScrollgridview);
		// The wall adapter holds three entries here, while the viewer opened from entry 1 counts
		// two photos and shows the second.
		waitFor("wall", () -> wall.getAdapter().getCount() == 3);
		clickRow(wall, 1);
		Intent view = shadowOf(edit).getNextStartedActivityForResult().intent;
		ImagePhotoMian photo = open(ImagePhotoMian.class, view);
		assertEquals("2/2", text(photo.getWindow().getDecorView(), R.id.text_icon));
		ViewPager pager = (ViewPager) photo.findViewById(R.id.photopager);
		pager.setCurrentItem(0);
		waitFor("swiped", () -> text(photo.getWindow().getDecorView(), R.id.text_icon).equals("1/2"));
		pager.setCurrentItem(1);
		server.answerNext("photowallContriller/delectpho.php", null);
		click(photo.getWindow().getDecorView(), R.id.photodel);
		// The failed delete must show the network-error toast and close its loading dialog. The
		// same button is then tried again.
		waitFor("delete failed", () -> "网络错误，请稍后再试".equals(toast()) && !ShadowDialog.getLatestDialog().isShowing());
		click(photo.getWindow().getDecorView(), R.id.photodel);
		waitFor("deleted", () -> "删除照片成功".equals(toast()));
		// Handing back the viewer's result makes the edit screen reload its wall, which now has
		// two entries.
		shadowOf(edit).receiveResult(view, shadowOf(photo).getResultCode(), shadowOf(photo).getResultIntent());
		waitFor("wall reloaded", () -> wall.getAdapter().getCount() == 2);
		edit.finish();
		// Finishing the edit screen sets result code 3 for whoever opened it.
		assertEquals(3, shadowOf(edit).getResultCode());
	}

	@Test
	public void myPostsInDeleteModeAndMyFavourites() {
		loggedIn(4);
		AiMeJiBaChao mine = open(AiMeJiBaChao.class);
		ListView list = (ListView) mine.findViewById(R.id.findpullView);
		waitFor("my posts", () -> rows(list).toString().contains("新开的咖啡馆"));
		// The header button switches on delete mode, and its label changes to cancel.
		click(mine.getWindow().getDecorView(), R.id.texticon);
		assertEquals("取消", text(mine.getWindow().getDecorView(), R.id.texticon));
		for (int i = 0; i < rows(list).size(); i++)
			if (rows(list).get(i).contains("新开的咖啡馆")) {
				// getView builds a new row view for that position. Its delete button still deletes
				// the post behind it.
				list.getAdapter().getView(i, null, list).findViewById(R.id.deletbtme).performClick();
				break;
			}
		waitFor("deleted", () -> !rows(list).toString().contains("新开的咖啡馆"));

		// Marks item 2 as a favourite of user 4 directly on the server, so the favourites list has
		// a row to show.
		post("collectController/addCollect.php", "userpk", "4", "spk", "2");
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.meRB);
		waitFor("me", () -> main.aiMeUI.getView() != null);
		click(main.aiMeUI.getView(), R.id.relamesc);
		AiMeUiCollect favourites = next(main, AiMeUiCollect.class);
		ListView fav = (ListView) favourites.findViewById(R.id.findpullstore);
		// The row must show both prices and the sold label. shown separates each text view with a
		// bar.
		waitFor("favourite", () -> rows(fav).toString().contains("|￥88|￥128|已售"));
	}

	@Test
	public void joinUsAndTheSettingsScreens() {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		click(main.getWindow().getDecorView(), R.id.meRB);
		waitFor("me", () -> main.aiMeUI.getView() != null);
		click(main.aiMeUI.getView(), R.id.relamejiaru);
		// The join screen is only checked by the class of the intent, not built.
		assertEquals(AiMeUiJoin.class.getName(), started(main).getComponent().getClassName());
		click(main.aiMeUI.getView(), R.id.relameset);
		AiMeUiSet set = next(main, AiMeUiSet.class);
		View v = set.getWindow().getDecorView();
		click(v, R.id.relameabout);
		AiMeUiAbout about = next(set, AiMeUiAbout.class);
		assertEquals("1.0", text(about.getWindow().getDecorView(), R.id.textversion));
		click(v, R.id.relamezhidao);
		next(set, AiMeUiGuidance.class);

		click(v, R.id.relameuser);
		// The feedback form lives in the latest dialog. Its root view is reached through the send
		// button.
		View form = ShadowDialog.getLatestDialog().findViewById(R.id.btsend).getRootView();
		click(form, R.id.btsend);
		// Empty feedback is refused with the failure toast.
		waitFor("empty feedback refused", () -> "反馈失败".equals(toast()));
		type(form, R.id.edituseback, "希望多些城市");
		click(form, R.id.btsend);
		waitFor("feedback", () -> "感谢你的意见".equals(toast()));

		click(v, R.id.relameclear);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		// After confirming, the cache label reads its plain title again.
		assertEquals("清除缓存", text(v, R.id.aitemeclear));

		click(v, R.id.relamequit);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出登录");
		// Logging out stores "0" as userID, starts the login screen and finishes the settings
		// screen.
		assertEquals("0", sp("userID"));
		assertEquals(AiLogin.class.getName(), started(set).getComponent().getClassName());
		assertTrue(set.isFinishing());
	}
}
