/*
 * Callback told which item index was clicked on a given wheel.
 */
package com.quadeto.aiteba.aimeui.weightwheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
