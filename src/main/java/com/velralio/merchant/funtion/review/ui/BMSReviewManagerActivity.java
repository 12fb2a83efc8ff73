/*
 * Shows order audits in three tabs (today, not today, history), loads them one page at a time for
 * the selected hotels, and lets the user audit an entry or leave a message on it. Tab checks and
 * pull-to-refresh both go through doGetReviewListNew, which chooses the request by curTab.
 * onConnectFinish then branches on the command type to merge the page into mOrderAuditList,
 * advance pageRequest and refresh the adapter. Row actions come back from the adapter through the
 * static handler: what 1 sends an audit and records the row in lastPosition, and what 2 opens the
 * message popup. curTab, handler and hotelIDList are static, so they belong to the class rather
 * than to one instance.
 */
package com.velralio.merchant.funtion.review.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.OrderCondition;
import com.velralio.merchant.funtion.order.ui.BMSHotelSearchActivity;
import com.velralio.merchant.funtion.review.adapter.BMSReviewAdapter;
import com.velralio.merchant.funtion.review.api.ReviewApiManager;
import com.velralio.merchant.funtion.review.api.ReviewApiParams;
import com.velralio.merchant.funtion.review.model.OrderAudit;
import com.velralio.merchant.funtion.review.model.OrderAuditList;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class BMSReviewManagerActivity extends BaseVolleyActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Tab codes, also passed to the adapter and the audit request as the list type; HISTORY
	 * selects the recentOrderAudit request instead of getOrderAuditList.
	 */
	public static final int TODAY = 0;
	public static final int NOTTODAY = 1;
	public static final int HISTORY = 2;
	/**
	 * When a list response arrives while pageRequest still equals this index, the page replaces
	 * mOrderAuditList instead of being appended.
	 */
	private static final int STARTPAGEINDEX = 0;

	public static int curTab;
	private int prevTab = 0;
	private PullToRefreshListView mPullToRefreshSwipeListView;
	private ListView mListView;
	private TextView message_count;
	/**
	 * Total reported by the server, shown on the badge for the TODAY tab and decremented locally
	 * when an audit removes a row there.
	 */
	public int orderCount = 0;

	private ArrayList<OrderAudit> mOrderAuditList = new ArrayList<OrderAudit>();
	private BMSReviewAdapter mBMSReviewAdapter;
	/**
	 * Created in initHandler and handed to every new adapter so that rows can post audit and
	 * message actions back here.
	 */
	private static Handler handler;
	/**
	 * Read from BMSUtils at start-up and again when hotel search returns OK; sent with every list
	 * request.
	 */
	public static String[] hotelIDList;

	private PopupWindow popupWindow;

	private EditText liuyanEdittext;

	
	private String groupID;
	private String supplierId;
	private String hotelID;
	private OrderCondition mOrderCondition = new OrderCondition();
	private static int deviceWidth;
	private static final int pageSize = 10;
	/**
	 * Index of the next page to fetch; incremented after each list response, so it also counts the
	 * pages loaded since the last reset to 0.
	 */
	private int pageRequest = 0;
	private LinearLayout layout_cover;
	private ImageView layout_cover_icon;
	private TextView layout_cover_tip;
	private boolean initFlag = false;
	private boolean isBack = false;

	private boolean pullUp = false;
	private int oldPageIndex = 0;
	private boolean isConditionSelected = false;

	private OrderAudit orderAudit;

	private Intent resultIntent = new Intent();
	private boolean initNetwork;

	/**
	 * Index in mOrderAuditList of the row whose audit is awaiting a response; -1 means none, and
	 * an auditOrder response is then ignored.
	 */
	private int lastPosition = -1;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.bms_order_review_layout);

		baseSetTitleText(R.string.bms_review_order);
		baseSetButtonRightEnable(false);
		
		// Must be loaded before initConnect, because the first request sends these IDs.
		hotelIDList=BMSUtils.getSearchHotelIdList();
		
		// The handler must exist before any adapter is built, and the views before initConnect,
		// since responses touch layout_cover and mListView.
		initHandler();
		initView();
		initConnect();
	}

	private void initHandler() {
		handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				// what 1 means audit the row at arg1 with msg.obj as its data; what 2 means open
				// the message popup for msg.obj.
				switch (msg.what) {
				case 1:
					OrderAudit orderAudit = (OrderAudit) msg.obj;
					// Saved so that the auditOrder response can mark or remove this row later.
					lastPosition=msg.arg1;
					requestHttp(ReviewApiParams
							.auditOrder(orderAudit.guestID,
									orderAudit.ebookingReserRoomID,
									orderAudit.orderItemID,
									curTab,
									orderAudit.leaveDateForChange,
									orderAudit.auditType, orderAudit.guestName,
									orderAudit.confirmNo, orderAudit.hotelID,
									orderAudit.reserNo, orderAudit.roomNo),
							ReviewApiManager.auditOrder, StringResponse.class,
							BMSReviewManagerActivity.this, true);
					break;
				case 2:
					liuyan((OrderAudit) msg.obj);
					break;

				default:
					break;
				}

				super.handleMessage(msg);
			}
		};
	}

	private void getReviewList() {
		// Every tab switch starts again at the first page.
		pageRequest = 0;
		doGetReviewListNew(0);

	}

	private void initView() {
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		// The cover stays up with its tip and icon hidden, giving a blank screen until the first
		// response hides it in onConnectFinish.
		layout_cover.setVisibility(View.VISIBLE);
		layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
		layout_cover_tip.setVisibility(View.INVISIBLE);
		layout_cover_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
		layout_cover_icon.setVisibility(View.INVISIBLE);
		
		((RadioButton) findViewById(R.id.today)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.not_today)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.history)).setOnCheckedChangeListener(this);
		mPullToRefreshSwipeListView = (PullToRefreshListView) findViewById(R.id.list);

		mPullToRefreshSwipeListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase refreshView) {
						// Pull-down restarts at page 0; doGetReviewListNew then clears the current
						// rows before the request.
						pageRequest=0;
						pullUp = false;
						oldPageIndex = 0;
						doGetReviewListNew(pageRequest);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						// pageRequest already points past the last loaded page, so pull-up asks
						// for the next one; for example, after two pages it requests page 2.
						oldPageIndex = pageRequest;
						doGetReviewListNew(pageRequest);
					}
				});
		mListView = mPullToRefreshSwipeListView.getRefreshableView();
		mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.phone_silver)));
		mListView.setDividerHeight(1);
		message_count = (TextView) findViewById(R.id.message_count);
		message_count.setVisibility(View.INVISIBLE);
	}


	@Override
	public void onConnectFinish(UIData cacheData) {
		initNetwork = true;
		completePullWidget();
		if (layout_cover.getVisibility() == View.VISIBLE) {
			layout_cover.setVisibility(View.GONE);
		}
		// Each branch handles one command; the cover is hidden and the pull widget completed for
		// every successful response.
		if(cacheData.getCommandType().equals(ReviewApiManager.getOrderAuditList)){
			OrderAuditList orderAuditList;
			// A missing body becomes an empty result with a count of 0; null entries in a parsed
			// list are dropped before merging.
			if(cacheData.getResponseObj()==null){
				orderAuditList=new OrderAuditList();
				orderAuditList.orderCount=0;
			}else
			orderAuditList = JSONObject.parseObject(cacheData.getResponseObj().toString(),OrderAuditList.class);
			
			ArrayList<OrderAudit> tempOrderAuditList = new ArrayList<OrderAudit>();
			for(int i=0;i<orderAuditList.orderAuditList.size();i++)
			{
				if(orderAuditList.orderAuditList.get(i)!=null){
					tempOrderAuditList.add(orderAuditList.orderAuditList.get(i));
				}
			}
			
			// pageRequest is incremented only after this check, so it still holds the requested
			// index. Page 0 replaces the rows; for example, a page 1 response is appended, after
			// which pageRequest becomes 2.
			if (pageRequest == STARTPAGEINDEX) {
				mOrderAuditList = tempOrderAuditList;
			} else {
				mOrderAuditList.addAll(tempOrderAuditList);
			}
			pageRequest++;
			orderCount=orderAuditList.orderCount;
			// The count badge belongs to the TODAY tab only.
			if (curTab == TODAY) {
				setMessageCount(orderCount);
			}
			if (mBMSReviewAdapter == null) {
				mBMSReviewAdapter = new BMSReviewAdapter(BMSReviewManagerActivity.this,
						curTab, handler);
				mBMSReviewAdapter.setData(mOrderAuditList);
				mListView.setAdapter(mBMSReviewAdapter);

			} else {
				// 记录第一个可见子项的顶端位置和序号
				int scrollTop = 0;
				View firstView = mListView.getChildAt(0);
				if (firstView != null) {
					scrollTop = firstView.getTop();
				}

				int scrollPos = mListView.getFirstVisiblePosition();
				mBMSReviewAdapter.setData(mOrderAuditList);
				mBMSReviewAdapter.setListType(curTab);
				mBMSReviewAdapter.notifyDataSetChanged();
				mListView.setAdapter(mBMSReviewAdapter);
				if (mOrderAuditList == null || pageRequest == STARTPAGEINDEX) {
					return;
				}

				// Jumps near the start of the newly appended page; with pageRequest 2 and pageSize
				// 10 that is row 10-6 = 4. The delayed step below then restores the exact saved
				// position and pixel offset.
				mListView.setSelection((pageRequest-1)*pageSize-6);
				// 使原顶端子项回到同样的屏幕位置，达到保持位置的作用
				final int scrollTop2 = scrollTop;
				final int scrollPos2 = scrollPos;
				// Delayed 100 ms so that it runs after the list has laid out the reset adapter.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						mListView.setSelectionFromTop(scrollPos2, scrollTop2);
						mListView.requestFocus();
						completePullWidget();
					}
				}, 100);
				
			}
		}else if(cacheData.getCommandType().equals(ReviewApiManager.recentOrderAudit)){
			OrderAuditList orderAuditList;
			// A missing body or list is treated as empty. Items come from
			// hotelReserList and null entries are not filtered out.
			orderAuditList = cacheData.getResponseObj() == null ? null
					: JSONObject.parseObject(cacheData.getResponseObj().toString(),OrderAuditList.class);
			if (orderAuditList == null) {
				orderAuditList = new OrderAuditList();
			}
			if (orderAuditList.hotelReserList == null) {
				orderAuditList.hotelReserList = new ArrayList<OrderAudit>();
			}
			
			// The count is stored, but this branch does not update the badge.
			orderCount=orderAuditList.orderCount;

			if (pageRequest == STARTPAGEINDEX) {
				mOrderAuditList = orderAuditList.hotelReserList;
			} else {
				mOrderAuditList.addAll(orderAuditList.hotelReserList);
			}
			pageRequest++;
			// No null check here: this relies on doGetReviewListNew having created the adapter
			// when page 0 was requested.
			mBMSReviewAdapter.setListType(curTab);
			mBMSReviewAdapter.setData(mOrderAuditList);
		}else if (cacheData.getCommandType().equals(ReviewApiManager.saveMessage)) {
			// Saving succeeded: the input is cleared and the popup closed before the toast.
			liuyanEdittext.setText("");
			popupWindow.dismiss();
			baseShowToast(R.string.bms_liuyan_success);
		} else if (cacheData.getCommandType().equals(ReviewApiManager.auditOrder)) {
			if(lastPosition==-1){
				return;
			}
			// The row is looked up by the position saved when the audit was sent, so the list must
			// not have been reordered since.
			final OrderAudit audit = mOrderAuditList.get(lastPosition);
			// For auditType 2 the row's leave date, in GMT+8, is compared with today's date.
			// Calling format with the current Date sets the formatter's calendar to now, and
			// getCalendar returns that calendar.
			if (audit.auditType == 2) {
				Calendar leaveCal = Calendar.getInstance();
				leaveCal.setTimeInMillis(audit.leaveDate);
				leaveCal.setTimeZone(TimeZone.getTimeZone("GMT+8"));
				DateFormat dateFormat = DateFormat.getDateInstance();
				String strDate = dateFormat.format(new Date());
				Calendar current = dateFormat.getCalendar();
				int dateTime = DateTimeUtils.getIntDaysBetween(current, leaveCal);
				if (curTab == TODAY) {
					// On the TODAY tab the row stays and is marked auditStatus 2 when the day
					// difference is 0 or less; otherwise it is removed and the badge goes down by
					// one.
					if (dateTime <= 0) {
						audit.auditStatus = 2;
					} else {
						mOrderAuditList.remove(lastPosition);
						setMessageCount(--orderCount);
						// lastPosition is reset only when the row is removed; a row that is kept
						// remains the recorded position.
						lastPosition = -1;
					}
				} else {
					// On the other tabs the row stays only when the difference is exactly 1;
					// otherwise it is removed without touching the badge.
					if (dateTime == 1) {
						audit.auditStatus = 2;
					} else {
						mOrderAuditList.remove(lastPosition);
						lastPosition = -1;
					}
				}
			} else {
				// Every other audit type removes the row, and on the TODAY tab it also lowers the
				// badge count.
				mOrderAuditList.remove(lastPosition);
				if (curTab == TODAY) {
					setMessageCount(--orderCount);
				}
				lastPosition = -1;
			}
			mBMSReviewAdapter.setListType(curTab);
			mBMSReviewAdapter.setData(mOrderAuditList);
		}
	}

	@Override
	public void onConnectError(UIData cacheData) {
		// Every error shows the server message. List errors only stop the refresh spinner, and a
		// save error also clears and closes the popup.
		baseShowToast(cacheData.getReponseMessage());
		if(cacheData.getCommandType().equals(ReviewApiManager.getOrderAuditList)){
			completePullWidget();
		}else if(cacheData.getCommandType().equals(ReviewApiManager.recentOrderAudit)){
			completePullWidget();
		}else if (cacheData.getCommandType().equals(ReviewApiManager.saveMessage)) {
			liuyanEdittext.setText("");
			popupWindow.dismiss();
			baseShowToast(R.string.bms_liuyan_fail);
		}
	}

	public void initConnect() {
		// Loads page 0 of TODAY directly. pageRequest is still 0, so onConnectFinish replaces the
		// list and creates the adapter.
		curTab = TODAY;
		initFlag = true;
		requestHttp(ReviewApiParams.getOrderAuditList(TODAY, hotelIDList, pageSize, STARTPAGEINDEX),
				ReviewApiManager.getOrderAuditList, StringResponse.class, this, true);
		TrackAgentUtils.recordClickEvent(this, "JinRiShenHe_DDSH");
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only check events act. The unchecks fired while setOnChecked clears the other buttons
		// are ignored.
		if (isChecked && !isBack) {
			setOnChecked(buttonView.getId());
			if (mBMSReviewAdapter != null) {
				// Old rows are cleared at once, so the previous tab's data is not shown while the
				// new tab loads.
				mOrderAuditList.clear();
				mListView.setDividerHeight(0);
				mBMSReviewAdapter.setData(mOrderAuditList);
				mBMSReviewAdapter.notifyDataSetChanged();
			}
			switch (buttonView.getId()) {
			case R.id.today:
				curTab = TODAY;
				getReviewList();
				TrackAgentUtils.recordClickEvent(this, "JinRiShenHe_DDSH");
				break;
			case R.id.not_today:
				curTab = NOTTODAY;
				getReviewList();
				TrackAgentUtils.recordClickEvent(this, "FeiJinRiShenHe_DDSH");
				break;
			case R.id.history:
				curTab = HISTORY;
				getReviewList();
				TrackAgentUtils.recordClickEvent(this, "ShenHeLiShi_DDSH");
				break;

			}
		}
	}

	/**
	 * @Description: 点击tabhost的数量不同，展示的item就会进行相应变化
	 * */
	@Deprecated
	private void getTabList() {
		mListView.removeAllViewsInLayout();
		mOrderCondition.setType(curTab);
		pageRequest = 0;
		requestHttp(
				OrderApiParams.getOrderNew(pageSize, pageRequest,
						mOrderCondition.getHotelIDList(), "", curTab, true,
						mOrderCondition.getArriveDate(),
						mOrderCondition.getLeaveDate(),
						mOrderCondition.getGuestName(),
						mOrderCondition.getReserveNum(),
						mOrderCondition.getConfirmNum()),
				OrderApiManager.getOrderNew, StringResponse.class, this, true);
	}

	private void showEmptyCoverLayout() {
		layout_cover.setVisibility(View.VISIBLE);

		layout_cover_tip.setVisibility(View.INVISIBLE);
		layout_cover_icon.setVisibility(View.INVISIBLE);
	}

	private int getDeviceWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * All three buttons are cleared first, so the target is checked again even if it was already
	 * selected. Called outside a check callback, this fires onCheckedChanged and reloads that tab.
	 */
	private void setOnChecked(int id) {
		((RadioButton) findViewById(R.id.today)).setChecked(false);
		((RadioButton) findViewById(R.id.not_today)).setChecked(false);
		((RadioButton) findViewById(R.id.history)).setChecked(false);
		((RadioButton) findViewById(id)).setChecked(true);
	}

	public void setMessageCount(int message) {
		// 0 hides the badge; otherwise it shows the number, capped as text, so 7 shows "7" and 150
		// shows "99+".
		if(message==0){
			message_count.setVisibility(View.INVISIBLE);
		}else {
			message_count.setVisibility(View.VISIBLE);
			if(message>99){
				message_count.setText("99+");
			}else {
				message_count.setText(message+"");
			}
		}
	}

	private void completePullWidget() {
		// The refresh is completed 100 ms later on the list view's queue rather than immediately.
		mPullToRefreshSwipeListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshSwipeListView.onRefreshComplete();
			}
		}, 100);
	}

	/**
	 * 分页查询审核列表，历史页签走单独的接口
	 * */
	private void doGetReviewListNew(int pageIndex) {
		// Paging stops when the rows loaded are fewer than full pages would give. For example,
		// pageIndex 2 with 15 rows gives 15 < 20, so a toast is shown and no request is sent; with
		// 20 rows the request goes out.
		if (pageIndex > 0
				&& mOrderAuditList.size() < pageIndex * pageSize) {
			Toast.makeText(BMSReviewManagerActivity.this, "没有啦", Toast.LENGTH_SHORT)
					.show();
			completePullWidget();
			return;
		}

		// Page 0 empties the shared list and makes sure the adapter exists and holds that same
		// list before the request.
		if(pageIndex==0){
			completePullWidget();
			if (mOrderAuditList != null) {
				mOrderAuditList.clear();
			}
			if (mBMSReviewAdapter == null) {
					mBMSReviewAdapter = new BMSReviewAdapter(BMSReviewManagerActivity.this,
							curTab, handler);
				mBMSReviewAdapter.setData(mOrderAuditList);
				mListView.setAdapter(mBMSReviewAdapter);

			} else {
				mBMSReviewAdapter.setData(mOrderAuditList);
			}
		}
		
		// 2 is HISTORY, which uses recentOrderAudit; the other tabs use getOrderAuditList with the
		// tab code.
		if(curTab!=2){
			requestHttp(ReviewApiParams.getOrderAuditList(curTab, hotelIDList, pageSize, pageIndex),
					ReviewApiManager.getOrderAuditList, StringResponse.class, this, true);
		}else {
			requestHttp(ReviewApiParams.recentOrderAudit(hotelIDList, pageSize, pageIndex),
					ReviewApiManager.recentOrderAudit, StringResponse.class, this, true);
		}

	}

	@Override
	protected void onDestroy() {
		// Clears the stored hotel selection when this screen ends.
		BMSUtils.clearSearchHotelIdList();
		super.onDestroy();
	}
	
	/**
	 * Re-checks whichever tab is selected, which reloads it through onCheckedChanged, then removes
	 * the cover.
	 */
	public void onNetworkRetry(View v) {
		if(((RadioButton) findViewById(R.id.today)).isChecked()){
			setOnChecked(R.id.today);
		}
		if(((RadioButton) findViewById(R.id.not_today)).isChecked()){
			setOnChecked(R.id.not_today);
		}
		if(((RadioButton) findViewById(R.id.history)).isChecked()){
			setOnChecked(R.id.history);
		}
		layout_cover.setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);		
		switch (v.getId()) {
		// dismiss and cancel both discard the typed text and close the popup.
		case R.id.dismiss:
		case R.id.cancel:
			liuyanEdittext.setText("");
			popupWindow.dismiss();
			break;
		case R.id.commit:
			String liuyan = liuyanEdittext.getText().toString();
			// Empty text is not sent. A non-empty message is saved against the row stored by
			// liuyan.
			if(liuyan.length()>0){
				requestHttp(
						ReviewApiParams.saveMessage(orderAudit.confirmNo,
								liuyan, orderAudit.guestName,
								orderAudit.hotelID, orderAudit.reserNo,
								orderAudit.roomNo), ReviewApiManager.saveMessage,
						StringResponse.class, BMSReviewManagerActivity.this, true);
			}else{
				baseShowToast(R.string.bms_liuyan_null);
			}
			

			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public boolean buttonRightOnClick() {
		Intent intent=new Intent(this, BMSHotelSearchActivity.class);
		intent.putExtra("from", BMSReviewManagerActivity.class.getSimpleName());
		// Request code 15 is matched in onActivityResult.
		startActivityForResult(intent, 15);
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 15 && resultCode == RESULT_OK) {
			// After a hotel search returns OK, the IDs are reloaded and the current tab is
			// re-checked so that it fetches again with the new hotels.
			hotelIDList=BMSUtils.getSearchHotelIdList();
			setCurrentIndex(curTab);
		}
	}

	private void setCurrentIndex(int index) {
		switch (index) {
		case TODAY:
			setOnChecked(R.id.today);
			break;
		case NOTTODAY:
			setOnChecked(R.id.not_today);
			break;
		case HISTORY:
			setOnChecked(R.id.history);
			break;
		default:
			break;
		}
	}

	@Deprecated
	private void setRightButtonBg() {
		if(isConditionSelected){
			baseSetButtonRightBG(R.drawable.bms_order_condition_search_on);
		}else {
			baseSetButtonRightBG(R.drawable.bms_order_condition_search_off);
		}
	}
	
	
	/**
	 * Built once, on first use by liuyan, and reused afterwards. It fills the screen, is
	 * focusable, and resizes for the soft keyboard so that the text field stays usable.
	 */
	private void initPopupWindiw() {
		View contentView = getLayoutInflater().inflate(R.layout.bms_review_liuyan, null);

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setFocusable(true);

		liuyanEdittext = (EditText) contentView.findViewById(R.id.liuyan_edittext);
		
		contentView.findViewById(R.id.dismiss).setOnClickListener(this);
		contentView.findViewById(R.id.cancel).setOnClickListener(this);
		contentView.findViewById(R.id.commit).setOnClickListener(this);
	}
	public void liuyan(OrderAudit orderAudit) {
		TrackAgentUtils.recordClickEvent(this, "LiuYan_DDSH");
		if(popupWindow==null){
			initPopupWindiw();
		}
		// Stored so that the commit click can send this row's confirm, reserve, room, guest and
		// hotel fields.
		this.orderAudit=orderAudit;
		popupWindow.showAtLocation(mListView, Gravity.CENTER, 0, 0);

	}
	/**
	 * Reads fixed offsets: characters 0-3 are the year, 5-6 the month and 8-9 the day. The month
	 * is reduced by 1 because Calendar months start at 0, and the time of day stays at the current
	 * time. Shorter strings or non-digits throw.
	 */
	private Calendar getCalendarDate(String dateString) {
		Calendar mCal = Calendar.getInstance();
		int year = Integer.parseInt(dateString.substring(0, 4));
		int month = Integer.parseInt(dateString.substring(5, 7)) - 1;
		int day = Integer.parseInt(dateString.substring(8, 10));
		mCal.set(year, month, day);
		return mCal;
	}
}
