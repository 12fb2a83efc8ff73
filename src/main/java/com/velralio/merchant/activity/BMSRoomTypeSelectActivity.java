/*
 * Lets the user pick an image category from a fixed left list, and one or more room types from a
 * right list loaded from the server for the current hotel. onConnectFinish turns the room-type
 * reply into rightArrayList_Original and sets maxSize, then calls initData. initData builds both
 * lists, preselecting from the "imageTypeId" and "roomIds" intent extras, and wires the click
 * handlers. The right title button puts both lists back into the launching intent as the result.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSHotelSearchListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.HotelSearchResultDto;
import com.velralio.merchant.model.RoomTypeDto;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 房型选择
 * 
 */
public class BMSRoomTypeSelectActivity extends BMSActivity {
	private ArrayList<HotelSearchResultDto> leftArrayList;// 左边数据
	private ArrayList<HotelSearchResultDto> rightArrayList;// 右边数据
	/**
	 * Master copy of the fetched room types. initData reads it, so it must be set by
	 * onConnectFinish before initData runs.
	 */
	private ArrayList<HotelSearchResultDto> rightArrayList_Original;// 右边备份数据
	private ListView lv_type_key, lv_type_value;
	private String mHotelId;
	/**
	 * Index of the left category matched by the imageTypeId extra. It stays 0 if no id matches.
	 */
	private int temp_index;
	/**
	 * Parallel to imageTypeName by index; the loop length comes from this array, so both must be
	 * the same length.
	 */
	private String imageTypeId[] = { "8", "5", "6", "1", "2", "3", "11", "12",
			"10" };
	private String imageTypeName[] = { "客房", "酒店外观", "大堂/接待台", "餐厅", "休闲", "会议室",
			"公共区域", "周边景点", "其他" };
	/**
	 * Size of rightArrayList_Original, used to pre-size the right list so Collections.copy has
	 * room.
	 */
	private int maxSize = 0;

	private LeftAdapter leftAdapter = null;// 左边适配器
	private BMSHotelSearchListAdapter rightAdapter = null;// 右边适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bms_room_type_select);
		initView();
		// Read after setContentView and initView but before any request, since initConnect uses
		// it.
		mHotelId = BMSUtils.getBasicHotelInfo().getMhotelID();

