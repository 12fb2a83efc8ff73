/*
 * Binds a list of HotelSearchResultDto into list rows that show each hotel name. Checked rows have
 * blue text and a visible check image, and unchecked rows have black text with the image hidden.
 * The multiLine flag picks one of two row layouts: a JustifyTextView in a content view sized from
 * the screen width, or a plain TextView. Row views are reused through a ViewHolder kept in each
 * view's tag, and the data list is held by reference.
 */
package com.velralio.merchant.funtion.image.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.funtion.image.model.HotelSearchResultDto;
import com.velralio.merchant.funtion.image.widget.JustifyTextView;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.List;

public class BMSHotelSearchListAdapter extends BaseAdapter
{
	List<HotelSearchResultDto> dataList;

	Context mContext;

	boolean[] checkedList;
	
	/**
	 * Set only by the second constructor and never changed afterward, so every recycled row was
	 * inflated with the layout that getView expects.
	 */
	boolean multiLine = false;

	public BMSHotelSearchListAdapter(Context context,
			List<HotelSearchResultDto> dataList)
	{
		this.dataList = dataList;
		this.mContext = context;
	}
	
	public BMSHotelSearchListAdapter(Context context,
			List<HotelSearchResultDto> dataList, boolean isMulitLine)
	{
		this.dataList = dataList;
		this.mContext = context;
		this.multiLine = isMulitLine;
	}

	public BMSHotelSearchListAdapter(Context context,
			List<HotelSearchResultDto> dataList, boolean[] checkedList)
	{
		this.dataList = dataList;
		this.mContext = context;
		this.checkedList = checkedList;
	}

	@Override
	public int getCount()
	{
		return dataList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller does that to
	 * redraw.
	 */
	public void setData(ArrayList<HotelSearchResultDto> dataArrayList)
	{
		this.dataList = dataArrayList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// Views are inflated and looked up only when nothing is recycled; in multi-line mode
		// textView stays null, otherwise JtextView and content stay null.
		if (convertView == null)
		{
			
			if (multiLine) {
				convertView = View.inflate(mContext, R.layout.bms_list_item_multi_line, null);
			} else {
				convertView = View.inflate(mContext,
						R.layout.bms_hotel_search_list_item, null);
			}

			holder = new ViewHolder();
			if (multiLine) {
				holder.JtextView = (JustifyTextView) convertView.findViewById(R.id.textView);
				holder.content = convertView.findViewById(R.id.content);
			} else {
				holder.textView = (TextView) convertView
						.findViewById(R.id.textView);
			}
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.image_check);

			convertView.setTag(holder);
		}
		
		holder = (ViewHolder) convertView.getTag();

		if (multiLine) {
			holder.JtextView.setMText(dataList.get(position).getHotelName());
			holder.JtextView.setTextSize(17);
			
			// In multi-line mode mContext must be an Activity, otherwise this cast throws
			// ClassCastException.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			// Half the screen width less 40dp; for example on a 1080px-wide screen, if dip2px
			// turns 40dp into 120px, the content view is 540 - 120 = 420px wide.
			int contentWidth = width/2 - BMSUtils.dip2px(40, dm.density);
			holder.JtextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.content.setLayoutParams(new LinearLayout.LayoutParams(contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
			holder.imageView.setVisibility(View.VISIBLE);
			if (dataList.get(position).isChecked())
			{
				holder.JtextView.setTextColor(0xff00abf2);
				holder.imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.JtextView.setTextColor(Color.BLACK);
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			
		} else {
			holder.textView.setText(dataList.get(position).getHotelName());
			if (dataList.get(position).isChecked())
			{
				holder.textView.setTextColor(0xff00abf2);
				holder.imageView.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.textView.setTextColor(Color.BLACK);
				holder.imageView.setVisibility(View.INVISIBLE);
			}
		}

		return convertView;
	}

	class ViewHolder
	{
		JustifyTextView JtextView;
		TextView textView;
		ImageView imageView;
		View content;
	}

}
