/*
 * Builds the order text, runs the blocking payment call on a worker thread and posts the outcome
 * to the handler on the main thread.
 */
package com.quadeto.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * Pays an order through Alipay and tells the handler, on the main thread, whether it was paid.
 */
public class AliPayUtil {

	public interface PaySuccessHandler {
		void onSuccess();

		void onFail();
	}

	public static void pay(final Activity activity, final PaySuccessHandler handler, String subject, String body,
			Double amount, String outTradeNo) {
		// The amount is formatted to two decimals, so 12.5 becomes "12.50".
		final String orderInfo = "out_trade_no=\"" + outTradeNo + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + String.format("%.2f", amount) + "\"";
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				// Only a result starting with status 9000 counts as paid; null or any other status
				// goes to onFail.
				final boolean paid = result != null && result.startsWith("resultStatus={9000}");
				main.post(new Runnable() {
					public void run() {
						if (paid)
							handler.onSuccess();
						else
							handler.onFail();
					}
				});
			}
		}).start();
	}
}
