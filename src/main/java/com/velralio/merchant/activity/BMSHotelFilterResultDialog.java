/*
 * Shows a dialog that lists hotel search results, each row with the hotel's name and a delete
 * button. onCreate inflates the list layout and gives an inner adapter the result list and
 * listener supplied at construction. Tapping a row's button removes that hotel from the list,
 * redraws the rows and passes the removed entry to the listener. The adapter holds the same list
 * object the caller passed in, not a copy, so removals also change the caller's list.
 */
package com.velralio.merchant.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.model.HotelSearchResultDto;
import com.velralio.merchant.notification.IHotelFilterResultDialogListener;

import java.util.ArrayList;
import java.util.List;

public class BMSHotelFilterResultDialog extends Dialog {
	private ListView lv_result;
	private ListViewDeleteItemAdapter mAdapter = null;
	Context context;
	/**
	 * Starts as an empty list, so the constructors that take no results still give the adapter a
	 * list to show in onCreate, with zero rows.
	 */
	ArrayList<HotelSearchResultDto> resultArrayList = new ArrayList<HotelSearchResultDto>();
	ArrayList<String> arrayList;
	private IHotelFilterResultDialogListener listener = null;

	public BMSHotelFilterResultDialog(Context context, ArrayList<String> arrayList) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.arrayList = arrayList;

	}

	public BMSHotelFilterResultDialog(Context context, ArrayList<HotelSearchResultDto> resultArrayList,
			IHotelFilterResultDialogListener listener) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.resultArrayList = resultArrayList;
		this.listener = listener;
	}

	public BMSHotelFilterResultDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_check_box_list_dialog);
		lv_result = (ListView) findViewById(R.id.lv_result);
		// Built here rather than in a constructor because the ListView only exists after
		// setContentView has run.
		mAdapter = new ListViewDeleteItemAdapter(resultArrayList, context, listener);
		lv_result.setAdapter(mAdapter);
	}

	public class ListViewDeleteItemAdapter extends BaseAdapter {
		private List<String> dataList;
		private ArrayList<HotelSearchResultDto> resultArrayList;
		private Context mContext;
		private IHotelFilterResultDialogListener listener = null;

		public ListViewDeleteItemAdapter(ArrayList<HotelSearchResultDto> resultArrayList, Context mContext, IHotelFilterResultDialogListener listener) {
			this.resultArrayList = resultArrayList;
			this.mContext = mContext;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return resultArrayList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return resultArrayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * A recycled row is reused when one is given; its ViewHolder, stored as the tag on first
		 * inflation, avoids repeating the findViewById lookups.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.bms_delete_list_view_item, null);
				ViewHolder viewHolder = new ViewHolder();
				TextView tv_hotel_name = (TextView) convertView.findViewById(R.id.tv_hotel_name);
				Button btn_delete_item = (Button) convertView.findViewById(R.id.btn_delete_item);

				viewHolder.btn_delete_item = btn_delete_item;
				viewHolder.tv_hotel_name = tv_hotel_name;
				convertView.setTag(viewHolder);
			}

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.tv_hotel_name.setText(resultArrayList.get(position).getHotelName());
			// A new listener is set on every bind; otherwise a recycled row's button would still
			// hold the position it showed before.
			viewHolder.btn_delete_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					HotelSearchResultDto mDto = resultArrayList.get(position);
					mDto.getMhotelID();
					String name = mDto.getHotelName();
					Toast.makeText(context, "已剔除:"+ name, Toast.LENGTH_SHORT).show();
					// 从列表中移除该酒店，并通知监听者刷新
					resultArrayList.remove(mDto);
					BMSHotelFilterResultDialog.ListViewDeleteItemAdapter.this.notifyDataSetChanged();
					// The listener receives the removed object after the list no longer contains
					// it.
					listener.refreshUI(mDto);

				}
			});
			return convertView;
		}

		class ViewHolder {
			TextView tv_hotel_name;
			Button btn_delete_item;
		}

	}

}
