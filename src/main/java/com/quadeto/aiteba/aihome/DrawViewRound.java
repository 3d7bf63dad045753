/*
 * Draws a filled, anti-aliased circle in #85c949, centred in the view, with a radius of half the
 * smaller side. A 40 by 30 view gets a dot of radius 15.
 */
package com.quadeto.aiteba.aihome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round dot of a nearby person's card.
 */
public class DrawViewRound extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawViewRound(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#85c949"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
	}
}
