/*
 * Shows a horizontal strip of day tabs and, below it, the room types with their inventory for the
 * selected day. initData builds the days, fillScrollView inflates one tab per day, and
 * scrollToPositon highlights a tab and centres it. A day can be chosen by tapping a tab, by a date
 * handed in through the intent, or by the calendar screen's result. Each choice stores curReqDate
 * and requests that single day, and onConnectFinish puts the first returned entry's room types
 * into the list. A room type edited on its own screen comes back through onActivityResult and is
 * swapped into roomTypes in place.
 */
package com.velralio.merchant.funtion.room.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.room.adapter.BMSRoomTypeListAdapter;
import com.velralio.merchant.funtion.room.api.RoomApiManager;
import com.velralio.merchant.funtion.room.api.RoomApiParams;
import com.velralio.merchant.funtion.room.model.DateBean;
import com.velralio.merchant.funtion.room.model.InventoryDetailsResponse;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.velralio.merchant.utils.ViewUtils;
import com.velralio.merchant.view.calendar.BMSCalendarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class BMSRoomDayActivity extends BaseVolleyActivity implements AdapterView.OnItemClickListener {

	/**
	 * Request code for the calendar screen; onActivityResult compares against it to read the
	 * picked date.
	 */
	public static final int REQCODE_DATEPICK = 1003;
	private HorizontalScrollView hsv;
	private LinearLayout layout_cover;
	private TextView layout_cover_tip;
	private LinearLayout hsv_content;
	/**
	 * Array shown by the list: onItemClick reads it by list position, and notifyUI replaces
	 * entries in it.
	 */
	RoomTypeDetail[] roomTypes = null;
	BMSRoomTypeListAdapter mAdapter;
	ListView mListView;
	/**
	 * Width of one tab slot, including both side margins. It stays 0 until onWindowFocusChanged
	 * measures it, and tap hit-testing divides by it.
	 */
	private int tabWidth;
	InventoryDetailsResponse detailsResponse;
	/**
	 * Parsed reply to the last inventory request; only element 0 is ever read.
	 */
	ArrayList<InventoryDetailsResponse> response;
	/**
	 * Entry i describes child view i of hsv_content, so tab indexes, list indexes and indexOf
	 * results can be used interchangeably.
	 */
	private ArrayList<DateBean> dateList;
	/**
	 * Tab whose highlight scrollToPositon resets next; it starts at 0, so the first call clears
	 * tab 0.
	 */
	private int preSelectedTabIndex = 0;
	private int currentTabIndex = 0;
	private String curReqDate;
	/**
	 * Pixel margins applied to each side of every tab; tabWidth adds the left/right value twice.
	 */
	final int itemMarginsLR = 30;
	final int itemMarginsTB = 10;

	@Override
	protected void initContentView() {
		setContentView(R.layout.bms_room_day_manager_layout);
		initView();
	}

	private void getBundle() {
		detailsResponse = (InventoryDetailsResponse) getIntent().getSerializableExtra("InventoryDetailsResponse");
	}

	private void initView() {
		baseSetTitleText(R.string.room_manager);
		baseSetButtonRightText(R.string.batch_manager);
		hsv = (HorizontalScrollView) findViewById(R.id.hsv);
		hsv_content = (LinearLayout) findViewById(R.id.hsv_content);
		// Order matters: dateList must exist before fillScrollView inflates one tab per entry, and
		// both must be done before any tab is selected.
		initData();
		fillScrollView();

		// Index 1 is today, because index 0 holds yesterday.
		scrollToPositon(1, 0);
		// Opened on a day of the room management list: that day, as a picked date is opened.
		getBundle();
		// The handed date must be "yyyy-MM-dd": parts 0, 1 and 2 become year, month and day, and
		// Integer.valueOf turns "05" into 5.
		if (detailsResponse != null && !TextUtils.isEmpty(detailsResponse.getDateTime())) {
			curReqDate = detailsResponse.getDateTime();
			String[] s = curReqDate.split("-");
			DateBean dateBean = new DateBean();
			dateBean.setYear(Integer.valueOf(s[0]));
			dateBean.setMonth(Integer.valueOf(s[1]));
			dateBean.setDay(Integer.valueOf(s[2]));
			// When the day is not in the strip, indexOf gives -1 and scrollToPositon returns
			// without doing anything.
			final int index = dateList.indexOf(dateBean);
			// Scrolled once the strip is laid out: before that every width is 0.
			hsv.post(new Runnable() {
				@Override
				public void run() {
					scrollToPositon(index, 0);
				}
			});
		}

		// Treats a release at exactly the press position as a tap; any finger movement at all is
		// not a tap. Returning false lets the scroll view still scroll and fling.
		hsv.setOnTouchListener(new View.OnTouchListener() {
			private float x;
			private float y;
			private float offsetX;
			private float offsetY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					offsetX = event.getX() - x;
					offsetY = event.getY() - y;
					if (offsetX == 0 && offsetY == 0) {
						TextView main = (TextView) v.findViewById(R.id.day);
						String text = main.getText().toString();
						// event.getX() is relative to the visible area, so hsv.getScrollX() is
						// added to get a position in the content. For example, with tabWidth 180
						// and content x 400 the result is 2, the tab spanning 360 to 539.
						currentTabIndex = getCurrentTabIndex((int) event.getX() + hsv.getScrollX());
						scrollToPositon(currentTabIndex, 0f);
						DateBean dateBean = dateList.get(currentTabIndex);
						// Zero-pads month and day so the string matches the server format, e.g.
						// month 3, day 9 gives "-03-09".
						curReqDate = dateBean.getYear() + "-"
								+ (dateBean.getMonth() < 10 ? "0" + dateBean.getMonth() : dateBean.getMonth()) + "-"
								+ (dateBean.getDay() < 10 ? "0" + dateBean.getDay() : dateBean.getDay());
						getInventoryDetails(curReqDate);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				}
				return false;
			}
		});
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
		mListView = (ListView) findViewById(R.id.room_type_list);
		mListView.setOnItemClickListener(this);
		mListView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		mListView.setDividerHeight(0);
	}

	/**
	 * 填充日期选择的HorizontalScrollView
	 */
	private void fillScrollView() {
		// One LayoutParams object is shared by every tab, so all tabs get the same margins.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(itemMarginsLR, itemMarginsTB, itemMarginsLR, itemMarginsTB);
		for (int i = 0; i < dateList.size(); i++) {
			View dateView = View.inflate(this, R.layout.bms_layout_room_date_item, null);
			TextView day = (TextView) dateView.findViewById(R.id.day);
			TextView week = (TextView) dateView.findViewById(R.id.week);
			TextView month = (TextView) dateView.findViewById(R.id.month);
			int day_int = dateList.get(i).getDay();
			// Pads the day to two digits, e.g. 7 becomes "07".
			day.setText((day_int < 10 ? "0" + day_int : "" + day_int) + "");
			week.setText(dateList.get(i).getStrWeek());
			month.setText(dateList.get(i).getStrYearMonth());
			dateView.setLayoutParams(params);
			hsv_content.addView(dateView);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		dateList = new ArrayList<DateBean>();
		Calendar calendar = Calendar.getInstance();
		// 初始化日期:添加昨天日期
		calendar.add(Calendar.DATE, -1);
		int year_yes = calendar.get(Calendar.YEAR);
		int month_yes = calendar.get(Calendar.MONTH) + 1;
		int day_yes = calendar.get(Calendar.DATE);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0 to 6.
		int week_yes = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		DateBean beanYes = new DateBean();
		beanYes.setYear(year_yes);
		beanYes.setMonth(month_yes);
		beanYes.setDay(day_yes);
		beanYes.setWeek(week_yes % 7);
		dateList.add(beanYes);

		// 初始化日期:添加今天及以后
		Calendar calendar2 = Calendar.getInstance();
		int year = calendar2.get(Calendar.YEAR);
		int month = calendar2.get(Calendar.MONTH) + 1;
		int day = calendar2.get(Calendar.DATE);
		int week = calendar2.get(Calendar.DAY_OF_WEEK) - 1;
		// Covers today through the end of the current month, then two more whole months. For
		// example, on the 20th of a 30-day month this adds 11 days plus both following months.
		for (int j = 0; j < 3; j++) {// 这里为添加3个月
			int days = DateTimeUtils.getMonthDaysCount(year, month);// 获取指定年月的天数
			int start = 1;
			if (j == 0) {
				start = day;
			}

			for (int i = start; i <= days; i++) {
				DateBean bean = new DateBean();
				bean.setYear(year);
				bean.setMonth(month);
				bean.setDay(i);
				// week keeps counting across months and % 7 wraps it, so after Saturday (6) comes
				// 7 % 7 = 0.
				bean.setWeek(week % 7);
				dateList.add(bean);
				week++;
			}
			month++;
			// December rolls over to January of the next year.
			if (month > 12) {
				month = 1;
				year = year + 1;
			}
		}
	}

	/**
	 * Measures only tab 0, unconstrained, and treats every tab as that wide. For example, a
	 * measured width of 120 gives tabWidth 120 + 2 × 30 = 180. It runs again on every focus
	 * change.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// 测量单个日期Tab的宽度（含左右外边距）
		View firstTab = hsv_content.getChildAt(0);
		firstTab.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tabWidth = firstTab.getMeasuredWidth() + itemMarginsLR * 2;
	}

	/**
	 * HorizontalScrollView滚动的时候，被选中的Tab
	 * 
	 * @param index
	 * @param positionOffset
	 */
	private void scrollToPositon(int index, float positionOffset) {
		int tabItemCount = hsv_content.getChildCount();
		// Rejects an empty strip and any out-of-range index, including -1 from a failed indexOf.
		if (tabItemCount == 0 || index < 0 || index >= tabItemCount) {
			return;
		}

		int mScreenWidth = ViewUtils.getWidth(hsv);
		boolean isLayoutRtl = ViewUtils.isLayoutRtl(hsv);
		if (preSelectedTabIndex >= 0) {
			View preTab = hsv_content.getChildAt(preSelectedTabIndex);
			preTab.findViewById(R.id.iv_day).setBackgroundResource(R.drawable.bms_bg_transparent_shade_circle);

			((TextView) preTab.findViewById(R.id.day)).setTextColor(0xff666666);
			((TextView) preTab.findViewById(R.id.week)).setTextColor(0xff999999);
			((TextView) preTab.findViewById(R.id.month)).setTextColor(0xff999999);
		}

		// Must be stored before returning, so the next call clears this tab's highlight.
		preSelectedTabIndex = index;

		View selectedTab = hsv_content.getChildAt(index);
		selectedTab.findViewById(R.id.iv_day).setBackgroundResource(R.drawable.bms_bg_red_shade_circle);
		
		((TextView) selectedTab.findViewById(R.id.day)).setTextColor(0xffffffff);
		((TextView) selectedTab.findViewById(R.id.week)).setTextColor(0xfff95655);
		((TextView) selectedTab.findViewById(R.id.month)).setTextColor(0xfff95655);


		// A fraction between 0 and 1 moves part of the way towards the next tab.
		int newScrollX = (int) ((ViewUtils.getWidth(selectedTab) + ViewUtils.getMarginHorizontally(selectedTab)) * positionOffset);
		if (0 < positionOffset && positionOffset < 1) {
			View nextTab = hsv_content.getChildAt(index + 1);
			int currentRight = ViewUtils.getMarginEnd(selectedTab) + (ViewUtils.getWidth(selectedTab) / 2);
			int targetLeft = ViewUtils.getMarginStart(nextTab) + (ViewUtils.getWidth(nextTab) / 2);
			newScrollX = Math.round(positionOffset * (currentRight + targetLeft));
		}

		View firstTab = hsv_content.getChildAt(0);
		int targetScrollX;
		if (isLayoutRtl) {
			int xItemWidthRight = ViewUtils.getWidth(firstTab) + ViewUtils.getMarginEnd(firstTab);
			int selectedItemRight = ViewUtils.getWidth(selectedTab) + ViewUtils.getMarginEnd(selectedTab);
			targetScrollX = (ViewUtils.getEnd(selectedTab) - ViewUtils.getMarginEnd(selectedTab)) - newScrollX - ((xItemWidthRight - selectedItemRight) / 2);
		} else {
			int xItemWidthLeft = ViewUtils.getWidth(firstTab) + ViewUtils.getMarginStart(firstTab);
			int selectedItemLeft = ViewUtils.getWidth(selectedTab) + ViewUtils.getMarginStart(selectedTab);
			// Takes the selected slot's left edge and subtracts half the free screen width. For
			// example, tab 4 with width 120 and margins 30 starts at 750, so the edge is 720. With
			// slot 150 and screen 1080 the result is 720 − (1080 − 150) / 2 = 255. The middle term
			// is 0 when all tabs are the same width.
			targetScrollX = (ViewUtils.getStart(selectedTab) - ViewUtils.getMarginStart(selectedTab)) + newScrollX - ((xItemWidthLeft - selectedItemLeft) / 2)
					- ((mScreenWidth - xItemWidthLeft) / 2);
		}
		// HorizontalScrollView clamps the target, so a negative value near the first tabs just
		// stops at the left edge.
		hsv.smoothScrollTo(targetScrollX, 0);
	}

	/**
	 * 获取当前TabIndex
	 * 
	 * @param x
	 * @return
	 */
	private int getCurrentTabIndex(int x) {
		// 计算切换到后的索引值
		double d = Math.ceil(x / tabWidth);
		Log.e("KK", "TabWidth=" + tabWidth + " ;x=" + x + " ;index=" + d);
		return (int) d;
	}

	@Override
	public boolean buttonRightOnClick() {
		// 点击批量维护按钮
		if (response != null && response.size() > 0) {
			InventoryDetailsResponse bean = response.get(0);
			if (bean.getRoomTypeDetail() != null && bean.getRoomTypeDetail().length > 0) {
				Bundle bundle = new Bundle();
				RoomTypeDetail[] data = bean.getRoomTypeDetail();
				ArrayList<RoomTypeDetail> list = new ArrayList<RoomTypeDetail>();
				for (RoomTypeDetail d : data) {
					list.add(d);
				}
				bundle.putSerializable("roomTypeIDList", list);
				bundle.putString("hotelId", BMSUtils.getCurrentHotelID());
				baseStartActivity(BMSBatchManagerActivity.class,bundle);
				TrackAgentUtils.recordClickEvent(this,"PiLiangWeiHu_FTGL");
			}
		}
		return super.buttonRightOnClick();
	}

	/**
	 * Hides the cover view and builds a new adapter from the first reply entry each time data
	 * arrives.
	 */
	private void setData() {
		// 设置数据
		layout_cover.setVisibility(View.GONE);
		if (response != null) {
			detailsResponse = response.get(0);
		}
		if (detailsResponse != null) {
			roomTypes = detailsResponse.getRoomTypeDetail();
			mAdapter = new BMSRoomTypeListAdapter(this, roomTypes);
			mListView.setAdapter(mAdapter);
		}
	}

	private void test() {
		detailsResponse.getRoomTypeDetail();
		mAdapter = new BMSRoomTypeListAdapter(this, null);
		mListView.setAdapter(mAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// 进入房型信息
		RoomTypeDetail bean = roomTypes[position];
		bean.setHotelId(BMSUtils.getCurrentHotelID());
		Bundle bundle = new Bundle();
		// The day comes from the loaded reply, not from the selected tab.
		bundle.putString("dateTime", detailsResponse.getDateTime());
		bundle.putSerializable("RoomTypeDetail", bean);
		// Request code 100 is matched in onActivityResult to take back the edited room type.
		baseStartActivityForResult(BMSRoomTypeActivity.class, bundle, 100);
		NBSActionInstrumentation.onItemClickExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RoomTypeDetail从房型维护返回更新数据，并notifyDataSetChanged
		if (requestCode == 100 && resultCode == RESULT_OK) {
			RoomTypeDetail detail = (RoomTypeDetail) data.getSerializableExtra("RoomTypeDetail");
			if (detail != null) {
				notifyUI(detail);
			}
		}

		// 选择日期返回更新位置和日期
		if (requestCode == REQCODE_DATEPICK && resultCode == RESULT_OK) {
			String date = data.getStringExtra("date");
			String[] s = date.split("-");
			DateBean dateBean = new DateBean();
			dateBean.setYear(Integer.valueOf(s[0]));
			dateBean.setMonth(Integer.valueOf(s[1]));
			dateBean.setDay(Integer.valueOf(s[2]));
			// Only days present in the strip can be selected; any other day shows a toast asking
			// for a date within the recent three months.
			int index = dateList.indexOf(dateBean);
			if (index >= 0) {
				scrollToPositon(index, 0);
				curReqDate = date;
				getInventoryDetails(date);
			} else {
				baseShowToast("请选择最近三个月内的日期");
			}
		}
	}

	private void getInventoryDetails(String date) {
		// The same date is passed as both start and end, so only one day is requested.
		requestHttp(RoomApiParams.getInventoryDetails(date, date,
				BMSUtils.getCurrentHotelID()), RoomApiManager.getInventoryDetails, StringResponse.class,
				this, true);
	}

	/**
	 * Finds the entry using RoomTypeDetail.equals, replaces it, and redraws the list. Nothing
	 * changes if roomTypes is unset or no entry matches.
	 */
	private void notifyUI(RoomTypeDetail roomTypeDetail) {
		if (roomTypes != null) {
			int index = -1;
			for (int i = 0; i < roomTypes.length; i++) {
				if (roomTypes[i].equals(roomTypeDetail)) {
					index = i;
					break;
				}
			}

			if (index != -1) {
				roomTypes[index] = roomTypeDetail;
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume defaults to today (or the handed day). Every resume reloads, so data is
		// refreshed after returning from a child screen.
		if (TextUtils.isEmpty(curReqDate)) {
			curReqDate = DateTimeUtils.DateToString(new Date(), "yyyy-MM-dd");
		}
		getInventoryDetails(curReqDate);
	}

	@Override
	public void onConnectFinish(UIData requestResult) {
		// Ignores replies to other commands. An empty reply, or one with no room types, shows a
		// toast. In the second case setData still runs, so the list is rebuilt with no room types.
		if (requestResult.getCommandType().equals(RoomApiManager.getInventoryDetails)) {
			try {
				response = (ArrayList<InventoryDetailsResponse>) JSONObject.parseArray(requestResult.getResponseObj().toString(), InventoryDetailsResponse.class);
			} catch (Exception e) {
			}
			if (response != null && response.size() > 0) {
				InventoryDetailsResponse bean = response.get(0);
				if (bean.getRoomTypeDetail() == null || bean.getRoomTypeDetail().length == 0) {
					baseShowToast(R.string.no_serve_room_type);
				}
				setData();
			} else {
				baseShowToast(R.string.no_serve_room_type);
			}
		}
	}

	@Override
	public void onConnectError(UIData requestResult) {
		// Shows the message from the failed inventory request.
		if (requestResult.getCommandType().equals(RoomApiManager.getInventoryDetails)) {
			baseShowToast(requestResult.getReponseMessage());
		}

	}

	/**
	 * Reloads the current day and hides the cover view.
	 */
	public void onNetworkRetry(View v) {
		getInventoryDetails(curReqDate);
		layout_cover.setVisibility(View.GONE);
	}

	@Override
	public void finish() {
		// Always reports RESULT_OK, so the calling screen is told to refresh however this screen
		// is closed.
		setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Opens the calendar; the picked date comes back to onActivityResult under REQCODE_DATEPICK.
	 */
	public void selectDate(View v) {
		TrackAgentUtils.recordClickEvent(this,"XuanZeRiQi_FTGL");
		baseStartActivityForResult(BMSCalendarActivity.class, null, REQCODE_DATEPICK);
	}
}
