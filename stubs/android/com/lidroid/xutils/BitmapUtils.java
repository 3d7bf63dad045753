/*
 * Stand-in for xUtils 2's BitmapUtils (xUtils 2 is not served by any registry). It hands the
 * loading on to Picasso, which the app already uses.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class BitmapUtils {
	private final Context context;
	private int failedImage;

	public BitmapUtils(Context context, String diskCachePath) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		failedImage = resId;
		return this;
	}

	public void display(ImageView view, String uri) {
		if (uri == null || uri.isEmpty()) {
			if (failedImage != 0)
				view.setImageResource(failedImage);
			return;
		}
		if (failedImage != 0)
			Picasso.with(context).load(uri).error(failedImage).into(view);
		else
			Picasso.with(context).load(uri).into(view);
	}

	/**
	 * Empty here, unlike xUtils, which empties its disk cache.
	 */
	public void clearDiskCache() {
	}

	public void clearMemoryCache() {
	}
}
