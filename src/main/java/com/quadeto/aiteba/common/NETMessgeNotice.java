/*
 * Sends an SMS by posting the account Uid and Key with the target number and text as form fields
 * to the gateway URL from Keywords.
 */
package com.quadeto.aiteba.common;

import android.os.Message;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class NETMessgeNotice {

	public static void NETMessgeSend(String textphone,String texttip){
		AjaxParams params = new AjaxParams();
		FinalHttp http = new FinalHttp();
		try {
			params.put("Uid", "YOUR_SMS_UID");
			params.put("Key", "YOUR_SMS_KEY");
			params.put("smsMob", textphone);
			params.put("smsText",texttip);
			// The post is asynchronous and the method returns at once, so the catch only sees
			// errors raised while building the request.
			http.post(Keywords.SMS_GATEWAY, params, new AjaxCallBack<String>() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}
					@Override
					public void onSuccess(String result) {
						Message mag = new Message();
						mag.what=1;//获取验证码成功;
					}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
