/*
 * Reads and writes the settings file, routing every call through one lookup that supplies the
 * application when no context is given.
 */
package com.quadeto.aiteba.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadeto.aiteba.model.Appdb;

/**
 * The app's stored settings, in one SharedPreferences file. A null Context falls back to the
 * application.
 */
public class SPUtils {
	public static final String FILE_NAME = "aiteba_data";

	private static SharedPreferences sp(Context context) {
		if (context == null)
			context = Appdb.getApplication();
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = sp(context).edit();
		// Only booleans keep their type. Anything else, numbers included, is saved as its
		// String.valueOf text, so 5 is read back as "5".
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, String.valueOf(value));
		// apply updates memory at once and writes to disk in the background.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = sp(context);
		if (defaultObject instanceof Boolean)
			return sp.getBoolean(key, (Boolean) defaultObject);
		// A non-Boolean default reads a string, and a null default gives null when the key is
		// absent.
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	public static void remove(Context context, String key) {
		sp(context).edit().remove(key).apply();
	}
}
