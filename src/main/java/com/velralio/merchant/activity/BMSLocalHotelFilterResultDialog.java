/*
 * Shows a list of hotels in a dialog and lets the user strike out entries one at a time. The third
 * constructor hands its list and listener to the adapter built in onCreate. The adapter edits that
 * same list, so the caller's list loses the entry as well. Each removal refreshes the rows and
 * then passes the removed item to the listener's refreshUI.
 */
package com.velralio.merchant.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.merchant.R;
import com.velralio.merchant.model.LocalHotelSearchResultDto;
import com.velralio.merchant.notification.ILocalHotelFilterResultDialogListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 可删除列表条目的Dialog
 */
public class BMSLocalHotelFilterResultDialog extends Dialog {

	private ListView lv_result;
	private ListViewDeleteItemAdapter mAdapter = null;
	private ILocalHotelFilterResultDialogListener listener = null;
	Context context;

	ArrayList<String> arrayList;
	ArrayList<LocalHotelSearchResultDto> resultArrayList;

	/**
	 * This constructor stores context and starts with an empty resultArrayList.
	 */
	public BMSLocalHotelFilterResultDialog(Context context) {
		super(context);
		this.context = context;
		this.resultArrayList = new ArrayList<LocalHotelSearchResultDto>();
	}

	/**
	 * Stores arrayList and starts with an empty resultArrayList, which the adapter reads.
	 */
	public BMSLocalHotelFilterResultDialog(Context context,
			ArrayList<String> arrayList) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.arrayList = arrayList;
		this.resultArrayList = new ArrayList<LocalHotelSearchResultDto>();
	}

	/**
	 * Keeps the caller's list by reference; deletions made in the dialog change this same list.
	 */
	public BMSLocalHotelFilterResultDialog(Context context,
			ArrayList<LocalHotelSearchResultDto> resultArrayList,
			ILocalHotelFilterResultDialogListener listener) {
		super(context, R.style.transparent_dialog);
		this.context = context;
		this.resultArrayList = resultArrayList;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_check_box_list_dialog);
		lv_result = (ListView) findViewById(R.id.lv_result);
		// Divider color is read through the context given at construction, with a fixed height of
		// one pixel.
		lv_result.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.phone_silver)));
		lv_result.setDividerHeight(1);
		mAdapter = new ListViewDeleteItemAdapter(resultArrayList, context,
				listener);
		lv_result.setAdapter(mAdapter);
	}

	public class ListViewDeleteItemAdapter extends BaseAdapter {
		private List<String> dataList;
		private Context mContext;
		private ILocalHotelFilterResultDialogListener listener = null;
		private ArrayList<LocalHotelSearchResultDto> resultArrayList;

		public ListViewDeleteItemAdapter(
				ArrayList<LocalHotelSearchResultDto> resultArrayList,
				Context context, ILocalHotelFilterResultDialogListener listener) {
			this.resultArrayList = resultArrayList;
			this.mContext = context;
			this.listener = listener;
		}

		@Override
		public int getCount() {
			return resultArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return resultArrayList.get(position);
		}

		/**
		 * Returns the position, so an id is not stable once rows above it are removed.
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Rows are inflated once and then reused; the ViewHolder saved as the tag avoids
			// repeated findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(mContext,
						R.layout.bms_delete_list_view_item, null);
				ViewHolder viewHolder = new ViewHolder();
				TextView tv_hotel_name = (TextView) convertView
						.findViewById(R.id.tv_hotel_name);
				Button btn_delete_item = (Button) convertView
						.findViewById(R.id.btn_delete_item);
				viewHolder.btn_delete_item = btn_delete_item;
				viewHolder.tv_hotel_name = tv_hotel_name;
				convertView.setTag(viewHolder);

			}

			final ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.tv_hotel_name.setText(resultArrayList.get(position).getHotelName());

			// Visibility is set in both branches because a reused row may still carry the state of
			// an earlier item; INVISIBLE keeps the row's layout width.
			if (resultArrayList.get(position).isInvariant()) {
				viewHolder.btn_delete_item.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.btn_delete_item.setVisibility(View.VISIBLE);
			}
			// A new listener is set on every bind, so the captured position matches the item this
			// row shows now.
			viewHolder.btn_delete_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LocalHotelSearchResultDto mDto = resultArrayList
							.get(position);
					mDto.getHotelId();
					String name = mDto.getHotelName();
					Toast.makeText(context, "已剔除:" + name, Toast.LENGTH_SHORT)
							.show();
					// Removed by object rather than by index; notifyDataSetChanged then rebinds
					// rows so the remaining positions line up again.
					resultArrayList.remove(mDto);
					ListViewDeleteItemAdapter.this.notifyDataSetChanged();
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
