package com.quadeto.aiteba.aifind.zoom;

import android.view.View;

/**
 * The tap callback of PhotoView.
 */
public class PhotoViewAttacher {

	/**
	 * Holds only the listener type that PhotoView reports single taps to.
	 */
	public interface OnPhotoTapListener {
		/** x and y are the tap's place on the photo, from 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}
}
