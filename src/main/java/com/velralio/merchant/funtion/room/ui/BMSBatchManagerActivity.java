/*
 * Lets a merchant change several room types at once on two pager pages: one sets whether a date
 * range is open for sale, the other adds or removes a room count. The room types and hotel id come
 * from the launching Intent, and both pages list the same roomTypes through their own
 * BMSRoomTypeAdapter. A RadioGroup and the ViewPager keep each other on the same page. Each page
 * keeps its own start and end Date, filled in from BMSCalendarActivity results and shown by
 * calculateDate. The confirm buttons check the dates, the count and the selection, then send a
 * request whose reply reaches onConnectFinish or onConnectError.
 */
package com.velralio.merchant.funtion.room.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.room.adapter.BMSRoomTypeAdapter;
import com.velralio.merchant.funtion.room.api.RoomApiManager;
import com.velralio.merchant.funtion.room.api.RoomApiParams;
import com.velralio.merchant.funtion.room.model.RoomTypeDetail;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.CalendarUtils;
import com.velralio.merchant.utils.DateTimeUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.velralio.merchant.view.calendar.BMSCalendarActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BMSBatchManagerActivity extends BaseVolleyActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	private RadioGroup mTabGroup;
	private ViewPager mViewPager;
	/**
	 * Page 0 holds the status layout and page 1 the count layout; onPageSelected and the radio
	 * handler rely on this order.
	 */
	private View[] mTabViews = new View[2];
	private ListView mRoomStatusListView;
	private ListView mRoomNumListView;
	private CheckBox mRoomStatusBox;
	private ToggleButton tbtn_quick;
	private RadioButton mStatusRadionBtn;
	private RadioButton mNumRadionBtn;
	private CheckBox mSignStatusBox;
	private CheckBox mAddStatusBox;
	private CheckBox mOverStatusBox;
	private LinearLayout ll_stock;
	/**
	 * mRoomStatusBox also drives this value: its listener writes 3 when ticked and 2 when not, so
	 * the two stay in step.
	 */
	private int quickStatus = 2; // 终止售卖状态，3为终止，2为未终止

	/**
	 * Start and end date labels, their weekday-or-today labels and the day count for the status
	 * page; the _num group below does the same for the count page.
	 */
	TextView mStartDateTV_status;
	TextView mEndDateTV_status;
	TextView mStartDatePropTV_status;
	TextView mEndDatePropTV_status;
	TextView mBetweenDateTV_status;

	TextView mStartDateTV_num;
	TextView mEndDateTV_num;
	TextView mStartDatePropTV_num;
	TextView mEndDatePropTV_num;
	TextView mBetweenDateTV_num;

	/**
	 * Request codes for BMSCalendarActivity; onActivityResult uses them to tell which of the four
	 * dates was picked.
	 */
	private static final int REQCODE_DATE_START_STATUS = 2000;
	private static final int REQCODE_DATE_END_STATUS = 2001;
	private static final int REQCODE_DATE_START_NUM = 2002;
	private static final int REQCODE_DATE_END_NUM = 2003;

	/**
	 * Serves the two prebuilt views from mTabViews instead of creating pages, using the older
	 * View-container overloads.
	 */
	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public int getCount() {
			return mTabViews.length;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// destroyItem never removes a page, so a view may still be attached when it is asked
			// for again. In that case addView throws IllegalStateException because the view
			// already has a parent, and this catch ignores it so the same view is still returned.
			try {
				((ViewPager) container).addView(mTabViews[position]);
			} catch (Exception e) {
			}
			LogUtils.d("instantiateItem", position + " and " + container);
			return mTabViews[position];
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the view itself, which is what instantiateItem returns.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	};
	private ScrollView mRoomStatusScrollView;
	private ImageView btn_quick;
	/**
	 * Selected ranges: a picked start is set to 23:59:58 of its day and a picked end to 23:59:59.
	 * date_today is today at 00:00:00 and is the lower bound checked before each request.
	 */
	private Date startDate_status;
	private Date endDate_status;
	private Date startDate_num;
	private Date endDate_num;
	private Date date_today;

	@Override
	protected void initContentView() {
		// The order matters: createView needs the views from initView, and setData needs roomTypes
		// from getBundle and the listeners from createView. initDateZone writes into TextViews
		// that createView found.
		setContentView(R.layout.bms_batch_manager_layout);

		initView();
		createView();
		getBundle();
		setData();
		initDateZone();

	}

	private void initView() {
		this.baseSetTitleText(R.string.batch_manager);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mTabGroup = (RadioGroup) findViewById(R.id.batch_group);
		mStatusRadionBtn = (RadioButton) this.findViewById(R.id.status_group);
		mNumRadionBtn = (RadioButton) this.findViewById(R.id.num_group);
		// Tab switches go to onCheckedChanged(RadioGroup, int).
		mTabGroup.setOnCheckedChangeListener(this);
	}

	private void createView() {
		// Both pages are inflated once here with no parent and reused by mPagerAdapter for the
		// life of the activity.
		final View tab1 = getLayoutInflater().inflate(
				R.layout.bms_room_tab_status_layout, null);
		final View tab2 = getLayoutInflater().inflate(
				R.layout.bms_room_tab_num_layout, null);
		mTabViews[0] = tab1;
		mTabViews[1] = tab2;

		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mRoomStatusListView = (ListView) tab1.findViewById(R.id.room_status_list);
		mRoomStatusListView.setOnItemClickListener(this);
		mRoomNumListView = (ListView) tab2.findViewById(R.id.room_num_list);
		mRoomNumListView.setOnItemClickListener(this);
		// 终止状态
		mRoomStatusBox = (CheckBox) tab1.findViewById(R.id.status_btn);
		mRoomStatusScrollView = (ScrollView) tab1.findViewById(R.id.sv_status);
		mRoomNumScrollView = (ScrollView) tab2.findViewById(R.id.sv_num);
		ll_stock = (LinearLayout) tab1.findViewById(R.id.ll_stock);
		tv_title_quick = (TextView) tab1.findViewById(R.id.tv_title_quick);
		btn_quick = (ImageView) tab1.findViewById(R.id.btn_quick);
		// Shows the icon for the starting quickStatus of 2.
		adjustQuickStatus();
		btn_quick.setOnClickListener(this);
		tbtn_quick = (ToggleButton) tab1.findViewById(R.id.tbtn_quick);
		tbtn_quick.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Ticking shows the stock block and hides btn_quick while keeping its space. The
				// scroll is posted 100 ms later so it runs after the newly visible block has been
				// laid out, bringing that block into view.
				if (isChecked) {
					ll_stock.setVisibility(View.VISIBLE);
					mRoomStatusScrollView.postDelayed(new Runnable() {

						@Override
						public void run() {
							mRoomStatusScrollView
									.fullScroll(ScrollView.FOCUS_DOWN);
						}
					}, 100);
					btn_quick.setVisibility(View.INVISIBLE);
				} else {
					ll_stock.setVisibility(View.GONE);
					btn_quick.setVisibility(View.VISIBLE);
				}

			}
		});
		mRoomStatusBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// 是否终止
						if (isChecked) {
							// When switchQuick changes this box, this listener writes the same
							// value that switchQuick just set.
							quickStatus = 3;
						} else {
							quickStatus = 2;
						}
						adjustQuickStatus();
					}
				});

		mStartDateTV_status = (TextView) tab1.findViewById(R.id.start_date);
		mStartDateTV_status.setOnClickListener(this);
		mStartDatePropTV_status = (TextView) tab1
				.findViewById(R.id.start_date_prop);
		mBetweenDateTV_status = (TextView) tab1
				.findViewById(R.id.between_date);
		mEndDateTV_status = (TextView) tab1.findViewById(R.id.end_date);
		mEndDateTV_status.setOnClickListener(this);

		mEndDatePropTV_status = (TextView) tab1
				.findViewById(R.id.end_date_prop);

		mStartDateTV_num = (TextView) tab2.findViewById(R.id.start_date_num);
		mStartDateTV_num.setOnClickListener(this);
		mStartDatePropTV_num = (TextView) tab2
				.findViewById(R.id.start_date_prop_num);
		mBetweenDateTV_num = (TextView) tab2
				.findViewById(R.id.between_date_num);
		mEndDateTV_num = (TextView) tab2.findViewById(R.id.end_date_num);
		mEndDateTV_num.setOnClickListener(this);
		mEndDatePropTV_num = (TextView) tab2.findViewById(R.id.end_date_prop_num);

		// The cancel and confirm buttons on both pages all go to onClick, which tells them apart
		// by view id.
		mStatusCancelBtn = (TextView) tab1.findViewById(R.id.status_cancel_btn);
		mStatusConfirmBtn = (TextView) tab1.findViewById(R.id.status_confirm_btn);

		mNumCancelBtn = (TextView) tab2.findViewById(R.id.num_cancel_btn);
		mNumConfirmBtn = (TextView) tab2.findViewById(R.id.num_confirm_btn);
		mStatusCancelBtn.setOnClickListener(this);
		mStatusConfirmBtn.setOnClickListener(this);
		mNumCancelBtn.setOnClickListener(this);
		mNumConfirmBtn.setOnClickListener(this);

		// 加减
		mSubBtn = (ImageView) tab2.findViewById(R.id.sub_btn);
		mPlusBtn = (ImageView) tab2.findViewById(R.id.plus_btn);
		mSubBtn.setOnClickListener(this);
		mPlusBtn.setOnClickListener(this);

		// 房态选择
		mAddStatusBox = (CheckBox) tab1.findViewById(R.id.status_add_txt);
		mOverStatusBox = (CheckBox) tab1.findViewById(R.id.status_over_txt);
		mSignStatusBox = (CheckBox) tab1.findViewById(R.id.status_sign_txt);
		mStatusAllBtn = (TextView) tab1.findViewById(R.id.status_all_btn);
		// Both the text and the row around it toggle select-all in onClick.
		mLLStatusAllBtn = (LinearLayout) tab1.findViewById(R.id.ll_status_all_btn);
		mLLStatusAllBtn.setOnClickListener(this);
		mNumAllBtn = (TextView) tab2.findViewById(R.id.num_all_btn);
		mLLNumAllBtn = (LinearLayout) tab2.findViewById(R.id.ll_num_all_btn);
		mLLNumAllBtn.setOnClickListener(this);

		mStatusAllIcon = (ImageView) tab1.findViewById(R.id.status_all_icon);
		mNumAllIcon = (ImageView) tab2.findViewById(R.id.num_all_icon);
		mStatusAllBtn.setOnClickListener(this);
		mNumAllBtn.setOnClickListener(this);

		mAddNumText = (TextView) tab2.findViewById(R.id.add_room_num);

		mAddStatusBox.setOnCheckedChangeListener(this);
		mOverStatusBox.setOnCheckedChangeListener(this);
		mSignStatusBox.setOnCheckedChangeListener(this);
	}

	private String mHotelId;

	@SuppressWarnings("unchecked")
	private void getBundle() {
		// Both adapters and onItemClick index into this list; the cast assumes the extra was
		// stored as an ArrayList of RoomTypeDetail.
		roomTypes = (ArrayList<RoomTypeDetail>) getIntent().getSerializableExtra("roomTypeIDList");
		mHotelId =  getIntent().getStringExtra("hotelId");
	}

	private BMSRoomTypeAdapter mStatusAdapter;
	private BMSRoomTypeAdapter mNumAdapter;

	private void testData() {
		mStatusAdapter = new BMSRoomTypeAdapter(this, null);
		mRoomStatusListView.setAdapter(mStatusAdapter);
	}

	private void setData() {
		// Both adapters wrap the same roomTypes list, so a position in either ListView is an index
		// into roomTypes.
		mStatusAdapter = new BMSRoomTypeAdapter(this, roomTypes);
		mRoomStatusListView.setAdapter(mStatusAdapter);
		// Each ListView sits inside a ScrollView, so its height is fixed to the full content
		// height instead of the list scrolling on its own.
		setListViewHeight(mRoomStatusListView);
		
		// Posted after 100 ms so the scroll to the top happens once the resized list has been laid
		// out.
		mRoomStatusScrollView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mRoomStatusScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 100);
		
		mNumAdapter = new BMSRoomTypeAdapter(this, roomTypes);
		mRoomNumListView.setAdapter(mNumAdapter);

		setListViewHeight(mRoomNumListView);

		// All three status boxes start ticked, which also turns their text red through the
		// listener attached in createView.
		mSignStatusBox.setChecked(true);
		mAddStatusBox.setChecked(true);
		mOverStatusBox.setChecked(true);
	}

	private ArrayList<RoomTypeDetail> roomTypes = null;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Records a tracking event, moves the pager to the matching page and scrolls that page to
		// the top after 100 ms.
		switch (checkedId) {
		case R.id.num_group:
			TrackAgentUtils.recordClickEvent(BMSBatchManagerActivity.this,
					"FangLiang_PiLiangWeiHu_FTGL");
			mViewPager.setCurrentItem(1);
			mRoomNumScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mRoomNumScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 100);
			break;
		case R.id.status_group:
			TrackAgentUtils.recordClickEvent(BMSBatchManagerActivity.this,
					"FangTai_PiLiangWeiHu_FTGL");
			mViewPager.setCurrentItem(0);
			mRoomStatusScrollView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mRoomStatusScrollView.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 100);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		NBSActionInstrumentation.onPageSelectedEnter(position, this);
		// Keeps the radio buttons in step when the user swipes: page 0 checks the status button,
		// and any other page checks the count button.
		if (position == 0) {
			mStatusRadionBtn.setChecked(true);
			mNumRadionBtn.setChecked(false);
		} else {
			mStatusRadionBtn.setChecked(false);
			mNumRadionBtn.setChecked(true);
		}
		NBSActionInstrumentation.onPageSelectedExit();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		// One lookup in roomTypes serves both lists because both adapters were built over that
		// same list.
		RoomTypeDetail roomTypeDetail = roomTypes.get(position);

		switch (parent.getId()) {
		case R.id.room_status_list:
			// After the toggle, the select-all button flips its label and icon: when every type is
			// selected it offers to clear all, otherwise it offers to select all.
			mStatusAdapter.toggleSelectIndex(roomTypeDetail);
			mStatusAdapter.notifyDataSetChanged();
			if (mStatusAdapter.isAllSelected()) {
				mStatusAllBtn.setText(R.string.room_not_all_select);
				mStatusAllIcon
						.setImageResource(R.drawable.bms_room_type_select);
			} else {
				mStatusAllBtn.setText(R.string.room_all_select);
				mStatusAllIcon
						.setImageResource(R.drawable.bms_room_type_unselect);
			}
			break;
		case R.id.room_num_list:
			mNumAdapter.toggleSelectIndex(roomTypeDetail);
			mNumAdapter.notifyDataSetChanged();
			if (mNumAdapter.isAllSelected()) {
				mNumAllBtn.setText(R.string.room_not_all_select);
				mNumAllIcon.setImageResource(R.drawable.bms_room_type_select);
			} else {
				mNumAllBtn.setText(R.string.room_all_select);
				mNumAllIcon.setImageResource(R.drawable.bms_room_type_unselect);
			}
			break;
		}
		NBSActionInstrumentation.onItemClickExit();
	}

	private TextView mStatusCancelBtn;
	private TextView mStatusConfirmBtn;
	private TextView mNumCancelBtn;
	private TextView mNumConfirmBtn;
	private ImageView mSubBtn;
	private ImageView mPlusBtn;
	private ImageView mStatusAllIcon;
	private ImageView mNumAllIcon;
	private TextView mStatusAllBtn;
	private LinearLayout mLLStatusAllBtn;
	private TextView mNumAllBtn;
	private LinearLayout mLLNumAllBtn;
	private ScrollView mRoomNumScrollView;
	private TextView tv_title_quick;

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// Each view id maps to one action; both cancel buttons simply close the screen.
		switch (view.getId()) {
		case R.id.btn_quick:
			switchQuick();
			break;
		case R.id.status_cancel_btn:
			finish();
			break;
		case R.id.start_date:
			selectDate(REQCODE_DATE_START_STATUS);
			break;
		case R.id.end_date:
			selectDate(REQCODE_DATE_END_STATUS);
			break;
		case R.id.start_date_num:
			selectDate(REQCODE_DATE_START_NUM);
			break;
		case R.id.end_date_num:
			selectDate(REQCODE_DATE_END_NUM);
			break;
		case R.id.status_confirm_btn:
			modifyRoomStatus();
			break;
		case R.id.num_cancel_btn:
			finish();
			break;
		case R.id.sub_btn:
			// There is no lower or upper bound: two taps on minus from 0 give -2, which
			// modifyRoomNum sends as it is, since it rejects only 0.
			addNum--;
			mAddNumText.setText(String.valueOf(addNum));
			break;
		case R.id.plus_btn:
			addNum++;
			mAddNumText.setText(String.valueOf(addNum));
			break;
		case R.id.status_all_btn: // 房态全选中按钮
		case R.id.ll_status_all_btn:
			// Inverts the whole selection: if all types are selected they are all cleared,
			// otherwise all become selected. The label and icon then follow the new state.
			if (mStatusAdapter != null) {
				boolean isSelected = mStatusAdapter.isAllSelected();
				mStatusAdapter.setAllSelect(!isSelected);
				mStatusAdapter.notifyDataSetChanged();
				if (mStatusAdapter.isAllSelected()) {
					mStatusAllBtn.setText(R.string.room_not_all_select);
					mStatusAllIcon.setImageResource(R.drawable.bms_room_type_select);
				} else {
					mStatusAllBtn.setText(R.string.room_all_select);
					mStatusAllIcon.setImageResource(R.drawable.bms_room_type_unselect);
				}
			}
			break;
		case R.id.num_confirm_btn:
			modifyRoomNum();
			break;
		case R.id.num_all_btn: // 房量全选中按钮
		case R.id.ll_num_all_btn:
			if (mNumAdapter != null) {
				boolean isSelected = mNumAdapter.isAllSelected();
				mNumAdapter.setAllSelect(!isSelected);
				mNumAdapter.notifyDataSetChanged();
				if (mNumAdapter.isAllSelected()) {
					mNumAllBtn.setText(R.string.room_not_all_select);
					mNumAllIcon.setImageResource(R.drawable.bms_room_type_select);
				} else {
					mNumAllBtn.setText(R.string.room_all_select);
					mNumAllIcon.setImageResource(R.drawable.bms_room_type_unselect);
				}
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void selectDate(int flag) {
		// The request code comes back to onActivityResult to say which date field is being set.
		baseStartActivityForResult(BMSCalendarActivity.class, null, flag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without data, leaves the dates as they were. Each pick
		// assigns a new Date instead of changing the old object, which matters because
		// initDateZone leaves these fields sharing objects.
		if (resultCode == RESULT_OK && data != null) {
			String result = data.getStringExtra("date");
			switch (requestCode) {

			case REQCODE_DATE_START_STATUS:
				// The picked day is read as yyyy-MM-dd and moved to 23:59:58, one second before an
				// end on the same day at 23:59:59. For example, a start and an end both picked on
				// the same day give 23:59:58 and 23:59:59, and the start-after-end check passes.
				startDate_status = DateTimeUtils.strDate2Date(result,
						"yyyy-MM-dd");
				startDate_status.setHours(23);
				startDate_status.setMinutes(59);
				startDate_status.setSeconds(58);
				// Type 1 redraws the status page labels; the end shown may still be the one set by
				// initDateZone.
				calculateDate(1, startDate_status, endDate_status);
				break;
			case REQCODE_DATE_END_STATUS:
				endDate_status = DateTimeUtils.strDate2Date(result,
						"yyyy-MM-dd");
				endDate_status.setHours(23);
				endDate_status.setMinutes(59);
				endDate_status.setSeconds(59);
				calculateDate(1, startDate_status, endDate_status);
				break;
			case REQCODE_DATE_START_NUM:
				startDate_num = DateTimeUtils.strDate2Date(result, "yyyy-MM-dd");
				startDate_num.setHours(23);
				startDate_num.setMinutes(59);
				startDate_num.setSeconds(58);
				calculateDate(2, startDate_num, endDate_num);
				break;
			case REQCODE_DATE_END_NUM:
				endDate_num = DateTimeUtils.strDate2Date(result, "yyyy-MM-dd");
				endDate_num.setHours(23);
				endDate_num.setMinutes(59);
				endDate_num.setSeconds(59);
				calculateDate(2, startDate_num, endDate_num);
				break;
			}
		}
	}

	/**
	 * 一键关闭
	 */
	private void switchQuick() {
		// Flips between 2 and 3 and mirrors the new value on mRoomStatusBox. It then re-ticks all
		// three status boxes, so the next status save covers every status code.
		if (quickStatus == 2) {
			quickStatus = 3;
			mRoomStatusBox.setChecked(true);
		} else {
			quickStatus = 2;
			mRoomStatusBox.setChecked(false);
		}
		mSignStatusBox.setChecked(true);
		mAddStatusBox.setChecked(true);
		mOverStatusBox.setChecked(true);
		adjustQuickStatus();
	}

	/**
	 * 调整关闭按钮状态
	 */
	private void adjustQuickStatus() {
		// Any value other than 2 or 3 leaves the icon unchanged.
		if (quickStatus == 2) {
			btn_quick.setImageResource(R.drawable.bms_icon_close);
		} else if (quickStatus == 3) {
			btn_quick.setImageResource(R.drawable.bms_icon_open);
		}
	}

	private TextView mAddNumText;
	/**
	 * Room count change for the count page; it is reset to 0 after a successful save.
	 */
	private int addNum = 0;

	private void modifyRoomNum() {
		// The checks run in this order and stop at the first failure: start before today, start
		// after end, a zero count, then no room type selected.
		LogUtils.e("KK", date_today.toString() + " ; " + startDate_num);
		// date_today is today at 00:00:00 and a picked start is 23:59:58 of its day. Picking today
		// therefore passes, while picking yesterday (23:59:58, before midnight today) is rejected.
		// The untouched default start is the same object as date_today, so it passes too.
		if (date_today.after(startDate_num)) {
			this.baseShowToast("开始日期不能小于今日");
			return;
		}
		if (startDate_num.after(endDate_num)) {
			this.baseShowToast(R.string.need_correct_date);
			return;
		}
		if (addNum == 0) {
			this.baseShowToast(R.string.enter_room_num);
			return;
		}
		String[] roomId = mNumAdapter.getIds();
		if (roomId == null || roomId.length <= 0) {
			this.baseShowToast(R.string.select_room_type);
			return;
		}

		// The count page always sends the single code 1 in saleDays.
		int[] saleDays = { 1 };
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate = sdf.format(startDate_num);
		String endDate = sdf.format(endDate_num);
		this.requestHttp(RoomApiParams.modifyInventory(startDate, endDate,
				mHotelId, saleDays, roomId, addNum), RoomApiManager.modifyInventory, StringResponse.class, this, true);
	}

	private void modifyRoomStatus() {
		LogUtils.e("KK", date_today.toString() + " ; " + startDate_status);
		if (date_today.after(startDate_status)) {
			this.baseShowToast("开始日期不能小于今日");
			return;
		}
		if (startDate_status.after(endDate_status)) {
			this.baseShowToast(R.string.need_correct_date);
			return;
		}
		String[] roomId = mStatusAdapter.getIds();
		if (roomId == null || roomId.length <= 0) {
			this.baseShowToast(R.string.select_room_type);
			return;
		}
		// Each ticked box adds its code in the fixed order add, over, sign: all three ticked give
		// {1, 0, 2}, and only the sign box gives {2}.
		List<Integer> statusList = new ArrayList<Integer>();
		if (mAddStatusBox.isChecked()) {
			statusList.add(1);
		}
		if (mOverStatusBox.isChecked()) {
			statusList.add(0);
		}
		if (mSignStatusBox.isChecked()) {
			statusList.add(2);
		}
		int size = statusList.size();
		int[] saleDays = new int[size];
		// With no box ticked, only the toast is shown and no request is sent.
		if (size <= 0) {
			this.baseShowToast(R.string.select_room_status_type);
			return;
		}
		for (int i = 0; i < size; i++) {
			saleDays[i] = statusList.get(i);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String startDate = sdf.format(startDate_status);
		String endDate = sdf.format(endDate_status);
		// A ticked terminate box sends isAvailable false: the dates are closed.
		this.requestHttp(RoomApiParams.setInventoryAvailability(startDate,
				endDate, mHotelId, !this.mRoomStatusBox.isChecked(), saleDays,
				roomId), RoomApiManager.setInventoryAvailability, StringResponse.class, this, true);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Only the count save looks at the reply. Any other command, which here is the status
		// save, shows the saved message without reading the body.
		if (uiData.getCommandType().equals(RoomApiManager.modifyInventory)) {
			if (uiData.getResponseObj() != null) {
				JSONObject result = JSONObject.parseObject(uiData.getResponseObj().toString());
				// fastjson's getIntValue gives 0 when responseCode is absent, so such a body takes
				// the success branch.
				int responseCode = result.getIntValue("responseCode");
				if (responseCode == 0) {
					// Success clears the count, so pressing confirm again without a change is
					// stopped by the zero check.
					addNum = 0;
					mAddNumText.setText("" + addNum);
					this.baseShowToast(R.string.num_has_been_saved);
				} else if (responseCode == 1001) {
					this.baseShowToast(R.string.num_has_been_save_failed_msg);
				} else {
					this.baseShowToast(R.string.num_has_been_save_failed);
				}
			} else {
				this.baseShowToast(R.string.num_has_been_save_failed);
			}
		} else {
			this.baseShowToast(R.string.modify_has_been_saved);
		}
	}

	@Override
	public void onConnectError(UIData uiData) {
		// Any failed request, status or count, shows the message carried in uiData; addNum is kept
		// as it was.
		this.baseShowToast(uiData.getReponseMessage());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the three status boxes are handled here: ticked text turns red and unticked text
		// turns gray.
		int buttonId = buttonView.getId();
		switch (buttonId) {
		case R.id.status_add_txt:
			if (isChecked) {
				mAddStatusBox.setTextColor(Color.RED);
			} else {
				mAddStatusBox.setTextColor(Color.GRAY);
			}
			break;
		case R.id.status_over_txt:
			if (isChecked) {
				mOverStatusBox.setTextColor(Color.RED);
			} else {
				mOverStatusBox.setTextColor(Color.GRAY);
			}
			break;
		case R.id.status_sign_txt:
			if (isChecked) {
				mSignStatusBox.setTextColor(Color.RED);
			} else {
				mSignStatusBox.setTextColor(Color.GRAY);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Makes a ListView tall enough to show every row at once. It builds each row view, measures it
	 * with an unspecified size (measure(0, 0)), sums the heights and adds one divider between each
	 * pair of rows. For three rows of 100 px and a 2 px divider, the height becomes 304 px. A list
	 * without an adapter is left unchanged.
	 */
	public void setListViewHeight(final ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
		listView.setLayoutParams(params);

	}

	private void initDateZone() {
		// date_today, startDate_status and startDate_num all point to this one Date, while
		// endDate_status and endDate_num share the Date made for tomorrow. Changing any of these
		// objects in place therefore changes its partners too.
		startDate_status = new Date();
		date_today = startDate_status;
		// Clears the time so the default start is today at 00:00:00, the same instant as
		// date_today.
		date_today.setHours(0);
		date_today.setMinutes(0);
		date_today.setSeconds(0);
		Calendar cal = Calendar.getInstance();
		cal.setTime(startDate_status);
		// The default range is today through tomorrow. Tomorrow is taken after the time was
		// cleared and is then moved to 23:59:59.
		cal.add(Calendar.DATE, 1);
		endDate_status = cal.getTime();

		startDate_num = startDate_status;
		endDate_num = endDate_status;

		// endDate_num and endDate_status are the same object, so these three calls and the next
		// three set the same fields twice.
		endDate_num.setHours(23);
		endDate_num.setMinutes(59);
		endDate_num.setSeconds(59);

		endDate_status.setHours(23);
		endDate_status.setMinutes(59);
		endDate_status.setSeconds(59);

		calculateDate(1, startDate_status, endDate_status);
		calculateDate(2, startDate_num, endDate_num);
	}

	private void calculateDate(int type, Date startDate, Date endDate) {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日",
				Locale.getDefault());
		// Type 1 writes to the status page labels and any other value writes to the count page. A
		// null end is shown as the start.
		if (endDate == null) {
			endDate = startDate;
		}
		if (type == 1) {
			mStartDateTV_status.setText(format.format(startDate));
			mEndDateTV_status.setText(format.format(endDate));
		} else {
			mStartDateTV_num.setText(format.format(startDate));
			mEndDateTV_num.setText(format.format(endDate));
		}

		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTime(startDate);
		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(endDate);

		if (type == 1) {
			// Adds one to the CalendarUtils day difference so the start day itself is counted in
			// the span shown.
			mBetweenDateTV_status.setText(String.format(Locale.getDefault(),
					getString(R.string.bms_sales_promotion_between_date),
					CalendarUtils.getDaysBetween(startCalendar, endCalendar) + 1));
			// A date that is today shows the today label instead of its weekday.
			if (CalendarUtils.isToday(startDate)) {
				mStartDatePropTV_status.setText(R.string.bms_is_today);
			} else {
				setDayofweek(mStartDatePropTV_status, startCalendar);
			}
			if (CalendarUtils.isToday(endDate)) {
				mEndDatePropTV_status.setText(R.string.bms_is_today);
			} else {
				setDayofweek(mEndDatePropTV_status, endCalendar);
			}
		} else {
			mBetweenDateTV_num.setText(String.format(Locale.getDefault(),
					getString(R.string.bms_sales_promotion_between_date),
					CalendarUtils.getDaysBetween(startCalendar, endCalendar) + 1));
			if (CalendarUtils.isToday(startDate)) {
				mStartDatePropTV_num.setText(R.string.bms_is_today);
			} else {
				setDayofweek(mStartDatePropTV_num, startCalendar);
			}
			if (CalendarUtils.isToday(endDate)) {
				mEndDatePropTV_num.setText(R.string.bms_is_today);
			} else {
				setDayofweek(mEndDatePropTV_num, endCalendar);
			}
		}
	}

	private void setDayofweek(TextView tv, Calendar calendar) {
		// The switch treats 1 as Monday up to 7 as Sunday; any other value leaves the label empty.
		int dayOfWeek = CalendarUtils.getDayOfWeek(calendar);
		String weekStr = "";
		switch (dayOfWeek) {
		case 1:
			weekStr = getString(R.string.bms_monday);
			break;
		case 2:
			weekStr = getString(R.string.bms_tuesday);
			break;
		case 3:
			weekStr = getString(R.string.bms_wednesday);
			break;
		case 4:
			weekStr = getString(R.string.bms_thursday);
			break;
		case 5:
			weekStr = getString(R.string.bms_friday);
			break;
		case 6:
			weekStr = getString(R.string.bms_saturday);
			break;
		case 7:
			weekStr = getString(R.string.bms_sunday);
			break;
		default:
			break;
		}
		tv.setText(weekStr);
	}

}
