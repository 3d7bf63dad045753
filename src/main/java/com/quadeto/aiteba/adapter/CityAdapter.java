/*
 * Fills each city row with its name and, outside search mode, shows the section label above the
 * first row of each section, found by comparing each item's label with the previous item's.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quadeto.aiteba.R;
import com.quadeto.cityjson.ContactItemInterface;

import java.util.List;

/**
 * City rows: outside search mode the first city of each section shows the section's title above it.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> {
	private final int resource;
	private boolean inSearchMode;

	public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		ContactItemInterface item = getItem(position);
		TextView section = (TextView) convertView.findViewById(R.id.sectionTextView);
		String index = item.getItemForIndex();
		// Labels "B", "B", "C" at positions 0 to 2 give headers on rows 0 and 2; the items must be
		// sorted by label for each section to appear once.
		boolean first = position == 0 || !getItem(position - 1).getItemForIndex().equals(index);
		section.setVisibility(!inSearchMode && first ? View.VISIBLE : View.GONE);
		section.setText(index);
		((TextView) convertView.findViewById(R.id.cityName)).setText(item.getDisplayInfo());
		return convertView;
	}
}
