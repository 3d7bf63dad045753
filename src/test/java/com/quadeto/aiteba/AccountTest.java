/*
 * Drives the account screens end to end against the test server. Each test opens a screen, types
 * into its fields and clicks, then waits for the next screen, a toast, a dialog or a message the
 * server records. Server answers arrive asynchronously, so checks on them go through waitFor.
 * Checks done on the device alone are asserted straight after the click.
 */
package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.ailongin.AiAgreement;
import com.quadeto.aiteba.ailongin.AiLogin;
import com.quadeto.aiteba.ailongin.AiRegistUser;
import com.quadeto.aiteba.ailongin.AiUserName;
import com.quadeto.aiteba.aitebaserver.AiTeBaUpdateService;
import com.quadeto.aiteba.common.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splash, log in, register, reset the password, the main screen's tabs, the update. */
public class AccountTest extends AppTest {

	@Test
	public void splashOpensLoginWithoutUserAndMainScreenForUserOne() {
		// With no user the splash goes to login; with user 1 it goes to the main screen.
		sp("userID", "");
		next(open(Start.class), AiLogin.class);
		loggedIn(1);
		next(open(Start.class), AiteMain_Activity.class);
		AiLogin handsOn = open(AiLogin.class); // logged in: the login screen only hands on
		assertEquals(AiteMain_Activity.class.getName(), started(handsOn).getComponent().getClassName());
		assertTrue(handsOn.isFinishing());

		Start closed = open(Start.class);
		destroy(closed); // closed before its 3 s are up
		// Waiting past the delay shows that a destroyed splash starts nothing.
		pause(3300);
		assertNull(started(closed));
	}

	/**
	 * Logs in from an empty session and returns the main screen it opens, failing if another
	 * screen follows.
	 */
	private AiteMain_Activity logIn(String name, String pwd) {
		sp("userID", "");
		AiLogin login = open(AiLogin.class);
		View v = login.getWindow().getDecorView();
		type(v, R.id.et_input_phone, name);
		type(v, R.id.et_input_pwd, pwd);
		click(v, R.id.nextbtn);
		return next(login, AiteMain_Activity.class);
	}

	@Test
	public void logInWithRightPasswordOpensMainScreenAndWrongShowsError() {
		sp("userID", "");
		AiLogin login = open(AiLogin.class);
		View v = login.getWindow().getDecorView();
		type(v, R.id.et_input_phone, "13800000001");
		type(v, R.id.et_input_pwd, "wrong1");
		click(v, R.id.nextbtn);
		// The wrong password is judged by the server, so the test waits for the error text in the
		// dialog.
		waitFor("error", () -> login.textdialog != null && login.textdialog.getText().toString().equals("登录账号或密码错误"));
		type(v, R.id.et_input_pwd, "");
		click(v, R.id.nextbtn);
		// An empty password is caught on the device, with no server round trip.
		assertEquals("请填写密码！", toast());
		logIn("13800000001", "123456");
		assertEquals("1", sp("userpk"));
		assertEquals("1", sp("userID"));
		assertEquals("", sp("loginusepasword")); // no password kept on the device
		sp("userID", "");
		// A fresh login screen shows no password to refill.
		assertEquals("", text(open(AiLogin.class).getWindow().getDecorView(), R.id.et_input_pwd));
	}

