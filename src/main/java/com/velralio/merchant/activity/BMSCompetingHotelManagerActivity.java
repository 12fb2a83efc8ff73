/*
 * Shows the logged-in hotel next to competing hotels, with a filter panel for choosing which of
 * today's candidate hotels to compare. Two lists share the state: simpleDataArray holds the
 * candidates with a selected flag, and dataArray holds the rows returned by the reservation-count
 * request. A compare, refresh, add or retry action goes to fetchReservationCount. onConnectFinish
 * then rebuilds dataArray through mergeData, refreshes both adapters and staggers a one-time ring
 * animation per visible row. On a user's first visit only a guide page is shown, and the candidate
 * list is saved for the day on stop.
 */
package com.velralio.merchant.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshBase.OnRefreshListener2;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSCompetingFilterAdapter;
import com.velralio.merchant.adapter.BMSCompetingHotelAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.CompetingHotelConnectInfo;
import com.velralio.merchant.model.CompetingHotelInfo;
import com.velralio.merchant.model.CompetingSimpleHotelInfo;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.ThemeUtils;
import com.velralio.merchant.widget.CompetingHotelView;

import java.util.ArrayList;

public class BMSCompetingHotelManagerActivity extends BMSActivity {
	private Context context = this;
	/**
	 * Passed to scaleAnimRun with a ring radius: 70 for the login hotel's row, 35 for every other
	 * row.
	 */
	private static float smallRingScale = 3.75f;
	private static float myHotelRingRadius = 70.0f;
	private static float otherHotelRingRadius = 35.0f;
	private LinearLayout bms_competing_hotel_manager_layout_root;
	private ListView mCompetingListView;
	private PullToRefreshListView mCompetingRefreshListView;
	private OnItemClickListener mOnItemClickListener;
	private BMSCompetingFilterAdapter mCompetingFilterAdapter;
	private BMSCompetingHotelAdapter mBMSCompetingHotelAdapter;
	private ListView mCompetingFilterListView;
	private View mHeaderView;
	private View mFooterView;
	/**
	 * Replaced as a whole by mergeData on each reply, so the adapter must be handed the new list
	 * through setDataArray before it is notified.
	 */
	private ArrayList<CompetingHotelInfo> dataArray = new ArrayList<CompetingHotelInfo>();
	/**
	 * Reassigned in initData before the adapters are built, so both adapters are created around
	 * the loaded list rather than this empty one.
	 */
	private ArrayList<CompetingSimpleHotelInfo> simpleDataArray = new ArrayList<CompetingSimpleHotelInfo>();
	private View mTransBack;
	private View mCompareButton;
	private TextView mCompetingTipTextView;
	private TextView mCompetingFilterTipTextView;
	private View mAddHotelButton;
	private View mGuideView;
	/**
	 * Loop counter of the idle-scroll handler; the delayed runnables read the row index from the
	 * view tag instead, because this field keeps moving.
	 */
	private int currIndex;
	private int startIndex;
	/**
	 * Exclusive end of the visible list positions, set together with startIndex on every onScroll
	 * call.
	 */
	private int endIndex;
	private OnClickListener mOnClickListner;
	private OnScrollListener mOnScrollListener;
	private OnRefreshListener2<ListView> mOnRefreshListener;
	private View mCompetingFilterView;
	/**
	 * Compare limit shown in the tips until a QUERYHOTELCOMPETENUM reply supplies the server's
	 * number.
	 */
	private static int DEFAULT_COMPETE_NUM = 5;
	/**
	 * True while the filter panel and the transparent cover behind it are showing.
	 */
	private boolean isCovered = false;
	/**
	 * Looked up on the first error and cached; stays null until then, which onNetworkRetry checks.
	 */
	private View view_networkError = null;

	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is applied before super.onCreate and setContentView, so the layout is inflated
		// with it.
		ThemeUtils.onActivityCreateSetTheme(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bms_competing_hotel_manager_layout);
		mGuideView = findViewById(R.id.guide_page);

