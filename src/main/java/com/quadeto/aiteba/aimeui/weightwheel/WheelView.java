/*
 * Draws the adapter's items as five rows centred on currentItem and turns vertical drags into item
 * steps. setCurrentItem wraps or clamps every index, and scroll listeners hear only when a touch
 * starts and ends.
 */
package com.quadeto.aiteba.aimeui.weightwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items: the current one in the middle, two above and two below;
 * dragging turns it one item per row height.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private String label;
	private boolean cyclic;
	private int currentItem;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The clamp runs before any wrapping. On a cyclic wheel, item 30 with a new 12-item
		// adapter becomes 11, not 6.
		setCurrentItem(Math.min(currentItem, adapter.getItemsCount() - 1));
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0)
			return;
		int count = adapter.getItemsCount();
		// Wraps negatives too: -1 with 12 items gives 11.
		if (cyclic)
			index = ((index % count) + count) % count;
		else
			index = Math.max(0, Math.min(index, count - 1));
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// At least 1, so the drag division never divides by zero before layout.
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Five rows of 40 dp, e.g. 400 px at density 2, limited by the parent's spec.
		int h = (int) (VISIBLE_ITEMS * 40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null)
			return;
		float ih = itemHeight();
		paint.setTextSize(ih * 0.5f);
		int count = adapter.getItemsCount();
		for (int i = -VISIBLE_ITEMS / 2; i <= VISIBLE_ITEMS / 2; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = ((index % count) + count) % count;
			// Without cycling, rows past either end stay blank.
			if (index < 0 || index >= count)
				continue;
			paint.setColor(i == 0 ? Color.parseColor("#85c949") : Color.parseColor("#c6c6c6"));
			String text = adapter.getItem(index) + (i == 0 && label != null ? label : "");
			// Row i + 2 starts that many row heights from the top; the baseline sits at 0.7 of the
			// row.
			canvas.drawText(text, getWidth() / 2f, (i + VISIBLE_ITEMS / 2) * ih + ih * 0.7f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingStarted(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Truncated toward zero. With 80 px rows, a 170 px upward drag gives 2 steps, and the
			// 10 px left over carries to the next move.
			int steps = (int) ((lastY - event.getY()) / itemHeight());
			if (steps != 0) {
				setCurrentItem(currentItem + steps);
				lastY -= steps * itemHeight();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Listeners are not told of item changes; one that needs the chosen item must read
			// getCurrentItem itself.
			for (OnWheelScrollListener l : scrollingListeners)
				l.onScrollingFinished(this);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
