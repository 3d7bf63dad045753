/*
 * View source for a wheel that builds item views and empty placeholders, optionally reusing
 * convertView, and lets observers register for data-set changes.
 */
package com.quadeto.aiteba.aimeui.weightwheel.wheeladapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
