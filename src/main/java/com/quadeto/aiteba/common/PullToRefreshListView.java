package com.quadeto.aiteba.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list type of AiHome's list field.
 */
public class PullToRefreshListView extends ListView {

	/**
	 * Only the layout constructor exists, so the view is inflated from XML, not built in code.
	 */
	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
