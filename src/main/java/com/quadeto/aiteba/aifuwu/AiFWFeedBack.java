/*
 * Lists reviews. onCreate chooses the key from SPUtils: storepkorder with type 4 when the extra
 * indexstorecomment is 1, otherwise fwpk. It posts the key behind a loading dialog and hands the
 * reply to the nested Comments adapter. AiFindDetile also uses Comments for post replies. fill
 * turns a reply's body and path into rows of four strings: name, image url, text and date. getView
 * binds those rows to recycled item views.
 */
package com.quadeto.aiteba.aifuwu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.common.Common;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reviews of a service (SP fwpk) or, with the extra indexstorecomment 1, of a shop (SP
 * storepkorder).
 */
public class AiFWFeedBack extends AiteFatherActivity {
	private Comments adapter;
	private Dialog dialog;

	@Override
	public void updata(Object o) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.BuildColor(getWindow(), the);
		setContentView(R.layout.activity_ai_fuwu_feedback);
		iniTitleHead();
		title = (TextView) findViewById(R.id.title);
		title.setText("评论");
		adapter = new Comments(the);
		((ListView) findViewById(R.id.feedbacklist)).setAdapter(adapter);
		// Any other value, including a missing extra (-1), means service reviews.
		boolean store = getIntent().getIntExtra("indexstorecomment", -1) == 1;
		AjaxParams query = new AjaxParams();
		query.put("pk", SPUtils.get(the, store ? "storepkorder" : "fwpk", "").toString());
		if (store)
			query.put("type", "4");
		dialog = Common.ShowDialogLoad(the, w);
		fh.post(Keywords.AISERVICE_CENTER_FEEDBACK, query, new AjaxCallBack<Object>() {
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
					// fill returns false for a body of 0, which shows the "no reviews" toast. A
					// parse error is only logged.
					if (!adapter.fill(json))
						Utils.Toast(the, "暂无评论");
				} catch (Exception e) {
					Utils.LogShow("评论 " + e);
				}
			}
		});
	}

	/** Rows of reviews or replies (layout aicomentitem), filled from a reply list's body and path. */
	public static class Comments extends ArrayAdapter<String[]> {
		public Comments(Context context) {
			super(context, R.layout.aicomentitem);
		}

		/** Replaces the rows with the reply's; false when it has none (body 0). */
		public boolean fill(JSONObject json) throws JSONException {
			// The adapter is cleared first, so repeated fills replace the rows. With a body of 0,
			// the list stays empty.
			clear();
			if (json.get("body").equals(0))
				return false;
			String path = json.getString("path");
			JSONArray body = json.getJSONArray("body");
			for (int i = 0; i < body.length(); i++) {
				JSONObject c = body.getJSONObject(i);
				String img = c.getString("uimg");
				// An empty uimg stays empty so getView shows the placeholder instead of loading
				// the bare path. Any other value gets path prepended.
				add(new String[] { c.getString("uname"), img.isEmpty() ? "" : path + img, c.getString("retext"),
						c.getString("redate") });
			}
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, so every field, including the image, is set on each call
			// to keep old data from showing.
			if (convertView == null)
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.aicomentitem, parent, false);
			String[] c = getItem(position);
			((TextView) convertView.findViewById(R.id.commontname)).setText(c[0]);
			((TextView) convertView.findViewById(R.id.commontcontext)).setText(c[2]);
			((TextView) convertView.findViewById(R.id.commonttime)).setText(c[3]);
			ImageView image = (ImageView) convertView.findViewById(R.id.commontimage);
			if (c[1].isEmpty())
				image.setImageResource(R.drawable.tupian_loding);
			else
				Picasso.with(getContext()).load(c[1]).error(R.drawable.tupian_loding).into(image);
			return convertView;
		}
	}
}
