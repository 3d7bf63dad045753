package com.quadeto.aiteba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.ailongin.AiLogin;

import org.junit.Test;

/** Splash, log in. */
public class AccountTest extends AppTest {

	@Test
	public void splashOpensLoginWithoutUserAndMainScreenForUserOne() {
		sp("userID", "");
		Start start = open(Start.class);
		next(start, AiLogin.class);
		loggedIn(1);
		Start again = open(Start.class);
		next(again, AiteMain_Activity.class);
	}

	@Test
	public void logInWithRightPasswordOpensMainScreenAndWrongShowsError() {
		sp("userID", "");
		AiLogin login = open(AiLogin.class);
		Activity a = login;
		type(a.getWindow().getDecorView(), R.id.et_input_phone, "13800000001");
		type(a.getWindow().getDecorView(), R.id.et_input_pwd, "wrong1");
		click(a.getWindow().getDecorView(), R.id.nextbtn);
		waitFor("error", () -> login.textdialog != null && login.textdialog.getText().toString().equals("登录账号或密码错误"));
		type(a.getWindow().getDecorView(), R.id.et_input_pwd, "123456");
		click(a.getWindow().getDecorView(), R.id.nextbtn);
		next(login, AiteMain_Activity.class);
		assertEquals("1", sp("userpk"));
	}
}
