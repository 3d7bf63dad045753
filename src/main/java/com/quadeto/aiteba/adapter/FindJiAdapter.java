/*
 * Renders a user's posts with avatar, texts, a strip of square thumbnails and the flower count;
 * tapping a thumbnail opens the picture viewer at that post and picture. setDelet switches every
 * row's delete button on or off. A delete posts the post's pk1 and the stored userpk, and on a
 * body of 1 removes the post from the shared list and redraws. All images go through one loader
 * that falls back to the placeholder.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiFindJIDIList;
import com.quadeto.aiteba.common.Keywords;
import com.quadeto.aiteba.common.SPUtils;
import com.quadeto.aiteba.common.Utils;
import com.quadeto.imagephoto.ImagePhotoMian;
import com.squareup.picasso.Picasso;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * Rows of a user's posts: avatar, name, time, title, text, up to three pictures (a tap opens the
 * picture viewer) and the flower count. In delete mode each row shows a delete button.
 */
public class FindJiAdapter extends BaseAdapter {
	private final Context context;
	private final List<AiFindJIDIList> list;
	/**
	 * Width from which the thumbnail side is derived.
	 */
	private final int w;
	private boolean delet;

	public FindJiAdapter(Context context, List<AiFindJIDIList> list, int screenW, int screenH, int w, int h,
			String addbbs, String pathuse) {
		this.context = context;
		this.list = list;
		this.w = w;
	}

	public void setDelet(boolean delet) {
		this.delet = delet;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ai_find_pulllistjiba, parent, false);
		final AiFindJIDIList item = list.get(position);
		load(item.getUserimg(), (ImageView) convertView.findViewById(R.id.userlogo));
		((TextView) convertView.findViewById(R.id.textjiname)).setText(item.getUsername());
		((TextView) convertView.findViewById(R.id.textfindtime)).setText(item.getTime());
		((TextView) convertView.findViewById(R.id.textjibatitle)).setText(item.getTite());
		((TextView) convertView.findViewById(R.id.textjibacon)).setText(item.getText());
		((TextView) convertView.findViewById(R.id.textfindsum)).setText(item.getSums());
		LinearLayout pictures = (LinearLayout) convertView.findViewById(R.id.imagelinerfind);
		// Recycled rows still hold the previous post's thumbnails, so they are removed first.
		pictures.removeAllViews();
		String[] img = item.getImg();
		// A null array hides the strip; an empty one leaves it visible but empty.
		pictures.setVisibility(img == null ? View.GONE : View.VISIBLE);
		for (int i = 0; img != null && i < img.length; i++) {
			final int index = i;
			ImageView picture = new ImageView(context);
			picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Each thumbnail is a square a quarter of w wide, with 10px to its right: with w 1080
			// the side is 270px.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w / 4, w / 4);
			lp.setMargins(0, 0, 10, 0);
			picture.setLayoutParams(lp);
			load(img[i], picture);
			picture.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(context, ImagePhotoMian.class);
					// The whole list goes to the viewer with the post's position and the picture's
					// index, so the cast needs a serializable list such as an ArrayList.
					intent.putExtra("icon", (Serializable) list);
					intent.putExtra("In", position);
					intent.putExtra("index", index);
					context.startActivity(intent);
				}
			});
			pictures.addView(picture);
		}
		View deletbt = convertView.findViewById(R.id.deletbtme);
		// Set on every call so a recycled row follows the current delete mode.
		deletbt.setVisibility(delet ? View.VISIBLE : View.GONE);
		deletbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AjaxParams params = new AjaxParams();
				// The user's pk comes from shared preferences and is empty when not stored.
				params.put("pk1", item.getPk1());
				params.put("userpk", SPUtils.get(context, "userpk", "").toString());
				new FinalHttp().post(Keywords.AIFIND_JIDI_ME_DELET, params, new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						try {
							// Only an integer body of 1 counts as deleted; any other value or
							// unparsable text shows the delete-failed toast.
							if (new JSONObject(t.toString()).getInt("body") == 1) {
								// Removing by object, not by position, deletes the right post even
								// if the list changed after this row was drawn.
								list.remove(item);
								notifyDataSetChanged();
								return;
							}
						} catch (Exception e) {
						}
						Utils.Toast(context, "删除失败");
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						Utils.Toast(context, R.string.network_Error);
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * A null or empty url shows the placeholder without calling Picasso, which rejects an empty
	 * path; the same image stands in while loading and on error.
	 */
	private void load(String url, ImageView view) {
		if (url == null || url.isEmpty())
			view.setImageResource(R.drawable.tupian_loding);
		else
			Picasso.with(context).load(url).placeholder(R.drawable.tupian_loding).error(R.drawable.tupian_loding).into(view);
	}
}
