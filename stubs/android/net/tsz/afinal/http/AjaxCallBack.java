/*
 * Stand-in for afinal's AjaxCallBack (afinal is not served by any registry): what FinalHttp calls
 * on the main thread with the reply text, or with the error.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
