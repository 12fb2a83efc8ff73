/*
 * Binds a list of income records to list rows, each showing the currency code, the account period,
 * the deal date and the income amount with two decimals. getView inflates the row layout only when
 * no recycled view is given and caches its four text views in a ViewHolder kept as the view's tag.
 * On every call it refills them from the record at the requested position.
 */
package com.velralio.merchant.funtion.settlement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.settlement.model.VIncomeResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 收入详情的item标题Adapter
 */
public class BMSIncomeDetailAdapter extends BaseAdapter {

    private Context mContext;

    public ArrayList<VIncomeResult> mVIncomeResultList = new ArrayList<VIncomeResult>();

    /**
     * The given list is kept by reference, so count and items always reflect the caller's list as
     * it is at the time of each call.
     */
    public BMSIncomeDetailAdapter(Context context, ArrayList<VIncomeResult> mVIncomeResultArrayList) {
        mVIncomeResultList = mVIncomeResultArrayList;
        mContext = context;
    }

    class ViewHolder {
        /**
         * 存款金额
         */
        public TextView mAccountTV;

        /**
         * 账户期数
         */
        public TextView mAccountStartEndDateTV;

        /**
         * 操作时间
         */
        public TextView mOperateDateTV;

        /**
         * 币种
         */
        public TextView mCurrencyCodeTV;
    }

    @Override
    public int getCount() {
        return mVIncomeResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVIncomeResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Rows are recycled: a fresh row is inflated and its views looked up once, otherwise the
        // cached holder is reused, which is why every field is set below for each position.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bms_entry_detail_item_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mAccountTV = (TextView) convertView.findViewById(R.id.entry_detail_amount);
            mViewHolder.mCurrencyCodeTV = (TextView) convertView.findViewById(R.id.entry_detail_currency_unit);
            mViewHolder.mAccountStartEndDateTV = (TextView) convertView.findViewById(R.id.entry_payment_days);
            mViewHolder.mOperateDateTV = (TextView) convertView.findViewById(R.id.entry_date);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mCurrencyCodeTV.setText(mVIncomeResultList.get(position).getCurrencyCode());
        mViewHolder.mAccountStartEndDateTV.setText(mVIncomeResultList.get(position).getAccountPeriod());
        mViewHolder.mOperateDateTV.setText(mVIncomeResultList.get(position).getDealDate());
        // The amount string is parsed as a double, so a non-numeric value throws
        // NumberFormatException; "1234.5" shows as "1234.50", or with a decimal comma in locales
        // that use one.
        double v = Double.parseDouble(mVIncomeResultList.get(position).getIncomeAmount());
        mViewHolder.mAccountTV.setText(String.format(Locale.getDefault(), "%.2f", v));

        return convertView;
    }
}
