/*
 * The contract a wheel uses to read its rows: how many there are, a view for each index, and
 * observers that hear when the data changes.
 */
package com.velralio.merchant.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the rows of a {@link com.velralio.merchant.view.wheel.WheelView}.
 */
public interface WheelViewAdapter {

    int getItemsCount();

    /**
     * @param convertView a row view of this adapter to reuse, or null
     */
    View getItem(int index, View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
