/*
 * Shows the selected hotels as a list in which each row has a delete button. The three-argument
 * constructor keeps a reference to the caller's list and gives it to the adapter in onCreate, so a
 * delete removes the entry from the caller's own list. After the entry is removed, the adapter
 * redraws and the listener's refreshUI receives the removed item so the caller can update its own
 * views.
 */
package com.velralio.merchant.funtion.order.ui;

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
import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;
import com.velralio.merchant.notification.IHotelFilterResultDialogListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * Hotel Filter Result Dialog
 */
public class BMSHotelFilterResultDialog extends Dialog {
	/**
	 * Used by the row delete handler for its toast, so it must be set by a constructor that takes
	 * a context before a row's delete button is clicked.
	 */
	Context context;
	/**
	 * Starts as an empty list, so onCreate still has a list to hand to the adapter when a
	 * constructor leaves it unset.
	 */
	ArrayList<HotelSearchResultDto> resultArrayList = new ArrayList<HotelSearchResultDto>();
	private ListView lv_result;
	private ListViewDeleteItemAdapter mAdapter = null;
	ArrayList<String> arrayList;
	private IHotelFilterResultDialogListener listener = null;

	/**
	 * Binds one row per entry of the shared list and removes an entry when its delete button is
	 * pressed.
	 */
	public class ListViewDeleteItemAdapter extends BaseAdapter {
		class ViewHolder {
			Button btn_delete_item;
			TextView tv_hotel_name;
		}

		private Context mContext;
		private List<String> dataList;
		private ArrayList<HotelSearchResultDto> resultArrayList;
		private IHotelFilterResultDialogListener listener = null;

		public ListViewDeleteItemAdapter(
				ArrayList<HotelSearchResultDto> resultArrayList,
				Context mContext, IHotelFilterResultDialogListener listener) {
			this.resultArrayList = resultArrayList;
			this.mContext = mContext;
			this.listener = listener;
		}

		@Override
		public int getCount()

		{
			// Reads the live list size, so a removed entry drops out as soon as
			// notifyDataSetChanged runs.
			return resultArrayList.size();
		}

		@Override
		public Object getItem(int arg0)

		{
			return resultArrayList.get(arg0);
		}

		@Override
		public long getItemId(int arg0)

		{
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)

		{
			ViewHolder viewHolder;
			// A new row view is inflated only when there is none to reuse; reused rows keep their
			// child views in the tag, so findViewById runs once per inflated view.
			if (convertView == null) {

				convertView = View.inflate(mContext,
						R.layout.bms_delete_list_view_item, null);
				viewHolder = new ViewHolder();
				TextView tv_hotel_name = (TextView) convertView
						.findViewById(R.id.tv_hotel_name);
				Button btn_delete_item = (Button) convertView
						.findViewById(R.id.btn_delete_item);
				viewHolder.tv_hotel_name = tv_hotel_name;
				viewHolder.btn_delete_item = btn_delete_item;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_hotel_name.setText(resultArrayList.get(position)
					.getHotelName());
			// The click listener is set again on every bind, because a reused row would otherwise
			// keep the handler, and so the position, of the row it last showed.
			viewHolder.btn_delete_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					NBSActionInstrumentation.onClickEventEnter(arg0, this);
					// The position was fixed when the row was bound. With three entries, deleting
					// row 0 leaves two, and notifyDataSetChanged rebinds the remaining rows as
					// positions 0 and 1.
					HotelSearchResultDto dto = resultArrayList.get(position);
					dto.getHotelID();
					String hotelName = dto.getHotelName();
					Toast.makeText(context, "已剔除:" + hotelName, Toast.LENGTH_SHORT).show();
					resultArrayList.remove(dto);
					notifyDataSetChanged();
					// Runs after the list has changed, so the listener sees the selection without
					// this item.
					listener.refreshUI(dto);
					NBSActionInstrumentation.onClickEventExit();
				}
			});
			return convertView;
		}
	};

	public BMSHotelFilterResultDialog(Context context) {
		super(context);
	}

	/**
	 * This constructor sets no hotel list, so onCreate passes the empty default list to the
	 * adapter and the dialog shows no rows.
	 */
	public BMSHotelFilterResultDialog(Context context, ArrayList<String> arr) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.arrayList = arr;
	}

	public BMSHotelFilterResultDialog(Context context,
			ArrayList<HotelSearchResultDto> resultArr,
			IHotelFilterResultDialogListener listener) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.resultArrayList = resultArr;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_check_box_list_dialog);
		lv_result = (ListView) findViewById(R.id.lv_result);

		// The adapter wraps the same list object the constructor received, not a copy.
		ListViewDeleteItemAdapter adapter = new ListViewDeleteItemAdapter(
				resultArrayList, context, listener);
		mAdapter = adapter;
		lv_result.setAdapter(adapter);
	}
}
