/*
 * Stand-in for the Alipay payment SDK (billing, not rebuilt). Every payment answers unpaid
 * (resultStatus 6001, cancelled by the user), unless a test's own call setPaidForTest(true) has
 * set paid (9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile boolean paid;

	public PayTask(Activity activity) {
	}

	/** For tests only. */
	public static void setPaidForTest(boolean value) {
		paid = value;
	}

	/**
	 * Unlike the Alipay SDK, which runs the payment with the user, this answers at once and
	 * ignores showLoading and the activity.
	 */
	public String pay(String orderInfo, boolean showLoading) {
		return paid ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
