/*
 * Feeds an expandable list from a list of ProductInfoModel groups and their ProductInfoListBean
 * children. Group rows show a room type name, and child rows show the rate plan name and a
 * settlement label. Each child row's click listener posts that row's bean to the handler and does
 * nothing else.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Product list of the first promotion step: one group per room type, one child per rate plan.
 * Tapping a rate plan sends it to the screen's handler as message 1, which adds it to the picks.
 */
public class BMSRPManagerExpListViewAdapter extends BaseExpandableListAdapter {

    /**
     * Message sent to the handler when a rate plan is tapped; obj is the ProductInfoListBean.
     */
    public static final int MSG_SELECT_RATE_PLAN = 1;

    private Context context;
    /**
     * The list is shared with the caller and never copied. Changes show on the next
     * notifyDataSetChanged.
     */
    private ArrayList<ProductInfoModel> productInfoList;
    /**
     * Can be null, in which case tapping a rate plan does nothing.
     */
    private Handler handler;

    public BMSRPManagerExpListViewAdapter(Context context, ArrayList<ProductInfoModel> productInfoList, Handler handler) {
        this.context = context;
        this.productInfoList = productInfoList;
        this.handler = handler;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups, so the other methods are never called.
        return productInfoList == null ? 0 : productInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose product list is null counts as having no children.
        List<ProductInfoModel.ProductInfoListBean> children = productInfoList.get(groupPosition).getProductInfoList();
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return productInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return productInfoList.get(groupPosition).getProductInfoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, which is why hasStableIds returns false.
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
        // Only a missing row is inflated. A recycled row is reused and filled again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_rp_listview_group_item_1, null);
        }
        ProductInfoModel group = productInfoList.get(groupPosition);
        String name = group.getRoomTypeName();
        // A room type without its own name is named after its first rate plan's room type.
        if (name == null && group.getProductInfoList() != null && group.getProductInfoList().size() > 0) {
            name = group.getProductInfoList().get(0).getRoomTypeName();
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(name);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_rp_listview_child_item_1, null);
        }
        // Final so that the click listener below captures the bean of this exact row.
        final ProductInfoModel.ProductInfoListBean bean = productInfoList.get(groupPosition).getProductInfoList().get(childPosition);
        ((TextView) convertView.findViewById(R.id.child_item_name)).setText(bean.getRatePlanName());
        TextView type = (TextView) convertView.findViewById(R.id.child_item_type);
        // Settlement type 1 shows "现付" (pay at the hotel) and 2 shows "预付" (prepaid). Any other
        // value clears the label, so a recycled row keeps no old text.
        if (bean.getSettlementType() == 1) {
            type.setText("现付");
        } else if (bean.getSettlementType() == 2) {
            type.setText("预付");
        } else {
            type.setText("");
        }
        // The listener is set again on every bind, so a recycled row posts its current bean, not
        // the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null) {
                    // Posts with what = MSG_SELECT_RATE_PLAN and obj = bean, so the handler runs
                    // on its own thread, not inside the click.
                    handler.obtainMessage(MSG_SELECT_RATE_PLAN, bean).sendToTarget();
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable.
        return true;
    }
}
