/*
 * Supplies the text rows of a wheel: a subclass gives the row count and getItemText, and getItem
 * builds or reuses a row and writes that text into it. The two layout ids are read whenever a row
 * is made, so they should be set before the wheel first asks for rows, because recycled rows keep
 * the layout they were built with. Observers that a wheel registers hear of data changes through
 * notifyDataChangedEvent.
 */
package com.velralio.merchant.view.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows show a text: each row is inflated from the item resource (or is a
 * plain centred TextView when none is set) and the text of {@link #getItemText(int)} goes into
 * the TextView with the item text resource id (or the row itself when it is a TextView).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /**
     * Kept for subclasses and for building the default TextView rows.
     */
    protected Context context;
    private final LayoutInflater inflater;
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * 0 means no layout, so rows are plain TextViews built in getItem.
     */
    private int itemResourceId;
    private int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** The text of the row at index. */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0..count-1 give null; for example, index 5 of a five-row adapter has no
        // row.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        // Only a missing convertView costs a new row; a reused row keeps its layout and just gets
        // new text.
        if (view == null) {
            if (itemResourceId != 0) {
                view = inflater.inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // 8 dp in pixels, so at density 2 this is 16 px on each side.
                int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                view = text;
            }
        }
        TextView textView = null;
        if (itemTextResourceId != 0) {
            textView = (TextView) view.findViewById(itemTextResourceId);
        } else if (view instanceof TextView) {
            textView = (TextView) view;
        }
        // A row without a matching TextView is returned unchanged, and a null text is shown as
        // empty.
        if (textView != null) {
            CharSequence text = getItemText(index);
            textView.setText(text == null ? "" : text);
        }
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /** Tells the wheels showing this adapter to rebuild their rows. */
    public void notifyDataChangedEvent() {
        observable.notifyChanged();
    }
}
