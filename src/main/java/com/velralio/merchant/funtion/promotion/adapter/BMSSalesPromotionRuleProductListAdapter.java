/*
 * Lists the chosen rate plans as "room type-rate plan" rows, each with a delete button. The
 * adapter works on the caller's own list, so deletions change what the caller holds. After a
 * deletion it redraws and, once the list is empty, tells the handler.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.model.ProductInfoModel;

import java.util.ArrayList;

/**
 * The products picked for a tail-room promotion, each with a delete button. The list is the
 * screen's own list, so a deletion also leaves what the screen passes on; when the last product is
 * deleted the handler gets message 1.
 */
public class BMSSalesPromotionRuleProductListAdapter extends BaseAdapter {

    /**
     * Message sent to the handler when no product is left.
     */
    public static final int MSG_NO_PRODUCT = 1;

    private Context context;
    /**
     * The caller's own list, not a copy.
     */
    private ArrayList<ProductInfoModel.ProductInfoListBean> dataList;
    private Handler handler;

    public BMSSalesPromotionRuleProductListAdapter(Context context, ArrayList<ProductInfoModel.ProductInfoListBean> dataList, Handler handler) {
        this.context = context;
        this.dataList = dataList;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated. A recycled row is filled again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_sales_promotion_rule_product_item, null);
        }
        ProductInfoModel.ProductInfoListBean bean = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rp_name)).setText(bean.getRoomTypeName() + "-" + bean.getRatePlanName());
        // The listener is set again on every bind, so the button removes the index this row was
        // last bound to.
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts every later product up by one.
                dataList.remove(position);
                notifyDataSetChanged();
                // Fires only when this deletion empties the list. With two products, the first
                // delete sends nothing and the second sends one message.
                if (dataList.isEmpty() && handler != null) {
                    handler.sendEmptyMessage(MSG_NO_PRODUCT);
                }
            }
        });
        return convertView;
    }
}
