/*
 * Draws a section index down the list's right edge and jumps to a section when it is touched.
 * setAdapter scans the items once, recording each section label and the row where it starts.
 * dispatchDraw paints the first character of each label in an evenly divided 24dp strip, and
 * onTouchEvent maps a touch in that strip back to a label and selects its start row. Search mode
 * hides the strip and passes every touch on to the list.
 */
package com.quadeto.ScrollViewPull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quadeto.cityjson.ContactItemInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list: outside search mode an index of the list's sections runs down its right edge,
 * and touching a section jumps to its first row.
 */
public class ContactListViewImpl extends ListView {
	private boolean inSearchMode;
	/**
	 * sections and starts run in parallel: starts.get(i) is the first row of sections.get(i).
	 */
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> starts = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ContactListViewImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#85c949"));
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setInSearchMode(boolean inSearchMode) {
		this.inSearchMode = inSearchMode;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		sections.clear();
		starts.clear();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Every adapter item must implement ContactItemInterface, or this cast throws.
			String index = ((ContactItemInterface) adapter.getItem(i)).getItemForIndex();
			// Only neighbouring equal labels merge, so the items must be sorted by label; a label
			// that appears again later becomes a second section.
			if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(index)) {
				sections.add(index);
				starts.add(i);
			}
		}
	}

	private float barWidth() {
		return 24 * getResources().getDisplayMetrics().density;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (inSearchMode || sections.isEmpty())
			return;
		// Each section gets an equal share of the height: 1040px over 26 sections is 40px, and the
		// text is 80 percent of that or half the strip, whichever is smaller.
		float step = getHeight() / (float) sections.size();
		paint.setTextSize(Math.min(step * 0.8f, barWidth() * 0.5f));
		for (int i = 0; i < sections.size(); i++) {
			String s = sections.get(i);
			canvas.drawText(s.substring(0, 1), getWidth() - barWidth() / 2, step * i + step * 0.8f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!inSearchMode && !sections.isEmpty() && ev.getX() > getWidth() - barWidth()) {
			int i = (int) (ev.getY() / (getHeight() / (float) sections.size()));
			// In that example a touch at y 130 gives 130 / 40 = section 3; the clamp keeps touches
			// past either end inside the list.
			setSelection(starts.get(Math.max(0, Math.min(i, sections.size() - 1))));
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
