/*
 * Shows a fixed list of ten room-date rows whose look depends only on row position. Rows alternate
 * between white and a light background, and the first row's date label gets a today background.
 * The sell text cycles through three colors resolved once in the constructor, and only the last
 * row shows a bottom line. Rows are recycled through a Holder kept in the view tag.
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

public class BMSTypeListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StoreInfo> storeInfos;
    /**
     * The colors are resolved from resources once here, so getView only applies them.
     */
    private int sellingColor, soldOutColor, normalColor;

    public BMSTypeListAdapter(Context context, ArrayList<StoreInfo> storeInfos) {
        this.context = context;
        this.storeInfos = storeInfos;
        sellingColor = context.getResources().getColor(R.color.bms_room_selling_color);
        soldOutColor = context.getResources().getColor(R.color.bms_room_sold_out_color);
        normalColor = context.getResources().getColor(R.color.bms_room_day_color);
    }

    @Override
    public int getCount() {
        // Always ten rows, whatever storeInfos holds.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // The item is the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bms_room_date_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.room_manager_date_label);
            holder.day = (TextView) convertView.findViewById(R.id.room_manager_day_label);
            holder.sell = (TextView) convertView.findViewById(R.id.room_manager_sell_label);
            holder.sellNum = (TextView) convertView.findViewById(R.id.room_manager_sell_num_label);
            holder.sellIcon = (ImageView) convertView.findViewById(R.id.room_manager_sell_icon);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Even positions get white and odd ones the alternate color, so row 0 is white and row 1
        // is light.
        if ((position % 2) == 0) {
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView.setBackgroundResource(R.color.bms_contact_f8);
        }
        // The date background is set for every position, because a recycled row would otherwise
        // keep the today background in a later slot.
        if (position == 0) {
            holder.date.setBackgroundResource(R.drawable.bms_bg_today);
        } else {
            holder.date.setBackgroundResource(R.drawable.bms_bg_date);
        }

        // The sell colors repeat every three rows: 0, 3, 6 and 9 are normal, 1, 4 and 7 are
        // selling, and 2, 5 and 8 are sold out.
        if ((position % 3) == 0) {
            holder.sell.setTextColor(normalColor);
            holder.sellNum.setTextColor(normalColor);
        } else if ((position % 3) == 1) {
            holder.sell.setTextColor(sellingColor);
            holder.sellNum.setTextColor(sellingColor);
        } else {
            holder.sell.setTextColor(soldOutColor);
            holder.sellNum.setTextColor(soldOutColor);
        }

        // Only position 9, which is getCount minus one, shows the bottom line. Every other row
        // hides it, so a recycled last row does not carry the line elsewhere.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class Holder {
        public TextView date, day, sell, sellNum;
        public ImageView sellIcon;
        public View bottomLine;
    }
}
