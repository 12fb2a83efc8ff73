/*
 * Lists stores by hotel name and shows a check mark on one selected row, tracked only as a
 * position index. When the list is null or empty, the adapter still reports one row and renders an
 * empty-state layout with a "no search" message. Neither setDate nor setSelectedIndex refreshes
 * the list, so the caller must call notifyDataSetChanged. The index is not adjusted when setDate
 * swaps in a new list.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;

public class BMSHotelListAdapter extends BaseAdapter {

    private ArrayList<StoreInfo> storeInfos;
    private Context context;
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    public BMSHotelListAdapter(Context context, ArrayList<StoreInfo> storeInfos) {
        this.context = context;
        this.storeInfos = storeInfos;
    }

    public void setDate(ArrayList<StoreInfo> storeInfos) {
        this.storeInfos = storeInfos;
    }

    public ArrayList<StoreInfo> getDate() {
        return storeInfos;
    }

    public void setSelectedIndex(final int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public StoreInfo getSelectedHotel() {

        // Any negative index yields null. A non-negative one is looked up directly in the current
        // list.
        return selectedIndex < 0 ? null : storeInfos.get(selectedIndex);

    }

    @Override
    public int getCount() {
        // A null or empty list counts as one row so the empty-state view is drawn; three stores
        // give 3.
        return storeInfos == null || storeInfos.size() == 0 ? 1 : storeInfos.size();
    }

    @Override
    public Object getItem(final int position) {
        // Only meaningful while stores are present; the single empty-state row has no backing
        // store.
        return storeInfos.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view;

        if (storeInfos == null || storeInfos.size() == 0) {
            view = View.inflate(context, R.layout.bms_empty_layout, null);
            TextView EmptyTv = (TextView) view.findViewById(R.id.bms_empty_text);
            EmptyTv.setText(R.string.bms_no_search);
        } else {
            Holder holder;

            // The empty-state view carries no tag, so a recycled empty view is never reused for a
            // store row and a fresh row is inflated instead.
            if (convertView == null || convertView.getTag() == null) {

                holder = new Holder();
                view = View.inflate(context, R.layout.bms_hotellist_item, null);
                holder.name = (TextView) view.findViewById(R.id.hotel_name);
                holder.select = (ImageView) view.findViewById(R.id.hotel_select);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (Holder) view.getTag();
            }

            holder.name.setText(storeInfos.get(position).getHotelName());

            // Only the row at selectedIndex shows the mark. INVISIBLE keeps the icon's space, so
            // names stay aligned in every row.
            if (selectedIndex == position) {
                holder.select.setVisibility(View.VISIBLE);
            } else {
                holder.select.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    private class Holder {
        public TextView name;
        public ImageView select;
    }
}
