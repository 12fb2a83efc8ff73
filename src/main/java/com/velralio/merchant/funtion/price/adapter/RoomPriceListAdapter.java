/*
 * A ListView adapter that renders one row per room type. Each row shows the room type's name, a
 * marker image driven by its isDc flag, and a divider on every row except the first. Each row's
 * inner container is rebuilt with one inflated view per rate plan of that room type. Tapping a
 * plan starts BMSPriceCalendarActivity with that room type id and rate plan id as extras. Row
 * views are reused through a ViewHolder stored in the view tag.
 */
package com.velralio.merchant.funtion.price.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.price.model.RoomTypeProductItem;
import com.velralio.merchant.funtion.price.model.RoomTypeProductRP;
import com.velralio.merchant.funtion.price.ui.BMSPriceCalendarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class RoomPriceListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, since getCount calls size() on it directly.
     */
    private ArrayList<RoomTypeProductItem> datas;
    /**
     * Overwritten on every getView call and only used as the loop source within that call.
     */
    private ArrayList<RoomTypeProductRP> rpList;
    public RoomPriceListAdapter(Context context, ArrayList<RoomTypeProductItem> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Stores the caller's list reference rather than a copy. It then notifies the list so that
     * visible rows are rebuilt.
     */
    public void setData(ArrayList<RoomTypeProductItem> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        // The row layout is inflated and its child views looked up only for a fresh view. A
        // recycled view gets its cached holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.room_price_item_layout, null);
            holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
            holder.dc_img = (ImageView)convertView.findViewById(R.id.dc_img);
            holder.divider_view = convertView.findViewById(R.id.divider_view);
            holder.product_content_lin = (LinearLayout)convertView.findViewById(R.id.product_content_lin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.title_tv.setText(datas.get(position).getRoomTypeName());
        // isDc values other than 1 or 0 leave the image visibility as the recycled row last had
        // it.
        if(datas.get(position).getIsDc() == 1){
            holder.dc_img.setVisibility(View.VISIBLE);
        }else if(datas.get(position).getIsDc() == 0){
            holder.dc_img.setVisibility(View.GONE);
        }
        // With rows 0, 1, 2, only row 0 hides its divider, so dividers appear between rows and not
        // above the first.
        if(position == 0){
            holder.divider_view.setVisibility(View.GONE);
        }else{
            holder.divider_view.setVisibility(View.VISIBLE);
        }
        rpList = datas.get(position).getRpList();
        holder.product_content_lin.removeAllViews();
        // The recycled container is cleared before plan views are appended, so a reused row
        // holds only this row's plans. A null list throws here.
        for (RoomTypeProductRP roomTypeProductRP : rpList) {
            // Inflated without a parent, so addView gives it the container's default layout
            // parameters.
            View rpView = LayoutInflater.from(context).inflate(R.layout.room_product_item_layout, null);
            TextView product_tv = (TextView)rpView.findViewById(R.id.product_tv);
            ImageView product_more_img = (ImageView)rpView.findViewById(R.id.product_more);
            // This is the plan view's own RelativeLayout, not the holder's container with the same
            // id name; it is the click target.
            RelativeLayout product_content_lin = (RelativeLayout) rpView.findViewById(R.id.product_content_lin);
            holder.product_content_lin.addView(rpView);
            product_tv.setText(roomTypeProductRP.getRatePlanName());
            // Copied into finals on each iteration, so every listener keeps its own pair. For room
            // type T with plans R1 and R2, tapping the second sends T and R2.
            final String roomTypeId = datas.get(position).getRoomTypeId();
            final String ratePlanId = roomTypeProductRP.getRatePlanId();
            product_content_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Intent i = new Intent(context, BMSPriceCalendarActivity.class);
                    i.putExtra("roomTypeId",roomTypeId);
                    i.putExtra("ratePlanId",ratePlanId);
                    context.startActivity(i);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        TextView title_tv;
        ImageView dc_img;
        View divider_view;
        LinearLayout product_content_lin;
    }
}
