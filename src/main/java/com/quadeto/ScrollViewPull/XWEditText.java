/*
 * Edit box that, while touched or dragged, asks its parent not to intercept touch events, and
 * lifts that request when the finger goes up, so the parent cannot take the gesture away
 * mid-touch. Other actions pass unchanged to the normal EditText handling.
 */
package com.quadeto.ScrollViewPull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XWEditText extends EditText {
	private XWEditText mthis = this;
	public XWEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public XWEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XWEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if(e.getAction() == MotionEvent.ACTION_MOVE){
			getParent().requestDisallowInterceptTouchEvent(true);
		}else if(e.getAction() == MotionEvent.ACTION_UP){
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return super.onTouchEvent(e);
	}


}
