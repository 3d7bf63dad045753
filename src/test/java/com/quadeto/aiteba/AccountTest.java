package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Splash, log in, register, reset the password, the main screen's tabs, the update. */
public class AccountTest extends AppTest {

	@Test
	public void splashOpensLoginWithoutUserAndMainScreenForUserOne() {
		sp("userID", "");
		next(open(Start.class), AiLogin.class);
		loggedIn(1);
		next(open(Start.class), AiteMain_Activity.class);
	}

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
		waitFor("error", () -> login.textdialog != null && login.textdialog.getText().toString().equals("登录账号或密码错误"));
		type(v, R.id.et_input_pwd, "");
		click(v, R.id.nextbtn);
		assertEquals("请填写密码！", toast());
		logIn("13800000001", "123456");
		assertEquals("1", sp("userpk"));
		assertEquals("1", sp("userID"));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() {
		String phone = "13900000011";
		AiUserName reg = open(AiUserName.class);
		View v = reg.getWindow().getDecorView();
		click(v, R.id.nextbtn);
		assertEquals("请填写手机号！", toast());
		type(v, R.id.et_input_phone, phone);
		click(v, R.id.bindbtn);
		waitFor("sms", () -> !server.sms().isEmpty() && server.sms().get(server.sms().size() - 1)[0].equals(phone));
		Matcher m = Pattern.compile("(\\d{4})").matcher(server.sms().get(server.sms().size() - 1)[1]);
		assertTrue(m.find());
		type(v, R.id.et_input_mima, "abc123");
		type(v, R.id.et_input_Zmima, "abc123");
		type(v, R.id.code, "0000".equals(m.group(1)) ? "1111" : "0000");
		click(v, R.id.nextbtn);
		assertEquals("您输入的验证码不正确", toast());
		type(v, R.id.code, m.group(1));
		waitFor("code accepted", () -> {
			if (!sp("user.phone").equals(phone))
				click(v, R.id.nextbtn);
			return sp("user.phone").equals(phone);
		});
		next(reg, AiteMain_Activity.class);
		assertTrue(!sp("userpk").equals("1"));
		logIn(phone, "abc123");
	}

	@Test
	public void agreementLinkOpensTheAgreement() {
		AiUserName reg = open(AiUserName.class);
		reg.MyClick(null);
		assertEquals(AiAgreement.class.getName(), started(reg).getComponent().getClassName());
	}

	@Test
	public void resetPasswordThenLogInWithTheNewOne() {
		AiRegistUser reset = open(AiRegistUser.class);
		View v = reset.getWindow().getDecorView();
		type(v, R.id.et_input_phone, "13800000004");
		type(v, R.id.et_input_mima, "newpass1");
		type(v, R.id.et_input_Zmima, "newpass2");
		click(v, R.id.nextbtn);
		assertEquals("两次密码不一致", toast());
		type(v, R.id.et_input_Zmima, "newpass1");
		click(v, R.id.nextbtn);
		next(reset, AiLogin.class);
		logIn("13800000004", "newpass1");
	}

	@Test
	public void mainScreenShowsEachTabsFragment() {
		loggedIn(1);
		AiteMain_Activity main = open(AiteMain_Activity.class);
		assertTrue(main.severActivity.isAdded());
		View v = main.getWindow().getDecorView();
		click(v, R.id.orderlistRB);
		click(v, R.id.discoverRB);
		click(v, R.id.meRB);
		waitFor("tabs", () -> main.aiMeUI != null && main.aiMeUI.isVisible());
		assertTrue(main.aiMeUiOider.isAdded() && main.aiMeUiOider.isHidden());
		assertTrue(main.aiFind.isAdded() && main.aiFind.isHidden());
		assertTrue(main.severActivity.isHidden());
	}

	@Test
	public void newerVersionOffersUpdateAndTheServiceDownloadsIt() {
		loggedIn(1);
		server.setLatestVersion(5);
		try {
			AiteMain_Activity main = open(AiteMain_Activity.class);
			waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.submit) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(R.id.submit).performClick();
			Intent service = shadowOf(app()).getNextStartedService();
			assertNotNull(service);
			Robolectric.buildService(AiTeBaUpdateService.class, service).create().startCommand(0, 1);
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
