/*
 * Fills a list with one row per statistic product, showing its name, sale and used counts,
 * formatted price, validity period and a status icon. A null source list is replaced by an empty
 * one. An empty list is reported as a single row that shows a no-data layout instead of a product.
 * Product rows are recycled, and each keeps its child views in a Holder stored in the view's tag.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.StatisticProduct;

import java.util.ArrayList;

//商品列表的adapter
public class BMSStatisticsProductListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<StatisticProduct> list;

    public BMSStatisticsProductListAdapter(Context context, ArrayList<StatisticProduct> statisticProduct) {
        this.context = context;
        list = statisticProduct;
        // A null list is swapped for an empty one, so every later size check and get call needs no
        // null test.
        if (list == null) {
            list = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // An empty list still counts as one row, so the no-data row built in getView can appear: 0
        // products give 1 row, while 3 products give 3.
        if (list.size() == 0) {
            return 1;
        }
        return list.size();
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
        // The no-data row is inflated fresh on each call and gets no Holder.
        if (list.size() == 0) {
            View empty = View.inflate(context, R.layout.bms_empty_layout, null);
            TextView emptyText = (TextView) empty.findViewById(R.id.bms_empty_text);
            emptyText.setText(R.string.bms_no_data);
            return empty;
        }
        Holder holder;
        // Only a newly inflated row has its child views looked up. A recycled row reuses the
        // Holder saved in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.bms_statistics_productlist_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.status = (ImageView) convertView.findViewById(R.id.status);
            holder.totalconsume = (TextView) convertView.findViewById(R.id.totalconsume);
            holder.consumptioned = (TextView) convertView.findViewById(R.id.consumptioned);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.period = (TextView) convertView.findViewById(R.id.period);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.title.setText(list.get(position).prodName);
        holder.totalconsume.setText(list.get(position).saleNum);
        holder.consumptioned.setText(list.get(position).usedNum);
        // The price and period texts come from format resources: the price takes salePrice as its
        // argument, and the period takes startDate and endDate.
        holder.price.setText(context.getResources().getString(R.string.bms_price, list.get(position).salePrice));
        holder.period.setText(context.getResources().getString(R.string.bms_date_period, list.get(position).startDate, list.get(position).endDate));
        // A status of 1 shows the selling icon, and any other value shows the finished icon.
        if (list.get(position).status == 1) {
            holder.status.setImageResource(R.drawable.bms_product_selling);
        } else {
            holder.status.setImageResource(R.drawable.bms_product_finished);
        }

        return convertView;
    }

    /**
     * Caches a product row's child views so a recycled row skips findViewById.
     */
    private class Holder {
        public TextView title; // 标题
        public ImageView status;// 状态
        public TextView totalconsume;// 总消费数
        public TextView consumptioned;// 已消费数
        public TextView price;// 价格
        public TextView period;// 产品有效期
    }
}
