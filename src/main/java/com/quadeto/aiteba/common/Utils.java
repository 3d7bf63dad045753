package com.quadeto.aiteba.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Window;

import com.quadeto.aiteba.model.Appdb;

import java.io.File;

/**
 * Small helpers the screens share: toasts, form checks, units and the update download.
 */
public class Utils {
	public static boolean bshow;

	/** Where AiTeBaUpdateService saves the downloaded update. */
	public static File apkFile() {
		return new File(Appdb.getApplication().getCacheDir(), "aiteba.apk");
	}

	public static void Toast(Context context, String text) {
		android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void Toast(Context context, int resId) {
		android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT).show();
	}

	public static void BuildColor(Window window, Activity activity) {
		window.setStatusBarColor(Color.parseColor("#85c949"));
	}

	public static void LogShow(String text) {
		Log.v("aiteba", "" + text);
	}

	public static boolean IsNull(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** True when a password is not 6 to 12 characters long. */
	public static boolean IsLong(String text) {
		// Throws on null, so callers check IsNull first.
		return text.length() < 6 || text.length() > 12;
	}

	/** True when a login name is not 3 to 11 characters long. */
	public static boolean IsLongEdit(String text) {
		return text.length() < 3 || text.length() > 11;
	}

	/** True when the two texts differ. */
	public static boolean IsEqulsText(String one, String two) {
		// Throws when one is null.
		return !one.equals(two);
	}

	public static boolean AlphanumericLetter(String text) {
		// An empty text gives false, as the pattern needs one character at least.
		return text.matches("[A-Za-z0-9]+");
	}

	public static boolean isPhone(String text) {
		// Eleven digits, a 1 and then 3 to 9, as in 13800000001.
		return text != null && text.matches("1[3-9]\\d{9}");
	}

	public static boolean isDigit(String text) {
		return text != null && text.matches("\\d+");
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static void setConfigKey(Context context, String key, String value) {
		SPUtils.put(context, key, value);
	}

	public static void remove(Context context, String key) {
		SPUtils.remove(context, key);
	}

	/**
	 * A missing file is not an error here.
	 */
	public static void DeleteFileAPK() {
		apkFile().delete();
	}
}
