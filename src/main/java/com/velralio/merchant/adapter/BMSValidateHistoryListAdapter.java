package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.VerifyGrouponInfo;

import java.util.ArrayList;

/** Validated coupons: code, product, store and check-in date; one "no data" row while empty. */
public class BMSValidateHistoryListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<VerifyGrouponInfo> list;

    public BMSValidateHistoryListAdapter(Context context, ArrayList<VerifyGrouponInfo> history) {
        this.context = context;
        list = history == null ? new ArrayList<VerifyGrouponInfo>() : history;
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
            convertView = View.inflate(context, R.layout.bms_validate_history_item, null);
            convertView.setTag(Boolean.TRUE);
        }
        VerifyGrouponInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.number)).setText(info.getQuanCode());
        ((TextView) convertView.findViewById(R.id.product)).setText(info.getProdName());
        ((TextView) convertView.findViewById(R.id.hotel)).setText(info.getRelStoreName());
        ((TextView) convertView.findViewById(R.id.time)).setText(info.getPreBookingDate());
        return convertView;
    }
}
