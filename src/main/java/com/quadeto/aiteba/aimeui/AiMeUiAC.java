/*
 * Collects a name, ID number, phone and Alipay account, checks them, and posts them with the user
 * pk and token. The agreeAC extra decides whether usertype 1 is sent, and the same value goes out
 * in the broadcast after success. While the request runs, a dialog from CancelDialog shows
 * progress text. On failure its text changes and butlogin is made visible. On success the dialog
 * closes, the broadcast is sent and the screen finishes.
 */
package com.quadeto.aiteba.aimeui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * The real-name certification form of a technician (extra agreeAC 1) or a store (agreeAC 2).
 * Once sent, the certification is in review, which the broadcast StroeReceiver tells the service
 * screen.
 */
public class AiMeUiAC extends AiteFatherActivity {
	private int agreeAC;
	private EditText acname, acidcard, acphone, acalipay;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_acapp);
		iniTitleHead();
		// Defaults to -1 when the extra is absent. That value, like 2, leads to usertype 1 being
		// sent.
		agreeAC = getIntent().getIntExtra("agreeAC", -1);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_jishi_relanameAC);
		acname = (EditText) findViewById(R.id.ACname);
		acidcard = (EditText) findViewById(R.id.ACIDcard);
		acphone = (EditText) findViewById(R.id.ACphone);
		acalipay = (EditText) findViewById(R.id.ACalipay);
		findViewById(R.id.butAC).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		String name = acname.getText().toString().trim(), idcard = acidcard.getText().toString().trim(),
				phone = acphone.getText().toString().trim(), alipay = acalipay.getText().toString().trim();
		if (Utils.IsNull(name) || Utils.IsNull(idcard) || Utils.IsNull(phone) || Utils.IsNull(alipay)) {
			Utils.Toast(the, "请填写完整的认证信息");
			return;
		}
		// Requires exactly 18 characters: 17 digits, then a digit or X/x. Only the shape is
		// checked.
		if (!idcard.matches("\\d{17}[\\dXx]")) {
			Utils.Toast(the, "身份证号码填写不正确！");
			return;
		}
		if (!isPhoneNumberValid(phone)) {
			Utils.Toast(the, "手机号码填写不正确！");
			return;
		}
		AjaxParams p = new AjaxParams();
		p.put("upk", SPUtils.get(the, "userpk", "").toString());
		p.put("rname", name);
		p.put("idcard", idcard);
		p.put("phone", phone);
		p.put("alipay", alipay);
		// Only agreeAC 1 omits usertype. Every other value, including -1, sends usertype 1.
		if (agreeAC != 1)
			p.put("usertype", "1");
		p.put("token", SPUtils.get(the, "usertoken", "").toString());
		dialog = CancelDialog();
		textdialog.setText("提交中....");
		fh.post(Keywords.AIMEUI_JISHI_REAL_AC, p, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				textdialog.setText(R.string.network_Error);
				butlogin.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(Object t) {
				try {
					// Only a boolean true body counts as success. A false body or a parse error
					// falls through to the failure text below.
					if (new JSONObject(t.toString()).getBoolean("body")) {
						dialog.dismiss();
						Intent intent = new Intent("com.quadeto.aiteba.aimeui.doorstore.StroeReceiver");
						// The broadcast carries agreeAC as Receiverindex.
						intent.putExtra("Receiverindex", agreeAC);
						sendBroadcast(intent);
						Utils.Toast(the, "提交成功，审核中");
						finish();
						return;
					}
				} catch (Exception e) {
				}
				textdialog.setText("提交失败");
				butlogin.setVisibility(View.VISIBLE);
			}
		});
	}
}
