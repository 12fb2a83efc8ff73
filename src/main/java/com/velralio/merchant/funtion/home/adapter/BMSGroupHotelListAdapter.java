/*
 * Each row is bound fresh on every getView call: the name comes from getShotelName, and the mark
 * is decided by comparing getShotelID with BMSUtils.getCurrentHotelID(). No selection state lives
 * in the adapter, so the mark moves as soon as the current hotel changes and the list is redrawn.
 */
package com.velralio.merchant.funtion.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.home.model.GroupHotelItem;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

/**
 * Rows of the group-hotel picker: the hotel name, with the check mark (R.id.hotel_select) shown
 * on the current hotel. The screen replaces mArray and calls notifyDataSetChanged.
 */
public class BMSGroupHotelListAdapter extends BaseAdapter {

    private final Context mContext;

    /**
     * Public and mutable; getCount treats null as empty, but getItem and getView need a non-null
     * list.
     */
    public ArrayList<GroupHotelItem> mArray;

    public BMSGroupHotelListAdapter(Context context, ArrayList<GroupHotelItem> array) {
        mContext = context;
        mArray = array;
    }

    @Override
    public int getCount() {
        return mArray == null ? 0 : mArray.size();
    }

    @Override
    public GroupHotelItem getItem(int position) {
        return mArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bms_group_hotel_list_item, parent, false);
        }
        GroupHotelItem item = mArray.get(position);
        ((TextView) convertView.findViewById(R.id.hotel_name)).setText(item.getShotelName());
        // Null-safe on the item side: an item with no ID is never current. For example, with
        // current ID "1203", an item "1203" shows the mark and an item with a null ID hides it.
        boolean current = item.getShotelID() != null && item.getShotelID().equals(BMSUtils.getCurrentHotelID());
        // GONE removes the mark's space from the row when the hotel is not current.
        convertView.findViewById(R.id.hotel_select).setVisibility(current ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
