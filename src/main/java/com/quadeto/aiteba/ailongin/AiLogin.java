/*
 * Runs the login screen. A stored userID of "1" skips the form and goes straight to the main
 * activity; otherwise initView builds the form. When the user submits, the phone and password are
 * posted to loginfrom.php through the inherited fh client and params map. A success stores the pk
 * and the logged-in flag and opens the main activity, while errors are shown in the inherited
 * textdialog of a cancel dialog. Separate links open password recovery (AiRegistUser) and
 * registration (AiUserName).
 */
package com.quadeto.aiteba.ailongin;

import com.quadeto.aiteba.common.Keywords;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.AiteFather.AiteMain_Activity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.AmapLocationUtil;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class AiLogin extends AiteFatherActivity {
	private RelativeLayout LinewLogin;
	private ImageView imageView;
	private LinearLayout layout;
	private TextView textWang;
	private Button nextbtn;
	private Button registbtn;
	private EditText phone, pwd;
	private AiLogin the;
	private String phoneStr, pwdStr;
	private ProgressBar loading;
	private ImageView title_beij;
	private Runnable run;
	private Handler handler;
	private ProgressDialog pdialog;
	private Thread thread;
	private android.widget.RelativeLayout.LayoutParams paramlogin;
	private Dialog dialogLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listeners and SPUtils calls below use the field as their Context, so it is set
		// first.
		the = this;
		new AmapLocationUtil(the);
		// Only a successful login below writes "1". In that case no layout is set and initView
		// never runs, and finish drops this screen from the back stack.
		if (SPUtils.get(the, "userID", "").toString().equals("1")) {
			in.setClass(the, AiteMain_Activity.class);
			startActivity(in);
			finish();
		} else {
			Utils.BuildColor(getWindow(), the);
			setContentView(R.layout.activity_ai_login);
			initView();
		}
	}

	private void initView() {
		imageView = (ImageView) findViewById(R.id.iv_title_back);
		textWang = (TextView) findViewById(R.id.textWang);
		// Opens AiRegistUser, the password reset screen, by reusing the inherited Intent in.
		textWang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				in.setClass(the, AiRegistUser.class);
				startActivity(in);
			}
		});
		phone = (EditText) findViewById(R.id.et_input_phone);
		pwd = (EditText) findViewById(R.id.et_input_pwd);
		/** 两个输入框使用相同的字体 **/
		Typeface tf1 = Typeface.SANS_SERIF;
		phone.setTypeface(tf1);
		pwd.setTypeface(tf1);
		// An empty stored value leaves the field as the layout defines it. Each check reads
		// SharedPreferences twice, once to test and once to fill.
		if (!SPUtils.get(the, "loginusename", "").equals("")) {
			phone.setText(SPUtils.get(the, "loginusename", "").toString());
		}
		if (!SPUtils.get(the, "loginusepasword", "").equals("")) {
			pwd.setText(SPUtils.get(the, "loginusepasword", "").toString());
		}
		nextbtn = (Button) findViewById(R.id.nextbtn);
		registbtn = (Button) findViewById(R.id.registtbtn);
		nextbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				phoneStr = phone.getText().toString();
				pwdStr = pwd.getText().toString();

				// The checks run in order, and the first one that fails shows a toast and sends
				// nothing. A request goes out only when the phone and password are both filled in
				// and the network is connected.
				if (Utils.IsNull(phoneStr)) {
					Utils.Toast(the, "请填写手机号码！");
				} else if (Utils.IsNull(pwdStr)) {
					Utils.Toast(the, "请填写密码！");
				} else if (!Appdb.getInstance().isNetworkConnected()) {
					Utils.Toast(the, R.string.network_no_connected);
				} else {
					// Both callbacks report their result through the inherited textdialog and
					// butlogin.
					dialogLogin=CancelDialog();
					textdialog.setText("登陆中....");
					params.put("username",phoneStr);
					params.put("upwd",pwdStr);
					// The type field is always sent as the fixed value "0".
					params.put("type", "0");
					fh.post(Keywords.COMMON + "home/loginfrom.php", params, new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t,int errorNo, String strMsg) {
							super.onFailure(t,errorNo, strMsg);
							// The dialog stays open after a network failure, showing the error
							// text with the button visible.
							butlogin.setVisibility(View.VISIBLE);//显示按钮
							textdialog.setText(R.string.network_Error);
						}

						@Override
						public void onSuccess(Object t) {
							try {
								// The reply's "body" is itself a JSON string and is parsed again.
								// For example, {"body":"{\"type\":\"1\",\"pk\":42}"} gives type
								// "1" and pk 42.
								String jsonbody = new JSONObject(t.toString()).getString("body");
								JSONObject json = new JSONObject(jsonbody);
								String type = json.getString("type");
								if (type.toString().equals("1")) {
									SPUtils.put(the, "loginusename",phoneStr);
									// The username is kept so the field is prefilled next time.
									// The stored password is removed, so no password is prefilled.
									SPUtils.remove(the, "loginusepasword");
									Long pk = json.getLong("pk");
									// The value is converted through its string form, so pk 42
									// becomes the int 42. A pk outside the int range makes
									// parseInt throw NumberFormatException.
									int pkInt = Integer.parseInt(String.valueOf(pk));
									dialogLogin.dismiss();
									Appdb.getInstance().setLogin(pkInt,spget("user.name"));
									// onCreate checks this flag to skip the login form on the next
									// launch.
									SPUtils.put(the, "userID", "1");
									SPUtils.put(the, "userpk", String.valueOf(pk));
									Intent intent = new Intent(the, AiteMain_Activity.class);
									startActivity(intent);
									finish();
								} else {
									butlogin.setVisibility(View.VISIBLE);//显示按钮
									textdialog.setText("登录账号或密码错误");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								butlogin.setVisibility(View.VISIBLE);
								textdialog.setText(R.string.network_Error);
							}
						}
					});
				}

				
			}
		});
		registbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(the, AiUserName.class); 
				startActivity(intent);
				// This activity is added to the inherited activitylist but is not finished.
				activitylist.add(the);
			}
		});
		loading = (ProgressBar) findViewById(R.id.loading);
	}

	@Override
	public void updata(Object o) {
		
	}

}
