/*
 * Keeps a zoom factor between 1 and 3 and a pan offset, both updated by a ScaleGestureDetector and
 * a GestureDetector that onTouchEvent feeds. apply clamps the pan to the scaled view size and sets
 * the image matrix. While zoomed, the view asks its parent not to intercept touches, so drags pan
 * the photo. Single taps are reported with coordinates relative to the view size.
 */
package com.quadeto.aiteba.aifind.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms with a pinch (1x to 3x), pans while zoomed, and reports a single tap.
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher.OnPhotoTapListener tapListener;
	private float scale = 1, panX, panY;
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestures;

	public PhotoView(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The new scale is clamped to the range 1 to 3. For example, 2.5 pinched by a
				// factor of 1.5 gives 3.75, which becomes 3.
				scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
				apply();
				return true;
			}
		});
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null)
					tapListener.onPhotoTap(PhotoView.this, e.getX() / Math.max(1, getWidth()),
							e.getY() / Math.max(1, getHeight()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At 1x, drags are ignored. The scroll distances are subtracted so the content
				// follows the finger.
				if (scale > 1) {
					panX -= dx;
					panY -= dy;
					apply();
				}
				return true;
			}
		});
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		tapListener = listener;
	}

	private void apply() {
		// At scale 2 in a view 1000 wide, panX may range from -1000 to 0.
		float maxX = getWidth() * (scale - 1), maxY = getHeight() * (scale - 1);
		panX = Math.max(-maxX, Math.min(0, panX));
		panY = Math.max(-maxY, Math.min(0, panY));
		Matrix m = new Matrix();
		m.postScale(scale, scale);
		m.postTranslate(panX, panY);
		// Back at 1x the view returns to FIT_CENTER and no matrix is set.
		setScaleType(scale == 1 ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
		if (scale > 1)
			setImageMatrix(m);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestures.onTouchEvent(event);
		if (getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(scale > 1);
		return true;
	}
}
