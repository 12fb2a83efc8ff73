/*
 * Feeds a ListView with a history of sales promotions, one row per TailRoomPromotionHistory.
 * Incoming records are wrapped in HistoryItem objects that add a per-row isOpen flag. getView
 * reads both the record and that flag to fill a row whose views are bound by ViewHolder. Rows show
 * the room type and rate plan, a badge and value text chosen by promotion type, the date range,
 * operator and creation time. When the online result is 2, they also show a failure-reason block.
 * Tapping that block flips isOpen and calls notifyDataSetChanged, so the list rebinds and the
 * reason text shows or hides.
 */
package com.velralio.merchant.funtion.promotion.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.promotion.model.TailRoomPromotionHistory;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class BMSSalesPromotionHistoryAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the wrapped records; each entry's isOpen is the only state the adapter keeps beyond
     * the source records.
     */
    public ArrayList<HistoryItem> dataList = new ArrayList<>();

    public BMSSalesPromotionHistoryAdapter(ArrayList<TailRoomPromotionHistory> oriDataList, Context context) {
        this.dataList = formData(oriDataList);
        this.context     = context;

    }

    /**
     * Rewraps the records, so every row's failure reason starts collapsed again. This does not
     * call notifyDataSetChanged, so the caller must do that for the list to redraw.
     */
    public void setDataList(ArrayList<TailRoomPromotionHistory> oriDataList) {
        this.dataList = formData(oriDataList);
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

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.bms_sales_promotion_history_item, null);
            vh          = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.mRatePlanTV.setText(dataList.get(position).history.getRoomTypeName() + "-" + dataList.get(position).history.getRateplanName());

        // Type 0 is the hourly-room promotion (钟点房). Its value text uses the first price entry and
        // the continue time, and the start-sale-time row is hidden.
        if (dataList.get(position).history.getPromotionType() == 0) {//钟点房
            vh.mLogoTV.setText("钟点房");
            vh.mLogoTV.setBackgroundColor(Color.parseColor("#FF845F"));
            // Rounds to two decimals half-up, then drops a zero fraction: 120.0 shows as "120",
            // 88.5 as "88.5".
            double price = new BigDecimal(dataList.get(position).history.getPromotionPriceInfoList().get(0).getPrice().doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            String temp1 = "";
            if (price == (int) price) {
                temp1 = "" + (int) price;
            } else {
                temp1 = "" + price;
            }


            int priceModel = dataList.get(position).history.getPromotionPriceInfoList().get(0).getPriceModel();
            String temp   = "";

            // Model 1 prefixes sell price (卖价) and model 3 floor price (底价); any other model adds
            // no prefix.
            if (1 == priceModel) {
                temp = "卖价";
            } else if (3 == priceModel) {
                temp = "底价";
            }

            // For example, a 4-hour promotion at floor price 88.5 reads "4小时        底价88.5元".
            vh.mPromotionValueTV.setText(dataList.get(position).history.getContinueTime() + "小时        " + temp + temp1 + "元");
            vh.mPromotionValueTV.setTextColor(Color.parseColor("#4e9df9"));
            vh.ll_promotion_start_time.setVisibility(View.GONE);
        } else if (dataList.get(position).history.getPromotionType() == 1) {//尾房
            vh.mLogoTV.setText("尾房");
            vh.mLogoTV.setBackgroundColor(Color.parseColor("#4BDFBA"));
            vh.mPromotionValueTV.setTextColor(Color.parseColor("#ff7e67"));
            vh.ll_promotion_start_time.setVisibility(View.VISIBLE);
            if (dataList.get(position).history.getPromotionRule() == 0) {
                vh.mPromotionTypeTV.setText(R.string.bms_sales_promotion_history_discount_label);
                BigDecimal oz = new BigDecimal(dataList.get(position).history.getPromotionValue());
                // The value is rounded to two decimals half-up before being passed to the format
                // string as a double.
                vh.mPromotionValueTV.setText(String.format(Locale.getDefault(), context.getString(R.string.bms_sales_promotion_history_discount_value), oz.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()));
            } else {
                vh.mPromotionTypeTV.setText(R.string.bms_sales_promotion_history_discount_label);
                BigDecimal oz = new BigDecimal(dataList.get(position).history.getPromotionValue());
                vh.mPromotionValueTV.setText(String.format(Locale.getDefault(), context.getString(R.string.bms_sales_promotion_history_dispreciate_value), oz.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue()));
            }
        } else {
            vh.mPromotionTypeTV.setVisibility(View.GONE);
        }
        // Dates in the range use year-month-day; the creation time below adds hours and minutes.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        vh.mPromotionDurationTV.setText(String.format(Locale.getDefault(), context.getString(R.string.bms_sales_promotion_history_date), simpleDateFormat.format(dataList.get(position).history.getBeginDate()), simpleDateFormat.format(dataList.get(position).history.getEndDate())));
        vh.mPromotionStartSaleTimeTV.setText(dataList.get(position).history.getStartSaleTime());
        vh.mPromotionOperatorTV.setText(dataList.get(position).history.getOperator());
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        vh.mPromotionCreateTimeTV.setText(simpleDateFormat.format(dataList.get(position).history.getCreateTime()));
        // Online result 2 marks a failed listing (上架失败); only then is the reason block shown and
        // made clickable.
        if (dataList.get(position).history.getOnlineResult() == 2) {//上架失败
            vh.mFailReasonView.setVisibility(View.VISIBLE);
            // Collapsed rows show the closed label with an up arrow and hide the reason text.
            // Expanded rows show the open label, a down arrow and the formatted reason.
            if (!dataList.get(position).isOpen) {
                vh.mFailReasonLabelTV.setText(R.string.bms_sales_promotion_failreason_closed);
                vh.mFailReasonArrowIV.setImageResource(R.drawable.arrow_red_up);
                vh.mFailReasonTV.setVisibility(View.GONE);
            } else {
                vh.mFailReasonLabelTV.setText(R.string.bms_sales_promotion_failreason_open);
                vh.mFailReasonArrowIV.setImageResource(R.drawable.arrow_red_down);
                vh.mFailReasonTV.setVisibility(View.VISIBLE);
                vh.mFailReasonTV.setText(String.format(Locale.getDefault(), context.getString(R.string.bms_sales_promotion_failreason), dataList.get(position).history.getFailReason()));
            }
            // A new listener is set on every bind so it captures this call's position.
            vh.mFailReasonClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Flipping the flag on the data item, not the view, keeps the state with the
                    // right record when the view is recycled for another row.
                    dataList.get(position).isOpen = !dataList.get(position).isOpen;
                    notifyDataSetChanged();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else if (dataList.get(position).history.getOnlineResult() == 0 || dataList.get(position).history.getOnlineResult() == 1) {//审核中,上架成功
            vh.mFailReasonView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Wraps each record one to one in list order, every item starting with isOpen false; an empty
     * input gives an empty list.
     */
    private ArrayList<HistoryItem> formData(ArrayList<TailRoomPromotionHistory> oriList) {
        ArrayList<HistoryItem> dList = new ArrayList<>();
        for (TailRoomPromotionHistory h : oriList) {
            HistoryItem item = new HistoryItem();
            item.history = h;
            dList.add(item);
        }
        return dList;
    }

    protected class HistoryItem {
        /**
         * formData replaces this default record for every item it creates.
         */
        public TailRoomPromotionHistory history = new TailRoomPromotionHistory();
        public Boolean isOpen                   = false;
    }

    class ViewHolder {
        @BindView(R.id.rateplan_name)
        public TextView mRatePlanTV;
        @BindView(R.id.promotion_type)
        public TextView mPromotionTypeTV;
        @BindView(R.id.promotion_value)
        public TextView mPromotionValueTV;
        @BindView(R.id.promotion_date)
        public TextView mPromotionDurationTV;
        @BindView(R.id.promotion_start_time)
        public TextView mPromotionStartSaleTimeTV;
        @BindView(R.id.promotion_operator)
        public TextView mPromotionOperatorTV;
        @BindView(R.id.promotion_create_time)
        public TextView mPromotionCreateTimeTV;
        @BindView(R.id.fail_reason_zone)
        public View mFailReasonView;
        @BindView(R.id.fail_reason_click)
        public View mFailReasonClickView;
        @BindView(R.id.fail_reason_label)
        public TextView mFailReasonLabelTV;
        @BindView(R.id.fail_reason_arrow)
        public ImageView mFailReasonArrowIV;
        @BindView(R.id.fail_reason)
        public TextView mFailReasonTV;
        @BindView(R.id.logo)
        public TextView mLogoTV;
        @BindView(R.id.ll_promotion_start_time)
        public LinearLayout ll_promotion_start_time;


        /**
         * Binding runs through the generated ViewBinding class, which fails at once if the row
         * layout lacks any bound id.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
