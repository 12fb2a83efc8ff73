/*
 * Lists hotel names for a filter and marks each selected CompetingSimpleHotelInfo with a visible
 * check image and highlighted text. Selection state lives on the data objects, and the adapter
 * only reads isSelected. Callers change that flag, or swap the whole list through setDataArray,
 * and then call notifyDataSetChanged.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.CompetingSimpleHotelInfo;

import java.util.ArrayList;

public class BMSCompetingFilterAdapter extends BaseAdapter {

	/**
	 * This empty list is replaced by the constructor's argument.
	 */
	private ArrayList<CompetingSimpleHotelInfo> dataArray = new ArrayList<CompetingSimpleHotelInfo>();
	private Context context;

	public BMSCompetingFilterAdapter(Context context, ArrayList<CompetingSimpleHotelInfo> array){
		this.dataArray=array;
		this.context=context;
	}

	@Override
	public int getCount() {
		return dataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return dataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder mViewHolder;

		if (convertView==null){
			convertView=View.inflate(context, R.layout.bms_competing_hotel_filter_item,null);
			mViewHolder=new ViewHolder();
			mViewHolder.hotelName=(TextView)convertView.findViewById(R.id.hotel_name);
			mViewHolder.selectButton=(ImageView)convertView.findViewById(R.id.hotel_select);
			convertView.setTag(mViewHolder);
		}else
		{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		
		mViewHolder.hotelName.setText(dataArray.get(position).getHotelName());

		// Both branches set visibility and color, because a recycled row may carry the other
		// state; INVISIBLE keeps the check image's space so names stay aligned.
		if (dataArray.get(position).isSelected()){
			mViewHolder.selectButton.setVisibility(View.VISIBLE);
			mViewHolder.hotelName.setTextColor(context.getResources().getColor(R.color.bms_light_blue));
		}
		else{
			mViewHolder.selectButton.setVisibility(View.INVISIBLE);
			mViewHolder.hotelName.setTextColor(context.getResources().getColor(R.color.bms_detail_comment_color));
		}
			
		return convertView;
	}

	public ArrayList<CompetingSimpleHotelInfo> getDataArray() {
		return dataArray;
	}

	public void setDataArray(ArrayList<CompetingSimpleHotelInfo> dataArray) {
		this.dataArray = dataArray;
	}

	public class ViewHolder{
		public TextView hotelName;
		public ImageView selectButton;
	}
}
