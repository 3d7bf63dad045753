package com.quadeto.aiteba;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.standin.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app against the stand-in server, started once in this process; the server and location
 * settings are set before the app reads them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * One server serves every test class run in this process, so data one test adds on it is still
	 * there for later tests.
	 */
	protected static final AppServer server;

	static {
		// A static initializer cannot throw a checked exception, so a failed start is rethrown
		// unchecked and no test of this class can run.
		try {
			server = new AppServer(0).start();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// These properties are set in the static block so they are in place before any test builds
		// a screen.
		System.setProperty("aiteba.server", server.base());
		System.setProperty("aiteba.sms", server.smsGateway());
		System.setProperty("amap.longitude", "116.40");
		System.setProperty("amap.latitude", "39.91");
		System.setProperty("amap.province", "北京市");
		System.setProperty("amap.city", "北京");
		System.setProperty("amap.district", "东城区");
		System.setProperty("amap.address", "北京市东城区王府井大街");
	}

	private final List<ActivityController<?>> controllers = new ArrayList<>();

	/**
	 * Runs before every test, so no test starts with the paid flag or entries in the application's
	 * list left by an earlier one.
	 */
	@Before
	public void cleanState() {
		PayTask.setPaidForTest(false);
		Appdb.getApplication().list.clear();
	}

	@After
	public void closeScreens() {
		// Resets the flag again so a test that set it paid does not leave it on for other classes
		// in the process.
		PayTask.setPaidForTest(false);
	}

	protected static Appdb app() {
		return (Appdb) RuntimeEnvironment.getApplication();
	}

	protected static void sp(String key, String value) {
		SPUtils.put(app(), key, value);
	}

	protected static String sp(String key) {
		// A missing key reads as "", so tests check for an empty string rather than null.
		return SPUtils.get(app(), key, "").toString();
	}

	/** Logs in the seeded user (pk 1) the way the login screen stores it. */
	protected static void loggedIn(int pk) {
		// userID is always "1" while logged in, and logging out writes "0"; only userpk follows
		// the argument.
		sp("userID", "1");
		sp("userpk", String.valueOf(pk));
	}

	protected <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(app(), screen));
	}

	protected <T extends Activity> T open(Class<T> screen, Intent intent) {
		// The controller is kept so that destroy can find it and run the later lifecycle steps.
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** Closes a screen the test opened: pause, stop, destroy. */
	protected void destroy(Activity screen) {
		// Matching is by identity; a screen not built through open is silently left alone.
		for (ActivityController<?> c : controllers)
			if (c.get() == screen)
				c.pause().stop().destroy();
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive on it), at most 10 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Replies are posted to the main looper and run only when it is idled, so the loop
			// idles before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				// Sleeping in real time gives the server's threads a chance to answer between
				// idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		// Reached only after 10 s without the condition holding, and fails with what was awaited.
		assertTrue("timed out waiting for " + what, false);
	}

	/** Paid, but the server could not be told: the screen says so and its button tells it again. */
	protected static void reportAgain(com.quadeto.AiteFather.AiteFatherActivity screen) {
		waitFor("report failed", () -> screen.textdialog != null && screen.textdialog.getText().toString().equals("付款成功，但状态未能提交，请重试"));
		screen.butlogin.performClick();
	}

	/** Lets the given time pass, then runs what reached the main looper. */
	protected static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next screen the activity started, or null. */
	protected static Intent started(Activity from) {
		// Each call takes the intent off the stack, so a second call returns a later intent or
		// null.
		return shadowOf(from).getNextStartedActivity();
	}

	/** Waits for the activity to start the given screen, and builds that screen from the intent. */
	protected <T extends Activity> T next(Activity from, Class<T> screen) {
		// A one-element array, because the lambda can only capture effectively final locals.
		Intent[] found = new Intent[1];
		waitFor(screen.getSimpleName(), () -> {
			Intent i;
			// Intents for other screens are drained and dropped here, so later calls to started no
			// longer see them.
			while ((i = shadowOf(from).getNextStartedActivity()) != null)
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
					return true;
				}
			return false;
		});
		// found[0] is set by this point, because on a timeout waitFor has already failed.
		return open(screen, found[0]);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(View root, int id) {
		View v = root.findViewById(id);
		assertTrue("no view " + id, v != null);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	/** All text shown in a view tree, one string. */
	protected static String shown(View v) {
		StringBuilder b = new StringBuilder();
		// An invisible or gone view adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(shown(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The text of each row an adapter view would show (header and footer rows included). */
	protected static List<String> rows(AdapterView<?> list) {
		Adapter a = list.getAdapter();
		List<String> rows = new ArrayList<>();
		// A null adapter gives an empty list; each row is built anew, without reusing a shown
		// view.
		for (int i = 0; a != null && i < a.getCount(); i++)
			rows.add(shown(a.getView(i, null, list)));
		return rows;
	}

	protected static void clickRow(AdapterView<?> list, int position) {
		// The position doubles as the row id, and the view passed is a fresh one, not the row on
		// screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every network of the device reports disconnected, as with no connection. */
	protected static void offline() {
		ConnectivityManager cm = app().getSystemService(ConnectivityManager.class);
		for (NetworkInfo n : cm.getAllNetworkInfo())
			shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					n.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
	}

	/** Posts a form to the stand-in server as the app would, and returns the reply's body. */
	protected static Object post(String path, String... keysAndValues) {
		try {
			StringBuilder form = new StringBuilder();
			// Keys and values alternate, and an odd count fails. Only the values are URL-encoded
			// as UTF-8.
			for (int i = 0; i < keysAndValues.length; i += 2)
				form.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
						.append(java.net.URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.base() + path).openConnection();
			// Turning on output makes the connection send a POST.
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
			// The reply must be a JSON object; its "body" is returned as it is, whether an object,
			// an array or a number.
			return new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).get("body");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The views of a tree that match, in tree order. */
	protected static List<View> views(View root, java.util.function.Predicate<View> match) {
		List<View> found = new ArrayList<>();
		// Pre-order: a view comes before its children.
		if (match.test(root))
			found.add(root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(views(((ViewGroup) root).getChildAt(i), match));
		return found;
	}
}
