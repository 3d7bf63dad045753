/*
 * Reads the corner radii, oval flag and border from the attributes once. On each draw it builds a
 * clip path for the view's bounds, draws the image inside it and strokes the border along the same
 * path.
 */
package com.quadeto.imagephoto;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadeto.aiteba.R;

/**
 * An ImageView clipped to rounded corners (each corner its own radius) or to an oval, with an
 * optional border, as its layout attributes say.
 */
public class SelectableRoundedImageView extends ImageView {
	/**
	 * Eight values, an x and a y radius per corner, in the order left-top, right-top,
	 * right-bottom, left-bottom that addRoundRect expects.
	 */
	private final float[] radii = new float[8];
	private final boolean oval;
	private final float borderWidth;
	private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelectableRoundedImageView);
		int[] corners = { R.styleable.SelectableRoundedImageView_sriv_left_top_corner_radius,
				R.styleable.SelectableRoundedImageView_sriv_right_top_corner_radius,
				R.styleable.SelectableRoundedImageView_sriv_right_bottom_corner_radius,
				R.styleable.SelectableRoundedImageView_sriv_left_bottom_corner_radius };
		for (int i = 0; i < 4; i++)
			radii[2 * i] = radii[2 * i + 1] = a.getDimension(corners[i], 0);
		oval = a.getBoolean(R.styleable.SelectableRoundedImageView_sriv_oval, false);
		borderWidth = a.getDimension(R.styleable.SelectableRoundedImageView_sriv_border_width, 0);
		border.setColor(a.getColor(R.styleable.SelectableRoundedImageView_sriv_border_color, 0xffc6c6c6));
		a.recycle();
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		path.reset();
		if (oval)
			path.addOval(rect, Path.Direction.CW);
		else
			path.addRoundRect(rect, radii, Path.Direction.CW);
		// The clip is restored before the border is drawn, so the stroke is not cut by the rounded
		// path.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0)
			canvas.drawPath(path, border);
	}
}
