/*
 * Shows the user's stores in a pull-to-refresh list and opens a store's comment detail screen when
 * a row is tapped. Both the first load and each pull request the store list through
 * ConnectFactory, and every reply comes back through onConnectFinish or onConnectError. A
 * store-list reply replaces mStoreInfos and rebuilds or refreshes the adapter. A comments reply
 * updates one store's comment count both in the list and in HotelCacheDao. The DAO also supplies
 * the update time that is passed to the detail screen.
 */
package com.velralio.merchant.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSStoreAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.HotelCacheDao;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.utils.CountlyUitls;

import java.util.ArrayList;
import com.velralio.merchant.funtion.comment.ui.BMSCommentDetailActivity;

public class BMSCommentManageActivity extends BMSActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	ArrayList<StoreInfo> mStoreInfos = null;
	ListView mCommentListView;
	BMSStoreAdapter mCommentAdapter;
	HotelCacheDao mHotelCacheDao;
	PullToRefreshListView mPullToRefreshListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CountlyUitls.record("BMS_Hotel_Comment");
		
		setContentView(R.layout.bms_comment_manage_layout);
		initView();
		// Clears the "new_comment" preference flag each time this screen is created.
		BMSSharedPreferences.putBoolean("new_comment", false);
		baseSetTitleText(R.string.bms_index_list_group1);
		// The DAO must exist before any row click or comments reply, because both paths use it.
		mHotelCacheDao = new HotelCacheDao(this);
		baseSetButtonLeftText(R.string.bms_back);
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		mPullToRefreshListView.setOnRefreshListener(this);
		mCommentListView = mPullToRefreshListView.getRefreshableView();
		mCommentListView.setDivider(new ColorDrawable(0));
		mCommentListView.setDividerHeight(0);
	}

	@Override
	public void initConnect() {
		// Only sends the request; the list is filled later, when the reply reaches
		// onConnectFinish.
		ConnectFactory.getStoreList(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// Relies on the adapter having set each row view's tag to its StoreInfo; a row without a
		// tag is ignored.
		StoreInfo storeInfo = (StoreInfo) view.getTag();
		if (storeInfo != null) {
			mCommentAdapter.sendIndexs.clear();
			bundle.putString("hotelId", storeInfo.getMissHotelId());
			bundle.putString("hotelName", storeInfo.getHotelName());
			long time = mHotelCacheDao.getUpdateTime(storeInfo.getMissHotelId()
					+ "");
			bundle.putLong("updatetime", time);
			// Resets the cached comment count for this hotel to zero before the detail screen
			// opens.
			mHotelCacheDao.updateCommentCount(0, storeInfo.getMissHotelId());
			baseStartActivity(BMSCommentDetailActivity.class, bundle);
		}

	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Runs first for every reply, successful or not, so the pull indicator always closes.
		completePullWidget();
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case GET_HOTEL_COMMENTS:
				JSONObject result = (JSONObject) uiData.getResponseObj();
				if (result != null) {
					String hotelId = result.getString("hotelId");
					StoreInfo storeQuery = new StoreInfo();
					storeQuery.setMissHotelId(hotelId);
					if (mStoreInfos != null) {
						// For example, a reply with hotelId "A" and totalComment 5 finds the first
						// store whose id is "A". It sets that store's count to 5, stores 5 in the
						// cache and redraws the list. If no store matches, nothing changes.
						int pos = indexOfStores(storeQuery);
						if (pos != -1) {
							StoreInfo store = mStoreInfos.get(pos);
							store.setLastCommentCount(result.getIntValue("totalComment"));
							mHotelCacheDao.updateCommentCount(
									store.getLastCommentCount(),
									store.getMissHotelId());
							if (mCommentAdapter != null) {
								mCommentAdapter.notifyDataSetChanged();
							}
						}
					}
				}
				break;
			case GET_STORE_LIST:
				mStoreInfos = (ArrayList<StoreInfo>) uiData.getResponseObj();
				refreshUI();
				break;
			default:
				break;
			}
		} else {
			if (uiData.getCommandType() == CommandType.GET_STORE_LIST) {
				// Still builds or refreshes the adapter on a failed store-list call, so the list
				// reflects whatever mStoreInfos holds.
				refreshUI();
			}
			baseShowToast(uiData.getReponseMessage());
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		if (uiData.getCommandType() == CommandType.GET_STORE_LIST) {
			refreshUI();
		}
	}

	private void refreshUI() {
		// The adapter is created and the click listener set only once; later loads swap the list
		// into the same adapter.
		if (mCommentAdapter == null) {
			mCommentAdapter = new BMSStoreAdapter(this, mStoreInfos);
			mCommentListView.setAdapter(mCommentAdapter);
			mCommentListView.setOnItemClickListener(this);
		} else {
			mCommentAdapter.setStores(mStoreInfos);
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (mCommentAdapter != null) {
			mCommentAdapter.sendIndexs.clear();
		}
		ConnectFactory.getStoreList(this);

	}

	private void completePullWidget() {
		// Closes the refresh indicator 100 ms later, posted to the list view's message queue.
		mPullToRefreshListView.postDelayed(new Runnable() {

			@Override
			public void run() {

				mPullToRefreshListView.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows each time the screen returns to the foreground, for example after the
		// detail screen closes.
		if (mCommentAdapter != null) {
			mCommentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Linear scan by getMissHotelId; returns the first matching index, or -1 when none match.
	 */
	private int indexOfStores(StoreInfo storeInfo) {
		int pos = -1;
		for (int i = 0; i < mStoreInfos.size(); i++) {
			StoreInfo info = mStoreInfos.get(i);
			if (storeInfo.getMissHotelId()
					.equals(info.getMissHotelId())) {
				pos = i;
				break;
			}
		}
		return pos;
	}
}
