package com.quadeto.aiteba.common;

import android.content.Context;
import android.util.Log;

/**
 * Records an uncaught exception in the log, then hands it on to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// A second init keeps the first previous handler. Without this check, previous would
		// become this handler and a crash would call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", "uncaught in " + thread.getName(), ex);
		// With no previous handler, the exception is only logged.
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
