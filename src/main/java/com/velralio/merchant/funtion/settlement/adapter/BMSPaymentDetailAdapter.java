/*
 * Binds a list of payment (withdrawal) records to list rows, each showing currency code, deal
 * type, status, deal date and the paid amount with two decimals. getView inflates the row layout
 * only for a fresh row and caches its five text views in a ViewHolder stored as the view's tag. On
 * each call it rewrites all five views from the record at the given position, so recycled rows
 * never keep an earlier record's text.
 */
package com.velralio.merchant.funtion.settlement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.settlement.model.VPaymentResult;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 提现详情的itemAdapter
 */
public class BMSPaymentDetailAdapter extends BaseAdapter {

    private Context mContext;

    public ArrayList<VPaymentResult> mVPaymentResultList = new ArrayList<VPaymentResult>();

    /**
     * The list is stored by reference, so getCount and getItem read the caller's list directly.
     */
    public BMSPaymentDetailAdapter(Context context, ArrayList<VPaymentResult> mVPaymentResultArrayList) {
        mVPaymentResultList = mVPaymentResultArrayList;
        mContext = context;
    }

    class ViewHolder {
        /**
         * 打款金额
         */
        public TextView mAccountTV;

        /**
         * 打款类型
         */
        public TextView mPaymentTypeDescTV;

        /**
         * 银行状态
         */
        public TextView mResultStatusDescTV;

        /**
         * 提现日期
         */
        public TextView mOperateDateTV;

        /**
         * 币种
         */
        public TextView mCurrencyCodeTV;
    }

    @Override
    public int getCount() {
        return mVPaymentResultList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVPaymentResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change meaning if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Inflating and looking up views happens only when no recycled view is passed; a recycled
        // view gives back its holder from the tag, set just below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bms_withdraw_detail_item_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mAccountTV = (TextView) convertView.findViewById(R.id.withdraw_detail_amount);
            mViewHolder.mCurrencyCodeTV = (TextView) convertView.findViewById(R.id.withdraw_detail_currency_unit);
            mViewHolder.mPaymentTypeDescTV = (TextView) convertView.findViewById(R.id.withdraw_type);
            mViewHolder.mResultStatusDescTV = (TextView) convertView.findViewById(R.id.withdraw_status);
            mViewHolder.mOperateDateTV = (TextView) convertView.findViewById(R.id.withdraw_application_date);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mCurrencyCodeTV.setText(mVPaymentResultList.get(position).getCurrencyCode());
        mViewHolder.mPaymentTypeDescTV.setText(mVPaymentResultList.get(position).getDealType());
        mViewHolder.mResultStatusDescTV.setText(mVPaymentResultList.get(position).getStatus());
        mViewHolder.mOperateDateTV.setText(mVPaymentResultList.get(position).getDealDate());
        // The pay amount string is parsed as a double, so a non-numeric value throws
        // NumberFormatException; it is then printed with two decimals in the default locale, for
        // example "88" shows as "88.00".
        double v = Double.parseDouble(mVPaymentResultList.get(position).getPayAmount());
        mViewHolder.mAccountTV.setText(String.format(Locale.getDefault(), "%.2f", v));
        return convertView;
    }
}
