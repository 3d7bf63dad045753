/*
 * Paints a grey round-cornered shape behind the children and slides it sideways as tabs scroll.
 * onSizeChanged sizes the shape and builds its path, scroll moves it half the view width per
 * position and redraws, and dispatchDraw paints it shifted to the bottom edge.
 */
package com.quadeto.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewSildLayout extends LinearLayout {

	private RectF oval3;
	private Paint mpaint = new Paint();
	private Path mpath;
	private int mSquareWidth;
	private int mSquareHeight;
	private int mTrianslationx; // 梯形每次平移的距离
	private int mTrianslationoffectx;

	private static final float RADIO_SQUARE_WIDTH = 0.5f;

	public ViewSildLayout(Context context) {
		this(context, null);
	}

	public ViewSildLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mpaint.setAntiAlias(true);
		mpaint.setColor(Color.parseColor("#cdcdcd"));
		mpaint.setStyle(Paint.Style.FILL);
		// 设置圆角
		mpaint.setPathEffect(new CornerPathEffect(10));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();

		// Moving down by the full height puts the path's y=0 on the bottom edge, so its negative-y
		// points reach the top.
		canvas.translate(mTrianslationoffectx + mTrianslationx, getHeight());

		canvas.drawPath(mpath, mpaint);

		canvas.restore();

		// Children draw after the shape, so they cover it.
		super.dispatchDraw(canvas);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// 梯形的宽度为所占tabView宽度的RADIO_SQUARE_WIDTH
		mSquareWidth = w / 2;
		// This is always 0, so a resize returns the shape to the start.
		mTrianslationx = w / 2 - mSquareWidth;
		mSquareHeight = h;

		initSquareCanves();
	}

	private void initSquareCanves() {
		mpath = new Path();

		mpath.moveTo(0, 0);
		mpath.lineTo(mSquareWidth, 0);

		mpath.lineTo(mSquareWidth, -mSquareHeight);
		mpath.lineTo(-mSquareWidth, -mSquareHeight);

		mpath.close();
	}

	public void scroll(int position, float Offset) {

		int linerWidth = getWidth() / 2;
		// Width 400, position 1 and offset 0.5 give 200 × 1.5 = 300.
		mTrianslationx = (int) (linerWidth * (position + Offset));

		// 重新构画图形
		initSquareCanves();
		invalidate();
	}
}