		Log.e("kk_shotelId:", mHotelId);
		baseSetTitleText(R.string.bms_room_type_title);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_room_type_rightbtn);
	}

	/**
	 * 初始化左右数据
	 */
	private void initData() {
		Intent intent = getIntent();
		String temp_imageTypeId = intent.getStringExtra("imageTypeId");
		String temp_roomIds = intent.getStringExtra("roomIds");

		// 根据固定ID和名称生成左边数据集
		int size = imageTypeId.length;
		leftArrayList = new ArrayList<HotelSearchResultDto>(size);

		for (int i = 0; i < size; i++) {
			HotelSearchResultDto dto_left = new HotelSearchResultDto();
			dto_left.setMhotelID(imageTypeId[i]);
			dto_left.setHotelName(imageTypeName[i]);

			// With no category extra, only the first entry is checked. With one, only the entry
			// whose id matches ignoring case is checked, so an unknown id leaves nothing checked.
			if (TextUtils.isEmpty(temp_imageTypeId)) {
				if (i == 0) {
					dto_left.setChecked(true);// 如果没有附加参数，默认选择客房
				} else {
					dto_left.setChecked(false);
				}
			} else {
				if (imageTypeId[i].equalsIgnoreCase(temp_imageTypeId)) {
					dto_left.setChecked(true);// 如果有附加参数，默认选择该类型
					temp_index = i;
				} else {
					dto_left.setChecked(false);
				}
			}
			leftArrayList.add(i, dto_left);
		}

		// / 右边list
		rightArrayList = new ArrayList<HotelSearchResultDto>(
				Arrays.asList(new HotelSearchResultDto[maxSize]));// 可以被修改课被删除

		if (TextUtils.isEmpty(temp_imageTypeId)) {
			// Collections.copy needs the target to be at least as long as the source. That is why
			// the list was first filled with maxSize nulls. The copy shares the same objects, so
			// later check toggles also change the originals.
			Collections.copy(rightArrayList, rightArrayList_Original);// 克隆数据
		} else {
			// A category without room ids replaces the right list with one checked entry mirroring
			// that category.
			if (TextUtils.isEmpty(temp_roomIds)) {
				HotelSearchResultDto dto_right = new HotelSearchResultDto();
				dto_right.setMhotelID(leftArrayList.get(temp_index).getMhotelID());
				dto_right.setHotelName(leftArrayList.get(temp_index)
						.getHotelName());
				dto_right.setChecked(true);// 没有房型参数时，选中传入的图片类型
				rightArrayList.clear();
				rightArrayList.add(0, dto_right);
			} else {
				// Each comma-separated id checks every room type whose id matches ignoring case.
				// Ids with no match are ignored.
				String temp[] = temp_roomIds.split(",");
				Collections.copy(rightArrayList, rightArrayList_Original);
				for (int j = 0; j < temp.length; j++) {
					String temp_id = temp[j];
					for (int k = 0; k < rightArrayList.size(); k++) {
						if (rightArrayList.get(k).getMhotelID()
								.equalsIgnoreCase(temp_id)) {
							rightArrayList.get(k).setChecked(true);
						}
					}
				}
			}
		}

		rightAdapter = new BMSHotelSearchListAdapter(this, rightArrayList, true);
		lv_type_value.setAdapter(rightAdapter);
		lv_type_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Right rows toggle on their own, so any number can be checked.
				boolean temp = rightArrayList.get(position).isChecked();
				rightArrayList.get(position).setChecked(!temp);
				rightAdapter.notifyDataSetChanged();
			}
		});

		// / 左边list
		leftAdapter = new LeftAdapter(this, leftArrayList);
		lv_type_key.setAdapter(leftAdapter);
		lv_type_key.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Left selection is exclusive: every entry is cleared, then the tapped one is
				// checked.
				for (int i = 0; i < leftArrayList.size(); i++) {
					leftArrayList.get(i).setChecked(false);
				}
				leftArrayList.get(position).setChecked(true);
				leftAdapter.notifyDataSetChanged();

				rightArrayList.clear();
				// The first category lists fresh unchecked copies of every room type, so earlier
				// right-side checks are lost. Any other category shows a single unchecked entry
				// for itself.
				if (position == 0) {
					for (int i = 0; i < rightArrayList_Original.size(); i++) {
						HotelSearchResultDto dto_right = new HotelSearchResultDto();
						dto_right.setMhotelID(rightArrayList_Original.get(i)
								.getMhotelID());
						dto_right.setHotelName(rightArrayList_Original.get(i)
								.getHotelName());
						dto_right.setChecked(false);
						rightArrayList.add(dto_right);
					}
				} else {
					HotelSearchResultDto dto_right = new HotelSearchResultDto();
					dto_right.setMhotelID(leftArrayList.get(position).getMhotelID());
					dto_right.setHotelName(leftArrayList.get(position).getHotelName());
					dto_right.setChecked(false);
					rightArrayList.add(0, dto_right);
				}
				rightAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 初始化左右试图
	 */
	private void initView() {
		lv_type_key = (ListView) findViewById(R.id.lv_type_key);
		lv_type_value = (ListView) findViewById(R.id.lv_type_value);
	}

	@Override
	public void initConnect() {
		ConnectFactory.getRoomTypeByShotelId(mHotelId, this);
	}

	/**
	 * 处理房型列表返回数据
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFinish(UIData uiData) {
		if (uiData.getResponseCode() == 0) {
			ArrayList<RoomTypeDto> data = (ArrayList<RoomTypeDto>) uiData
					.getResponseObj();
			// An empty reply still runs initData with an empty master list, so the left categories
			// appear. A failed reply only shows a toast and never calls initData.
			if (!data.isEmpty()) {
				int size = data.size();
				rightArrayList_Original = new ArrayList<HotelSearchResultDto>();
				for (int i = 0; i < size; i++) {
					HotelSearchResultDto dto_right = new HotelSearchResultDto();
					dto_right.setMhotelID(data.get(i).getRoomTypeId());
					dto_right.setHotelName(data.get(i).getRoomName());
					dto_right.setChecked(false);
					rightArrayList_Original.add(i, dto_right);
				}
				maxSize = rightArrayList_Original.size();

				initData();
			} else {
				rightArrayList_Original = new ArrayList<HotelSearchResultDto>();
				maxSize = 0;
				initData();
			}
		} else {
			baseShowToast("获取房型列表失败");
		}
	}

	/**
	 * 左侧list-Adapter
	 */
	public class LeftAdapter extends BaseAdapter {
		Context mContext;
		List<HotelSearchResultDto> list;

		public LeftAdapter(Context mContext,
				ArrayList<HotelSearchResultDto> list) {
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
			// Each row's TextView is cached in a ViewHolder tag, so recycled rows skip
			// findViewById.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.bms_room_type_list_item, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.textView = ((TextView) convertView
						.findViewById(R.id.textView));
				convertView.setTag(viewHolder);
			}
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.textView.setText(list.get(position).getHotelName());
			// Checked rows use one text and background colour pair, and unchecked rows another.
			if (list.get(position).isChecked()) {
				viewHolder.textView.setTextColor(0xFF00ACEE);
				convertView.setBackgroundColor(0xFFFFFFFF);
			} else {
				viewHolder.textView.setTextColor(0xFF434A54);
				convertView.setBackgroundColor(0xFFF6F6F9);
			}
			return convertView;
		}

		class ViewHolder {
			TextView textView;
		}
	}

	/**
	 * 右按钮回调
	 */
	@Override
	public boolean buttonRightOnClick() {
		// A non-empty list needs at least one checked row before returning RESULT_OK; otherwise a
		// toast is shown and the screen stays open. A null or empty list returns RESULT_CANCELED.
		// Every path returns false.
		if (rightArrayList != null && rightArrayList.size() > 0) {
			boolean hasSelect = false;
			for (int i = 0; i < rightArrayList.size(); i++) {
				if (rightArrayList.get(i).isChecked()) {
					hasSelect = true;
					break;
				}
			}
			if (!hasSelect) {
				baseShowToast("请选择图片类型");
				return false;
			} else {
				backCall(leftArrayList, rightArrayList, RESULT_OK);
			}
		} else {
			backCall(leftArrayList, rightArrayList, RESULT_CANCELED);
		}
		return false;
	}

	/**
	 * 回调
	 */
	private void backCall(ArrayList<HotelSearchResultDto> leftList,
			ArrayList<HotelSearchResultDto> rightList, int flag_result) {
		// Reuses the launching intent, so its original extras come back to the caller along with
		// the two lists.
		Intent intent = getIntent();
		intent.putExtra("leftList", leftList);
		intent.putExtra("rightList", rightList);
		setResult(flag_result, intent);
		finish();
	}
}
