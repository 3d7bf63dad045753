/*
 * Lists open group invitations with the opener's avatar, name and missing spots. Each row's
 * remaining time comes from a separate countdown list that the caller replaces through
 * SetIndexText, and times are matched to rows by pk rather than by position. The join button opens
 * the group order screen with the whole list and the tapped position.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.quadeto.aiteba.R;
import com.quadeto.aiteba.aifuwu.AiFWStorePlaceOrderCall;
import com.quadeto.aiteba.aitebabeen.FWStoreCallInvitation;

import java.util.ArrayList;
import java.util.List;

/**
 * Open invitations of a group buy: who opened it, spots left and the time left, counting down;
 * "参团" joins it on the group order screen.
 */
public class FWStoreGroupCallAdapter extends BaseAdapter {
	private final Context context;
	private final List<FWStoreCallInvitation> list;
	private final BitmapUtils bitmapUtils;
	/**
	 * Starts empty, so no row shows a time until SetIndexText is first called.
	 */
	private List<FWStoreCallInvitation> countdown = new ArrayList<FWStoreCallInvitation>();

	public FWStoreGroupCallAdapter(Context context, List<FWStoreCallInvitation> list, BitmapUtils bitmapUtils) {
		this.context = context;
		this.list = list;
		this.bitmapUtils = bitmapUtils;
	}

	/** The rows' remaining times, "HH:mm:ss", in the order of the list. */
	public void SetIndexText(List<FWStoreCallInvitation> countdown) {
		// Copies the given list, so later changes to the caller's list reach the rows only through
		// another call.
		this.countdown = new ArrayList<FWStoreCallInvitation>(countdown);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_ai_fuwu_storeadaptercall, parent, false);
		FWStoreCallInvitation item = list.get(position);
		// BitmapUtils loads the avatar from the item's image url.
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.imagestorecall), item.getImg());
		((TextView) convertView.findViewById(R.id.textCallfw)).setText(item.getUname());
		((TextView) convertView.findViewById(R.id.count)).setText("还差" + item.getCount() + "人");
		String left = null;
		// Linear search by pk for each row: if two entries share a pk the last one wins, and a row
		// with no match shows an empty time.
		for (FWStoreCallInvitation c : countdown)
			if (c.getPk().equals(item.getPk()))
				left = c.getDate();
		((TextView) convertView.findViewById(R.id.time)).setText(left == null ? "" : "剩余" + left);
		convertView.findViewById(R.id.butjoin).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(context, AiFWStorePlaceOrderCall.class);
				// Marks the order screen as joining an existing group; the index extra picks the
				// invitation.
				intent.putExtra("storecalljoin", 1);
				// The copy travels as a Serializable ArrayList, so the invitations must be
				// serializable.
				intent.putExtra("calllistplace", new ArrayList<FWStoreCallInvitation>(list));
				intent.putExtra("calllistplaceindex", position);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
