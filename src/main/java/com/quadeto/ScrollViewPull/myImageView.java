package com.quadeto.ScrollViewPull;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView of the group-buy and group screens.
 */
public class myImageView extends ImageView {

	/**
	 * Only the layout constructor exists, so the view comes from XML.
	 */
	public myImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
