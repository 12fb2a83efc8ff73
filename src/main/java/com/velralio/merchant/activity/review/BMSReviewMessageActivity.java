/*
 * Shows a merchant's messages in two tabs, bulletins and notifications, each a pull-to-refresh
 * list loaded page by page through ConnectFactory. Checking a tab radio button resets the page,
 * clears that tab's list and requests its first page; pulling down reloads it and pulling up
 * requests the next page. Replies arrive in onConnectFinish, which replaces or appends data and
 * shows the empty view as needed. Both tabs share one pageIndex and the static msgType, which also
 * decides which list's refresh spinner is closed.
 */
package com.velralio.merchant.activity.review;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.activity.BMSMainTabActivity;
import com.velralio.merchant.funtion.message.ui.BMSMessageDetailActivity;
import com.velralio.merchant.activity.BMSTabActivity;
import com.velralio.merchant.adapter.BMSMessageListAdapter;
import com.velralio.merchant.funtion.message.adapter.BMSNotificationListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.message.model.MessageModel;
import com.velralio.merchant.funtion.message.model.NotificationDto;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSReviewMessageActivity extends BMSTabActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Active tab code, 1 for bulletins and 5 for notifications; static, so it outlives this
	 * instance and initConnect reopens the last tab shown.
	 */
	public static int msgType = 1;
	
	private static final int pageSize = 10;
	
	/**
	 * Static badge flags, read in onResume to show the dots and cleared when their tab is opened.
	 */
	public static boolean flag_new_bulletin = false;
	public static boolean flag_new_notification = false;
	
	public static boolean flag_isResume = false; // 此页面是否显示着
	
	private RadioButton bms_tab_message_bulletin,bms_tab_message_notification;
	
	private ImageView badge_tab_message_bulletin,badge_tab_message_notification;
	
	private LinearLayout iv_no_data;
	
	private PullToRefreshListView mPullToRefreshListView_bulletin,mPullToRefreshListView_notification;
	private ListView lv_message_bulletin,lv_message_notification;
	private BMSMessageListAdapter mAdapter_bulletin;
	private ArrayList<MessageModel> dataArrayList_bulletin;
	
	private BMSNotificationListAdapter mAdapter_notification;
	private ArrayList<NotificationDto> dataArrayList_notification;

	/**
	 * Shared by both tabs, with different first pages: bulletins start at 1, notifications at 0.
	 */
	private int pageIndex = 1;
	
	private String hotelId = "";

	@Override
	public void onConnectFinish(UIData uiData) {

		// Runs first on every reply, success or not, so the spinner of the active tab never stays
		// open.
		completePullWidget();
		if (uiData.getResponseCode() == 0) {
			
			switch (uiData.getCommandType()) {
			case GET_HOTEL_MESSAGE:
				
				ArrayList<MessageModel> data_bulletin = (ArrayList<MessageModel>) uiData.getResponseObj();
				// An empty page keeps the current rows; the empty view shows only when no rows are
				// held at all, e.g. an empty page 3 after two full pages leaves it hidden.
				if (data_bulletin == null || data_bulletin.isEmpty()) {
					
					if(dataArrayList_bulletin != null && dataArrayList_bulletin.size() > 0){
						
						iv_no_data.setVisibility(View.INVISIBLE);
					}
					else{
						
						iv_no_data.setVisibility(View.VISIBLE);
					}
				}
				else {

					// Page 1 is the bulletin first page, so its rows replace the list; later pages
					// are appended.
					if (pageIndex == 1) {
						
						dataArrayList_bulletin = (ArrayList<MessageModel>) data_bulletin.clone();
					} else {
						
						dataArrayList_bulletin.addAll(data_bulletin);
					}
					
					iv_no_data.setVisibility(View.INVISIBLE);
				}
				
				// The adapter is built on the first reply and only refreshed afterwards.
				if (mAdapter_bulletin == null) {
					
					mAdapter_bulletin = new BMSMessageListAdapter(this,dataArrayList_bulletin);
					lv_message_bulletin.setAdapter(mAdapter_bulletin);
				} else {
					
					mAdapter_bulletin.setData(dataArrayList_bulletin);
					mAdapter_bulletin.notifyDataSetChanged();
				}
				break;
			case LIST_MSG_BY_PUSH_TYPE:

				ArrayList<NotificationDto> data_notification = (ArrayList<NotificationDto>) uiData.getResponseObj();
				if (data_notification == null || data_notification.isEmpty()) {
					
					if(dataArrayList_notification != null && dataArrayList_notification.size() > 0){
						
						iv_no_data.setVisibility(View.INVISIBLE);
					}
					else{
						
						iv_no_data.setVisibility(View.VISIBLE);
					}
				}
				else {

					// Notifications count pages from 0, so page 0 replaces the list and page 1
					// onward appends.
					if (pageIndex == 0) {
						
						dataArrayList_notification = (ArrayList<NotificationDto>) data_notification.clone();
					} else {
						
						dataArrayList_notification.addAll(data_notification);
					}
					
					iv_no_data.setVisibility(View.INVISIBLE);
				}
				
				if (mAdapter_notification == null) {
					
					mAdapter_notification = new BMSNotificationListAdapter(this,dataArrayList_notification);
					lv_message_notification.setAdapter(mAdapter_notification);
				} else {
					
					mAdapter_notification.setData(dataArrayList_notification);
					mAdapter_notification.notifyDataSetChanged();
				}
				break;
			}
		} else {

			// A non-zero response code shows the server message and the empty view, leaving
			// current rows in place.
			baseShowToast(uiData.getReponseMessage());
			iv_no_data.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_message_layout);
		// initView must run before initData and any load, since every handler uses the views found
		// there.
		setRelativeLayout(R.id.root_layout);

		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flag_isResume = true;
		if(flag_new_bulletin)
			badge_tab_message_bulletin.setVisibility(View.VISIBLE);
		if(flag_new_notification)
			badge_tab_message_notification.setVisibility(View.VISIBLE);
		
		// Resets the message count in the main tab activity to 0 whenever this page comes to the
		// front.
		if(BMSMainTabActivity.getNotificationCallback()!=null)
			BMSMainTabActivity.getNotificationCallback().messageCount(0);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared so that flag_isResume is true only while this page is in the foreground.
		flag_isResume = false;
	}

	private void initView() {

		iv_no_data = (LinearLayout) findViewById(R.id.iv_no_data);
		
		bms_tab_message_bulletin  = (RadioButton) findViewById(R.id.bms_tab_message_bulletin);
		bms_tab_message_bulletin.setOnCheckedChangeListener(this);
		badge_tab_message_bulletin = (ImageView)findViewById(R.id.badge_tab_message_bulletin);
		
		bms_tab_message_notification = (RadioButton) findViewById(R.id.bms_tab_message_notification);
		bms_tab_message_notification.setOnCheckedChangeListener(this);
		badge_tab_message_notification = (ImageView)findViewById(R.id.badge_tab_message_notification);

		mPullToRefreshListView_bulletin = (PullToRefreshListView) findViewById(R.id.list_bulletin);
		mPullToRefreshListView_bulletin.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Pull down restarts bulletins at page 1; pull up asks for the page after the last
				// one asked for, e.g. 1 then 2 then 3.
				pageIndex = 1;
				getBulletin(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				pageIndex++;				
				getBulletin(pageIndex);
			}
		});
		
		lv_message_bulletin = mPullToRefreshListView_bulletin.getRefreshableView();
		lv_message_bulletin.setDividerHeight(0);
		lv_message_bulletin.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// List positions are one ahead of the data index, so position 1 shows element 0.
				MessageModel dto = (MessageModel) dataArrayList_bulletin.get(position - 1);
				
				if(dto != null){
					
					Bundle bundle = new Bundle();
					// The detail screen receives the same type code as msgType, 1 here and 5 for
					// notifications.
					bundle.putInt("msgType",1);
					bundle.putSerializable("message",dto);
					
					baseStartActivity(BMSMessageDetailActivity.class, bundle);
				}
			}
		});
		
		mPullToRefreshListView_notification = (PullToRefreshListView) findViewById(R.id.list_notification);
		mPullToRefreshListView_notification.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {

				// Notification pages start at 0, so pull down requests page 0 and the first pull
				// up page 1.
				pageIndex = 0;
				getNotification(pageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {

				pageIndex++;				
				getNotification(pageIndex);
			}
		});
		
		lv_message_notification = mPullToRefreshListView_notification.getRefreshableView();
		lv_message_notification.setDividerHeight(0);
		lv_message_notification.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				NotificationDto dto = (NotificationDto) dataArrayList_notification.get(position - 1);
				
				if(dto != null){
					
					Bundle bundle = new Bundle();
					bundle.putInt("msgType",5);
					bundle.putSerializable("message",dto);
					
					baseStartActivity(BMSMessageDetailActivity.class, bundle);
				}
			}
		});
		
	}

	private void initData() {
		
		// Both lists start empty and non-null so the append branch in onConnectFinish has a list
		// to add to.
		dataArrayList_bulletin = new ArrayList<MessageModel>();
		dataArrayList_notification = new ArrayList<NotificationDto>();
	}
	
	/**
	 * Checking a radio button fires onCheckedChanged when its state changes, and that handler does
	 * the actual load for the tab chosen by msgType.
	 */
	@Override
	public void initConnect() {
		if(msgType == 1){
			pageIndex = 1;
			bms_tab_message_bulletin.setChecked(true);
			bms_tab_message_notification.setChecked(false);
		}
		else{
			pageIndex = 0;
			bms_tab_message_bulletin.setChecked(false);
			bms_tab_message_notification.setChecked(true);
		} 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is reported unhandled without calling super, so the default Activity key
		// handling does not run from here.
		return false;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		// Unchecking also fires this listener; those calls are ignored so only the newly checked
		// tab acts.
		if (isChecked) {
			
			switch (buttonView.getId()) {
			case R.id.bms_tab_message_bulletin:
				msgType = 1;
				iv_no_data.setVisibility(View.INVISIBLE);
				bms_tab_message_bulletin.setTextColor(getResources().getColor(R.color.bms_light_blue));
				bms_tab_message_notification.setTextColor(getResources().getColor(R.color.white));
				// Setting the other button false fires this listener with isChecked false, which
				// is ignored; setting this button true again changes nothing, so no loop occurs.
				bms_tab_message_notification.setChecked(false);
				bms_tab_message_bulletin.setChecked(true);
				flag_new_bulletin = false;
				badge_tab_message_bulletin.setVisibility(View.INVISIBLE);
				mPullToRefreshListView_bulletin.setVisibility(View.VISIBLE);
				mPullToRefreshListView_notification.setVisibility(View.INVISIBLE);
				
				// Switching tabs always starts over: page reset, rows cleared and the adapter
				// told, so old rows do not show while the first page loads.
				pageIndex = 1;
				if(dataArrayList_bulletin!=null)
					dataArrayList_bulletin.clear();
				if(mAdapter_bulletin!=null)
					mAdapter_bulletin.notifyDataSetChanged();
				getBulletin(pageIndex);
				break;
			case R.id.bms_tab_message_notification:
				msgType = 5;
				iv_no_data.setVisibility(View.INVISIBLE);
				bms_tab_message_notification.setTextColor(getResources().getColor(R.color.bms_light_blue));
				bms_tab_message_bulletin.setTextColor(getResources().getColor(R.color.white));
				bms_tab_message_bulletin.setChecked(false);
				bms_tab_message_notification.setChecked(true);
				flag_new_notification = false;
				badge_tab_message_notification.setVisibility(View.INVISIBLE);
				mPullToRefreshListView_notification.setVisibility(View.VISIBLE);
				mPullToRefreshListView_bulletin.setVisibility(View.INVISIBLE);
				
				pageIndex = 0;
				if(dataArrayList_notification!=null)
					dataArrayList_notification.clear();
				if(mAdapter_notification!=null)
					mAdapter_notification.notifyDataSetChanged();
				getNotification(pageIndex);
				break;
			default:
				break;
			}
		}
	}
	
	private void getBulletin(int pageToLoad){
		
		// Bulletin requests pass the fixed type 1 along with the page number and the page size of
		// 10.
		ConnectFactory.getHotelMessage(1, pageToLoad, pageSize, this);
	}
	
	private void getNotification(int pageToLoad){
		
		try {
			
			// Any exception while reading the stored hotel info leaves an empty hotel id, and the
			// request is still sent with it.
			hotelId = BMSUtils.getBasicHotelInfo().getMhotelID();
		} catch (Exception e) {

			hotelId = "";
		}
		Log.e("KK", "hotelId=" + hotelId);
		ConnectFactory.listMsgByPushType(hotelId, pageToLoad, pageSize, this);
	}

	private void completePullWidget() {

		// Picks the spinner by the current msgType rather than by the reply, closing it 100 ms
		// later on the view's message queue.
		if(msgType == 1){
			mPullToRefreshListView_bulletin.postDelayed(new Runnable() {

				@Override
				public void run() {

					mPullToRefreshListView_bulletin.onRefreshComplete();
				}
			}, 100);
		}
		else{
			mPullToRefreshListView_notification.postDelayed(new Runnable() {

				@Override
				public void run() {

					mPullToRefreshListView_notification.onRefreshComplete();
				}
			}, 100);
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		// Network errors also close the active spinner, after the base class has handled the
		// error.
		completePullWidget();
	}
	
}
