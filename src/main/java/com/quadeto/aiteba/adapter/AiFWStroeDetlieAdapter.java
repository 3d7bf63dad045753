/*
 * Binds a list of AiMeUiJiShiFWList services to store rows, each with an image, name, sold count,
 * tip line and two prices. The index given at construction picks one of two layouts of the same
 * row for every item. Index 1 shows a review status in the tip and uses getSprice as the main
 * price. Any other value shows an invitation count and swaps the two prices. Row views are
 * inflated once and reused through a ViewHandler kept in the view's tag, and Picasso loads each
 * image.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aitebabeen.AiMeUiJiShiFWList;
import com.quadeto.imagephoto.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AiFWStroeDetlieAdapter extends BaseAdapter{

	private List<AiMeUiJiShiFWList>FWlist;
	private Context context;
	private List<String> listdetile;
	/**
	 * Fixed for the adapter's life, so every row takes the same branch in getView.
	 */
	private int index;
	public AiFWStroeDetlieAdapter(Context context,List<AiMeUiJiShiFWList>FWlist,int index) {
		this.context = context;
		this.FWlist = FWlist;
		this.index = index;

	}

	@Override
	public int getCount() {

		// FWlist must not be null; an empty list shows no rows.
		return this.FWlist.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler view = null;
		// Only a new row looks up its views; a recycled row takes them from its tag. Every field
		// below is therefore set again on each call, so no stale values from an earlier item
		// remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_ai_fuwu_doorstore, null);
			view = new ViewHandler();
			view.imgdoorstore = (SelectableRoundedImageView)convertView.findViewById(R.id.imgdoorstore);
			view.shopname = (TextView)convertView.findViewById(R.id.shopname);
			view.shopname.setTextSize(14);
			view.doorstoresprice = (TextView)convertView.findViewById(R.id.doorstoresprice);
			view.servicenumb = (TextView)convertView.findViewById(R.id.servicenumb);
			view.textdoorsprice = (TextView)convertView.findViewById(R.id.textdoorsprice);
			view.shoptip = (TextView)convertView.findViewById(R.id.shoptip);

			convertView.setTag(view);
		}else
		{
			view = (ViewHandler)convertView.getTag();
		}
			view.shopname.setText(FWlist.get(position).getSname());
			if(index==1)
			{
				view.servicenumb.setText("已售"+FWlist.get(position).getCount());
				view.shoptip.setVisibility(View.VISIBLE);
				view.shoptip.setText(FWlist.get(position).getCheckstyle().equals("0")?"审核中":FWlist.get(position).getCheckstyle().equals("2")?"未通过":"通过");
				view.shoptip.setTextColor((FWlist.get(position).getCheckstyle().equals("0")||FWlist.get(position).getCheckstyle().equals("2"))?Color.parseColor("#d2205f"):Color.parseColor("#85c949"));
				view.doorstoresprice.setText("￥"+FWlist.get(position).getSprice());
				view.textdoorsprice.setText("门市价格:￥"+FWlist.get(position).getSdiscounprice());
			}else{

				view.shoptip.setVisibility(View.VISIBLE);
				// A collection of "0" leaves the tip empty. Any other value is shown inside the
				// text, e.g. "3" gives "已有3起邀约".
				if(FWlist.get(position).getCollection().equals("0"))
				{
					view.shoptip.setText("");
				}else {
					view.shoptip.setText("已有" + FWlist.get(position).getCollection() + "起邀约");
				}
				view.shoptip.setTextColor(Color.parseColor("#d2205f"));
				view.shoptip.setTextSize(12);
				// In this mode the sold label shows getSscore, not getCount.
				view.servicenumb.setText("已售"+FWlist.get(position).getSscore());

				view.doorstoresprice.setText("￥"+FWlist.get(position).getSdiscounprice());
				view.textdoorsprice.setText("门市价格:￥"+FWlist.get(position).getSprice());
			}
		// Picasso resizes to 200 by 200 and centre-crops; if the load fails, it shows
		// tupian_loding.
		Picasso.with(this.context).load(FWlist.get(position).getSimg())
				.resize(200,200).error(R.drawable.tupian_loding).centerCrop().into(view.imgdoorstore);

		return convertView;
	}

	public class ViewHandler {
		private SelectableRoundedImageView imgdoorstore;
		private TextView shopname;
		private TextView servicenumb;
		private TextView doorstoresprice;
		private TextView textdoorsprice;
		private TextView shoptip;
	}
}
