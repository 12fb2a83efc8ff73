/*
 * Supplies time strings to a wheel picker; the constructor sets the item layout and its text view
 * on the base adapter. getItem lets the base class build the row and then styles it. The row at
 * currItem gets the highlight colour and, when the adapter was built for a begin time, a visible
 * label icon. Every other row gets the plain colour and a hidden label.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.view.wheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;

/**
 * 设置-特殊时段 时间选择滚轮适配器
 */
public class BMSSettingsTimeWheelPickerAdapter extends AbstractWheelTextAdapter
{
	private ArrayList<String> dataList = new ArrayList<String>();
	/**
	 * -1 matches no index, so no row is highlighted until setCurrItem is called.
	 */
	private int currItem = -1;
	private Boolean isBegin = false;
	private Context context;
	
	public BMSSettingsTimeWheelPickerAdapter(Context context, ArrayList<String> dataList,boolean isBegin)
	{
		super(context);
		setItemResource(R.layout.bms_settings_time_wheel_picker_item);
		setItemTextResource(R.id.time);
		this.context = context;
		
	    this.dataList = dataList;
	    this.isBegin = isBegin;
	}

	@Override
	public int getItemsCount()
	{
		// The count follows the list last passed in, so setDataList changes how many items the
		// wheel has.
		return dataList.size();
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent)
	{
		View view = super.getItem(index, cachedView, parent);

		ImageView label = (ImageView) view.findViewById(R.id.label);
		TextView time = (TextView) view.findViewById(R.id.time);
		if (index == currItem)
		{
			if (isBegin) {
				label.setVisibility(View.VISIBLE);
			}else {
				label.setVisibility(View.GONE);
			}
			time.setTextColor(context.getResources().getColor(R.color.bms_light_blue));
		}
		else
		{
			label.setVisibility(View.GONE);
			time.setTextColor(context.getResources().getColor(R.color.bms_detail_header_name_color));
		}

		return view;
	}

	@Override
	protected CharSequence getItemText(int index)
	{
		return dataList.get(index);
	}

	public int getCurrItem()
	{
		return currItem;
	}

	/**
	 * Only stores the index; rows already built keep their styling until getItem builds them
	 * again.
	 */
	public void setCurrItem(int currItem)
	{
		this.currItem = currItem;
	}

	public ArrayList<String> getDataList()
	{
		return dataList;
	}

	public void setDataList(ArrayList<String> dataList)
	{
		this.dataList = dataList;
	}
}
