/*
 * Binds hotel search results to rows that show each hotel's name and a check mark. The row layout
 * is one of two, chosen when the adapter is built. getView inflates a row only when no recycled
 * row is passed in, caches its child views in a ViewHolder stored as the row's tag, and then
 * recolors the name and shows or hides the check image from each item's checked flag.
 */
package com.velralio.merchant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.LocalHotelSearchResultDto;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.funtion.image.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

public class BMSLocalHotelSearchListAdapter extends BaseAdapter {
	/**
	 * Held by reference and must be non-null, because getCount calls size() on it directly.
	 */
	List<LocalHotelSearchResultDto> dataList;
	Context mContext;
	boolean[] checkedList ;
	/**
	 * Fixed at construction, so every recycled row handed back to getView came from the same
	 * layout and carries the matching ViewHolder fields.
	 */
	boolean multiLine = false ;

	public BMSLocalHotelSearchListAdapter(Context context,
			List<LocalHotelSearchResultDto> dataList) {
		this.dataList = dataList;
		this.mContext = context;
	}
	public BMSLocalHotelSearchListAdapter(Context context,
			List<LocalHotelSearchResultDto> dataList, boolean isShowMultiLine) {
		this.dataList = dataList;
		this.mContext = context;
		this.multiLine = isShowMultiLine ;
	}
	public BMSLocalHotelSearchListAdapter(Context context,
			List<LocalHotelSearchResultDto> dataList, boolean[] checkedList) {
		this.dataList = dataList;
		this.mContext = context;
		this.checkedList = checkedList ;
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
	/**
	 * Swaps the list reference only, so rows are rebuilt only after the adapter's observers are
	 * told the data changed.
	 */
	public void setData(ArrayList<LocalHotelSearchResultDto> d){
		dataList = d ;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			if (multiLine) {
				convertView = View.inflate(mContext,
						R.layout.bms_list_item_multi_line, null);
			} else {
				convertView = View.inflate(mContext,
						R.layout.bms_hotel_search_list_item, null);
			}
			viewHolder = new ViewHolder();
			// Only the current mode's fields are filled: textView stays null in multi-line mode,
			// and JtextView and content stay null otherwise.
			if(multiLine){
				JustifyTextView textView = (JustifyTextView) convertView
						.findViewById(R.id.textView);
				viewHolder.JtextView = textView;
				viewHolder.content = convertView.findViewById(R.id.content) ;
			}else{
				TextView textView = (TextView) convertView
						.findViewById(R.id.textView);
				viewHolder.textView = textView;
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image_check);
			viewHolder.imageView = imageView ;
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		if (multiLine) {
			viewHolder.JtextView.setMText(dataList.get(position).getHotelName()) ;
			viewHolder.JtextView.setTextSize(17);
			// Multi-line mode requires mContext to be an Activity, because the screen metrics come
			// from its window manager. The content width is half the screen minus 40 dp. For
			// example, on a 1080-pixel screen where dip2px(40, 3.0) returns 120, fixWidth is 540 -
			// 120 = 420 pixels.
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		    ((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		    int fixWidth = mDisplayMetrics.widthPixels/2 - BMSUtils.dip2px(40,mDisplayMetrics.density) ;
		    viewHolder.JtextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		    viewHolder.content.setLayoutParams(new LinearLayout.LayoutParams(fixWidth, LayoutParams.WRAP_CONTENT)) ;
		    viewHolder.imageView.setVisibility(View.VISIBLE) ;
		    // Both branches set the color and the visibility, so a recycled row never keeps the
		    // check state of the item it showed before.
		    if(dataList.get(position).isChecked()){
		    	viewHolder.JtextView.setTextColor(0xFF00ABF2) ;
		    	viewHolder.imageView.setVisibility(View.VISIBLE) ;
		    }else{
		    	viewHolder.JtextView.setTextColor(Color.BLACK) ;
		    	viewHolder.imageView.setVisibility(View.INVISIBLE) ;
		    }
		} else {
			viewHolder.textView.setText(dataList.get(position).getHotelName()) ;
			if(dataList.get(position).isChecked()){
				viewHolder.textView.setTextColor(0xFF00ABF2) ;
				viewHolder.imageView.setVisibility(View.VISIBLE) ;
		    }else{
		    	viewHolder.textView.setTextColor(Color.BLACK) ;
		    	viewHolder.imageView.setVisibility(View.INVISIBLE) ;
		    }
		}
		return convertView;
	}
	/**
	 * Caches a row's child views, so findViewById runs once per inflated row instead of on every
	 * bind.
	 */
	class ViewHolder {
		TextView textView;
		ImageView imageView ;
		JustifyTextView JtextView ;
		View content ;
	}
}
