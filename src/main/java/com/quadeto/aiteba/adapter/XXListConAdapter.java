/*
 * Shows each string of the given list as one row, using the platform's single-line list item
 * layout.
 */
package com.quadeto.aiteba.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Rows of the given texts.
 */
public class XXListConAdapter extends ArrayAdapter<String> {

	public XXListConAdapter(List<String> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
}
