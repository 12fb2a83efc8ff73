/*
 * Lists one row per inventory day, or a single no-data placeholder row when the list is null or
 * empty. Each row shows a weekday label coloured for weekends, either the date or a today marker,
 * and a sales figure coloured by room type status with a matching icon. Rows alternate
 * backgrounds, and a bottom line is drawn only under the last row. The four colours are resolved
 * once in the constructor and reused for every row, and Holder objects cached in row tags avoid
 * repeated view lookups.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.InventoryDetailsResponse;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSRoomDateListAdapter extends BaseAdapter {

    /**
     * Public and read on every count and bind; it may be null, which both getCount and getView
     * treat as empty.
     */
    public ArrayList<InventoryDetailsResponse> storeInfos;

    private Context context;

    private int sellingColor;
    private int soldOutColor;
    private int normalColor;
    private int weekendColor;

    public BMSRoomDateListAdapter(Context context,
                                  ArrayList<InventoryDetailsResponse> storeInfos) {
        this.context = context;
        this.storeInfos = storeInfos;

        // The colours are read once here, so getView only assigns cached int values.
        sellingColor = context.getResources().getColor(
                R.color.bms_room_selling_color);
        soldOutColor = context.getResources().getColor(
                R.color.bms_room_sold_out_color);
        normalColor = context.getResources().getColor(
                R.color.bms_room_day_color);
        weekendColor = context.getResources().getColor(
                R.color.bms_room_weekend_color);

    }

    @Override
    public int getCount() {
        // Returns one row for a null or empty list so that the placeholder can show.
        return storeInfos == null || storeInfos.size() == 0 ? 1 : storeInfos
                .size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the InventoryDetailsResponse at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (storeInfos == null || storeInfos.size() == 0) {
            convertView = View.inflate(context,
                    R.layout.bms_empty_layout, null);
            TextView temp = (TextView) convertView.findViewById(R.id.bms_empty_text);
            temp.setText(R.string.bms_no_data);
            convertView.setTag("emptyView");
        } else {
            // The placeholder carries the String tag "emptyView", which cannot be cast to Holder,
            // so a fresh item layout is inflated instead.
            if (convertView == null
                    || convertView.getTag().equals("emptyView")) {
                holder = new Holder();
                convertView = View.inflate(context,
                        R.layout.bms_room_date_item, null);
                holder.date = (TextView) convertView
                        .findViewById(R.id.room_manager_date_label);
                holder.day = (TextView) convertView
                        .findViewById(R.id.room_manager_day_label);
                holder.sell = (TextView) convertView
                        .findViewById(R.id.room_manager_sell_label);
                holder.sellNum = (TextView) convertView
                        .findViewById(R.id.room_manager_sell_num_label);
                holder.sellIcon = (ImageView) convertView
                        .findViewById(R.id.room_manager_sell_icon);
                holder.bottomLine = (View) convertView.findViewById(R.id.bottom_line);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            InventoryDetailsResponse detailsResponse = storeInfos.get(position);
            // A null entry skips all binding, so a recycled row keeps the texts and colours of its
            // previous item; only the bottom line below is still updated.
            if (detailsResponse != null) {
                holder.day
                        .setText(BMSUtils.fromIntegerToDay(detailsResponse.getWeekInteger()));
                // Week values 6 and 7 get the weekend colour; all other values get the normal
                // colour.
                if (detailsResponse.getWeekInteger() == 6
                        || detailsResponse.getWeekInteger() == 7) {
                    holder.day.setTextColor(weekendColor);
                } else {
                    holder.day.setTextColor(normalColor);
                }
                // Even positions get a white background and odd positions get bms_contact_f8, so
                // rows 0, 2 and 4 are white.
                if (position % 2 == 0) {
                    convertView.setBackgroundResource(R.color.white);
                } else {
                    convertView.setBackgroundResource(R.color.bms_contact_f8);
                }

                if (BMSUtils.isToday(detailsResponse.getDateTime())) {
                    holder.date.setBackgroundResource(R.drawable.bms_bg_today);
                    holder.date.setText(R.string.today);
                } else {
                    holder.date.setBackgroundResource(R.drawable.bms_bg_date);
                    holder.date.setText(detailsResponse.getUIDate());
                }
                // Status 1 uses the normal colour with no icon, status 2 uses the selling colour
                // with the partly-empty icon, and any other value uses the sold-out colour with
                // the empty icon.
                if (detailsResponse.getRoomTypeStatus() == 1) {
                    // 普通
                    holder.sell.setTextColor(normalColor);
                    holder.sellNum.setTextColor(normalColor);
                    holder.sellIcon.setVisibility(View.GONE);
                } else if (detailsResponse.getRoomTypeStatus() == 2) {
                    // 可售
                    holder.sell.setTextColor(sellingColor);
                    holder.sellNum.setTextColor(sellingColor);
                    holder.sellIcon
                            .setImageResource(R.drawable.bms_icon_partly_empty);
                    holder.sellIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.sell.setTextColor(soldOutColor);
                    holder.sellNum.setTextColor(soldOutColor);
                    holder.sellIcon.setVisibility(View.VISIBLE);
                    holder.sellIcon.setImageResource(R.drawable.bms_icon_empty);
                }
                // Appending "" turns the total into a String; if the getter returns an int,
                // passing it straight to setText would be read as a string resource id.
                holder.sellNum.setText(detailsResponse.getTotalAmout()
                        + "");
            }
            // Only the last row shows its bottom line; with 7 days, that is position 6.
            if (position == getCount() - 1) {
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.bottomLine.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private class Holder {
        public TextView date;
        public TextView day;
        public TextView sell;
        public TextView sellNum;
        public ImageView sellIcon;
        public View bottomLine;
    }

}
