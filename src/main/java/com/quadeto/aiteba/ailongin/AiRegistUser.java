/*
 * Resets a password once the login name, which must be a phone number, is verified by SMS.
 * NETPhoneCode checks the number with ckuserid.php, then sends a random code through the SMS
 * gateway; only when the gateway reports success are the code and number kept in phoneCodeMsg and
 * codePhone. TimeCount locks the request button for five minutes and clears the code when time
 * runs out. The submit button validates the form and compares the typed code and number with the
 * stored pair. NETRegistUser then checks the user again, posts the new password to
 * updateuserpwd.php and, on success, restarts AiLogin in a fresh task.
 */
package com.quadeto.aiteba.ailongin;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;

public class AiRegistUser extends AiteFatherActivity {
private Dialog registuser;
private Button nextbtn,bindbtn;
private EditText et_input_mima,et_input_phone,et_input_Zmima,code;
/**
 * Both start empty and are set together after a successful SMS send. Submitting compares against
 * both, so a code only works for the number it was sent to.
 */
private String phoneCodeMsg="",codePhone="";
@Override
public void updata(Object o) {
	
}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_regist_user);
		init();
	}
private TimeCount time;
	public void init() {
		initTitleBar();
		title.setText("找回密码");
		et_input_phone=(EditText) findViewById(R.id.et_input_phone);
		et_input_mima=(EditText) findViewById(R.id.et_input_mima);
		et_input_Zmima=(EditText) findViewById(R.id.et_input_Zmima);
		nextbtn=(Button) findViewById(R.id.nextbtn);
		code=(EditText) findViewById(R.id.code);
		bindbtn=(Button) findViewById(R.id.bindbtn);
		// 300000 ms in 1000 ms steps gives a 300-second countdown, which matches the five minutes
		// stated in the SMS text.
		time=new TimeCount(300000, 1000, bindbtn);
		bindbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NETPhoneCode(et_input_phone.getText().toString());
			}
		});
		title.setTextColor(Color.BLACK);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// backbtn, rightbtn and title come from initTitleBar. Back just closes this screen.
		rightbtn.setVisibility(View.GONE);
		nextbtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each check runs in turn, and the first one that fails shows its toast. The
				// request is sent only after every check passes.
				if (Utils.IsLong(et_input_mima.getText().toString())) {
					Utils.Toast(the,"请输入6—12位密码");
				}else if(Utils.IsEqulsText(et_input_mima.getText().toString(), 
						et_input_Zmima.getText().toString())){
					Utils.Toast(the,"两次密码不一致");
				}else if(Utils.IsLongEdit(et_input_phone.getText().toString())){
					Utils.Toast(the,"请填写3—11位登录名");
				}else if(Utils.IsNull(et_input_phone.getText().toString())){
					Utils.Toast(the, "请填写登录名");
				}else if(!Utils.AlphanumericLetter(et_input_phone.getText().toString())){
					Utils.Toast(the, "登录名必须是数字和字母");
				}else if(Utils.IsNull(et_input_mima.getText().toString())){
					Utils.Toast(the, "请输入密码");
				}else if(Utils.IsNull(code.getText().toString())){
					Utils.Toast(the, "请输入验证码");
				}else if(!code.getText().toString().equals(phoneCodeMsg)
						||!et_input_phone.getText().toString().equals(codePhone)){
					Utils.Toast(the, "您输入的验证码不正确");
				}else{
					// The dialog is kept in registuser so that NETRegistUser's callbacks can
					// dismiss it.
					registuser=CancelDialog();
					textdialog.setText("修改中....");
					NETRegistUser();
				}
			}

		});
	}
	/** 验证码发到登录名对应的手机上，只有手机的主人才能改密码 */
	private void NETPhoneCode(final String myphone) {
		// An invalid number returns before any request and before the timer starts, so the button
		// stays usable.
		if (!Utils.isPhone(myphone)) {
			Utils.Toast(the, "请输入正确的手机号码");
			return;
		}
		params.put("userid", myphone);
		fh.post(Keywords.COMMON + "userController/ckuserid.php", params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					// A body of 0 means the number is not registered, and the method stops without
					// sending an SMS.
					if (new JSONObject(t).getInt("body") == 0) {
						Utils.Toast(the, "用户未注册，请先注册");
						return;
					}
					// nextInt(9000) gives a value from 0 to 8999, and adding 1000 makes it 1000 to
					// 9999, so the code always has four digits. For example, 3456 becomes 4456.
					final String numcode = "" + (new SecureRandom().nextInt(9000) + 1000);
					params.put("Uid", "YOUR_SMS_UID");
					params.put("Key", "YOUR_SMS_KEY");
					params.put("smsMob", myphone);
					params.put("smsText", "找回密码验证码为:" + numcode + ",请在页面输入完成验证,5分钟内有效。");
					fh.post(Keywords.SMS_GATEWAY, params, new AjaxCallBack<String>() {
						@Override
						public void onSuccess(String s) {
							// Values are stored only when the gateway reports success. If the send
							// fails, any earlier code and number remain.
							phoneCodeMsg = numcode;
							codePhone = myphone;
						}
					});
					// The countdown starts as soon as the SMS request is made, without waiting for
					// its result.
					time.start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void NETRegistUser() {
		if(Utils.IsNull(et_input_phone.getText().toString())){
			Utils.Toast(the, "请填写登录名");
		}else{
			params.put("userid",et_input_phone.getText().toString());
			// Registration is checked again before the password is changed, because the name may
			// have been edited.
			fh.post(Keywords.COMMON + "userController/ckuserid.php", params, new AjaxCallBack<String>() {
				@Override
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
				}

				@Override
				public void onSuccess(String t) {
					try {
						int body=new JSONObject(t).getInt("body");
						if (body==0) {
							// The dialog stays open showing the message, with its button visible.
							butlogin.setVisibility(View.VISIBLE);//显示按钮
							textdialog.setText("用户未注册，请先注册");
						}else{
							params.put("userid", et_input_phone.getText().toString());
							params.put("loginpwd", et_input_mima.getText().toString());
							fh.post(Keywords.COMMON + "userController/updateuserpwd.php",params,new AjaxCallBack<String>(){
								@Override
								public void onLoading(long count, long current) {
									super.onLoading(count, current);
								}
								
								@Override
								public void onFailure(Throwable t, int errorNo,String strMsg) {
									// A network failure closes the dialog without showing any
									// message.
									registuser.dismiss();
								}
								
								@Override
								public void onSuccess(String t) {
									try {
										// The "body" is a nested JSON string holding a boolean
										// type, for example {"body":"{\"type\":true}"}.
										String body=new JSONObject(t.toString()).getString("body");
										Boolean type=new JSONObject(body).getBoolean("type");
										if (type) {
											SPUtils.put(the, "loginusename",et_input_phone.getText().toString());
											SPUtils.remove(the, "loginusepasword");
											registuser.dismiss();
											Intent intent = new Intent(the, AiLogin.class); 
											// NEW_TASK together with CLEAR_TASK empties the
											// existing task, so Back cannot return to this screen.
											// AiLogin then prefills the saved username.
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
											startActivity(intent);
											finish();
										}else{
											butlogin.setVisibility(View.VISIBLE);//显示按钮
											textdialog.setText("修改失败");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * A countdown tied to the code request button, which it disables while running and re-enables
	 * at the end.
	 */
	class TimeCount extends CountDownTimer {
		private Button btn;
		public TimeCount(long millisInFuture, long countDownInterval,Button bton) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
			btn=bton;
		}
		@Override
		public void onFinish() {// 计时完毕时触发
			btn.setText("重新验证");
			// Clearing the code at expiry means a code typed later no longer matches phoneCodeMsg.
			phoneCodeMsg = "";
			btn.setTextColor(Color.parseColor("#85c949"));
			btn.setClickable(true);
		}
		
		public void restart(){
			cancel();
			btn.setText("获取验证码");
			btn.setTextColor(Color.parseColor("#85c949"));
			btn.setClickable(true);
		}
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn.setClickable(false);
			btn.setTextColor(Color.RED);
			// The remaining time is shown in whole seconds, so 299500 ms displays as 299.
			btn.setText("倒计" + millisUntilFinished / 1000 + "秒");
		}
	}


}
