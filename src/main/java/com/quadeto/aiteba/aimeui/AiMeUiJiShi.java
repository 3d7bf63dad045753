/*
 * Fetches the user's technician record with NETRecord and shows its name, score, service hours,
 * consecmon state and picture, storing pk1 as SP jishirpk. Six rows route clicks through onClick
 * to other screens. The consecmon and hours screens are started for a result. When either answers
 * with result code 1, onActivityResult updates consecmon or the hours text. consecmon is passed on
 * as conSUR, and 1 is shown as joined.
 */
package com.quadeto.aiteba.aimeui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiDoorStoreMessgeTip;
import com.quadeto.aiteba.aimeui.doorstore.AiMeUiStoreBusinessSales;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * The technician centre: the user's own technician record (its pk kept as SP jishirpk for the
 * screens below), service items, orders, the deposit, service hours, messages and sales.
 */
public class AiMeUiJiShi extends AiteFatherActivity implements View.OnClickListener {
	/**
	 * Request codes that let onActivityResult tell the consecmon screen from the hours screen.
	 */
	private static final int REQUEST_DEPOSIT = 1, REQUEST_TIME = 2;
	private TextView jishime, jishinumb, textSUR, textfwtime;
	/**
	 * consecmon stays 0 until the record loads, so clicks made before then pass 0 as conSUR.
	 */
	private int consecmon;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_jishi);
		iniTitleHead();
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_jishi_title);
		jishime = (TextView) findViewById(R.id.jishime);
		jishinumb = (TextView) findViewById(R.id.jishinumb);
		textSUR = (TextView) findViewById(R.id.textSUR);
		textfwtime = (TextView) findViewById(R.id.textfwtime);
		int[] rows = { R.id.meuijishifw, R.id.meuiorder, R.id.meuiSUR, R.id.relafwtime, R.id.jishimessge, R.id.relaxiao };
		for (int id : rows)
			findViewById(id).setOnClickListener(this);
		NETRecord();
	}

	private void NETRecord() {
		AjaxParams p = new AjaxParams();
		p.put("upk", SPUtils.get(the, "userpk", "").toString());
		p.put("token", SPUtils.get(the, "usertoken", "").toString());
		final android.app.Dialog dialog = Common.ShowDialogLoad(the, w);
		fh.post(Keywords.AIMEUI_JISHI_QUE, p, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				try {
					JSONObject json = new JSONObject(t.toString());
					// A body of 0 means there is no record. The views keep their layout defaults
					// and jishirpk is left as it was.
					if (json.get("body").equals(0)) {
						Utils.Toast(the, "未找到技师信息");
						return;
					}
					JSONObject body = json.getJSONObject("body");
					// pk1 is stored before the views are filled, so it is saved even if a later
					// field is missing and throws.
					SPUtils.put(the, "jishirpk", body.getString("pk1"));
					jishime.setText(body.getString("rubbername"));
					jishinumb.setText("评分:" + body.getString("score"));
					textfwtime.setText(body.getString("servicedate"));
					consecmon = body.getInt("consecmon");
					textSUR.setText(consecmon == 1 ? "已加入消保" : "未加入消保");
					// An empty image name skips loading. Otherwise the reply's path is prepended
					// to it.
					if (!body.getString("rubberimg").isEmpty())
						Picasso.with(the).load(json.getString("path") + body.getString("rubberimg"))
								.error(R.drawable.tupian_loding).into((ImageView) findViewById(R.id.imagejishitou));
				} catch (Exception e) {
					Utils.LogShow("技师 " + e);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.meuijishifw:
			intent = new Intent(the, AiMeUiJuShiFW.class);
			intent.putExtra("conSUR", consecmon);
			startActivity(intent);
			break;
		case R.id.meuiorder:
			startActivity(new Intent(the, AiMeUiMarChant.class));
			break;
		case R.id.meuiSUR:
			intent = new Intent(the, AiMeUiJiShiExpense.class);
			intent.putExtra("conSUR", consecmon);
			startActivityForResult(intent, REQUEST_DEPOSIT);
			break;
		case R.id.relafwtime:
			intent = new Intent(the, AiMeUiJiShiFWTime.class);
			String time = textfwtime.getText().toString();
			// The current hours are passed only when they contain "-". Otherwise the "no time
			// chosen" text is sent.
			intent.putExtra("fwtime", time.contains("-") ? time : "未选择时间");
			startActivityForResult(intent, REQUEST_TIME);
			break;
		case R.id.jishimessge:
			intent = new Intent(the, AiMeUiDoorStoreMessgeTip.class);
			intent.putExtra("doorstoremessge", 1);
			startActivity(intent);
			break;
		case R.id.relaxiao:
			intent = new Intent(the, AiMeUiStoreBusinessSales.class);
			intent.putExtra("storedoorsale", Common.storeservice - 1);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data is handled. Going back or cancelling leaves the screen
		// unchanged.
		if (resultCode != 1 || data == null)
			return;
		// Only surJiao 1 marks consecmon as joined. Any other value is ignored.
		if (requestCode == REQUEST_DEPOSIT && data.getIntExtra("surJiao", -1) == 1) {
			consecmon = 1;
			textSUR.setText("已加入消保");
		} else if (requestCode == REQUEST_TIME && data.getStringExtra("texttime") != null) {
			// A null texttime is skipped, so the hours text is replaced only by a real value.
			textfwtime.setText(data.getStringExtra("texttime"));
		}
	}
}
