/*
 * Shows a two-pane picker: the left list holds nine fixed image categories and the right list
 * holds room types fetched from the server for the current hotel. initContentView binds the views
 * and starts the request; onConnectFinish turns the response into rightArrayList_Original and only
 * then calls initData, which builds both lists from the intent extras and wires both click
 * handlers. Left and right rows share HotelSearchResultDto, reusing its id and name fields for
 * category or room data and its checked flag for selection. The right button hands both lists back
 * to the caller through the launching intent.
 */
package com.velralio.merchant.funtion.image.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.image.adapter.BMSHotelSearchListAdapter;
import com.velralio.merchant.funtion.image.api.ImageApiManager;
import com.velralio.merchant.funtion.image.api.ImageApiParams;
import com.velralio.merchant.funtion.image.model.HotelSearchResultDto;
import com.velralio.merchant.funtion.image.model.RoomTypeDto;
import com.velralio.merchant.funtion.image.model.RoomTypeDtoList;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BMSRoomTypeSelectActivity extends BaseVolleyActivity {
	private ListView lv_type_key,lv_type_value;
	/**
	 * Parallel to imageTypeName, so index i of each array describes the same category; index 0 is
	 * the default category in initData and the one whose right list shows every room type.
	 */
	private String[] imageTypeId = { "8","5","6","1","2","3","11","12","10"};
	private String[] imageTypeName = { "客房","酒店外观","大堂/接待台", "餐厅", "休闲", "会议室","公共区域", "周边景点","其他" };
	/**
	 * Index of the left row preselected from the incoming imageTypeId extra; it keeps its field
	 * default of 0 when no extra matches.
	 */
	private int temp_index;
	private ArrayList<HotelSearchResultDto> leftArrayList,rightArrayList,rightArrayList_Original;
	/**
	 * Room type count from the last response; initData sizes rightArrayList to it so
	 * Collections.copy has room for every original entry.
	 */
	private int maxSize = 0;
	private LeftAdapter leftAdapter = null;
	private BMSHotelSearchListAdapter rightAdapter = null;
	private String mHotelId;	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_bms_room_type_select);
		initView();		
		mHotelId = BMSUtils.getCurrentMHotelID();
		Log.e("kk_shotelId:", mHotelId);
		// The request is asynchronous, so list data and click handlers only exist after
		// onConnectFinish has run initData.
		initConnect();
		baseSetTitleText(R.string.bms_room_type_title);
		baseSetButtonRightText(R.string.bms_room_type_rightbtn);
	}
	/**
	 * Must run after rightArrayList_Original and maxSize are set, since the right list is copied
	 * from them. Example: extras imageTypeId "5" and no roomIds select the second left row, and
	 * the right side shows one checked row for that category.
	 */
	private void initData() {
		Intent intent = getIntent();
		String oldImageTypeId = intent.getStringExtra("imageTypeId");
		String roomIds = intent.getStringExtra("roomIds");
		int length = imageTypeId.length;
		leftArrayList = new ArrayList<HotelSearchResultDto>(length);
		//左边数据
		for (int i = 0; i < length; i++) {
			HotelSearchResultDto hotelSearchResultDto = new HotelSearchResultDto();
			hotelSearchResultDto.setMhotelID(imageTypeId[i]);
			hotelSearchResultDto.setHotelName(imageTypeName[i]);

			if(TextUtils.isEmpty(oldImageTypeId)){
				if(i==0){
					hotelSearchResultDto.setChecked(true);	
				}else{
					hotelSearchResultDto.setChecked(false);
				}
			}else{
				// If no id matches, temp_index keeps 0 and the first entry is checked after the loop.
				if (imageTypeId[i].equalsIgnoreCase(oldImageTypeId)) {
					hotelSearchResultDto.setChecked(true);
					temp_index = i;
				}else{
					hotelSearchResultDto.setChecked(false);
				}
			}	
			leftArrayList.add(i, hotelSearchResultDto);
		}
		// Re-checks the chosen row, which also covers an unmatched id by falling back to row 0.
		leftArrayList.get(temp_index).setChecked(true);
		//右边数据
		rightArrayList = new ArrayList<HotelSearchResultDto>(Arrays.asList(new HotelSearchResultDto[maxSize]));
		// Shows every room type when no category came in, or when the first category came in
		// without room ids.
		if(TextUtils.isEmpty(oldImageTypeId) || (temp_index == 0 && TextUtils.isEmpty(roomIds))){
			//显示所有房型
			Collections.copy(rightArrayList, rightArrayList_Original);
		}else{
			if(TextUtils.isEmpty(roomIds)){
				//只显示左边选中的图片类型,并选中
				HotelSearchResultDto hotelSearchResultDto = new HotelSearchResultDto();
				hotelSearchResultDto.setMhotelID(leftArrayList.get(temp_index).getMhotelID());
				hotelSearchResultDto.setHotelName(leftArrayList.get(temp_index).getHotelName());
				hotelSearchResultDto.setChecked(true);
				rightArrayList.clear();
				rightArrayList.add(0, hotelSearchResultDto);
			}else{
				//根据roomIDs将对应的房型list选中,其余未选中
				String[] roomId = roomIds.split(",");
				// The copy shares the original DTO objects, so the checks set below also mark the
				// same entries in rightArrayList_Original.
				Collections.copy(rightArrayList, rightArrayList_Original);
				//先选中
				for(int i = 0; i  < roomId.length ; i++){
					// Each id is compared case-insensitively against every room row; an id that
					// matches nothing changes no flag.
					String id = roomId[i];
					for(int j = 0 ; j < rightArrayList.size(); j++){
						if(rightArrayList.get(j).getMhotelID().equalsIgnoreCase(id)){
							rightArrayList.get(j).setChecked(true);
						}
					}
				}
			}
		}
		
		//右边adapter
		rightAdapter = new BMSHotelSearchListAdapter(BMSRoomTypeSelectActivity.this, rightArrayList,true);
		lv_type_value.setAdapter(rightAdapter);
		//右边点击事件
		lv_type_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//判断右边选中，未选中状态，将状态更改，并更新adapterdata数据
				boolean bl = rightArrayList.get(position).isChecked();
				// Toggles only the tapped row, so several room types can be checked at once.
				rightArrayList.get(position).setChecked(!bl);
				rightAdapter.notifyDataSetChanged();
			}
		});
		//左边adapter
		leftAdapter = new LeftAdapter(BMSRoomTypeSelectActivity.this, leftArrayList);
		lv_type_key.setAdapter(leftAdapter);
		//左边点击事件
		lv_type_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//1.首先将左边的选中标记去掉，然后将当前点击项目标记选中
				for (int i = 0; i < leftArrayList.size(); i++) {
					leftArrayList.get(i).setChecked(false);
				}
				leftArrayList.get(position).setChecked(true);
				leftAdapter.notifyDataSetChanged();
				//根据左边点击项position,决定右边的数据
				rightArrayList.clear();
				// Rebuilds the right list in place so rightAdapter keeps the same list object: row
				// 0 gets fresh unchecked copies of every room type, any other row gets one
				// unchecked entry standing for that category.
				if(position==0){
					for (int i = 0; i < rightArrayList_Original.size(); i++) {
						HotelSearchResultDto hotelSearchResultDto = new HotelSearchResultDto();
						hotelSearchResultDto.setMhotelID(rightArrayList_Original.get(i).getMhotelID());
						hotelSearchResultDto.setHotelName(rightArrayList_Original.get(i).getHotelName());
						hotelSearchResultDto.setChecked(false);
						rightArrayList.add(hotelSearchResultDto);
					}				
				}else{
					HotelSearchResultDto hotelSearchResultDto = new HotelSearchResultDto();
					hotelSearchResultDto.setMhotelID(leftArrayList.get(position).getMhotelID());
					hotelSearchResultDto.setHotelName(leftArrayList.get(position).getHotelName());
					hotelSearchResultDto.setChecked(false);
					rightArrayList.add(0, hotelSearchResultDto);
				}
				rightAdapter.notifyDataSetChanged();			
			}
		});
	}
		
	private void initView() {
		lv_type_key = (ListView) findViewById(R.id.lv_type_key);
		lv_type_value = (ListView) findViewById(R.id.lv_type_value);		
	}
	
	public void initConnect() {
		// Fetches the room type list for mHotelId; the reply arrives in onConnectFinish, matched
		// by the getRoomList4Mapi command.
		requestHttp(ImageApiParams.getRoomTypeList(mHotelId),ImageApiManager.getRoomList4Mapi,StringResponse.class,BMSRoomTypeSelectActivity.this,true);
	}
	
    //右按钮完成操作
    @Override
    public boolean buttonRightOnClick() {
    	//首先判断右边有没有数据,如果有数据判断有没有选中，未选中则提示，选中则返回选中数据.
    	//如果右边没有数据，直接返回
    	if(rightArrayList!=null && rightArrayList.size()>0){
	    	// A single checked row is enough to return the lists.
	    	boolean flag = false;
	    	for (int i = 0; i < rightArrayList.size(); i++) {
				if(rightArrayList.get(i).isChecked())
					flag = true;
			}
	    	if(!flag){
	    		baseShowToast("请选择图片类型");
	    	}else{
	    		// -1 is Activity.RESULT_OK, used only when at least one right row is checked.
	    		backCall(leftArrayList,rightArrayList,-1);
	    	}
    	}else{
    		// 0 is Activity.RESULT_CANCELED, sent when the right list is null or empty, for
    		// example before the room list has loaded.
    		backCall(leftArrayList,rightArrayList,0);
    	}
		return false;    	
    }
    /**
     * Puts both lists on the intent that started this activity and returns that same intent as the
     * result data, then closes the screen.
     */
    private void backCall(ArrayList<HotelSearchResultDto> leftArrayList,ArrayList<HotelSearchResultDto> rightArrayList,int flag){
		Intent intent = getIntent();
		intent.putExtra("leftList", leftArrayList);
		intent.putExtra("rightList", rightArrayList);
		setResult(flag, intent);
		finish();
    }
	@Override
	public void onConnectFinish(UIData uiData) {
		// A response for any other command is reported to the user as a failure to load room
		// types.
		if(uiData.getCommandType().equals(ImageApiManager.getRoomList4Mapi)){
			LogUtils.e(uiData.getResponseObj().toString());
			//解析返回的数据
			RoomTypeDtoList roomTypeDtoList = JSONObject.parseObject(uiData.getResponseObj().toString(),RoomTypeDtoList.class);
			// An empty rooms list still runs initData with maxSize 0, so the left categories
			// appear and the right side holds at most the single category entry.
			ArrayList<RoomTypeDto> roomTypesList = roomTypeDtoList.getRooms();
			if(!roomTypesList.isEmpty()){
				int length = roomTypesList.size();
				rightArrayList_Original = new ArrayList<HotelSearchResultDto>();
				for (int i = 0; i < length; i++) {
					HotelSearchResultDto hotelSearchResultDto = new HotelSearchResultDto();
					hotelSearchResultDto.setMhotelID(roomTypesList.get(i).getRoomID());
					hotelSearchResultDto.setHotelName(roomTypesList.get(i).getRoomName());
					hotelSearchResultDto.setChecked(false);
					rightArrayList_Original.add(i, hotelSearchResultDto);
				}
				// Recorded before initData because it sizes the right list there.
				maxSize = rightArrayList_Original.size();
				//初始化数据
				initData();
			} else {
				rightArrayList_Original = new ArrayList<HotelSearchResultDto>();
				maxSize = 0;
				initData();
			}	
		}else{
			baseShowToast("获取房型列表失败");
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		
	}

	/**
	 * 左边ListView适配器
	 */
	public class LeftAdapter extends BaseAdapter {
		Context mContext;
		List<HotelSearchResultDto> list;
		/**
		 * Holds the passed list itself, so changes made to leftArrayList show after
		 * notifyDataSetChanged.
		 */
		public LeftAdapter(Context mContext, ArrayList<HotelSearchResultDto> list) {
			super();
			this.mContext = mContext;
			this.list = list;
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row and attaches a ViewHolder only for new views; recycled views reuse
			// the holder stored in their tag.
			if(convertView==null){
				convertView = View.inflate(mContext, R.layout.bms_room_type_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				convertView.setTag(holder);
			}
			ViewHolder holder=(ViewHolder) convertView.getTag();
			holder.textView.setText(list.get(position).getHotelName());
			// Both branches set text and background colour because a recycled row may still carry
			// the other state's look.
			if(list.get(position).isChecked()){
				holder.textView.setTextColor(0xff00acee); 
				convertView.setBackgroundColor(0xffffffff);
			}else{
				holder.textView.setTextColor(0xff434a54);
				convertView.setBackgroundColor(0xfff6f6f9);
			}
			return convertView;
		}
		class ViewHolder{
			TextView textView;
		}
	}
}
