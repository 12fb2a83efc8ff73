/*
 * Shows hotel search results as a list of names. Entries whose own isChecked flag is set get a
 * blue highlight and a visible check mark. The multiLine flag chosen at construction picks the
 * layout: a plain single-line TextView, or a JustifyTextView inside a content area fixed at half
 * the screen width minus 40dp. The holder fills only the fields for that mode. A recycled view is
 * reused without checking its layout, so this relies on the mode never changing for the adapter's
 * lifetime. The checked state shown always comes from each item, not from an external array.
 */
package com.velralio.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.HotelSearchResultDto;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

public class BMSHotelSearchListAdapter extends BaseAdapter {

    List<HotelSearchResultDto> dataList;
    boolean[] checkedList;
    Context mContext;
    /**
     * Defaults to the single-line layout; only the second constructor can turn it on.
     */
    boolean multiLine = false;

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList) {
        super();
        this.dataList = dataList;
        this.mContext = mContext;
    }

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList, boolean multiLine) {
        super();
        this.dataList = dataList;
        this.mContext = mContext;
        this.multiLine = multiLine;
    }

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList, boolean[] checkedList) {
        super();
        this.dataList = dataList;
        this.mContext = mContext;
        this.checkedList = checkedList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps the list without a refresh; callers must call notifyDataSetChanged to redraw.
     */
    public void setData(ArrayList<HotelSearchResultDto> dataArrayList) {
        dataList = dataArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only null is checked here. Every view this adapter inflates uses the same mode, so a
        // recycled view always has the matching layout and holder fields.
        if (convertView == null) {
            if (multiLine) {
                convertView = View.inflate(mContext, R.layout.bms_list_item_multi_line, null);
            } else {
                convertView = View.inflate(mContext, R.layout.bms_hotel_search_list_item, null);
            }
            viewHolder = new ViewHolder();
            if (multiLine) {
                JustifyTextView textView;
                textView = (JustifyTextView) convertView.findViewById(R.id.textView);
                viewHolder.JtextView = textView;

                // The content container is kept only in multi-line mode, because its width is
                // reset on every bind.
                viewHolder.content = convertView.findViewById(R.id.content);
            } else {
                TextView textView;
                textView = (TextView) convertView.findViewById(R.id.textView);
                viewHolder.textView = textView;
            }
            ImageView image_check = (ImageView) convertView.findViewById(R.id.image_check);
            viewHolder.imageView = image_check;
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        if (multiLine) {
            viewHolder.JtextView.setMText(dataList.get(position).getHotelName());
            viewHolder.JtextView.setTextSize(17);

            // 内容区宽度固定为半屏宽度减去 40dp
            DisplayMetrics mDisplayMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            // The mContext cast above requires the adapter to be built with an Activity. If dip2px
            // maps 40dp at density 3.0 to 120px, then a 1080px-wide screen gives 540 - 120 = 420px
            // for the content area.
            int fixWidth = mDisplayMetrics.widthPixels / 2
                    - BMSUtils.dip2px(40, mDisplayMetrics.density);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text wraps its content so that wrapping happens against the fixed-width
            // container set just below.
            viewHolder.JtextView.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(fixWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewHolder.content.setLayoutParams(params2);
            viewHolder.imageView.setVisibility(View.VISIBLE);

            // Checked rows get text colour 0xff00abf2 and a visible check; unchecked rows get
            // black text and an INVISIBLE check that still keeps its space.
            if (dataList.get(position).isChecked()) {
                viewHolder.JtextView.setTextColor(0xff00abf2);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.JtextView.setTextColor(0xff000000);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.textView.setText(dataList.get(position).getHotelName());
            // The single-line mode applies the same checked/unchecked rule to the plain TextView.
            if (dataList.get(position).isChecked()) {
                viewHolder.textView.setTextColor(0xff00abf2);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView.setTextColor(0xff000000);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    /**
     * In single-line mode only textView and imageView are set; in multi-line mode JtextView,
     * content and imageView are set.
     */
    class ViewHolder {
        TextView textView;
        JustifyTextView JtextView;
        ImageView imageView;
        View content;
    }

}
