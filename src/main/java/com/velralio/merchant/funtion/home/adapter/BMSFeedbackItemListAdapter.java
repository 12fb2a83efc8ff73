/*
 * Adapts a list of FeedBackItem to rows inflated from bms_feedback_type_item, where both the label
 * and a check icon follow each item's selected flag. The list is held by reference, so the screen
 * moves the selection on the items themselves.
 */
package com.velralio.merchant.funtion.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.model.FeedBackItem;

import java.util.ArrayList;

/**
 * Rows of the feedback-type menu: the type's label, with the check mark shown on the selected
 * row.
 */
public class BMSFeedbackItemListAdapter extends BaseAdapter {

    private final Context mContext;

    private ArrayList<FeedBackItem> mData;

    public BMSFeedbackItemListAdapter(Context context, ArrayList<FeedBackItem> data) {
        mContext = context;
        mData = data;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the rows to change.
     */
    public void setData(ArrayList<FeedBackItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public FeedBackItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the row takes list layout
            // params; a recycled row is reused as it is and fully rebound below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bms_feedback_type_item, parent, false);
        }
        FeedBackItem item = mData.get(position);
        TextView name = (TextView) convertView.findViewById(R.id.feedback_type_name);
        name.setText(item.getName());
        // The selected state lets the label's state-list colours mark the chosen type.
        name.setSelected(item.isSelected());
        // INVISIBLE keeps the icon's space, so labels stay aligned whether a row is checked or
        // not.
        convertView.findViewById(R.id.feedback_type_check).setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
