/*
 * Fills a list with one row per inventory day, showing the date (or a today label), a day label, a
 * stock count, and colors and icons chosen by room status. The constructor looks up four colors
 * once. getView reuses rows through a Holder kept in each row's tag. When the list is null or
 * empty, the adapter shows a single placeholder row tagged "emptyView", so getView must check for
 * that tag before casting a recycled row back to a Holder.
 */
package com.velralio.merchant.funtion.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.room.model.InventoryDetailsResponse;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSRoomDateListAdapter extends BaseAdapter {

    private Context context;
    /**
     * This field is public and getView reads it on every call, so replacing or changing it alters
     * the rows shown once the list is redrawn.
     */
    public ArrayList<InventoryDetailsResponse> storeInfos;


    private int sellingColor;
    private int soldOutColor;
    private int normalColor;
    private int weekendColor;


    public BMSRoomDateListAdapter(Context context, ArrayList<InventoryDetailsResponse> storeInfos) {
        this.context = context;
        this.storeInfos = storeInfos;

        // The colors are resolved once here rather than per row; the day and stock labels choose
        // among them in getView.
        sellingColor = context.getResources().getColor(R.color.bms_room_selling_color);
        soldOutColor = context.getResources().getColor(R.color.bms_room_sold_out_color);
        normalColor = context.getResources().getColor(R.color.bms_room_day_color);
        weekendColor = context.getResources().getColor(R.color.bms_room_weekend_color);
    }

    @Override
    public int getCount() {

        // A null or empty list still reports one row so the placeholder built in getView has a
        // slot; for example, three days give 3 and zero days give 1.
        return (storeInfos != null && storeInfos.size() != 0) ? storeInfos.size() : 1;

    }


    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (storeInfos == null || storeInfos.size() == 0) {
            convertView = View.inflate(context,
                    R.layout.bms_empty_layout, null);
            TextView emptyTxv = (TextView) convertView.findViewById(R.id.bms_empty_text);
            emptyTxv.setText(R.string.bms_no_data);
            convertView.setTag("emptyView");
            return convertView;
        }

        Holder holder;
        // A recycled placeholder row carries the String tag instead of a Holder, so it is inflated
        // afresh; casting it to Holder would throw ClassCastException.
        if (convertView == null || convertView.getTag().equals("emptyView")) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bms_room_date_item,
                    null);

            holder.date = (TextView) convertView.findViewById(R.id.room_manager_date_label);
            holder.day = (TextView) convertView.findViewById(R.id.room_manager_day_label);
            holder.sell = (TextView) convertView.findViewById(R.id.room_manager_sell_label);
            holder.sellNum = (TextView) convertView.findViewById(R.id.room_manager_sell_num_label);
            holder.sellIcon = (ImageView) convertView.findViewById(R.id.room_manager_sell_icon);
            holder.bottomLine =  convertView.findViewById(R.id.bottom_line);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }

        InventoryDetailsResponse bean = storeInfos.get(position);
        // A null entry leaves the recycled row's labels as they were; only the divider below is
        // still updated.
        if (bean != null) {

            holder.day.setText(BMSUtils.fromIntegerToDay(bean.getWeekInteger()));
            // Week values 6 and 7 get the weekend color, and every other value gets the normal
            // color.
            if (bean.getWeekInteger() == 6 || bean.getWeekInteger() == 7) {
                holder.day.setTextColor(weekendColor);
            } else {
                holder.day.setTextColor(normalColor);
            }
            // Backgrounds alternate: position 0 is white, position 1 uses bms_contact_f8, and
            // position 2 is white again.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.white);
            } else {
                convertView.setBackgroundResource(R.color.bms_contact_f8);
            }
            if (BMSUtils.isToday(bean.getDateTime())) {
                holder.date.setBackgroundResource(R.drawable.bms_bg_today);
                holder.date.setText(R.string.today);
            } else {
                holder.date.setBackgroundResource(R.drawable.bms_bg_date);
                holder.date.setText(bean.getUIDate());
            }

            // Status 1 uses the normal color with no icon, status 2 uses the selling color with
            // the partly-empty icon, and any other value falls into the sold-out branch with the
            // empty icon.
            if (bean.getRoomTypeStatus() == 1) {   //充足
                holder.sell.setTextColor(normalColor);
                holder.sellNum.setTextColor(normalColor);
                holder.sellIcon.setVisibility(View.GONE);

            } else if (bean.getRoomTypeStatus() == 2) {     //紧张
                holder.sell.setTextColor(sellingColor);
                holder.sellNum.setTextColor(sellingColor);
                holder.sellIcon.setImageResource(R.drawable.bms_icon_partly_empty);
                holder.sellIcon.setVisibility(View.VISIBLE);
            } else {      //售罄
                holder.sell.setTextColor(soldOutColor);
                holder.sellNum.setTextColor(soldOutColor);
                holder.sellIcon.setVisibility(View.VISIBLE);
                holder.sellIcon.setImageResource(R.drawable.bms_icon_empty);
            }

            // Concatenating with an empty string produces a CharSequence; a numeric argument would
            // pick the setText overload that takes a string resource id.
            holder.sellNum.setText(bean.getTotalAmout() + "");
        }


        // Only the last row shows the bottom divider; because rows are recycled, every other row
        // has to hide it explicitly.
        if(position == (getCount() -1)) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else{
            holder.bottomLine.setVisibility(View.GONE);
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
