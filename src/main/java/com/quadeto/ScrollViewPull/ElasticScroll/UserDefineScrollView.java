package com.quadeto.ScrollViewPull.ElasticScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll container of the service detail.
 */
public class UserDefineScrollView extends ScrollView {

	/**
	 * Only the layout constructor exists, so the view comes from XML.
	 */
	public UserDefineScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
