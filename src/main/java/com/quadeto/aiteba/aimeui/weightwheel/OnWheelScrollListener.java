/*
 * Callback pair notified when a wheel starts and when it stops scrolling.
 */
package com.quadeto.aiteba.aimeui.weightwheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
