/*
 * Lists stores by hotel name, each with the number of cached comments, and starts a comment
 * request for a hotel the first time its row is drawn. Comment counts and last update times come
 * from a HotelCacheDao built on the same context. The request goes through ConnectFactory with
 * that context cast to UICallback, so the context passed in must implement it. getCount records in
 * isNull whether the list is empty, and getView reads that flag to choose between a no-data row
 * and a store row, so getView depends on getCount having run first.
 */
package com.velralio.merchant.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.baseframe.net.UICallback;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.HotelCacheDao;
import com.velralio.merchant.model.StoreInfo;

import java.util.ArrayList;

/**
 * 酒店评论的adapter
 */
public class BMSStoreAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StoreInfo> mStores;
	/**
	 * Holds row positions, not hotel ids, and is public, so other code can read or change which
	 * rows count as already requested.
	 */
	public ArrayList<Integer> sendIndexs;
	private HotelCacheDao mHotelCacheDao;
	private boolean isNull = false;

	public BMSStoreAdapter(Context context, ArrayList<StoreInfo> storeInfos) {
		this.context = context;
		this.mStores = storeInfos;
		sendIndexs = new ArrayList<Integer>();
		mHotelCacheDao = new HotelCacheDao(context);
	}

	public ArrayList<StoreInfo> getStores() {
		return mStores;
	}

	public void setStores(ArrayList<StoreInfo> mStores) {
		this.mStores = mStores;
		sendIndexs.clear();
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give one row for the no-data view, and the result is
		// stored in isNull for getView to read.
		if (this.mStores == null || this.mStores.size() == 0) {
			isNull = true;
			return 1;
		} else {
			isNull = false;
			return mStores.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// No item or id is exposed here. Each store row carries its StoreInfo in the view tag
		// instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (isNull) {
			View view = layoutInflater.inflate(R.layout.bms_empty_layout, null);
			TextView emptyText = (TextView) view
					.findViewById(R.id.bms_empty_text);
			emptyText.setText(R.string.bms_no_data);
			return view;
		} else {
			// A recycled view that has no comment_count child is the no-data layout, so a store
			// row is inflated in its place.
			if (convertView == null
					|| convertView.findViewById(R.id.comment_count) == null) {
				convertView = layoutInflater.inflate(
						R.layout.bms_comment_item_layout, null);
			}
			TextView hotelName = (TextView) convertView
					.findViewById(R.id.hotel_name);
			TextView commentCount = (TextView) convertView
					.findViewById(R.id.comment_count);
			StoreInfo item = mStores.get(position);
			commentCount.setVisibility(View.VISIBLE);
			// The hotel id is turned into a string to form the cache key, and the same key is used
			// for the update time and the request below.
			int count = mHotelCacheDao.getCommentCount(item.getMissHotelId()
					+ "");
			if (count > 0) {
				commentCount.setText(count
						+ context.getResources().getString(
								R.string.store_comment_tag));
			} else {
				// A count of zero or less is written as 0 plus the tag and then hidden, so only
				// hotels with cached comments show a count.
				commentCount.setText(0
						+ context.getResources().getString(
								R.string.store_comment_tag));
				commentCount.setVisibility(View.GONE);
			}
			// Each position requests comments only once per list. The record is kept by index and
			// is cleared by setStores, so a new list sends requests for its hotels again.
			if (!sendIndexs.contains(position)) {
				sendIndexs.add(position);
				// The hotel's cached update time is sent with its id to getHotelComments, and
				// results are delivered to the context as the UICallback.
				long time = mHotelCacheDao.getUpdateTime(item.getMissHotelId()
						+ "");
				ConnectFactory
						.getHotelComments(item.getMissHotelId() + "", time,
								(UICallback) context);
				Log.d("getHotelComments", position + "");
			}
			hotelName.setText(item.getHotelName());
			// The StoreInfo is kept as the row's tag, so it can be read back from the view.
			convertView.setTag(item);
		}
		return convertView;
	}
}
