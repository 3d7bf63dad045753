/*
 * Shows one bitmap full screen on a black background in a zoomable PhotoView, with the layout
 * built in code rather than from an XML resource. The image arrives as encoded bytes under the
 * "bitmap" intent extra and is decoded in onCreate. A tap on the photo finishes the activity.
 */
package com.quadeto.imagephoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadeto.AiteFather.AiteFatherActivity;
import com.quadeto.aiteba.aifind.zoom.PhotoView;
import com.quadeto.aiteba.aifind.zoom.PhotoViewAttacher;

public class ImagePhotoHead extends AiteFatherActivity {
	PhotoView image;
	Bitmap bima;

	@Override
	public void updata(Object obj) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			LinearLayout layout = new LinearLayout(the);
			image = new PhotoView(the);
			layout.addView(image);
			// CENTER_INSIDE scales the bitmap down to fit the view and never enlarges it, keeping
			// its aspect ratio.
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			image.setLayoutParams(layoutParams);
			layout.setBackgroundColor(Color.BLACK);
			Intent intent = getIntent();

			if (intent != null) {
				byte[] bis = intent.getByteArrayExtra("bitmap");
				// decodeByteArray returns null when the bytes are not a decodable image, and the
				// view then stays empty.
				bima = BitmapFactory.decodeByteArray(bis, 0, bis.length);
			}
			image.setImageBitmap(bima);
			setContentView(layout);
			image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
		} catch (Exception e) {
			// Any failure while building the screen is only logged, together with the current
			// bitmap.
			Log.v("this", bima + "  头像放大实现错误 " + e);
		}
	}

}
