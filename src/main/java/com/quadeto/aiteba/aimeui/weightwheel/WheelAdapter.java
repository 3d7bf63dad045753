/*
 * Text source for a wheel: item count, item text by index, and maximum length.
 */
package com.quadeto.aiteba.aimeui.weightwheel;

public interface WheelAdapter {
    
    int getItemsCount();

    String getItem(int index);

    int getMaximumLength();
}
