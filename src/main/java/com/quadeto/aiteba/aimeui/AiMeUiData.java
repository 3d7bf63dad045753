/*
 * Loads the profile and photo wall with NETQuery into the form and grid, and saves the form with
 * NETSave. Tapping the cell after the last photo opens an image picker; savePicked turns the
 * picked image into a file, and NETAddPhoto uploads it. Tapping a photo opens the viewer, and a
 * result of 2 from the viewer also reloads. profileChanged and wallChanged record what changed,
 * and finish turns them into result 3 or 2.
 */
package com.quadeto.aiteba.aimeui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.aiteba.meui.MeUiAdapter.AimeuiGallyAdapter;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Edits the user's own profile and photo wall. Back on the me tab, result 3 means the profile
 * changed, 2 that only the photo wall did.
 */
public class AiMeUiData extends AiteFatherActivity {
	/**
	 * Request codes for the picker and the viewer. onActivityResult tells the two apart by these
	 * values.
	 */
	private static final int PICK_PHOTO = 5, VIEW_PHOTO = 6;
	private EditText editname, editage, editxinzuo, editsignature, editdeclaration;
	private RadioButton sexnan, sexnv;
	private ImageView mephoto;
	/**
	 * The adapter is built on this same list object, so the list is changed in place and the
	 * adapter notified, never replaced.
	 */
	private final List<String> wall = new ArrayList<String>();
	private AimeuiGallyAdapter wallAdapter;
	private boolean profileChanged, wallChanged;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_meui_data);
		iniTitleHead();
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.meui_me_img);
		mephoto = (ImageView) findViewById(R.id.mephoto);
		editname = (EditText) findViewById(R.id.editname);
		editage = (EditText) findViewById(R.id.datame);
		editxinzuo = (EditText) findViewById(R.id.edittheme);
		editsignature = (EditText) findViewById(R.id.editshare);
		editdeclaration = (EditText) findViewById(R.id.edittxt_result);
		sexnan = (RadioButton) findViewById(R.id.sexRadionan);
		sexnv = (RadioButton) findViewById(R.id.sexRadionv);
		wallAdapter = new AimeuiGallyAdapter(wall, the, w, 1);
		GridView grid = (GridView) findViewById(R.id.noScrollgridview);
		grid.setAdapter(wallAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A position equal to the photo count is treated as the add cell. Every lower
				// position is an existing photo.
				if (position == wall.size()) {
					Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
					pick.setType("image/*");
					startActivityForResult(pick, PICK_PHOTO);
				} else {
					Intent photo = new Intent(the, ImagePhotoMian.class);
					// The urls are copied into an ArrayList, which putExtra accepts as
					// Serializable. In marks the tapped photo.
					photo.putExtra("imagelist", new ArrayList<String>(wall));
					photo.putExtra("In", position);
					photo.putExtra("indexpos", 1);
					photo.putExtra("doorstoreindex", 2);
					startActivityForResult(photo, VIEW_PHOTO);
				}
			}
		});
		findViewById(R.id.btnmesave).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NETSave();
			}
		});
		NETQuery();
	}

	/**
	 * Every request carries pk and token from SPUtils, and each is an empty string when nothing is
	 * stored.
	 */
	private AjaxParams userParams() {
		AjaxParams p = new AjaxParams();
		p.put("pk", SPUtils.get(the, "userpk", "").toString());
		p.put("token", SPUtils.get(the, "usertoken", "").toString());
		return p;
	}

	private void NETQuery() {
		dialog = Common.ShowDialogLoad(the, w);
		fh.post(Keywords.AIMEUI_CENTER_DATA, userParams(), new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Utils.Toast(the, R.string.network_Error);
			}

			@Override
			public void onSuccess(Object t) {
				dialog.dismiss();
				try {
					JSONObject body = new JSONObject(t.toString()).getJSONObject("body");
					editname.setText(body.getString("username"));
					editage.setText(body.getString("userage"));
					editxinzuo.setText(body.getString("userconstellation"));
					editsignature.setText(body.getString("usersignature"));
					editdeclaration.setText(body.getString("declaration"));
					(body.getString("usersex").equals("女") ? sexnv : sexnan).setChecked(true);
					if (!body.getString("userimg").isEmpty())
						Picasso.with(the).load(body.getString("userimg")).error(R.drawable.tupian_loding).into(mephoto);
					// The wall is cleared and refilled on each load, so reloads after an upload or
					// a viewer change replace it instead of appending.
					wall.clear();
					JSONArray images = body.getJSONArray("images");
					for (int i = 0; i < images.length(); i++)
						wall.add(images.getJSONObject(i).getString("url"));
					wallAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					// Parse errors are only logged. Fields set before the error keep their new
					// values.
					Utils.LogShow("个人资料 " + e);
				}
			}
		});
	}

	private void NETSave() {
		if (Utils.IsNull(editname.getText().toString())) {
			Utils.Toast(the, "请填写名字");
			return;
		}
		AjaxParams p = userParams();
		p.put("username", editname.getText().toString().trim());
		// Only the female radio is checked here. If neither button is checked, male is sent.
		p.put("usersex", sexnv.isChecked() ? "女" : "男");
		p.put("userage", editage.getText().toString().trim());
		p.put("userconstellation", editxinzuo.getText().toString().trim());
		p.put("usersignature", editsignature.getText().toString().trim());
		p.put("declaration", editdeclaration.getText().toString().trim());
		postChange(Keywords.AIMEUI_CENTER_UPDATA, p, "保存失败", new Runnable() {
			public void run() {
				// The flag is set before finish so the overridden finish reports result 3.
				profileChanged = true;
				Utils.Toast(the, "保存成功");
				finish();
			}
		});
	}

	private void NETAddPhoto(File file) {
		AjaxParams p = userParams();
		try {
			// Adding a file can throw when the file cannot be read. The upload is then abandoned
			// with a toast.
			p.put("images", file);
		} catch (Exception e) {
			Utils.Toast(the, "照片读取失败");
			return;
		}
		postChange(Keywords.AIMEUI_CENTER_PHOTOWALL_ADD, p, "上传照片失败", new Runnable() {
			public void run() {
				wallChanged = true;
				// Reloads so the grid shows the newly uploaded photo.
				NETQuery();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker, or one that returns no uri, does nothing.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			try {
				File file = savePicked(data, "photowall.jpg");
				NETAddPhoto(file);
			} catch (Exception e) {
				Utils.Toast(the, "照片读取失败");
			}
		} else if (requestCode == VIEW_PHOTO && resultCode == 2) {
			wallChanged = true;
			NETQuery();
		}
	}

	@Override
	public void finish() {
		// A profile change wins, so both changes together give 3. With no change no result is set,
		// and the caller sees the default cancelled result.
		if (profileChanged || wallChanged)
			setResult(profileChanged ? 3 : 2, new Intent());
		super.finish();
	}
}
