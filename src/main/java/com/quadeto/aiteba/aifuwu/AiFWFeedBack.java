package com.quadeto.aiteba.aifuwu;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The reviews of a service (SP fwpk) or, with the extra indexstorecomment 1, of a shop (SP
 * storepkorder).
 */
public class AiFWFeedBack extends AiteFatherActivity {
	private final List<String[]> comments = new ArrayList<String[]>();
	private BaseAdapter adapter;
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
		adapter = new BaseAdapter() {
			public int getCount() {
				return comments.size();
			}

			public Object getItem(int position) {
				return comments.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = LayoutInflater.from(the).inflate(R.layout.aicomentitem, parent, false);
				String[] c = comments.get(position);
				((TextView) convertView.findViewById(R.id.commontname)).setText(c[0]);
				((TextView) convertView.findViewById(R.id.commontcontext)).setText(c[2]);
				((TextView) convertView.findViewById(R.id.commonttime)).setText(c[3]);
				ImageView image = (ImageView) convertView.findViewById(R.id.commontimage);
				if (!c[1].isEmpty())
					Picasso.with(the).load(c[1]).error(R.drawable.tupian_loding).into(image);
				return convertView;
			}
		};
		((ListView) findViewById(R.id.feedbacklist)).setAdapter(adapter);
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
					if (json.get("body").equals(0)) {
						Utils.Toast(the, "暂无评论");
						return;
					}
					String path = json.getString("path");
					JSONArray body = json.getJSONArray("body");
					for (int i = 0; i < body.length(); i++) {
						JSONObject c = body.getJSONObject(i);
						String img = c.getString("uimg");
						comments.add(new String[] { c.getString("uname"), img.isEmpty() ? "" : path + img,
								c.getString("retext"), c.getString("redate") });
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					Utils.LogShow("评论 " + e);
				}
			}
		});
	}
}
