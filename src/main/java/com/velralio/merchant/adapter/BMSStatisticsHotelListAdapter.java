package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.StatisticHotel;

import java.util.ArrayList;

/** The statistics screen's hotel list: name, rooms used and price range; one "no data" row while empty. */
public class BMSStatisticsHotelListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<StatisticHotel> list;

    public BMSStatisticsHotelListAdapter(Context context, ArrayList<StatisticHotel> hotels) {
        this.context = context;
        list = hotels == null ? new ArrayList<StatisticHotel>() : hotels;
    }

    @Override
    public int getCount() {
        return list.size() == 0 ? 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (list.size() == 0) {
            View empty = View.inflate(context, R.layout.bms_empty_layout, null);
            ((TextView) empty.findViewById(R.id.bms_empty_text)).setText(R.string.bms_no_data);
            return empty;
        }
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(context, R.layout.bms_statistics_hotellist_item, null);
            convertView.setTag(Boolean.TRUE);
        }
        StatisticHotel hotel = list.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(hotel.storeName);
        ((TextView) convertView.findViewById(R.id.consumptioned)).setText(hotel.usedNum);
        ((TextView) convertView.findViewById(R.id.price)).setText(hotel.minPrice == hotel.maxPrice
                ? context.getString(R.string.bms_price, hotel.minPrice)
                : context.getString(R.string.bms_price_period, hotel.minPrice, hotel.maxPrice));
        return convertView;
    }
}
