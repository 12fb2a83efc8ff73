/*
 * Binds each VPaymentResult in the list to a recycled item row through a ViewHolder kept in the
 * row's tag. The currency code, payment type and status text are shown as given, the operate date
 * is formatted as yyyy.MM.dd in GMT+0, and the amount is rounded half-up to two decimals.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.VPaymentResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 提现记录适配器
 */
public class BMSPaymentDetailAdapter extends BaseAdapter {

    public ArrayList<VPaymentResult> mVPaymentResultList = new ArrayList<VPaymentResult>();
    private Context mContext;

    public BMSPaymentDetailAdapter(final Context context, ArrayList<VPaymentResult> results) {
        // Keeps the caller's list reference in place of the empty list from the field initializer,
        // so getCount and getView read whatever the caller later puts in that list.
        this.mVPaymentResultList = results;
        this.mContext = context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.bms_withdraw_detail_item_layout, null);
            mViewHolder.mAccountTV = (TextView) convertView.findViewById(R.id.withdraw_detail_amount);
            mViewHolder.mCurrencyCodeTV = (TextView) convertView.findViewById(R.id.withdraw_detail_currency_unit);
            mViewHolder.mPaymentTypeDescTV = (TextView) convertView.findViewById(R.id.withdraw_type);
            mViewHolder.mOperateDateTV = (TextView) convertView.findViewById(R.id.withdraw_application_date);
            mViewHolder.mResultStatusDescTV = (TextView) convertView.findViewById(R.id.withdraw_status);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.mCurrencyCodeTV.setText(mVPaymentResultList.get(position).getCurrencyCode());
        mViewHolder.mPaymentTypeDescTV.setText(mVPaymentResultList.get(position).getPaymentTypeDesc());
        mViewHolder.mResultStatusDescTV.setText(mVPaymentResultList.get(position).getResultStatusDesc());

        // Formatting in GMT+0 keeps the shown day independent of the device time zone; a timestamp
        // of 0 is shown as 1970.01.01 everywhere.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        mViewHolder.mOperateDateTV.setText(sdf.format(new Date(mVPaymentResultList.get(position).getOperateDate())));
        // Rounds half-up to two places, so an amount of 12.5 is shown as "12.50".
        mViewHolder.mAccountTV.setText(mVPaymentResultList.get(position).getAmount().setScale(
                2, BigDecimal.ROUND_HALF_UP).toString());
        return convertView;
    }

    // 借助ViewHolder存放控件
    class ViewHolder {
        public TextView mAccountTV;// 提现金额
        public TextView mCurrencyCodeTV;// 货币符号
        public TextView mPaymentTypeDescTV;// 提现类型
        public TextView mOperateDateTV;// 申请日期
        public TextView mResultStatusDescTV;// 状态
    }
}
