/*
 * Shows the user's store and lets it be changed. NETRecord fetches the store with storeParams,
 * saves the returned pk as SP storepk and fills in the name, address, hours and picture. The rows
 * open the store's other screens. The hours row and the picture start a result request, and
 * onActivityResult posts the new hours or picture through NETSave. On success NETSave runs
 * NETRecord again, so the screen shows the server's state. storeParams reads SP on each call, so a
 * pk saved by NETRecord goes out with every later request.
 */
package com.quadeto.aiteba.aimeui.doorstore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aimeui.AiMeUiJiShiFWTime;
import com.quadeto.aiteba.aimeui.AiMeUiMarChant;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.io.File;

/**
 * The store centre: the user's own store (its pk kept as SP storepk for the screens below), its
 * picture and opening hours, and rows to its items, orders, messages and sales.
 */
public class AiMeUiStoreDetlie extends AiteFatherActivity implements View.OnClickListener {
	/**
	 * Request codes. The hours screen answers REQUEST_TIME with result code 5, which has nothing
	 * to do with PICK_PHOTO.
	 */
	private static final int REQUEST_TIME = 1, PICK_PHOTO = 5;
	private TextView storename, storeaddress, storetime;
	private ImageView imagestoredata;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_storedata);
		iniTitleHead();
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_store_storefrond);
		storename = (TextView) findViewById(R.id.storename);
		storeaddress = (TextView) findViewById(R.id.storeaddress);
		storetime = (TextView) findViewById(R.id.storetime);
		imagestoredata = (ImageView) findViewById(R.id.imagestoredata);
		// The picture itself is clickable and starts the image picker.
		int[] rows = { R.id.meuistorefw, R.id.storeorder, R.id.aitemestore, R.id.storemessge, R.id.aitemestorebt,
				R.id.imagestoredata };
		for (int id : rows)
			findViewById(id).setOnClickListener(this);
		NETRecord();
	}

	/**
	 * Built fresh on each call from SP: user pk, store pk and token.
	 */
	private AjaxParams storeParams() {
		AjaxParams p = new AjaxParams();
		p.put("upk", SPUtils.get(the, "userpk", "").toString());
		p.put("rpk", SPUtils.get(the, "storepk", "").toString());
		p.put("token", SPUtils.get(the, "usertoken", "").toString());
		return p;
	}

	private void NETRecord() {
		AjaxParams p = storeParams();
		// Only the store lookup adds usertype 1.
		p.put("usertype", "1");
		dialog = Common.ShowDialogLoad(the, w);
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
					// A body equal to the integer 0 means there is no store: the toast shows and
					// the views keep their layout text.
					if (json.get("body").equals(0)) {
						Utils.Toast(the, "未找到店铺信息");
						return;
					}
					JSONObject body = json.getJSONObject("body");
					// Saved before the views are filled, so a later parse failure still leaves the
					// pk for the other screens and for storeParams.
					SPUtils.put(the, "storepk", body.getString("pk1"));
					storename.setText(body.getString("name"));
					storeaddress.setText(body.getString("add"));
					storetime.setText(body.getString("shodate"));
					// An empty url skips the load and leaves the layout image. The top-level path
					// is the prefix, and a failed load shows tupian_loding.
					if (!body.getString("url").isEmpty())
						Picasso.with(the).load(json.getString("path") + body.getString("url"))
								.error(R.drawable.tupian_loding).into(imagestoredata);
				} catch (Exception e) {
					// A missing key stops the filling at that view; the error is only logged.
					Utils.LogShow("店铺 " + e);
				}
			}
		});
	}

	/** Saves a change of the store: its hours, or (with a file) its picture. */
	private void NETSave(String url, AjaxParams p) {
		// Only success reloads the store; postChange gets the failure text.
		postChange(url, p, "保存失败", new Runnable() {
			public void run() {
				NETRecord();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.meuistorefw:
			startActivity(new Intent(the, AiMeUiStoreProject.class));
			break;
		case R.id.storeorder:
			intent = new Intent(the, AiMeUiMarChant.class);
			intent.putExtra("storeorder", 1);
			startActivity(intent);
			break;
		case R.id.aitemestore:
			intent = new Intent(the, AiMeUiJiShiFWTime.class);
			String time = storetime.getText().toString();
			intent.putExtra("storetime", 1);
			// Stored hours without a dash are replaced by placeholder text, so the time screen
			// gets either a value such as 9-18 or that text.
			intent.putExtra("fwtime", time.contains("-") ? time : "未选择时间");
			startActivityForResult(intent, REQUEST_TIME);
			break;
		case R.id.storemessge:
			intent = new Intent(the, AiMeUiDoorStoreMessgeTip.class);
			intent.putExtra("doorstoremessge", 2);
			startActivity(intent);
			break;
		case R.id.aitemestorebt:
			intent = new Intent(the, AiMeUiStoreBusinessSales.class);
			intent.putExtra("storedoorsale", Common.storeservice);
			startActivity(intent);
			break;
		case R.id.imagestoredata:
			intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_PHOTO);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The answer's key is Storetime with a capital S, unlike the request's storetime.
		if (requestCode == REQUEST_TIME && resultCode == 5 && data != null) {
			AjaxParams p = storeParams();
			// Sent as shodate, the same key NETRecord reads the hours from.
			p.put("shodate", data.getStringExtra("Storetime"));
			NETSave(Keywords.GROUP_STORE_DETILE, p);
		} else if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// The picture is saved under the fixed name store.jpg and uploaded alone as
				// images.
				File file = savePicked(data, "store.jpg");
				AjaxParams p = storeParams();
				p.put("images", file);
				NETSave(Keywords.GROUP_STORE_ADD_IMG, p);
			} catch (Exception e) {
				// If saving or attaching the file throws, nothing is posted.
				Utils.Toast(the, "照片读取失败");
			}
		}
	}
}