	/** Asks for an SMS code for the phone and returns the code the SMS carries. */
	private static String smsCode(View v, String phone) {
		// Counting messages first makes the wait pass only on a new SMS to this phone. The first
		// run of four digits in its text is taken as the code.
		int sent = server.sms().size();
		type(v, R.id.et_input_phone, phone);
		click(v, R.id.bindbtn);
		waitFor("sms", () -> server.sms().size() > sent && server.sms().get(server.sms().size() - 1)[0].equals(phone));
		pause(300); // the gateway's answer reaches the screen
		Matcher m = Pattern.compile("(\\d{4})").matcher(server.sms().get(server.sms().size() - 1)[1]);
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		String phone = "13900000011";
		AiUserName reg = open(AiUserName.class);
		View v = reg.getWindow().getDecorView();
		click(v, R.id.nextbtn);
		assertEquals("请填写手机号！", toast());
		// The code goes to a phone that the direct server call then registers, so submitting must
		// fail with "already registered" and close the dialog.
		String code = smsCode(v, "13900000012");
		type(v, R.id.et_input_mima, "abc123");
		type(v, R.id.et_input_Zmima, "abc123");
		type(v, R.id.code, code);
		post("userController/registeredUser.php", "userid", "13900000012", "loginpwd", "123456");
		click(v, R.id.nextbtn);
		waitFor("registered meanwhile", () -> "登录名已注册".equals(toast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		code = smsCode(v, phone);
		// Any code other than the real one is wrong; choosing between 1111 and 0000 keeps them
		// apart.
		type(v, R.id.code, "0000".equals(code) ? "1111" : "0000");
		click(v, R.id.nextbtn);
		assertEquals("您输入的验证码不正确", toast());
		type(v, R.id.et_input_phone, "13900000013"); // the code is for the phone it went to
		type(v, R.id.code, code);
		ShadowToast.reset();
		click(v, R.id.nextbtn);
		assertEquals("您输入的验证码不正确", toast());
		type(v, R.id.et_input_phone, phone);
		// An empty server answer to the upload leaves the screen open, and the next click
		// registers.
		server.answerNext("userController/registeredUser.php", null);
		click(v, R.id.nextbtn);
		waitFor("upload failed", () -> !ShadowDialog.getLatestDialog().isShowing());
		click(v, R.id.nextbtn);
		next(reg, AiteMain_Activity.class);
		// The new account gets a key other than user 1's.
		assertTrue(!sp("userpk").equals("1"));
		logIn(phone, "abc123");
	}

	@Test
	public void agreementLinkOpensTheAgreement() {
		AiUserName reg = open(AiUserName.class);
		// Called with no view, MyClick still opens the agreement.
		reg.MyClick(null);
		assertEquals(AiAgreement.class.getName(), started(reg).getComponent().getClassName());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		AiRegistUser reset = open(AiRegistUser.class);
		View v = reset.getWindow().getDecorView();
		type(v, R.id.et_input_phone, "13800000004");
		type(v, R.id.et_input_mima, "newpass1");
		// A mismatch is rejected first, then a missing code, then a wrong code; only the right
		// code returns to login.
		type(v, R.id.et_input_Zmima, "newpass2");
		click(v, R.id.nextbtn);
		assertEquals("两次密码不一致", toast());
		type(v, R.id.et_input_Zmima, "newpass1");
		click(v, R.id.nextbtn);
		assertEquals("请输入验证码", toast()); // only the phone's owner may set a new password
		String code = smsCode(v, "13800000004");
		type(v, R.id.code, "0000".equals(code) ? "1111" : "0000");
		click(v, R.id.nextbtn);
		assertEquals("您输入的验证码不正确", toast());
		type(v, R.id.code, code);
		click(v, R.id.nextbtn);
		next(reset, AiLogin.class);
		logIn("13800000004", "newpass1");
	}

	@Test
	public void mainScreenShowsEachTabsFragment() {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		// The first tab's fragment is added as soon as the screen opens.
		assertTrue(main.severActivity.isAdded());
		View v = main.getWindow().getDecorView();
		click(v, R.id.orderlistRB);
		click(v, R.id.discoverRB);
		click(v, R.id.meRB);
		waitFor("tabs", () -> main.aiMeUI != null && main.aiMeUI.isVisible());
		// Tabs already opened stay added but hidden rather than removed.
		assertTrue(main.aiMeUiOider.isAdded() && main.aiMeUiOider.isHidden());
		assertTrue(main.aiFind.isAdded() && main.aiFind.isHidden());
		assertTrue(main.severActivity.isHidden());
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertNull(started(main)); // only back leaves for the home screen
		destroy(main); // each tab's fragment closes cleanly
	}

	@Test
	public void newerVersionOffersUpdateAndTheServiceDownloadsIt() throws Exception {
		loggedIn(1);
		// The server reports version 5, which makes the main screen offer the update. The finally
		// block puts 1 back so later tests see no update.
		server.setLatestVersion(5);
		try {
			open(AiteMain_Activity.class);
			waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.submit).performClick();
			// Confirming the dialog only queues the service; the test starts the service itself.
			Intent service = shadowOf(app()).getNextStartedService();
			assertNotNull(service);
			server.setUpdateFile("not an app".getBytes()); // no package of this app: not installed
			Robolectric.buildService(AiTeBaUpdateService.class, service).create().startCommand(0, 1);
			pause(500);
			// A rejected file is deleted, and no installer is started.
			waitFor("refused", () -> !Utils.apkFile().exists());
			assertNull(shadowOf(app()).getNextStartedActivity());
			// A real archive of this app's package passes the check, so an ACTION_VIEW install
			// intent follows.
			server.setUpdateFile(Files.readAllBytes(Paths.get("target/aiteba-res.apk")));
			Robolectric.buildService(AiTeBaUpdateService.class, service).create().startCommand(0, 2);
			waitFor("download", () -> {
				Intent install = shadowOf(app()).getNextStartedActivity();
				return install != null && Intent.ACTION_VIEW.equals(install.getAction());
			});
			assertTrue(Utils.apkFile().length() > 0);
		} finally {
			server.setLatestVersion(1);
		}
	}
}
