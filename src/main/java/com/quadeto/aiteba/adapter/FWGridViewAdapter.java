/*
 * Renders one layout for two kinds of rows chosen by mode: 2 fills shop fields, and any other mode
 * fills service fields into the same views. The image comes from the shop url or the service image
 * through Picasso, with the loading placeholder when there is none.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Rows of the services tab: mode 1 services (name, prices, score, orders), mode 2 shops (name,
 * address, hours, reviews).
 */
public class FWGridViewAdapter extends BaseAdapter {
	private final List<AiMeUiJiShiFWList> list;
	private final Context context;
	private final int mode;

	public FWGridViewAdapter(List<AiMeUiJiShiFWList> list, Context context, int mode) {
		this.list = list;
		this.context = context;
		this.mode = mode;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ai_fuwu_pager_itemiclude, parent, false);
		AiMeUiJiShiFWList item = list.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.Shopimage);
		TextView name = (TextView) convertView.findViewById(R.id.shopnameText);
		TextView price = (TextView) convertView.findViewById(R.id.textjiage);
		TextView second = (TextView) convertView.findViewById(R.id.dazheText);
		TextView count = (TextView) convertView.findViewById(R.id.FwnumText);
		TextView score = (TextView) convertView.findViewById(R.id.pinfenText);
		String url;
		// Mode 2 reuses the price view for the address and the second price view for the opening
		// hours.
		if (mode == 2) {
			url = item.getUrl();
			name.setText(item.getName());
			price.setText(item.getAdd());
			second.setText("营业时间:" + item.getShodate());
			// Recycled rows keep their paint flags, so each branch sets strike-through explicitly:
			// cleared for shop hours, set for the original service price.
			second.setPaintFlags(second.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
			count.setText("评论(" + item.getShopscontact() + ")");
			score.setText(item.getIncount());
		} else {
			url = item.getSimg();
			name.setText(item.getSname());
			// For a service with discount price 88 and price 120, the row shows ￥88 and a
			// struck-through ￥120.
			price.setText("￥" + item.getSdiscounprice());
			second.setText("￥" + item.getSprice());
			second.setPaintFlags(second.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			count.setText("已服务" + item.getCount() + "次");
			score.setText(item.getSscore() + "分");
		}
		// Picasso rejects an empty path, so a null or empty url shows the placeholder directly.
		if (url != null && !url.isEmpty())
			Picasso.with(context).load(url).placeholder(R.drawable.tupian_loding).error(R.drawable.tupian_loding).into(image);
		else
			image.setImageResource(R.drawable.tupian_loding);
		return convertView;
	}
}
