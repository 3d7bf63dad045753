/*
 * Shows the booking for an on-site service and takes its payment through Alipay. onCreate reads
 * the serialized booking, a caller code and an order position from the intent; init then copies
 * the booking's fields into the form and loads its two images. Pressing pay starts AliPayUtil with
 * payHandler, whose success callback posts the booking key to the server. A non-zero reply sends
 * an SMS to the number the server returned and hides the payment controls. When the screen was
 * opened with caller code 1, it also broadcasts the order position and closes.
 */
package com.quadeto.aiteba.aifuwu;

import com.quadeto.aiteba.common.Keywords;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiFWDoorBeen;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.alipay.AliPayUtil;
import com.quadeto.imagephoto.SelectableRoundedImageView;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AiFwYuyuePay extends AiteFatherActivity {
	private LinearLayout linerxiangone;
	private Intent intent;
	/**
	 * Booking passed as the "doorsbeen" extra. init dereferences it without a null check, so the
	 * extra is required.
	 */
	private AiFWDoorBeen aidoorsbeen;
	private EditText adressedit, nameedit, wayedit;
	private RelativeLayout paygone;
	private Button btnpay;
	/** 支付界面状态交互相关的东东 **/
	private TextView textpaytip, textwaitfw;
	private LinearLayout fwxian1;
	/**
	 * Caller code from "indexactivity", or -1 if absent. Code 2 keeps the full service name, while
	 * other codes cut it to 8 characters; code 1 also makes a confirmed payment broadcast and
	 * close the screen.
	 */
	private int indexActivity;

	private TextView textsname;
	private TextView sprive;
	private ImageView imagefwjs;
	private SelectableRoundedImageView simage;

	private BitmapUtils bitmapUtils;
	/**
	 * Order position from "indexupdate", or -1 if absent; it is sent back as the "yaner" extra of
	 * the broadcast.
	 */
	private int indexorder;
	private String beenPK;
	private TextView textnumberfw, fwjsname;

	@Override
	public void updata(Object arg1) {

	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_fuwu_yuyuepay);
		intent = getIntent();
		if (intent != null) {
			indexActivity = intent.getIntExtra("indexactivity", -1);
			aidoorsbeen = (AiFWDoorBeen) intent.getSerializableExtra("doorsbeen");
			indexorder = intent.getIntExtra("indexupdate", -1);
		}
		iniTitleHead();
		init();
	}

	public void init() {
		title = (TextView) this.findViewById(R.id.title);
		title.setText("预约上门服务");
		btnpay = (Button) this.findViewById(R.id.fwconfrim);
		btnpay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The subject is the service name plus a fixed suffix, and the trade key is the
				// stored user key plus a fixed suffix. The amount is parsed back from the
				// displayed price, so sprive must hold numeric text or Double.valueOf throws
				// NumberFormatException.
				AliPayUtil.pay(the, payHandler, textsname.getText().toString() + "【艾特吧上门服务】",
						SPUtils.get(the, "userpk", "").toString() + "_massagebondpaid",
						Double.valueOf(sprive.getText().toString()), textnumberfw.getText().toString());
			}
		});
		textwaitfw = (TextView) this.findViewById(R.id.textwaitfw);
		/** 支付界面状态交互相关的东东 **/
		textpaytip = (TextView) this.findViewById(R.id.textpaytip);
		linerxiangone = (LinearLayout) this.findViewById(R.id.linerxiangone);
		fwxian1 = (LinearLayout) this.findViewById(R.id.fwxian1);

		paygone = (RelativeLayout) this.findViewById(R.id.paygone);
		textnumberfw = (TextView) this.findViewById(R.id.textnumberfw);
		fwjsname = (TextView) this.findViewById(R.id.fwjsname);
		textsname = (TextView) this.findViewById(R.id.textsname);
		sprive = (TextView) this.findViewById(R.id.sprive);
		imagefwjs = (ImageView) this.findViewById(R.id.imagefwjs);
		simage = (SelectableRoundedImageView) findViewById(R.id.simage);
		adressedit = (EditText) this.findViewById(R.id.adressedit);
		nameedit = (EditText) this.findViewById(R.id.nameedit);
		wayedit = (EditText) this.findViewById(R.id.wayedit);
		// Both branches fill the same fields; they differ only in the service name, which this
		// branch shows in full.
		if (indexActivity == 2) {
			textnumberfw.setText(aidoorsbeen.getIdNumber());
			// Only the first character of the technician's name is shown, followed by the title;
			// an empty name makes substring throw.
			fwjsname.setText(aidoorsbeen.getRname().substring(0, 1) + "技师");
			textsname.setText(aidoorsbeen.getSname());
			sprive.setText(aidoorsbeen.getSprice());
			adressedit.setText(aidoorsbeen.getLadd());
			nameedit.setText(aidoorsbeen.getLname());
			wayedit.setText(aidoorsbeen.getLcontact());
			// Exceptions thrown while starting the image loads are caught and logged, and the text
			// fields set above stay filled.
			try {
				Picasso.with(this.the).load(aidoorsbeen.getRimg()).error(R.drawable.tupian_loding).resize(200, 200)
				.centerCrop().into(imagefwjs);
				Picasso.with(this.the).load(aidoorsbeen.getSimg()).error(R.drawable.tupian_loding).resize(200, 200)
				.centerCrop().into(simage);
			} catch (Exception e) {
				Log.v("this", "  加载支付界面异常 头像          " + e);
			}
		} else {
			textnumberfw.setText(aidoorsbeen.getIdNumber());
			fwjsname.setText(aidoorsbeen.getRname().substring(0, 1) + "技师");
			// Names longer than 8 characters are cut to their first 8, so a 10-character name
			// shows characters 0 to 7. Names of 8 characters or fewer appear unchanged.
			if (aidoorsbeen.getSname().length() > 8) {
				textsname.setText(aidoorsbeen.getSname().substring(0, 8));
			} else {
				textsname.setText(aidoorsbeen.getSname());
			}
			sprive.setText(aidoorsbeen.getSprice());
			adressedit.setText(aidoorsbeen.getLadd());
			nameedit.setText(aidoorsbeen.getLname());
			wayedit.setText(aidoorsbeen.getLcontact());
			try {
				Picasso.with(this.the).load(aidoorsbeen.getRimg()).error(R.drawable.tupian_loding).resize(200, 200)
				.centerCrop().into(imagefwjs);
				Picasso.with(this.the).load(aidoorsbeen.getSimg()).error(R.drawable.tupian_loding).resize(200, 200)
				.centerCrop().into(simage);
			} catch (Exception e) {
				Log.v("this", "  加载支付界面异常 头像          " + e);
			}
		}
	}
	/*** 请求网络 支付成功后的状态确走 ****/
	private void NETAlipay() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// The booking key is the only parameter of this status update.
		params.put("pk", aidoorsbeen.getPk());
		fh.post(Keywords.COMMON + "indentContriller/updatetypeone.php", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// On a network failure, the same request is handed to reportAgain as a Runnable,
				// so a retry reposts it with the same key.
				reportAgain(new Runnable() {
					public void run() {
						NETAlipay();
					}
				});
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t.toString());
					// A body equal to the number 0 leaves the screen unchanged. Any other body is
					// taken as a phone number, and the SMS below is sent to it.
					if (!jsonObject.get("body").equals(0)) {
						String body = jsonObject.getString("body");
						// Name and phone are read from the edit fields at this moment, so any
						// edits made before paying are what the message carries.
						NETMsessge(body, nameedit.getText().toString(), wayedit.getText().toString());
						btnpay.setVisibility(View.GONE);
						paygone.setVisibility(View.GONE);
						fwxian1.setVisibility(View.GONE);
						linerxiangone.setVisibility(View.GONE);
						textwaitfw.setVisibility(View.VISIBLE);
						textpaytip.setText("恭喜你已支付成功");
						textpaytip.setTextColor(Color.parseColor("#85c949"));
						textnumberfw.setTextColor(Color.parseColor("#85c949"));
						// Only callers that passed code 1 receive the broadcast with the order
						// position and see this screen close; for other callers the screen stays
						// in its paid state.
						if (indexActivity == 1) {
							try {
								Intent mIntent = new Intent("com.quadeto.aiteba.aimeui.broadcastReceiver");
								mIntent.putExtra("yaner", indexorder);
								sendBroadcast(mIntent);
								finish();
							} catch (Exception e) {
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void NETMsessge(String myphone, String usename, String usephone) {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		// Credential and recipient fields for the SMS gateway; every callback below ignores the
		// reply.
		params.put("Uid", "YOUR_SMS_UID");// 用户信息
		params.put("Key", "YOUR_SMS_KEY");
		params.put("smsMob", myphone);// 号码
		// The message names the customer, gives their phone and asks the recipient to contact them
		// about the order.
		params.put("smsText", "客户:" + usename + "。已经下单成功,客户电话:" + usephone + "请尽快联系客户确定订单。");
		fh.post(Keywords.SMS_GATEWAY, params, new AjaxCallBack<String>() {
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onSuccess(String t) {

			}
		});
	}

	/**
	 * Receives the Alipay result. Only onSuccess reaches the server update; onFail leaves the form
	 * as it was and makes the button clickable so payment can be started again.
	 */
	private AliPayUtil.PaySuccessHandler payHandler = new AliPayUtil.PaySuccessHandler() {
		@Override
		public void onSuccess() {
			NETAlipay();
		}

		@Override
		public void onFail() {
			btnpay.setClickable(true);
			Utils.Toast(the, "你已取消了付款！");
		}
	};
}
