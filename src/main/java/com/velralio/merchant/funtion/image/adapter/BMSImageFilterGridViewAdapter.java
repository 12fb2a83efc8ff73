/*
 * Reads each ImageTypeInfo's public mImageTypeString and isCurrentItem fields directly. The list
 * is final and held by reference, so the activity moves the current flag on its own items and
 * redraws the grid to move the highlight.
 */
package com.velralio.merchant.funtion.image.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.image.ui.BMSImageManagerActivity.ImageTypeInfo;

import java.util.ArrayList;

/**
 * Cells of the image-type filter panel: one label per type, the current type drawn selected.
 */
public class BMSImageFilterGridViewAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Not copied; changes the owner makes show at the next redraw.
     */
    private final ArrayList<ImageTypeInfo> mArray;

    public BMSImageFilterGridViewAdapter(Context context, ArrayList<ImageTypeInfo> arrayList) {
        this.mContext = context;
        this.mArray = arrayList;
    }

    @Override
    public int getCount() {
        return mArray == null ? 0 : mArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView label;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's layout params are dropped and the
            // grid's cell sizing applies.
            convertView = View.inflate(mContext, R.layout.bms_image_filter_item, null);
            label = (TextView) convertView.findViewById(R.id.image_filter_text);
            // The label itself serves as the tag, since it is the only child view that binding
            // touches.
            convertView.setTag(label);
        } else {
            label = (TextView) convertView.getTag();
        }
        ImageTypeInfo info = mArray.get(position);
        // Every bind sets both the text and the selected state, so a recycled cell never keeps
        // another type's look.
        label.setText(info.mImageTypeString);
        // selected() picks the selector's checked colours for the current type
        label.setSelected(info.isCurrentItem);
        return convertView;
    }
}
