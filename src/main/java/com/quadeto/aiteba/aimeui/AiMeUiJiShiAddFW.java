/*
 * Runs a form for one service item. onCreate builds the picture grid; in edit mode NETQuery loads
 * the item, and fill copies its values into the fields and its pictures into photos. Picking a
 * picture appends a local file to both photos and newPhotos, and the viewer can hand back an index
 * to drop. NETSave checks the fields through form, attaches the new files and posts to the add or
 * save address; answer then reports back and the screen closes. The protected hooks let
 * AiMeUiStoreAddService reuse this flow with its own layout, keys, addresses and result.
 */
package com.quadeto.aiteba.aimeui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.MeUiAdapter.AimeuiGallyAdapter;
import com.quadeto.imagephoto.ImagePhotoMian;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a technician's door service, or with the extra dooredit 1 edits the one in SP doorpk. New
 * pictures go up with the save; a saved picture is deleted in the picture viewer. Answers result
 * 11 and the broadcast com.quadeto.aiteba.aimeui.jishifwcastReceiver.
 */
public class AiMeUiJiShiAddFW extends AiteFatherActivity {
	/**
	 * Request codes, told apart in onActivityResult.
	 */
	private static final int PICK_PHOTO = 5, VIEW_PHOTO = 6;
	/**
	 * Parallel to IDS: the key at index i is read from and written to the EditText with id IDS[i],
	 * so both arrays must keep the same length and order.
	 */
	private static final String[] KEYS = { "sname", "stext", "sexplain", "slocation", "sprice", "sdiscounprice", "stime" };
	private static final int[] IDS = { R.id.editname, R.id.editshare, R.id.edittheme, R.id.edittxt_result, R.id.edit,
			R.id.editpublish, R.id.editpublishre };
	/**
	 * Grid entries: server pictures as base plus name, new ones as file URIs. The grid adapter
	 * reads this list directly.
	 */
	protected final List<String> photos = new ArrayList<String>();
	/**
	 * Only the files picked on this screen; NETSave uploads them as images0, images1 and so on.
	 */
	private final List<File> newPhotos = new ArrayList<File>();
	private AimeuiGallyAdapter photoAdapter;
	/**
	 * Set once in onCreate from isEdit. It decides both whether the item is queried on start and
	 * which address the save goes to.
	 */
	protected boolean edit;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	protected int layout() {
		return R.layout.activity_ai_meui_jishifw_add;
	}

