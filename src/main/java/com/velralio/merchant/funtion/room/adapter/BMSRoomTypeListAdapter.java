/*
 * Lists room types from a fixed array, each row showing the type name and a sold count whose
 * digits are tinted by a span. Status 2 adds an icon, and status 3 replaces the count text with a
 * sold-out label. Other statuses keep the count and leave the icon hidden. Rows are recycled
 * through a Holder kept in the tag.
 */
package com.velralio.merchant.funtion.room.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;

public class BMSRoomTypeListAdapter extends BaseAdapter {

    private Context context;
    private RoomTypeDetail[] storeInfos;

    private int soldOutColor, normalColor;


    public BMSRoomTypeListAdapter(Context context, RoomTypeDetail[] storeInfos) {
        this.context = context;
        this.storeInfos = storeInfos;
        soldOutColor = context.getResources().getColor(R.color.bms_room_sold_out_color);
        normalColor = context.getResources().getColor(R.color.bms_room_type_color);
    }

    @Override
    public int getCount() {
        return storeInfos == null ? 0 : storeInfos.length;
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

        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bms_room_date_rp_item,
                    null);

            holder.typeName = (TextView) convertView.findViewById(R.id.room_type_name);
            holder.soldStatus = (TextView) convertView.findViewById(R.id.room_sold_status);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.room_status_icon);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        RoomTypeDetail roomType = storeInfos[position];
        holder.typeName.setText(roomType.getRoomTypeName());
        // The icon is hidden at the start of every bind because a recycled row may still show it
        // from a status-2 item.
        holder.statusIcon.setVisibility(View.GONE);

        // The span must cover exactly the count's digits. The prefix 已售 is two characters, so a
        // count of 15 gives 已售15间, tempLen is 2, and the span runs from index 2 to 4.
        String temp = roomType.getSellCount().toString();
        int tempLen = temp.length();
        String sellNumV = "已售" + roomType.getSellCount() + "间";
        SpannableStringBuilder builder = new SpannableStringBuilder(sellNumV);
        ForegroundColorSpan golden = new ForegroundColorSpan(Color.rgb(0xf8, 0x87, 0x05));
        builder.setSpan(golden, 2, 2 + tempLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.soldStatus.setText(builder);

        // Status 1 keeps the defaults set above: icon hidden and the tinted count.
        if (roomType.getRoomTypeStatus() == 1) {//充足

        } else if (roomType.getRoomTypeStatus() == 2) {//紧张
            holder.statusIcon.setImageResource(R.drawable.bms_icon_empty);
            holder.statusIcon.setVisibility(View.VISIBLE);

        } else if (roomType.getRoomTypeStatus() == 3) {//售罄
            // Plain text replaces the spanned builder, so sold-out rows lose the tinted count.
            holder.soldStatus.setText("售罄");
        }

        return convertView;
    }

    private class Holder {
        public TextView typeName;
        public TextView soldStatus;
        public ImageView statusIcon;
    }

}
