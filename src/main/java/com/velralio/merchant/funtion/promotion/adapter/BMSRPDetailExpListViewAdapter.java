/*
 * Supplies an ExpandableListView with one group per price-list response and one child row per
 * entry in that response's price calendar. Group rows show the room type and rate plan names
 * joined by a dash. Child rows show a month-day date, a price-basis label and the new price. If
 * the old or new price is not positive, the label becomes a warning and the price shows "--". The
 * same happens when the promotion type is 1 and the cut is too small by the agio amount or the
 * ratio rule. Both row kinds reuse inflated views through holder objects stored as the view tag.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.model.GetTailPriceListResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 价格日历Adapter
 */

public class BMSRPDetailExpListViewAdapter extends BaseExpandableListAdapter {
    /**
     * Backing data, held by reference as passed in; a null list yields zero groups.
     */
    private ArrayList<GetTailPriceListResponse> productInfoList;
    private Context context;
    /**
     * Minimum required drop from old to new price, checked only when promotionType is 1.
     */
    private double agio = 0.0;
    /**
     * Only the value 1 turns on the price-cut check in getChildView.
     */
    private int promotionType;

    public BMSRPDetailExpListViewAdapter(Context context, ArrayList<GetTailPriceListResponse> productInfoList, int promotionType, double agio) {
        this.context = context;
        this.productInfoList = productInfoList;
        this.agio = agio;
        this.promotionType = promotionType;
    }

    @Override
    public int getGroupCount() {
        if (productInfoList != null) {
            return productInfoList.size();
        }
        return 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group index past the list end returns no children instead of reading out of range.
        if (groupPosition >= productInfoList.size()) return 0;

        if (productInfoList.get(groupPosition) != null && productInfoList.get(groupPosition).getPriceCalendarList() != null) {
            return productInfoList.get(groupPosition).getPriceCalendarList().size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return productInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A null calendar yields a null child rather than an exception.
        if (productInfoList.get(groupPosition).getPriceCalendarList() != null) {
            return productInfoList.get(groupPosition).getPriceCalendarList().get(childPosition);
        } else {
            return null;
        }
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            holder = new GroupHolder();
            // Inflated only when no recycled view is offered; the holder caches the lookup so
            // rebinding needs no findViewById.
            convertView = View.inflate(context, R.layout.bms_rp_listview_group_item_3, null);
            holder.productName = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.productName.setText(productInfoList.get(groupPosition).getRoomTypeName() + "-" + productInfoList.get(groupPosition).getRatePlanName());
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        final View childView;
        if (convertView == null) {
            holder = new ChildHolder();
            childView = View.inflate(context, R.layout.bms_rp_listview_child_item_3, null);
            holder.rpHeader = childView.findViewById(R.id.child_item_header);
            holder.rpDate = (TextView) childView.findViewById(R.id.child_item_date);
            holder.rpType = (TextView) childView.findViewById(R.id.child_item_type);
            holder.rpPrice = (TextView) childView.findViewById(R.id.child_item_price);
            holder.divider = childView.findViewById(R.id.divider);
            childView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
            childView = convertView;
        }
        // The list asks only for child positions below getChildrenCount, so the calendar exists
        // for any position reached here.
        GetTailPriceListResponse.PriceCalendarListBean bean = productInfoList.get(groupPosition).getPriceCalendarList().get(childPosition);
        // The header shows above only the first child of each group and is hidden on every other
        // row, including recycled ones.
        if (childPosition == 0) {
            holder.rpHeader.setVisibility(View.VISIBLE);
        } else {
            holder.rpHeader.setVisibility(View.GONE);
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

        String dateStr = simpleDateFormat.format(bean.getPriceDate());
        // For example a date formatted as "03-07" becomes "03月07日" (month, day).
        holder.rpDate.setText(dateStr.replace("-", "月") + "日");

        // Always two decimals with no forced leading digit: 128.5 shows as "128.50", 0.5 as ".50".
        DecimalFormat df = new DecimalFormat("#.00");
        holder.rpPrice.setText(df.format(bean.getNewPrice()));

        // Model type 1 labels the price as sell price (卖价); any other value labels it as floor
        // price (底价).
        if (bean.getRateCalculationModelType() == 1) {//卖价
            holder.rpType.setText("卖价");
            holder.rpType.setTextColor(0xFF666666);
        } else {
            holder.rpType.setText("底价");
            holder.rpType.setTextColor(0xFF378AFA);
        }

        // Runs after the type label, so a non-positive price overrides it with "no price" and a
        // "--" amount.
        if (0 >= bean.getOldPrice() || 0 >= bean.getNewPrice()) {
            holder.rpType.setText("无价格");
            holder.rpType.setTextColor(0xFFFF845F);
            holder.rpPrice.setText("--");
        }

        if (promotionType == 1) {
            // Flags the row when the drop is below agio or the new price exceeds 80% of the old.
            // With old 200, new 150 and agio 30, the row passes (drop 50, ratio 0.75); with new
            // 170 it fails on ratio 0.85. This check runs last, so it overrides the earlier
            // labels.
            if ((bean.getOldPrice() - bean.getNewPrice()) < agio || bean.getNewPrice() / bean.getOldPrice() > 0.8) {//降价不满足
                holder.rpType.setText("降价不满足");
                holder.rpType.setTextColor(0xFFFF845F);
                holder.rpPrice.setText("--");
            }
        }
        // The last child of a group gets a different divider color from the rows inside the group.
        if (isLastChild) {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.phone_silver));
        } else {
            holder.divider.setBackgroundColor(context.getResources().getColor(R.color.divider_line_color));
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are display only; no child can be selected.
        return false;
    }

    /*************************
     * ******** 组
     *******************************/
    private class GroupHolder {
        public TextView productName;
    }

    /*************************
     * ******** 子
     *******************************/
    private class ChildHolder {
        public View rpHeader;
        public TextView rpDate;
        public TextView rpType;
        public TextView rpPrice;
        public View divider;
    }

}