	/** The pk of the item being edited. */
	protected String editPk() {
		return SPUtils.get(the, "doorpk", "").toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(layout());
		iniTitleHead();
		edit = isEdit();
		title = (TextView) findViewById(R.id.title);
		title.setText(edit ? "编辑项目" : "添加项目");
		photoAdapter = new AimeuiGallyAdapter(photos, the, w, 1);
		GridView grid = (GridView) findViewById(R.id.gridfw);
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position photos.size(), one past the last picture, opens the image picker.
				if (position == photos.size()) {
					Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
					pick.setType("image/*");
					startActivityForResult(pick, PICK_PHOTO);
				} else if (photos.get(position).startsWith("http")) {
					// Only server pictures open the viewer. A newly picked one starts with file:,
					// so clicking it does nothing.
					Intent photo = new Intent(the, ImagePhotoMian.class);
					// The viewer gets a copy of the list and may answer with an index to delete,
					// which onActivityResult handles.
					photo.putExtra("imagelist", new ArrayList<String>(photos));
					photo.putExtra("In", position);
					photo.putExtra("indexpos", 1);
					photo.putExtra("doorstoreindex", doorstoreindex());
					startActivityForResult(photo, VIEW_PHOTO);
				}
			}
		});
		findViewById(R.id.fwconfrim).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NETSave();
			}
		});
		if (edit)
			NETQuery();
	}

	protected boolean isEdit() {
		return getIntent().getIntExtra("dooredit", -1) == 1;
	}

	protected int doorstoreindex() {
		return 1;
	}

	protected String queryUrl() {
		return Keywords.AIMEUI_JISHI_SERVICE_LIST_DETILE;
	}

	protected String addUrl() {
		return Keywords.AIMEUI_JISHI_SERVICE_ADD;
	}

	protected String saveUrl() {
		return Keywords.DOOR_SERVICE_SAVE;
	}

	/** The item's fields (the reply's and the form's keys) and the views that hold them. */
	protected String[] keys() {
		return KEYS;
	}

	protected int[] ids() {
		return IDS;
	}

	private EditText field(int i) {
		return (EditText) findViewById(ids()[i]);
	}

	/** Fills the form from the item's reply; pictures are base + name. */
	private void fill(JSONObject body, String base) throws Exception {
		// Stops at the first key the reply lacks, leaving the later fields as they were.
		for (int i = 0; i < keys().length; i++)
			field(i).setText(body.getString(keys()[i]));
		JSONArray simg = body.getJSONArray("simg");
		photos.clear();
		// For example, base B/ and name a.jpg give B/a.jpg.
		for (int i = 0; i < simg.length(); i++)
			photos.add(base + simg.getString(i));
		photoAdapter.notifyDataSetChanged();
	}

	/** The form's fields, or null (after a toast) when the name or a price is missing. */
	private AjaxParams form() {
		AjaxParams p = new AjaxParams();
		for (int i = 0; i < keys().length; i++) {
			String value = field(i).getText().toString().trim();
			// Only sname and the keys ending in price are required. An empty sdiscounprice stops
			// the form here, while an empty stext is sent as empty.
			if (value.isEmpty() && (keys()[i].equals("sname") || keys()[i].endsWith("price"))) {
				Utils.Toast(the, "请填写完整的项目信息");
				return null;
			}
			// Values are trimmed before both the check and the send.
			p.put(keys()[i], value);
		}
		p.put("upk", SPUtils.get(the, "userpk", "").toString());
		// rpkKey picks the SP key, so each screen sends its own owner pk.
		p.put("rpk", SPUtils.get(the, rpkKey(), "").toString());
		return p;
	}

	protected String rpkKey() {
		return "jishirpk";
	}

	protected void answer() {
		sendBroadcast(new Intent("com.quadeto.aiteba.aimeui.jishifwcastReceiver"));
		setResult(11, new Intent());
	}

	private void NETQuery() {
		AjaxParams q = new AjaxParams();
		q.put("pk", editPk());
		dialog = Common.ShowDialogLoad(the, w);
		fh.post(queryUrl(), q, new AjaxCallBack<Object>() {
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
					// Path may come as an array, whose first entry is used, or as a single value.
					Object path = json.get("Path");
					fill(json.getJSONObject("body"), path instanceof JSONArray ? ((JSONArray) path).getString(0) : path.toString());
				} catch (Exception e) {
					// A parse error is only logged; the form keeps whatever fill had already set.
					Utils.LogShow("项目 " + e);
				}
			}
		});
	}

	private void NETSave() {
		AjaxParams p = form();
		if (p == null)
			return;
		// In edit mode the pk is added and the post goes to saveUrl instead of addUrl.
		if (edit)
			p.put("pk", editPk());
		try {
			// Only files picked during this visit are attached; pictures already on the server are
			// not sent again.
			for (int i = 0; i < newPhotos.size(); i++)
				p.put("images" + i, newPhotos.get(i));
		} catch (Exception e) {
			// If attaching a file throws, nothing is posted.
			Utils.Toast(the, "照片读取失败");
			return;
		}
		// The timeout is set to 30000 ms before this post, which may carry several pictures.
		fh.configTimeout(30000);
		postChange(edit ? saveUrl() : addUrl(), p, "保存失败", new Runnable() {
			public void run() {
				Utils.Toast(the, "保存成功");
				answer();
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				// System.nanoTime gives each picked file its own name.
				File file = savePicked(data, "service" + System.nanoTime() + ".jpg");
				newPhotos.add(file);
				photos.add(file.toURI().toString());
				photoAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				Utils.Toast(the, "照片读取失败");
			}
		} else if (requestCode == VIEW_PHOTO && resultCode == 2 && data != null) {
			// Result 2 from the viewer carries the index to remove. A missing or out-of-range
			// index is ignored.
			int index = data.getIntExtra("deleturlimg", -1);
			if (index >= 0 && index < photos.size()) {
				photos.remove(index);
				photoAdapter.notifyDataSetChanged();
			}
		}
	}
}