		bms_competing_hotel_manager_layout_root = (LinearLayout) findViewById(R.id.bms_competing_hotel_manager_layout_root);
		// The key includes the user name, so the guide is shown once per account.
		final String key = BMSUtils.getUserName() + "isFirstCompetingGuide";
		boolean isFirst = BMSSharedPreferences.getBoolean(key, true);
		// On a first visit only the guide is made visible; initData, the listeners and the list
		// views are not set up in this branch. A tap stores false under the key, so a later
		// onCreate takes the else branch.
		if (isFirst) {
			if (ThemeUtils.getTheme() != 1) {
				ThemeUtils.changeToTheme(this, 1);
			}
			mGuideView.setVisibility(View.VISIBLE);
			mGuideView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BMSSharedPreferences.putBoolean(key, false);
					ThemeUtils.changeToTheme((Activity) context, 0);
				}
			});
		} else {
			if (ThemeUtils.getTheme() != 0) {
				ThemeUtils.changeToTheme(this, 0);
			}
			mGuideView.setVisibility(View.GONE);
			// Order matters: initData must load simpleDataArray before initViews builds adapters
			// on it, and initListners must run first because initFilter and initMain register
			// these listener fields, which would otherwise still be null.
			initData();
			initListners();
			initViews();
		}
	}

	private void initListners() {
		mOnClickListner = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.compare_button:
					// Fetches counts for the hotels currently selected in the panel, then closes
					// it.
					fetchReservationCount();
					mCompetingFilterView.setVisibility(View.GONE);
					mTransBack.setVisibility(View.GONE);
					isCovered = false;
					break;
				case R.id.add_button:
					baseStartActivityForResult(BMSLocalHotelSearchActivity.class, 15);
					break;
				case R.id.trans_cover:
					mCompetingFilterView.setVisibility(View.GONE);
					mTransBack.setVisibility(View.GONE);
					isCovered = false;
					// Closing through the cover discards unconfirmed toggles: checkFilterList
					// resets every selected flag to match the rows already shown.
					checkFilterList();
					break;
				}
			}
		};

		mOnItemClickListener = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The filter list gets no header here, so position indexes simpleDataArray
				// directly. The tapped row's color and check mark are changed in place rather than
				// through the adapter, and the flag is flipped to match.
				if (!simpleDataArray.get(position).isSelected()) {
					((TextView) view.findViewById(R.id.hotel_name)).setTextColor(getResources().getColor(
							R.color.bms_light_blue));
					((View) view.findViewById(R.id.hotel_select)).setVisibility(View.VISIBLE);
					simpleDataArray.get(position).setSelected(true);
				} else {
					((TextView) view.findViewById(R.id.hotel_name)).setTextColor(getResources().getColor(
							R.color.bms_detail_comment_color));
					((View) view.findViewById(R.id.hotel_select)).setVisibility(View.INVISIBLE);
					simpleDataArray.get(position).setSelected(false);
				}
			}
		};

		// Both pull directions reload the same full data; there is no paging.
		mOnRefreshListener = new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchReservationCount();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				fetchReservationCount();
			}
		};

		mOnScrollListener = new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Rows animate only once scrolling stops. Example: startIndex 1, endIndex 6 and
				// three hotels; positions 2, 3 and 4 map to dataArray 0, 1 and 2, and position 5
				// equals size + 2 and ends the loop.
				case OnScrollListener.SCROLL_STATE_IDLE:
					// list positions 0 and 1 are not hotel rows, so hotel data starts at position 2
					for (currIndex = startIndex; currIndex < endIndex; currIndex++) {
						if (currIndex == 0 || currIndex == 1)
							continue;
						if (currIndex == dataArray.size() + 2)
							break;
						// The animated flag is set before the runnable is posted, so later idle
						// events and initScaleAnime skip this row.
						if (!dataArray.get(currIndex - 2).isAnimated()) {
							final CompetingHotelView competingItem = (CompetingHotelView) mCompetingListView
									.getChildAt(currIndex - startIndex).findViewById(R.id.itemView);
							competingItem.setTag(currIndex - 2);
							dataArray.get(currIndex - 2).setAnimated(true);
							// Each visible slot is delayed 200 ms more than the one above it: slot
							// 1 at 200 ms, slot 3 at 600 ms.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									int currIndex = (Integer) competingItem.getTag();
									if (dataArray.get(currIndex).isLoginHotel()) {
										competingItem.scaleAnimRun(smallRingScale, myHotelRingRadius);
									} else
										competingItem.scaleAnimRun(smallRingScale, otherHotelRingRadius);
								}
							}, (currIndex - startIndex) * 200);
						}
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Only records the visible range; the idle case above reads it.
				BMSCompetingHotelManagerActivity.this.startIndex = firstVisibleItem;
				BMSCompetingHotelManagerActivity.this.endIndex = firstVisibleItem + visibleItemCount;
			}
		};
	}

	private void initViews() {
		baseSetButtonLeftText(R.string.bms_back);
		baseSetTitleText(R.string.bms_competing_hotel);
		baseSetButtonRightText(R.string.bms_hotel_select);
		// initFilter must run before initMain, which hands mCompetingFilterListView to the hotel
		// adapter; in the other order it would pass null.
		initFilter();
		initMain();
		fetchReservationCount();
	}

	private void initMain() {
		mCompetingRefreshListView = (PullToRefreshListView) findViewById(R.id.competing_hotel_list);
		mCompetingRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mCompetingListView = mCompetingRefreshListView.getRefreshableView();
		mBMSCompetingHotelAdapter = new BMSCompetingHotelAdapter(this, dataArray);
		mBMSCompetingHotelAdapter.setSimpleDataArray(simpleDataArray);
		mBMSCompetingHotelAdapter.setmCompetingFilterListView(mCompetingFilterListView);
		mCompetingListView.setAdapter(mBMSCompetingHotelAdapter);
		mCompetingListView.setOnScrollListener(mOnScrollListener);
		mCompetingTipTextView = (TextView) findViewById(R.id.compare_tip);
		// Shows DEFAULT_COMPETE_NUM until onConnectFinish overwrites the tip with the server's
		// count.
		String tip_content = String.format(getText(R.string.bms_competing_compare_tip).toString(), DEFAULT_COMPETE_NUM);
		mCompetingTipTextView.setText(tip_content);
		mHeaderView = View.inflate(context, R.layout.bms_competing_hotel_manager_item_header, null);
		mCompetingListView.addHeaderView(mHeaderView);
		mFooterView = View.inflate(context, R.layout.bms_competing_hotel_manager_item_footer, null);
		mFooterView.findViewById(R.id.add_button).setOnClickListener(mOnClickListner);
		// The footer follows the hotel rows; initScaleAnime skips the two positions after the
		// data, size + 2 and size + 3.
		mCompetingListView.addFooterView(mFooterView);
		mAddHotelButton = ((View) mFooterView.findViewById(R.id.add_button));
		// mAddHotelButton must be assigned just above before this call, which dereferences it.
		checkAddButtonStatus();
	}

	private void initFilter() {
		mCompetingFilterView = findViewById(R.id.competing_hotel_filter);
		mCompetingFilterTipTextView = (TextView) mCompetingFilterView.findViewById(R.id.compare_today_tip);
		mCompetingFilterListView = (ListView) mCompetingFilterView.findViewById(R.id.filter_listView);
		mCompareButton = (View) mCompetingFilterView.findViewById(R.id.compare_button);
		mCompareButton.setOnClickListener(mOnClickListner);
		mTransBack = findViewById(R.id.trans_cover);
		mCompetingFilterAdapter = new BMSCompetingFilterAdapter(this, simpleDataArray);
		mCompetingFilterListView.setAdapter(mCompetingFilterAdapter);
		mCompetingFilterListView.setOnItemClickListener(mOnItemClickListener);
		// Fills the tip with the number of candidates and the default limit.
		String tip_content = String.format(getText(R.string.bms_competing_compare_today_tip).toString(),
				simpleDataArray.size(), DEFAULT_COMPETE_NUM);
		mCompetingFilterTipTextView.setText(tip_content);
	}

	private void checkAddButtonStatus() {
		// The limit is 5 unless a non-zero competeNum is stored; a stored 0 keeps 5. Example:
		// stored 0 with 3 candidates gives limit 5 and the button is enabled; with 5 candidates it
		// is disabled. Every candidate counts, selected or not.
		int compete_num = 5;
		if (BMSSharedPreferences.getInt("competeNum") == 0) {
		} else {
			compete_num = BMSSharedPreferences.getInt("competeNum");
		}
		if (simpleDataArray.size() < compete_num) {
			mAddHotelButton.setEnabled(true);
			mAddHotelButton.setClickable(true);
			// The child image and text are enabled along with the button, so their enabled-state
			// appearance follows it.
			mAddHotelButton.findViewById(R.id.image).setEnabled(true);
			mAddHotelButton.findViewById(R.id.text).setEnabled(true);
		} else {
			mAddHotelButton.setEnabled(false);
			mAddHotelButton.setClickable(false);
			mAddHotelButton.findViewById(R.id.image).setEnabled(false);
			mAddHotelButton.findViewById(R.id.text).setEnabled(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void displayInitAnim() {
		// The 50 ms delay lets the list lay out the refreshed rows before their visible positions
		// and child views are read.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initScaleAnime();
			}
		}, 50);
	}

	private void initScaleAnime() {
		int firstPosition = mCompetingListView.getFirstVisiblePosition();
		int lastPosition = mCompetingListView.getLastVisiblePosition();
		// The upper bound is exclusive. The first two positions and the two after the data are
		// skipped; for 4 hotels, positions 2 to 5 are rows and 6 and 7 are skipped. getChildAt is
		// offset by firstPosition because only visible rows exist as children.
		for (int curPostion = firstPosition; curPostion < lastPosition; curPostion++) {
			if (curPostion == 0 || curPostion == 1 || curPostion == dataArray.size() + 2
					|| curPostion == dataArray.size() + 3)
				continue;
			else {
				View itemView = mCompetingListView.getChildAt(curPostion - firstPosition);
				// Shares the once-only animated flag with the scroll handler, so a row never
				// starts its animation twice.
				if (!dataArray.get(curPostion - 2).isAnimated()) {
					final CompetingHotelView competingItem = (CompetingHotelView) itemView
							.findViewById(R.id.itemView);
					competingItem.setTag(curPostion - 2);
					dataArray.get(curPostion - 2).setAnimated(true);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							int currIndex = (Integer) competingItem.getTag();
							if (dataArray.get(currIndex).isLoginHotel()) {
								competingItem.scaleAnimRun(smallRingScale, myHotelRingRadius);
							} else
								competingItem.scaleAnimRun(smallRingScale, otherHotelRingRadius);
						}
					}, (curPostion - firstPosition) * 200);
				}
			}
		}
	}

	/**
	 * Recomputes selection from the rows on screen: all flags are cleared, then each candidate
	 * whose hotel id appears in dataArray is marked. Example: candidates A, B and C with rows A
	 * and the login hotel leave only A selected.
	 */
	protected void checkFilterList() {
		for (int index = 0; index < simpleDataArray.size(); index++) {
			simpleDataArray.get(index).setSelected(false);
		}
		for (int i = 0; i < dataArray.size(); i++) {
			for (int j = 0; j < simpleDataArray.size(); j++) {
				if (simpleDataArray.get(j).getHotelId().equals(dataArray.get(i).getHotelId())) {
					simpleDataArray.get(j).setSelected(true);
				}
			}
		}
		// The adapter already holds this list; setDataArray and notify make it redraw the new
		// flags.
		mCompetingFilterAdapter.setDataArray(simpleDataArray);
		mCompetingFilterAdapter.notifyDataSetChanged();
	}

	private void initData() {
		long currentTimeMillions = System.currentTimeMillis();
		// Loads the candidates saved for today; onStop writes them back with a timestamp through
		// the matching BMSUtils call.
		simpleDataArray = BMSUtils.getTodayCompetingHotels(currentTimeMillions);
	}

	private void completePullWidget() {
		// The refresh indicator is closed 100 ms after a reply arrives.
		mCompetingRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCompetingRefreshListView.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	public void initConnect() {
		final String key = BMSUtils.getUserName() + "isFirstCompetingGuide";
		// The compete limit is queried only when this user's guide flag reads false, that is after
		// the guide has been dismissed.
		if (!BMSSharedPreferences.getBoolean(key)) {
			String mHotelId = BMSUtils.getBasicHotelInfo().getMhotelID();
			ConnectFactory.queryHotelCompeteNum(mHotelId, this);
		}
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Runs for every reply, so the pull indicator closes whether or not the request succeeded.
		completePullWidget();
		// Any non-zero response code shows the fail layout instead of updating the list.
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case QUERYHOTELCOMPETENUM:
				// The response object must be an Integer for this command; any other type throws
				// ClassCastException here.
				int competeNum = (Integer) uiData.getResponseObj();
				String tip_content = String
						.format(getText(R.string.bms_competing_compare_tip).toString(), competeNum);
				mCompetingTipTextView.setText(tip_content);
				// The today tip uses the server's limit here instead of DEFAULT_COMPETE_NUM.
				Object[] args = { simpleDataArray.size(), competeNum };
				String tip_content_today = String.format((String) getText(R.string.bms_competing_compare_today_tip),
						args);
				mCompetingFilterTipTextView.setText(tip_content_today);
				break;
			case GETHOTELSRESERVATIONCOUNT:
				@SuppressWarnings("unchecked")
				ArrayList<CompetingHotelConnectInfo> dataConnectArray = (ArrayList<CompetingHotelConnectInfo>) uiData
						.getResponseObj();
				// mergeData replaces the dataArray reference, so the adapter is handed the new
				// list before notifyDataSetChanged.
				mergeData(dataConnectArray);
				mBMSCompetingHotelAdapter.setDataArray(dataArray);
				mCompetingListView.setSelection(0);
				mBMSCompetingHotelAdapter.notifyDataSetChanged();
				// The list jumps to the top first, so the deferred animation pass starts from the
				// first rows.
				displayInitAnim();
				mCompetingFilterAdapter.setDataArray(simpleDataArray);
				mCompetingFilterAdapter.notifyDataSetChanged();
				// Rechecked because a result from the add screen may have grown the candidate
				// list.
				checkAddButtonStatus();
				break;
			}
		} else {
			showFailLayout();
		}
	}

	private void mergeData(ArrayList<CompetingHotelConnectInfo> dataConnectArray) {
		// Every reply builds fresh rows with animated false, so each row animates again after
		// every fetch.
		ArrayList<CompetingHotelInfo> newDataArray = new ArrayList<CompetingHotelInfo>();
		for (int index = 0; index < dataConnectArray.size(); index++) {
			CompetingHotelInfo item = new CompetingHotelInfo(dataConnectArray.get(index));
			for (int i = 0; i < dataConnectArray.size(); i++) {
				item.setAnimated(false);
			}
			newDataArray.add(item);
		}
		dataArray = newDataArray;
		// A reply with exactly one row gets a second row appended, built from false, true, two
		// empty strings and 0. An empty reply leaves dataArray empty with no extra row.
		if (dataArray.size() == 1) {
			CompetingHotelInfo extraitem = new CompetingHotelInfo(false, true, "", "", 0);
			dataArray.add(extraitem);
		}
	}

	@Override
	public boolean buttonRightOnClick() {
		// Toggles the filter panel. Opening it syncs the selection flags to the shown rows, sets
		// the cover's click listener, refreshes the tip and disables compare when there are no
		// candidates.
		if (!isCovered) {
			checkFilterList();
			mCompetingFilterView.setVisibility(View.VISIBLE);
			mTransBack.setVisibility(View.VISIBLE);
			isCovered = true;
			mTransBack.setOnClickListener(mOnClickListner);
			String tip_content = String.format(getText(R.string.bms_competing_compare_today_tip).toString(),
					simpleDataArray.size(), DEFAULT_COMPETE_NUM);
			mCompetingFilterTipTextView.setText(tip_content);
			if (simpleDataArray.size() == 0) {
				mCompareButton.setEnabled(false);
			} else
				mCompareButton.setEnabled(true);
		} else {
			mCompetingFilterView.setVisibility(View.GONE);
			mTransBack.setVisibility(View.GONE);
			isCovered = false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 15 matches the add_button call to baseStartActivityForResult.
		switch (requestCode) {
		case 15:
			switch (resultCode) {
			case Activity.RESULT_OK:
				String[] resultArray_id = data.getStringArrayExtra("id");
				String[] resultArray_name = data.getStringArrayExtra("name");
				// The id and name arrays are paired by index. A returned hotel that is already a
				// candidate is only re-selected; an unknown one is appended already selected.
				if (resultArray_id != null && resultArray_name != null) {
					ArrayList<CompetingSimpleHotelInfo> extraArray = formCompeteSimpleInfoData(resultArray_id,
							resultArray_name);

					for (int i = 0; i < extraArray.size(); i++) {
						boolean flag = false;
						for (int j = 0; j < simpleDataArray.size(); j++) {
							if (simpleDataArray.get(j).getHotelId().equals(extraArray.get(i).getHotelId())) {
								simpleDataArray.get(j).setSelected(true);
								flag = true;
							}
						}
						if (!flag) {
							simpleDataArray.add(extraArray.get(i));
						}
					}
				}
				break;
			default:
				break;
			}

			// Reloads for any result code of this request, including a cancelled search.
			fetchReservationCount();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds selected candidates from index-paired arrays; the name array must be at least as long
	 * as the id array, or indexing throws.
	 */
	private ArrayList<CompetingSimpleHotelInfo> formCompeteSimpleInfoData(String[] resultArray_id,
			String[] resultArray_name) {
		ArrayList<CompetingSimpleHotelInfo> extraArray = new ArrayList<CompetingSimpleHotelInfo>();
		for (int i = 0; i < resultArray_id.length; i++) {
			CompetingSimpleHotelInfo item = new CompetingSimpleHotelInfo();
			item.setHotelName(resultArray_name[i]);
			item.setHotelId(resultArray_id[i]);
			item.setSelected(true);
			extraArray.add(item);
		}
		return extraArray;
	}

	/**
	 * Joins the selected competitors' ids and names with commas, skips the login hotel, then
	 * appends it last. Example: login A with B and C selected gives "B,C,A"; with nothing selected
	 * it gives just "A".
	 */
	private void fetchReservationCount() {
		String loginHotelId = BMSUtils.getBasicHotelInfo().getMhotelID();
		String hotelids = "";
		String hotelNames = "";
		if (simpleDataArray.size() > 0) {
			for (int i = 0; i < simpleDataArray.size(); i++) {
				if (!simpleDataArray.get(i).getHotelId().equals(loginHotelId) && simpleDataArray.get(i).isSelected()) {
					hotelids = hotelids + simpleDataArray.get(i).getHotelId() + ",";
					hotelNames = hotelNames + simpleDataArray.get(i).getHotelName() + ",";
				}
			}
		}
		hotelids = hotelids + loginHotelId;
		hotelNames = hotelNames + BMSUtils.getBasicHotelInfo().getHotelName();
		ConnectFactory.getHotelsReservationCount(hotelids, hotelNames, loginHotelId, this);
	}

	@Override
	protected void onStop() {
		long timeStampMillions = System.currentTimeMillis();
		// Saves the candidates with the current time, so initData can restore today's list on the
		// next create.
		BMSUtils.saveTodayCompetingHotels(simpleDataArray, timeStampMillions);
		super.onStop();
	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		// A connection error shows the error view without changing its tip, unlike a non-zero
		// response code.
		showConnectErrorLayout();
	}

	public void onNetworkRetry(View view) {
		// Reissues both requests, then hides the error view if it was ever shown.
		initConnect();
		fetchReservationCount();
		if (view_networkError != null) {
			view_networkError.setVisibility(View.GONE);
		}
	}

	private void showConnectErrorLayout() {
		Log.e("KK", "showConnectErrorLayout");
		showErrorLayout(false);
	}

	private void showFailLayout() {
		Log.e("KK", "showFailLayout");
		showErrorLayout(true);
	}

	private void showErrorLayout(boolean isFail) {
		if (view_networkError == null) {
			view_networkError = findViewById(R.id.bms_layout_network_error);
		}
		view_networkError.setVisibility(View.VISIBLE);
		// Only the failure path sets the tip text; a connection error keeps whatever text the view
		// already shows.
		if (isFail) {
			((TextView) view_networkError.findViewById(R.id.bms_layout_network_error_tip))
					.setText(getString(R.string.bms_network_error_tip));
		}
	}
}
