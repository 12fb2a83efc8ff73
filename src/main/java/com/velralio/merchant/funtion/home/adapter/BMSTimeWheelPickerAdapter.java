/*
 * Supplies string items to a wheel picker and highlights the entry at currItem. getItemText feeds
 * dataList text to the base adapter, and getItem restyles the row the base class returns. currItem
 * starts at -1, which matches no index, so nothing is highlighted until setCurrItem is called.
 * isBegin decides whether the highlighted row also shows its label image.
 */
package com.velralio.merchant.funtion.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 类描述：滚轮的适配
 */
public class BMSTimeWheelPickerAdapter extends AbstractWheelTextAdapter {
    private ArrayList<String> dataList = new ArrayList<String>();
    private int currItem = -1;
    private Context context;
    private Boolean isBegin = false;

    public BMSTimeWheelPickerAdapter(Context context, ArrayList<String> list, boolean isBegin) {
        super(context);
        // These tell the base class which layout to inflate for each row and which TextView
        // receives getItemText.
        setItemResource(R.layout.bms_time_wheel_picker_item);
        setItemTextResource(R.id.time);
        this.context = context;
        this.dataList = list;
        this.isBegin = isBegin;
    }

    @Override
    public int getItemsCount() {
        // A null list passed to the constructor or to setDataList makes this throw.
        return dataList.size();
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        ImageView labelTagImg = (ImageView) view
                .findViewById(R.id.label);

        TextView textView = (TextView) view.findViewById(R.id.time);

        // Both branches set visibility and colour because cached views keep the previous item's
        // styling.
        if (index == currItem) {
            if (isBegin) {
                labelTagImg.setVisibility(View.VISIBLE);
            } else {
                labelTagImg.setVisibility(View.GONE);
            }
            textView.setTextColor(context.getResources().getColor(R.color.bms_light_blue));
        } else {
            labelTagImg.setVisibility(View.GONE);
            textView.setTextColor(context.getResources().getColor(R.color.bms_detail_header_name_color));
        }
        return view;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return dataList.get(index);
    }

    public int getCurrItem() {
        return currItem;
    }

    public void setCurrItem(int currItem) {
        this.currItem = currItem;
    }

    public ArrayList<String> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<String> dataList) {
        this.dataList = dataList;
    }
}
