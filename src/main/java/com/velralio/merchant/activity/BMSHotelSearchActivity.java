/*
 * Lets a merchant user search the hotels of their group by keyword, page through the results, and
 * pick hotels into a selection that is saved and returned to the calling screen as an array of
 * hotel IDs. Every query goes through ConnectFactory.searchHotelByName with this activity as the
 * callback, and onConnectFinish either replaces or extends the shown list depending on pageIndex.
 * Before showing rows, onConnectFinish marks any hotel already in resultArrayList as checked.
 * Tapping a row toggles its checked flag, adds it to or removes it from resultArrayList, and flies
 * an icon toward btn_result. The right button saves the selection under sb_key and finishes with
 * result code -1 (RESULT_OK); back and the left button finish with code 0 and no IDs.
 */
package com.velralio.merchant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshListView;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSHotelSearchListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.HotelSearchResultDto;
import com.velralio.merchant.notification.IHotelFilterResultDialogListener;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class BMSHotelSearchActivity extends BMSActivity implements
		View.OnClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lv_hotel;
	/**
	 * Rows currently shown; null until the first successful response, and the same list object is
	 * handed to the adapter, so toggling a checked flag here changes what the adapter draws.
	 */
	private ArrayList<HotelSearchResultDto> dataArrayList;
	private BMSHotelSearchListAdapter mAdapter;
	private EditText et_keyword;
	private Button btn_search;
	private Button btn_clear;
	private Button btn_result;
	private ImageView iv_no_data;
	private TextView tv_title_search;
	private static final int pageSize = 10;// 查询条数
	/**
	 * Zero-based page of the last request; every new query resets it to 0 and only pull-up
	 * increments it.
	 */
	private int pageIndex = 0;
	/**
	 * Group ID as text, or "" when the lookup throws; sent with every search and used to pick the
	 * preferences key.
	 */
	private String hotelUser;
	private boolean initNetwork;
	/**
	 * Hotels picked across all pages and searches, kept unique by hotel ID compared
	 * case-insensitively.
	 */
	private ArrayList<HotelSearchResultDto> resultArrayList;
	private String sb_key;
	private ViewGroup anim_mask_layout;// 动画层
	private ImageView buyImg;// 动画元素

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_search_hotel_layout);
		initData();
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_ok);

		// Any exception from the user or group lookup leaves hotelUser empty, so the shared key
		// "resultList" is used instead of a per-group key.
		try {
			hotelUser = new StringBuilder(String.valueOf(BMSUtils
					.getDetailEbookingUser().getGroupID())).toString();
		} catch (Exception e) {
			hotelUser = "";
		}
		initView();
	}

	private void initData() {
		String fromActivity = getIntent().getStringExtra("from");
		// Only the two known callers set a title; any other "from" value keeps the default title.
		switch (fromActivity) {
		case "BMSOrderSearchActivity":// 订单管理状态查询
			baseSetTitleText(R.string.bms_order_manager);
			break;
		case "BMSReviewManagerActivity":// 审核管理
			baseSetTitleText(R.string.bms_order_audit);
			break;

		default:
			break;
		}
	}

	private void editTextListener() {
		et_keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// A blank keyword only shows an error hint: the search still runs, and an empty
				// keyword requests the unfiltered list, as initConnect does.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (et_keyword.getText().toString().equalsIgnoreCase("")) {
						et_keyword.setError("请输入酒店名");
					}
					hideKeyboard();// 隐藏键盘
					pageIndex = 0;
					ConnectFactory.searchHotelByName(hotelUser, pageIndex,
							pageSize, et_keyword.getText().toString().trim(),
							BMSHotelSearchActivity.this);
				}
				// Returning false leaves the key event to the EditText's own handling as well.
				return false;
			}
		});

		et_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Search and clear buttons are visible only while there is text to search or
				// clear.
				if (s.length() > 0) {
					btn_search.setVisibility(View.VISIBLE);
					btn_clear.setVisibility(View.VISIBLE);
				} else {
					btn_search.setVisibility(View.GONE);
					btn_clear.setVisibility(View.GONE);
				}
			}
		});
	}

	private void initView() {
		// 获取已有结果
		resultArrayList = new ArrayList<>();
		// For example, group 42 gives the key "42", and a failed lookup gives "resultList".
		sb_key = hotelUser.equalsIgnoreCase("") ? "resultList" : hotelUser;
		ArrayList<HotelSearchResultDto> temp = (ArrayList<HotelSearchResultDto>) BMSSharedPreferences
				.getSerializable(sb_key);
		// A missing or empty saved list leaves the selection empty.
		if (temp != null && temp.size() > 0) {
			resultArrayList.addAll(temp);
		} else {
			resultArrayList = new ArrayList<HotelSearchResultDto>();
		}

		tv_title_search = (TextView) findViewById(R.id.tv_title_search);
		tv_title_search.setText(" 全部门店");
		btn_result = (Button) findViewById(R.id.btn_result);
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		editTextListener();// 键盘Enter，监听键盘事件
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						pageIndex = 0;
						// The title tells the user whether the list is filtered by a keyword or
						// shows every store.
						String keyword = et_keyword.getText().toString().trim();
						if (keyword.equalsIgnoreCase("")) {
							tv_title_search.setText("全部门店");
						} else {
							tv_title_search.setText("搜索结果");
						}
						ConnectFactory.searchHotelByName(hotelUser, pageIndex,
								pageSize, keyword,
								BMSHotelSearchActivity.this);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						pageIndex++;
						ConnectFactory.searchHotelByName(hotelUser, pageIndex,
								pageSize, et_keyword.getText().toString().trim(),
								BMSHotelSearchActivity.this);
					}
				});

		lv_hotel = mPullToRefreshListView.getRefreshableView();
		lv_hotel.setDivider(new ColorDrawable(getResources().getColor(
				R.color.phone_silver)));
		lv_hotel.setDividerHeight(1);// 分割线的高

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_clear = (Button) findViewById(R.id.btn_clear);

		lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Item positions are one ahead of dataArrayList, so position 1 maps to index 0.
				HotelSearchResultDto dto = dataArrayList.get(position - 1);
				boolean temp_isCheck = dto.isChecked() ? false : true;
				dto.setChecked(temp_isCheck);
				if (temp_isCheck) {// 添加
					String mID = dto.getMhotelID();
					// A hotel picked earlier, or loaded from preferences, is not added a second
					// time.
					boolean exist = resultExist(mID, resultArrayList);// 结果去重：不加入
					if (!exist) {
						resultArrayList.add(dto);
					}

					// 点击后效果
					int[] start_location = new int[2];
					view.getLocationInWindow(start_location);
					buyImg = new ImageView(BMSHotelSearchActivity.this);
					buyImg.setImageResource(R.drawable.sign);
					setAnim(buyImg, start_location);

				} else {// 移除
					// Removal matches by ID, so it also drops entries that are different objects
					// with the same hotel ID, such as ones loaded from preferences.
					removeDto(dataArrayList.get(position - 1));
				}

				// Redraws the list so the row's new check state appears.
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 从结果列表移除记录
	 */
	protected void removeDto(HotelSearchResultDto dto) {
		// Every entry whose ID matches, ignoring case, is removed; the iterator's remove allows
		// deleting while looping.
		String mHID = dto.getMhotelID();
		Iterator<HotelSearchResultDto> it = resultArrayList.iterator();
		while (it.hasNext()) {
			String mID = it.next().getMhotelID();
			if (mHID.equalsIgnoreCase(mID)) {
				it.remove();
			}
		}
	}

	/**
	 * 验证结果是否存在
	 */
	protected boolean resultExist(String mID,
			ArrayList<HotelSearchResultDto> list) {
		boolean exist;
		// Linear scan that stops at the first ID match ignoring case; an empty list gives false.
		for (int i = 0; i < list.size(); i++) {
			exist = mID.equalsIgnoreCase(list.get(i).getMhotelID());
			if (exist) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean buttonLeftOnClick() {
		getBack(null, 0);
		return true;
	}

	@Override
	public boolean buttonRightOnClick() {
		// The selection is saved before finishing, so the next visit under the same key starts
		// with these picks.
		BMSSharedPreferences.putSerializable(sb_key, resultArrayList);
		getBack(resultArrayList, -1);
		return super.buttonRightOnClick();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_clear:// 清除
			// Emptying the text also hides both buttons through afterTextChanged, and the search
			// that follows uses an empty keyword, listing all stores.
			et_keyword.setText("");
			tv_title_search.setText("全部门店");
			pageIndex = 0;
			ConnectFactory.searchHotelByName(hotelUser, pageIndex, pageSize, et_keyword
					.getText().toString().trim(), this);
			break;
		case R.id.btn_search:// 查询
			String keyword = et_keyword.getText().toString().trim();
			// A blank keyword shows an error on the field and sends no request.
			if (keyword == null || keyword.equalsIgnoreCase("")) {
				et_keyword.setError("请输入关键字查询");
				return;
			}

			hideKeyboard();// 隐藏键盘
			pageIndex = 0;
			ConnectFactory.searchHotelByName(hotelUser, pageIndex, pageSize, et_keyword
					.getText().toString().trim(), this);
			break;
		case R.id.btn_result:// 已选门店
			if (resultArrayList == null || resultArrayList.isEmpty()) {
				baseShowToast("请先选择您要查看的酒店");
				return;
			}
			final BMSHotelFilterResultDialog dialog = new BMSHotelFilterResultDialog(
					BMSHotelSearchActivity.this, resultArrayList,
					new IHotelFilterResultDialogListener() {

						@Override
						public void refreshUI(HotelSearchResultDto dto) {
							// Clears the check mark of every shown row whose ID matches the given
							// hotel, ignoring case, then redraws the list.
							int length = dataArrayList.size();
							for (int i = 0; i < length; i++) {
								HotelSearchResultDto temp = dataArrayList.get(i);
								String hid = temp.getMhotelID();
								if (hid.equalsIgnoreCase(dto.getMhotelID())) {
									dataArrayList.get(i).setChecked(false);
								}
							}
							mAdapter.setData(dataArrayList);
							mAdapter.notifyDataSetChanged();
						}
					});

			dialog.show();
			// The dialog is resized after show: it sits at the bottom, full width, half the
			// display height, for example 960 pixels on a 1920-pixel display.
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams params = dialogWindow.getAttributes();
			params.height = (int) (display.getHeight() * 0.5);
			params.width = display.getWidth();
			dialogWindow.setAttributes(params);
			break;
		default:
			break;
		}
	}

	private void getBack(ArrayList<HotelSearchResultDto> arrayList, int int_result) {
		Intent intent = getIntent();
		String[] resultArray = null;
		// A null or empty list leaves the "result" extra null, the same as a cancel.
		if (arrayList != null && arrayList.size() > 0) {
			int size = arrayList.size();
			resultArray = new String[size];
			for (int i = 0; i < size; i++) {
				resultArray[i] = arrayList.get(i).getMhotelID();
			}
		}
		intent.putExtra("result", resultArray);
		setResult(int_result, intent);
		finish();
	}

	private void hideKeyboard() {
		// Besides hiding the keyboard, it sets the results title and empties the shown rows so
		// earlier results vanish before the new response arrives.
		tv_title_search.setText("搜索结果");
		if (dataArrayList != null) {
			dataArrayList.clear();
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 完成listview上下拉刷新操作
	 */
	private void completePullWidget() {
		// onRefreshComplete runs 100 ms later, on the view's message queue, rather than at once.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key behaves like the left button and finishes with code 0 and no IDs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			getBack(null, 0);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (initNetwork) {
			pageIndex = 0;
			// Starting again at page 0 means the response replaces any appended pages.
			ConnectFactory.searchHotelByName(hotelUser, pageIndex, pageSize, et_keyword
					.getText().toString().trim(), this);
		}
	}

	@Override
	public void initConnect() {
		// Clears the empty-state image and loads page 0 with no keyword.
		iv_no_data.setVisibility(View.INVISIBLE);
		ConnectFactory.searchHotelByName(hotelUser, 0, pageSize, "", this);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onConnectFinish(UIData uiData) {
		// This flag is set after the first response. From then on, onResume repeats the current
		// query from page 0 with the current keyword.
		initNetwork = true;
		completePullWidget();
		et_keyword.clearFocus();
		// A response code of 0 counts as success; any other code shows the server message and the
		// empty-state image.
		if (uiData.getResponseCode() == 0) {
			ArrayList<HotelSearchResultDto> data = (ArrayList<HotelSearchResultDto>) uiData
					.getResponseObj();

			// 结果添加选中标记
			if (resultArrayList != null && resultArrayList.size() > 0) {
				if (data != null && data.size() > 0) {
					for (int i = 0; i < resultArrayList.size(); i++) {
						String iID = resultArrayList.get(i).getMhotelID();
						for (int j = 0; j < data.size(); j++) {
							String jID = data.get(j).getMhotelID();
							if (iID.equalsIgnoreCase(jID)) {
								data.get(j).setChecked(true);
							}
						}
					}
				}
			}

			// Page 0 replaces the list reference, and later pages append to the existing list.
			if (pageIndex == 0) {
				dataArrayList = data;
			} else {
				dataArrayList.addAll(data);
			}
			// The empty-state image depends only on this response, not on rows appended earlier.
			if (data == null || data.isEmpty()) {
				iv_no_data.setVisibility(View.VISIBLE);
			} else {
				iv_no_data.setVisibility(View.INVISIBLE);
			}

			// The adapter is created on the first successful response and reused after that.
			if (mAdapter == null) {
				mAdapter = new BMSHotelSearchListAdapter(this, dataArrayList);
				lv_hotel.setAdapter(mAdapter);
			} else {
				mAdapter.setData(dataArrayList);
				mAdapter.notifyDataSetChanged();
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
			iv_no_data.setVisibility(View.VISIBLE);
		}

		// Dividers are hidden when there are no rows and restored to one pixel when rows exist.
		if (dataArrayList == null || dataArrayList.size() == 0 ) {
			lv_hotel.setDividerHeight(0);// 分割线的高
		} else {
			lv_hotel.setDividerHeight(1);
		}
	}

	/**
	 * Builds a full-window transparent layer on the decor view, so the icon can move over the
	 * whole screen.
	 */
	private ViewGroup createAnimLayout() {
		ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Left and top margins place the icon at the start coordinates inside the layer.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);

		int[] end_location = new int[2];
		btn_result.getLocationInWindow(end_location);

		// endX is absolute, but endY is the vertical distance from the row to btn_result; for
		// example, a row at y 600 and the button at y 1700 give endY 1100.
		int endX = end_location[0];
		int endY = end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				40, endX, 0, 0);
		translateAnimationX
				.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(
				0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// With false, each child animation keeps its own interpolator, so X moves linearly while Y
		// accelerates, curving the path over the shared 800 ms.
		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The icon is hidden when the set ends, since the set does not fill after.
				v.setVisibility(View.GONE);
			}
		});
	}
}
