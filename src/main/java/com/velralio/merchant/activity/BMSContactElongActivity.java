/*
 * Shows one hotel's contacts in a list whose header row shows the hotel name. Users who are not
 * eBooking users first get a store list: the first store is shown and its contacts are requested,
 * and tapping the header opens a store picker whose result starts a new contact request. eBooking
 * users get their own hotel's contacts directly, and the header is disabled. Every response goes
 * through onConnectFinish, which branches on the command type, and each failure shows an empty
 * view whose tap calls retryConnect.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSContactElongAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.ContactModel;
import com.velralio.merchant.model.StoreInfo;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;

import java.util.ArrayList;

public class BMSContactElongActivity extends BMSTabActivity implements
		View.OnClickListener {
	private ListView mContactListView;
	private BMSContactElongAdapter mBMSContactElongAdapter;
	private Context mContext = this;
	private View mStoreItem;
	private TextView mStoreItemText;
	private ImageView mStoreItemMoreIcon;
	private ArrayList<StoreInfo> mStoreInfos;
	private StoreInfo mStoreInfo;
	/**
	 * Holds the contacts the adapter shows. A GET_CONTACT response replaces this reference with
	 * the received list and builds a new adapter, so the list is never copied into.
	 */
	private ArrayList<ContactModel> mContactInfoList = new ArrayList<ContactModel>();
	private View mEmptyView;
	/**
	 * Only the eBooking branch of initConnect sets this to false. onResume reloads contacts only
	 * once it is false, so onResume never reloads for other users.
	 */
	private boolean isInit = true;//初始化标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_contact_layout);
		setRelativeLayout(R.id.root_layout);
		initView();
	}

	private void initView() {
		mContactListView = (ListView) findViewById(R.id.contact_listview);
		mEmptyView = findViewById(R.id.no_contact_info);
		mStoreItem = View.inflate(mContext,
				R.layout.bms_contact_header_layout, null);
		// The header is added before setAdapter, so it sits above the contacts as the first row.
		mContactListView.addHeaderView(mStoreItem);
		mStoreItemText = (TextView) mStoreItem.findViewById(R.id.store_name);
		mStoreItemMoreIcon = (ImageView) mStoreItem.findViewById(R.id.more_ic);
		mBMSContactElongAdapter = new BMSContactElongAdapter(mContext,
				mContactInfoList);
		mContactListView.setAdapter(mBMSContactElongAdapter);

		mStoreItemText.setOnClickListener(this);
	}

	@Override
	public void initConnect() {

		// 判断是否eBooking用户,
		// 不是则先拉取门店列表；是则只在首次直接请求本酒店的联系人
		if (!BMSUtils.isEbookingUser()) {
			ConnectFactory.getStoreList(this);
		} else {
			if (isInit) {
				ConnectFactory.getContact(BMSUtils.getBasicHotelInfo()
						.getHotelID(), this);
				mStoreItemText.setText(BMSUtils.getBasicHotelInfo()
						.getHotelName());
				mStoreItemText.setEnabled(false);
				mStoreItemMoreIcon.setVisibility(View.GONE);
				isInit = false;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the picker only when there is more than one store.
		case R.id.store_name:
			if (mStoreInfos != null && mStoreInfos.size() > 1) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("storesInfoList", mStoreInfos);
				baseStartActivityForResult(BMSContactStoreActivity.class,
						bundle, 0);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the picker started in onClick. A cancelled picker leaves the
		// current store and its contacts unchanged.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			StoreInfo storeInfo = (StoreInfo) data
					.getSerializableExtra("storesInfoList");
			mStoreInfo = storeInfo;
			mStoreItemText.setText(mStoreInfo.getHotelName());
			// This empties the list the current adapter holds and notifies it, so the list stays
			// empty until the next GET_CONTACT response sets a new adapter.
			mContactInfoList.clear();
			mBMSContactElongAdapter.notifyDataSetChanged();
			// 去请求该酒店的联系人信息
			getContactInfo(storeInfo);
		}
	}

	private void getContactInfo(StoreInfo storeInfo) {
		String hotelID;
		// A null store ends the method without sending any request.
		if (storeInfo != null) {
			hotelID = storeInfo.getHotelId();
		} else {
			return;
		}
		ConnectFactory.getContact(hotelID, this);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Any non-zero response code goes to the error branch, whatever the command was.
		if (uiData.getResponseCode() == 0) {
			switch ((CommandType)uiData.getCommandType()) {
			case GET_STORE_LIST:
				mStoreInfos = (ArrayList<StoreInfo>) uiData.getResponseObj();
				// A null or empty list leaves the header and the contacts untouched and sends no
				// contact request. For example, three stores select the first and show the more
				// icon, so a header tap opens the picker; one store hides the icon, and the tap
				// does nothing.
				if (mStoreInfos != null && mStoreInfos.size() > 0) {
					mStoreInfo = mStoreInfos.get(0);
					mStoreItemText.setText(mStoreInfo.getHotelName());
					getContactInfo(mStoreInfo);

					if (mStoreInfos.size() > 1) {
						mStoreItemMoreIcon.setVisibility(View.VISIBLE);
					} else {
						mStoreItemMoreIcon.setVisibility(View.GONE);
					}

				}

				break;
			case GET_CONTACT:
				mEmptyView.setVisibility(View.GONE);
				mContactListView.setVisibility(View.VISIBLE);
				ArrayList<ContactModel> contactList = (ArrayList<ContactModel>)uiData
						.getResponseObj();
				// A null payload keeps the previous adapter, but the list is still made visible by
				// the lines above.
				if (contactList != null) {
					mContactInfoList = contactList;
					mBMSContactElongAdapter = new BMSContactElongAdapter(
							mContext, mContactInfoList);
					mContactListView.setAdapter(mBMSContactElongAdapter);
				}
				break;
			default:
				break;
			}
		} else {
			mEmptyView.setVisibility(View.VISIBLE);
			mContactListView.setVisibility(View.GONE);
			((TextView) findViewById(R.id.bms_layout_network_error_tip))
					.setText(getString(R.string.bms_network_error_tip));
			mEmptyView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry requests the store picked in the header, or the store list when none
					// is known yet.
					retryConnect();
				}
			});
		}

	}

	private void retryConnect() {
		// eBooking users always retry their own hotel. Other users retry the store list until a
		// store has been chosen.
		if (BMSUtils.isEbookingUser()) {
			ConnectFactory.getContact(BMSUtils.getBasicHotelInfo()
					.getHotelID(), this);
		} else if (mStoreInfo == null) {
			ConnectFactory.getStoreList(this);
		} else {
			getContactInfo(mStoreInfo);
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		baseShowToast(uiData.getReponseMessage());
		mEmptyView.setVisibility(View.VISIBLE);
		mContactListView.setVisibility(View.GONE);
		// Each error sets a new listener, which replaces the one set before.
		mEmptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retryConnect();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling the superclass method, so no key is handled
		// here.
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		CountlyUitls.record("BMS_Contact_Elong");
		// This repeats the eBooking request and header setup from initConnect on every resume
		// after the first initConnect call.
		if (!isInit) {
			ConnectFactory.getContact(BMSUtils.getBasicHotelInfo().getHotelID(),
					this);
			mStoreItemText.setText(BMSUtils.getBasicHotelInfo()
					.getHotelName());
			mStoreItemText.setEnabled(false);
			mStoreItemMoreIcon.setVisibility(View.GONE);
		}
	}
}
