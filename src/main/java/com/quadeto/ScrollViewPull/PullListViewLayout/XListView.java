/*
 * Adds a collapsible refresh header and a load-more footer to a ListView and reports both actions
 * to an IXListViewListener. Dragging down at the top grows the header by a damped share of the
 * finger's travel. Releasing past its full height starts a refresh, and releasing short of it
 * collapses the header. Loading more starts when the footer is tapped or the last row scrolls into
 * view. A new load waits until the caller ends the current one with stopLoadMore, and no load
 * starts while a refresh runs.
 */
package com.quadeto.ScrollViewPull.PullListViewLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadeto.aiteba.R;

/**
 * A ListView with one refresh header row of its own (callers take position - 1) that is pulled
 * down to refresh, and a load-more footer that loads when tapped or scrolled to.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HEADER_NORMAL = "下拉刷新", HEADER_READY = "松开刷新", LOADING = "正在加载...",
			FOOTER_NORMAL = "查看更多";
	public boolean mPullRefreshing;
	private boolean mPullLoading, mEnablePullRefresh = true, mEnablePullLoad, footerAdded;
	private IXListViewListener mListener;
	private final View header, headerContent, footer, footerContent;
	private final TextView headerHint, headerTime, footerHint;
	/**
	 * Full header height, which is also the drag height past which a release refreshes.
	 */
	private final int headerHeight;
	private float lastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_headhight);
		// The header starts collapsed to zero height.
		setHeaderVisibleHeight(0);
		// The header is not selectable and is always row 0, which is why adapter positions are one
		// less than list positions.
		addHeaderView(header, null, false);
		footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Uses super so the list listens to its own scrolling; a later setOnScrollListener call
		// from a caller replaces this listener and stops scroll-triggered loading.
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			// Added once, before super.setAdapter, so the list wraps the adapter with both header
			// and footer; its visibility follows whatever setPullLoadEnable chose earlier.
			addFooterView(footer, null, false);
			footerContent.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		headerContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable)
			mPullLoading = false;
		footerContent.setVisibility(enable ? VISIBLE : GONE);
		footerHint.setText(FOOTER_NORMAL);
	}

	/** Shows the header as refreshing and asks the listener for the first page. */
	public void startHeaderRefresh() {
		mPullRefreshing = true;
		setHeaderVisibleHeight(headerHeight);
		headerHint.setText(LOADING);
		if (mListener != null)
			mListener.onRefresh();
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		headerHint.setText(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		footerHint.setText(FOOTER_NORMAL);
	}

	public void setRefreshTime2(String time) {
		headerTime.setText(time);
	}

	private void startLoadMore() {
		// A tap and a scroll to the end during one load call onLoadMore only once, and nothing
		// loads during a refresh.
		if (!mEnablePullLoad || mPullLoading || mPullRefreshing)
			return;
		mPullLoading = true;
		footerHint.setText(LOADING);
		if (mListener != null)
			mListener.onLoadMore();
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// An upward drag can make the requested height negative, so it is clamped at zero.
		lp.height = Math.max(height, 0);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float delta = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Applies only at the top of the list, and only while the header is already open or
			// the finger moves down; consuming the move keeps the list from scrolling at the same
			// time.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (headerContent.getHeight() > 0 || delta > 0)) {
				// Travel is damped by 1.8: a 90px finger move grows the header by 50px.
				setHeaderVisibleHeight(headerContent.getHeight() + (int) (delta / 1.8f));
				headerHint.setText(headerContent.getHeight() > headerHeight ? HEADER_READY
						: HEADER_NORMAL);
				return true;
			}
			break;
		default:
			// Reached on up, cancel and any other action, each of which ends the drag.
			lastY = -1;
			if (!mPullRefreshing && getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && headerContent.getHeight() > headerHeight)
					startHeaderRefresh();
				else
					setHeaderVisibleHeight(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and the footer, so more than 2 means at least one
		// data row; the call repeats while scrolling, but startLoadMore ignores it while a load
		// runs.
		if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount)
			startLoadMore();
	}
}
