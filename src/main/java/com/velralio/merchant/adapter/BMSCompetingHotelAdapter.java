/*
 * Renders each CompetingHotelInfo as a CompetingHotelView ring and keeps a parallel list of
 * CompetingSimpleHotelInfo selection entries shared with a filter list. The logged-in hotel is
 * drawn in my-hotel mode with the larger radius, and the other hotels alternate between two
 * layouts by position. A row's update callback deletes that hotel, clears the matching entry's
 * selection and pushes the simple list into the filter list's BMSCompetingFilterAdapter. For that
 * reason setmCompetingFilterListView must be called before any delete can run.
 */
package com.velralio.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.velralio.merchant.R;
import com.velralio.merchant.model.CompetingHotelInfo;
import com.velralio.merchant.model.CompetingSimpleHotelInfo;
import com.velralio.merchant.widget.CompetingHotelView;

import java.util.ArrayList;

public class BMSCompetingHotelAdapter extends BaseAdapter {

	private ArrayList<CompetingHotelInfo> dataArray = new ArrayList<CompetingHotelInfo>();
	private ArrayList<CompetingSimpleHotelInfo> simpleDataArray = new ArrayList<CompetingSimpleHotelInfo>();
	private Context context;
	/**
	 * Ring radii passed to CompetingHotelView: 70 for the logged-in hotel and 35 for all others.
	 */
	private float myHotelRingRadius = 70;
	private float otherHotelRingRadius = 35;
	private ListView mCompetingFilterListView;
	public BMSCompetingHotelAdapter(Context context,ArrayList<CompetingHotelInfo> array){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView=View.inflate(context, R.layout.bms_competing_hotel_manager_item, null);
			viewholder.itemView = (CompetingHotelView) convertView.findViewById(R.id.itemView);
			viewholder.layoutView = (View) convertView.findViewById(R.id.layoutView);
			viewholder.layoutView.setTag(position);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (dataArray.get(position).isLoginHotel()) {
			viewholder.itemView.setMyHotelMode(myHotelRingRadius);
			viewholder.itemView.setCenterNumText(String.valueOf(dataArray.get(position).getReservationCount()));
			// With a single hotel the header number is hidden; otherwise it shows the 1-based
			// position, for example "1" for position 0.
			if (dataArray.size() == 1) {
				viewholder.itemView.setHeaderInvisible();
			}else
			{
				viewholder.itemView.setHeaderNumText(String.valueOf(position + 1));
			}
		} else {
			viewholder.itemView.setCenterNumText(String.valueOf(dataArray.get(position).getReservationCount()));
			// The parity of the 1-based position picks the layout: position 0 gives 1 % 2 == 1 and
			// the true variant, position 1 gives 2 % 2 == 0 and the false variant.
			if ((position+1) % 2 == 0) {
				viewholder.itemView.setOtherHotelMode(otherHotelRingRadius, false);
				viewholder.itemView.setZoneText(false, position, dataArray.get(position).getHotelName());
			}
			else if ((position+1) % 2 == 1) {
				viewholder.itemView.setOtherHotelMode(otherHotelRingRadius, true);
				viewholder.itemView.setZoneText(true, position,dataArray.get(position).getHotelName());
			}
		}
		// Set on every bind, so a recycled view's callback refers to the row it currently shows.
		viewholder.itemView.setUpdateCallback(new CompetingHotelView.UpdateCallBack() {
			@Override
			public void updateData(){
				// 删除酒店
				CompetingHotelInfo competingHotel = dataArray.get(position);
				dataArray.remove(position);
				// Only the first simple entry with an equal hotelId is unselected; the break stops
				// the search after one match.
				for (int i = 0 ; i < simpleDataArray.size();i++){
					if (simpleDataArray.get(i).getHotelId().equals(competingHotel.getHotelId())){
						simpleDataArray.get(i).setSelected(false);
						break;
					}
				}
				// This adapter refreshes first, then the filter adapter receives the simple list
				// and redraws, so both lists show the removal.
				notifyDataSetChanged();
				((BMSCompetingFilterAdapter)mCompetingFilterListView.getAdapter()).setDataArray(simpleDataArray);
				((BMSCompetingFilterAdapter)mCompetingFilterListView.getAdapter()).notifyDataSetChanged();
			}
		});

		// Rows not yet animated are reset; animated rows show their final count, except rows with
		// an empty hotelId, which are reset and have their zone text hidden.
		if (!dataArray.get(position).isAnimated()) {
			viewholder.itemView.resetStatus();
		}else {
			if(dataArray.get(position).getHotelId().equals("")){
				viewholder.itemView.resetStatus();
				viewholder.itemView.setZoneTextInVisible();
			}else {
				viewholder.itemView.endStutus(String.valueOf(dataArray.get(position).getReservationCount()));
			}
		}
		
		return convertView;
	}

	public ArrayList<CompetingHotelInfo> getDataArray() {
		return dataArray;
	}

	public void setDataArray(ArrayList<CompetingHotelInfo> dataArray) {
		this.dataArray = dataArray;
	}
	
	public ArrayList<CompetingSimpleHotelInfo> getSimpleDataArray() {
		return simpleDataArray;
	}

	public void setSimpleDataArray(ArrayList<CompetingSimpleHotelInfo> simpleDataArray) {
		this.simpleDataArray = simpleDataArray;
	}
	
	public void setmCompetingFilterListView(ListView listView){
		this.mCompetingFilterListView = listView;
	}
	
	public class ViewHolder{
		public CompetingHotelView itemView;
		public View layoutView;
	}
}
