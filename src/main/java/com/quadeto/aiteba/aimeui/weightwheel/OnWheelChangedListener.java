/*
 * Callback receiving a wheel together with its old and new values.
 */
package com.quadeto.aiteba.aimeui.weightwheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
