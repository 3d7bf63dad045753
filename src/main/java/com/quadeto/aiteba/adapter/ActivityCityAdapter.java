/*
 * Expandable-list adapter with one header per titlename entry and, under every header, the same
 * list of names. Group and child views are new TextViews built on each call. Item lookups return
 * null with id 0, so callers can work only from positions.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quadeto.cityjson.ActivityCityJson;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ActivityCityAdapter extends BaseExpandableListAdapter {
	Context context;
	List<String> name;
	List<ActivityCityJson>dataS;
	TextView title;
	String[] titlename;
	Map<String, List<String>> mapdetile;
	List<Map<String, String>> mapdetile1;
	Set<Map.Entry<String, String>> setmap = null;

	public ActivityCityAdapter(Context context, List<String> name,String[]titlename,
			Map<String, List<String>> mapdetile, List<Map<String, String>> mapdetile1) {
	this.context = context;
	this.name = name;
		this.titlename = titlename;
		this.mapdetile = mapdetile;
	this.mapdetile1 = mapdetile1;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		return null;
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return 0;
	}

	@Override
	public int getChildrenCount(int arg0) {
		// Ignores the group index: every group shows all of name.
		return name.size();
	}

	@Override
	public Object getGroup(int arg0) {
		return null;
	}

	@Override
	public int getGroupCount() {

		return titlename.length;
	}

	@Override
	public long getGroupId(int arg0) {

		return 0;
	}

	@Override
	public View getGroupView(int arg0, boolean arg1, View arg2, ViewGroup arg3) {
		// The recycled view argument is not reused; a new TextView is made for every header and
		// every child.
		TextView texttitle = new TextView(context);
		texttitle.setPadding(0, 10, 0, 10);
		texttitle.setTextSize(18);
		texttitle.setText(titlename[arg0]);
		return texttitle;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {

		return true;
	}

	@Override
	public View getChildView(int arg0, int arg1, boolean arg2, View arg3,
			ViewGroup arg4) {
			TextView textchile = new TextView(context);
		    textchile.setPadding(0, 5, 0, 5);
		    textchile.setTextSize(16);
		    // arg1 is the child position, so child i of every group shows name.get(i).
		    textchile.setText(name.get(arg1));
		return textchile;
	}
}
