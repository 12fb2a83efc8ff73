/*
 * Adapter for a list of hotel search results in either a single-line or a multi-line layout, fixed
 * by the multiLine flag at construction. Each item's own isChecked state decides its text colour
 * and whether the check icon is visible. Rows are recycled through a ViewHolder stored as the
 * view's tag.
 */
package com.velralio.merchant.funtion.order.adapter;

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
import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.view.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

public class BMSHotelSearchListAdapter extends BaseAdapter {
    List<HotelSearchResultDto> dataList;
    Context mContext;
    boolean multiLine = false;
    /**
     * Only the array constructor assigns this; getView reads the checked state from each item
     * instead.
     */
    boolean[] checkedList;

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList) {
        this.dataList = dataList;
        this.mContext = mContext;
    }

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList, boolean multiLine) {
        this.dataList = dataList;
        this.mContext = mContext;
        this.multiLine = multiLine;
    }

    public BMSHotelSearchListAdapter(Context mContext, List<HotelSearchResultDto> dataList, boolean[] checkedList) {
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
     * Replaces the list reference only; callers must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setData(ArrayList<HotelSearchResultDto> dataArrayList) {

        dataList = dataArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both the layout and the holder fields depend on multiLine, so a recycled view is valid
        // only if the flag is unchanged since it was inflated.
        if (convertView == null) {
            if (multiLine) {
                convertView = View.inflate(mContext, R.layout.bms_list_item_multi_line, null);
            } else {
                convertView = View.inflate(mContext, R.layout.bms_hotel_search_list_item, null);
            }
            ViewHolder holder = new ViewHolder();
            if (multiLine) {
                holder.JtextView = (JustifyTextView) convertView.findViewById(R.id.textView);
                holder.content = convertView.findViewById(R.id.content);
            } else {
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
            }
            // image_check is looked up in both layouts, so each must contain that id.
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_check);
            convertView.setTag(holder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (multiLine) {
            viewHolder.JtextView.setMText(dataList.get(position).getHotelName());
            viewHolder.JtextView.setTextSize(17);
			DisplayMetrics dm=new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width is half the screen minus BMSUtils.dip2px(40, density). For example, with 1080
			// px and a result of 120, content gets 420 px.
			int textviewwidth=dm.widthPixels/2-BMSUtils.dip2px(40, dm.density);
            viewHolder.JtextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Only the content container gets the computed fixed width; the text view itself wraps
            // its content.
            viewHolder.content.setLayoutParams(new LinearLayout.LayoutParams(textviewwidth, LinearLayout.LayoutParams.WRAP_CONTENT));

            viewHolder.imageView.setVisibility(View.VISIBLE);
            if (dataList.get(position).isChecked()) {
                // Checked rows use the opaque colour 0xff00ABF2 with the icon shown; unchecked
                // rows use black with the icon INVISIBLE, which keeps its space so rows stay
                // aligned.
                viewHolder.JtextView.setTextColor(0xff00ABF2);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.JtextView.setTextColor(0xff000000);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.textView.setText(dataList.get(position).getHotelName());
            if (dataList.get(position).isChecked()) {
                viewHolder.textView.setTextColor(0xff00ABF2);
                viewHolder.imageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.textView.setTextColor(0xff000000);
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's views: textView for single-line rows, JtextView and content for multi-line
     * rows, and imageView for both.
     */
    class ViewHolder {
        TextView textView;
        ImageView imageView;
        JustifyTextView JtextView;
        View content;
    }
}
