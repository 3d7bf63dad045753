/*
 * Lets a grid be dragged down past its top edge and springs it back when the finger lifts. Every
 * touch passes through dispatchTouchEvent, which feeds a gesture detector whose onScroll decides
 * whether the view is overscrolled. That answer is kept in outBound and shared with the scroll
 * callback, together with the raw Y where the overscroll began. Events still reach the normal grid
 * handling afterwards.
 */
package com.quadeto.ScrollViewPull.ElasticScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class ElasticGridScroll extends GridView {
    private Context context;
    /**
     * Raw screen Y of the finger when the overscroll began; the offset is measured from it.
     */
    private int firstOut;
    private int distance;
    /**
     * True while the last scroll event was consumed as an overscroll.
     */
    private boolean outBound = false;

    public ElasticGridScroll(Context context) {
        super(context);
        this.context = context;
    }

    public ElasticGridScroll(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public ElasticGridScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int act = event.getAction();
        // Checked before the detector runs, so a release uses the state left by the last move and
        // resets the view offset to zero.
        if ((act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
                && this.outBound) {
            this.outBound = false;
            // 松手后弹回原位
            this.scrollTo(0, 0);
        }
        // The other gesture callbacks return false, so outBound effectively takes onScroll's
        // return value.
        if (!mGestureDetector.onTouchEvent(event)) {
            this.outBound = false;
        }
        else
        {
            this.outBound = true;
        }

        // The grid still receives every event, so its normal scrolling and clicks continue.
        return super.dispatchTouchEvent(event);
    }
    GestureDetector mGestureDetector = new GestureDetector(
            context, new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {
            boolean ifTop = false;
            int first = ElasticGridScroll.this.getFirstVisiblePosition();
            int lastVisiblePosition = ElasticGridScroll.this.getLastVisiblePosition();
            int count = ElasticGridScroll.this.getCount();

            // 判断满足可以滑动的条件
            if (outBound
                    && first != 0
                    && (lastVisiblePosition != (count-1)) ) {
                // An active overscroll while neither position 0 nor the last item is reached is
                // cancelled: the offset is reset and the event is not consumed.
                ElasticGridScroll.this.scrollTo(0, 0);
                return ifTop;
            }
            // Entering overscroll needs position 0 visible with its top at the view's edge and a
            // negative distanceY, meaning the finger moves downward.
            View cView = ElasticGridScroll.this.getChildAt(first);

            // Until overscrolling starts, the anchor follows the finger, so the offset begins at
            // zero.
            if (!outBound) {
                firstOut = (int) e2.getRawY();
            }
            // 如果到顶和到底都不可以继续移动的话
            if (cView != null
                    && (outBound || (first == 0
                    && cView.getTop() == 0 && distanceY < 0))
                    ) {
                // 记录坐标-滑动一定的距离，使之跟手指移动。
                distance = firstOut - (int) e2.getRawY();
                // Halving gives drag resistance: anchor 400 and finger at 500 give distance -100
                // and scrollTo(0, -50), shifting the content 50 px down.
                ElasticGridScroll.this.scrollTo(0, (distance / 2));
                ifTop = true;
            }

            return ifTop;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            return false;
        }

    });
}
