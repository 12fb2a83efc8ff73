/*
 * Shows cash-pay bill items as rows with their dates, the amount rounded to two places, and a
 * select control whose look depends on type. getView reuses rows through a ViewHolder tag and
 * joins each item's date list into one multi-line string. It sets the CheckBox from the item's
 * isSelected flag. dataList and type are public and are read afresh on each getView call.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.CashPayBillItem;

import java.math.BigDecimal;
import java.util.ArrayList;

/*
 * 现付账单列表适配器,可用于普通模式、无钱模式和全选模式的列表显示,type表示当前使用的模式
 */
public class BMSSettlementCashpayListViewAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<CashPayBillItem> dataList;

	//1 检查模式,显示带CheckBox的列表 2选择模式,显示带RadioButton的列表
	//3 无钱模式,列表不带勾选项 4 全选模式,列表不带勾选项
	public int type = -1;

	/**
	 * dataList must be non-null, because getCount calls size() on it.
	 */
	public BMSSettlementCashpayListViewAdapter(Context context,
			ArrayList<CashPayBillItem> dataList, int type) {
		this.context = context;
		this.dataList = dataList;
		this.type = type;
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

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;
        if (convertView == null) 
        {
        	mViewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bms_settlement_xianfu_list_item, null);
			mViewHolder.selectButton = (CheckBox)convertView.findViewById(R.id.select);
			mViewHolder.dataTV = (TextView)convertView.findViewById(R.id.date);
			mViewHolder.amountTV = (TextView)convertView.findViewById(R.id.nopay_amount);
			convertView.setTag(mViewHolder);
		}
        else
		{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
        
        String dateString = processDateList(dataList.get(position).getDateList());
        mViewHolder.dataTV.setText(dateString);
        // Rounds half up to two decimals for display, e.g. 12.345 shows as 12.35 and 7 as 7.00;
        // setScale returns a new BigDecimal, so the item's amount is left unchanged.
        mViewHolder.amountTV.setText(dataList.get(position).getAmount().setScale(2,BigDecimal.ROUND_HALF_UP).toString());
        
        // Types 1 and 2 show the same CheckBox with a checkbox or a radio-style drawable, 3 and 4
        // hide it, and any other type leaves the control as the layout or a recycled row had it.
        switch(type){
        case 1:
        	mViewHolder.selectButton.setVisibility(View.VISIBLE);
        	mViewHolder.selectButton.setButtonDrawable(R.drawable.bms_settlement_xianfu_list_checkbox_selector);
        	break;
        case 2:
        	mViewHolder.selectButton.setVisibility(View.VISIBLE);
        	mViewHolder.selectButton.setButtonDrawable(R.drawable.bms_settlement_xianfu_list_radio_selector);
        	break;
        case 3:
        	mViewHolder.selectButton.setVisibility(View.GONE);
        	break;
        case 4:
        	mViewHolder.selectButton.setVisibility(View.GONE);
        	break;
        default:break;
        }
        
        // The checked state is set even when the control is hidden, so a recycled row never keeps
        // another item's state.
        if(dataList.get(position).isSelected()){
        	mViewHolder.selectButton.setChecked(true);
        }else{
        	mViewHolder.selectButton.setChecked(false);
        }

		return convertView;
	}
	
	/**
	 * Joins dates with newlines and no trailing newline, e.g. [a, b, c] gives three lines a, b and
	 * c; a list with no dates gives no text, and a null list throws.
	 */
	private static String processDateList(ArrayList<String> list){
		if(list.size()==0){
			return "";
		}else if(list.size()==1){
		    return list.get(0);
		}else{
			String result = "";
	        for(int i=0;i<list.size()-1;++i){
	        	result += list.get(i)+"\n";
	        }
	        result += list.get(list.size()-1);
	        return result;
		}
	}
	
	class ViewHolder
	{
		CheckBox selectButton;
		TextView dataTV;
		TextView amountTV;
	}
}
