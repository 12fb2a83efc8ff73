/*
 * Renders income records as list rows showing the amount rounded to two decimals, the currency
 * code, the accounting period text and the operation date. The date is taken as epoch milliseconds
 * and formatted in GMT as year.month.day. Row views are recycled through a holder stored as the
 * view tag.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.VIncomeResult;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class BMSIncomeDetailAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this default list, so the argument must be non-null for getCount
	 * and getView to work.
	 */
	public ArrayList<VIncomeResult> mVIncomeResultList = new ArrayList<VIncomeResult>();
	private Context mContext;
	
	public BMSIncomeDetailAdapter(Context mContext, ArrayList<VIncomeResult> mVIncomeResultList) {
		super();
		this.mVIncomeResultList = mVIncomeResultList;
		this.mContext = mContext;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mViewHolder = null;
		
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.bms_entry_detail_item_layout, null);
			mViewHolder.mAccountTV = (TextView)convertView.findViewById(R.id.entry_detail_amount);
			mViewHolder.mCurrencyCodeTV = (TextView)convertView.findViewById(R.id.entry_detail_currency_unit);
			mViewHolder.mAccountStartEndDateTV = (TextView)convertView.findViewById(R.id.entry_payment_days);
			mViewHolder.mOperateDateTV = (TextView)convertView.findViewById(R.id.entry_date);
			
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.mCurrencyCodeTV.setText(mVIncomeResultList.get(position).getCurrencyCode() );
		mViewHolder.mAccountStartEndDateTV.setText(mVIncomeResultList.get(position).getAccountStartEndDate());
		
		// A new formatter is built for each row. With the zone fixed to GMT+0, a timestamp of 0
		// shows as 1970.01.01 on any device.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+0")); //以格林尼治时间为基准，以该时区为结果而得
		mViewHolder.mOperateDateTV.setText(sdf.format(new Date(mVIncomeResultList.get(position).getOperateDate()) ));
		// HALF_UP rounding turns 12.345 into 12.35 and 12.344 into 12.34, and 7 becomes 7.00. The
		// amount must be non-null.
		mViewHolder.mAccountTV.setText(mVIncomeResultList.get(position).getAmount().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

		return convertView;
	}

	class ViewHolder {
		
		public TextView mAccountTV;
		public TextView mCurrencyCodeTV;
		public TextView mAccountStartEndDateTV;
		public TextView mOperateDateTV;
	}
}
