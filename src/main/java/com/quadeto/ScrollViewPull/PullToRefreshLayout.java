package com.quadeto.ScrollViewPull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * A vertical container whose Pullable content is dragged down to refresh and up to load more.
 * Its first child is the refresh head, its last the load-more footer; both show only while they
 * work.
 */
public class PullToRefreshLayout extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0, FAIL = 1;
	private static final float TRIGGER_DP = 60;
	private OnRefreshListener listener;
	private boolean pullLoadEnable = true, refreshing, loading;
	private float downY;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The head and footer are managed only with more than two children. With fewer, nothing is
		// hidden.
		if (getChildCount() > 2) {
			getChildAt(0).setVisibility(GONE);
			getChildAt(getChildCount() - 1).setVisibility(GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	/**
	 * Ends the refresh, or the load-more when that is what runs; the state (SUCCEED, FAIL) only
	 * matters to the head or footer, which hides.
	 */
	public void refreshFinish(int refreshResult) {
		// Also ends a running load-more, so callers can finish either one with this method.
		// refreshing is cleared in both cases.
		if (loading)
			loadmoreFinish(refreshResult);
		refreshing = false;
		if (getChildCount() > 2)
			getChildAt(0).setVisibility(GONE);
	}

	public void loadmoreFinish(int refreshResult) {
		loading = false;
		if (getChildCount() > 2)
			getChildAt(getChildCount() - 1).setVisibility(GONE);
	}

	/**
	 * The first Pullable child. Without one, no gesture starts anything.
	 */
	private Pullable content() {
		for (int i = 0; i < getChildCount(); i++)
			if (getChildAt(i) instanceof Pullable)
				return (Pullable) getChildAt(i);
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// dispatchTouchEvent sees every event even when a child consumes it, so the gesture is
		// read without intercepting. Only the distance from DOWN to UP counts.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
			downY = ev.getY();
		else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float dy = ev.getY() - downY;
			// 60 dp, which is 180 px at density 3.
			float trigger = TRIGGER_DP * getResources().getDisplayMetrics().density;
			Pullable content = content();
			// Nothing starts while a refresh or load-more runs, so the two never overlap. Pulling
			// down is checked first.
			if (content != null && listener != null && !refreshing && !loading) {
				if (dy > trigger && content.canPullDown())
					startRefresh();
				else if (-dy > trigger && pullLoadEnable && content.canPullUp())
					startLoadMore();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startRefresh() {
		refreshing = true;
		if (getChildCount() > 2)
			getChildAt(0).setVisibility(VISIBLE);
		listener.onRefresh(this);
	}

	private void startLoadMore() {
		loading = true;
		if (getChildCount() > 2)
			getChildAt(getChildCount() - 1).setVisibility(VISIBLE);
		listener.onLoadMore(this);
	}
}
