/*
 * Shows one order read-only, using a layout that also has payment controls: it hides the pay
 * button, the button bar, the price row, the separators and the pay tip, then fills the remaining
 * fields from one server request. onCreate shows a loading dialog and reads the beenpk and sname
 * extras before init runs, because init titles the screen with sname and the request sends beenpk
 * as pk. The loading dialog is dismissed when there is no network, when the request fails, after
 * the reply is applied, and on a JSON error.
 */
package com.quadeto.aiteba.aimeui;

import com.quadeto.aiteba.common.Keywords;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.model.Appdb;
import com.quadeto.imagephoto.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class AiOrderDetileItem extends AiteFatherActivity {
	private TextView textnumberfw;
	private TextView textsname;
	private TextView sprive;
	private TextView fwjsname;
	private TextView textpaytip;
	private ImageView imagefwjs;
	private Intent intent;
	private LinearLayout linerxiangone;
	private LinearLayout fwxian1;
	private RelativeLayout paygone;
	private Button btnpay;
	private EditText adressedit;
	private EditText nameedit;
	private EditText wayedit;
	private String beenpk;
	private String sname;
	private SelectableRoundedImageView simage;
	private Dialog dialogshow;
	private Button butphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_fuwu_yuyuepay);
		// The loading dialog is made here, before init, so that both the offline branch and the
		// request callbacks can dismiss it.
		dialogshow = Common.ShowDialogLoad(the, w);
		intent = getIntent();/* 获取Intent对象 */
		if (intent != null) {
			// getStringExtra returns null for a missing extra, so a launch without sname leaves
			// the title empty.
			beenpk = intent.getStringExtra("beenpk");
			sname = intent.getStringExtra("sname");
		}
		iniTitleHead();
		init();
	}

	private void init() {
		title = (TextView) findViewById(R.id.title);
		title.setText(sname);
		btnpay = (Button) findViewById(R.id.fwconfrim);
		// This screen only shows an existing order, so every payment control is hidden below.
		btnpay.setVisibility(View.GONE);
		linerxiangone = (LinearLayout) findViewById(R.id.linerxiangone);
		fwxian1 = (LinearLayout) findViewById(R.id.fwxian1);
		paygone = (RelativeLayout) findViewById(R.id.paygone);
		//订单编号
		textnumberfw = (TextView) findViewById(R.id.textnumberfw);
		textnumberfw.setTextColor(Color.parseColor("#85c949"));
		//技师名
		fwjsname = (TextView) findViewById(R.id.fwjsname);
		//技师价格，商品名
		textsname = (TextView) findViewById(R.id.textsname);
		sprive = (TextView) findViewById(R.id.sprive);
		imagefwjs = (ImageView) findViewById(R.id.imagefwjs);
		simage = (SelectableRoundedImageView) findViewById(R.id.simage);
		adressedit = (EditText) findViewById(R.id.adressedit);
		nameedit = (EditText) findViewById(R.id.nameedit);
		wayedit = (EditText) findViewById(R.id.wayedit);
		textpaytip = (TextView) findViewById(R.id.textpaytip);
		textpaytip.setVisibility(View.INVISIBLE);
		paygone.setVisibility(View.GONE);//按钮
		fwxian1.setVisibility(View.GONE);//价格显示
		linerxiangone.setVisibility(View.GONE);//上下线

		// Checked before the request so that an offline start closes the loading dialog at once
		// and shows a network toast, instead of waiting for the HTTP failure.
		if (Appdb.getInstance().isNetworkConnected()) {
			NETOrderDtitile();
		} else {
			dialogshow.dismiss();
			Utils.Toast(the, R.string.internet_net_wrok);
		}
	}
	private void NETOrderDtitile() {
		AjaxParams params = new AjaxParams();
		FinalHttp fh = new FinalHttp();
		params.put("pk", beenpk);
		params.put("token", SPUtils.get(the, "usertoken", "").toString());
		fh.post(Keywords.COMMON + "indentContriller/Paymentdetails.php", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialogshow.dismiss();
						Utils.Toast(the,R.string.internet_net_wrok);
						Log.v("this", " 未付款跳转失败        " + strMsg);
					}

					@Override
					public void onSuccess(Object response) {
						super.onSuccess(response);
						try {
							JSONObject jsonObject = new JSONObject(response
									.toString());
							// An empty-string body means there is no order data: the fields keep
							// their layout defaults and only the dialog is closed. Otherwise body
							// must be an object and path an array holding at least two URL
							// prefixes, or a JSONException skips to the catch.
							if (!jsonObject.get("body").toString().equals("")) {
								JSONObject jsonbody = jsonObject
										.getJSONObject("body");
								JSONArray patharray = jsonObject
										.getJSONArray("path");
								// path[0] is the prefix for the rimg name shown in imagefwjs, and
								// path[1] is the prefix for the simg name shown in simage.
								String rpath = patharray.getString(0);
								String spath = patharray.getString(1);
								textnumberfw.setText(jsonbody
										.getString("idNumber"));
								// Keeps only the first character of rname and appends 技师, so "ABC"
								// becomes "A技师".
								fwjsname.setText(jsonbody.getString("rname")
										.substring(0, 1) + "技师");
								textsname.setText(jsonbody.getString("sname"));
								sprive.setText(jsonbody.getString("sprice"));
								adressedit.setText(jsonbody.getString("ladd"));
								nameedit.setText(jsonbody.getString("lname"));
								wayedit.setText(jsonbody.getString("lcontact"));
								// Images load inside their own try, so a missing image field or a
								// load error is only logged; the text already set stays, and the
								// dialog is still dismissed below.
								try {
									Picasso.with(the)
											.load(rpath
													+ jsonbody
															.getString("rimg"))
											.error(R.drawable.tupian_loding)
											.resize(200, 200).centerCrop()
											.into(imagefwjs);
									Picasso.with(the)
											.load(spath
													+ jsonbody
															.getString("simg"))
											.error(R.drawable.tupian_loding)
											.resize(200, 200).centerCrop()
											.into(simage);
								} catch (Exception e) {
									Log.v("this", " 订单详情图片    异常            " + e);
								}

							}
							// Runs whether or not body was empty.
							dialogshow.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
							dialogshow.dismiss();
						}
					}
				});
	}
	/**
	 * Overrides the parent hook with an empty body; the reply is handled in the request callback
	 * instead.
	 */
	@Override
	public void updata(Object result) {
	}
}
