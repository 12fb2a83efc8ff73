/*
 * Lets the user pick hotels from a paged, searchable list and returns their IDs to the calling
 * activity. A saved selection is loaded from SPUtils, and each page of search results is marked
 * against it. Tapping a row toggles that hotel in resultArrayList and plays a short fly-to-button
 * animation. The result button opens BMSHotelFilterResultDialog on the same list object. The OK
 * button saves the selection and returns the IDs with RESULT_OK. Back and the left button return
 * RESULT_CANCELED with a null result. Every request goes through requestHttp, and its answer
 * arrives in onConnectFinish or onConnectError.
 */
package com.velralio.merchant.funtion.order.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.model.GroupHotelItem;
import com.velralio.merchant.funtion.hotel.api.CommonApiManager;
import com.velralio.merchant.funtion.hotel.api.CommonApiParams;
import com.velralio.merchant.funtion.order.adapter.BMSHotelSearchListAdapter;
import com.velralio.merchant.funtion.order.modle.HotelSearchResultDto;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.notification.IHotelFilterResultDialogListener;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hotel Search Activity
 */
public class BMSHotelSearchActivity extends BaseVolleyActivity {
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lv_hotel;
	private EditText et_keyword;
	private Button btn_search, btn_clear, btn_result;
	private ImageView iv_no_data;
	private ArrayList<HotelSearchResultDto> dataArrayList;
	private BMSHotelSearchListAdapter mAdapter;
	/**
	 * Zero-based page number sent with each search. It is reset to 0 for every new search, and
	 * onConnectFinish uses that value to decide whether to replace the list or append to it.
	 */
	private int pageIndex = 0;
	private static final int pageSize = 10;
	/**
	 * Becomes true at the first successful response. onResume checks it, so the first resume does
	 * not repeat the request initConnect has already sent.
	 */
	private boolean initNetwork;
	/**
	 * The user's current selection. The filter dialog shares this list object and removes entries
	 * from it directly.
	 */
	private ArrayList<HotelSearchResultDto> resultArrayList;
	private ImageView buyImg;
	private ViewGroup anim_mask_layout;// 动画层
	private TextView tv_title_search;

	@Override
	protected void initContentView() {
		// initView needs hotelUser to build the storage key, so the group ID must be resolved
		// before initView runs.
		setContentView(R.layout.bms_search_hotel_layout);
		initData();
		baseSetButtonRightText(R.string.bms_ok);
		try {
			// If the group ID lookup throws, hotelUser becomes "" and the selection is stored
			// under the fallback key.
			hotelUser = BMSUtils.getGroupID() + "";
		} catch (Exception e) {
			hotelUser = "";
		}
		initView();
		initConnect();
	}

	private void initData() {
		// The title depends on which screen started this one; any other value leaves the title
		// unchanged.
		String from = getIntent().getStringExtra("from");
		switch (from) {
		case "BMSReviewManagerActivity":
			baseSetTitleText(R.string.bms_order_audit);
			break;
		case "BMSOrderSearchActivity":
			baseSetTitleText(R.string.bms_order_manager);
			break;
		default:
			break;
		}

	}

	private void editTextListener() {
		et_keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// An empty keyword shows an error, but the request is still sent, using the same
				// empty query that initConnect sends.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (et_keyword.getText().toString().equalsIgnoreCase("")) {
						et_keyword.setError("请输入酒店名");
					}
					hideKeyboard();
					pageIndex = 0;
					requestHttp(CommonApiParams.searchHotelByName(
							et_keyword.getText().toString().trim(), pageSize,
							pageIndex), CommonApiManager.searchHotelByName,
							StringResponse.class, BMSHotelSearchActivity.this,
							true);
				}
				// Returning false lets the Enter key go on to the field's normal handling.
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
				// The search and clear buttons are shown only while the field contains text.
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
		resultArrayList = new ArrayList<HotelSearchResultDto>();
		// Example: a group ID of 25 gives the key "25", and a failed lookup gives "resultList".
		// The same key is read here and written again on OK.
		sb_key = hotelUser.equalsIgnoreCase("") ? "resultList" : hotelUser;
		ArrayList<HotelSearchResultDto> tmpList = SPUtils.getJSONArray(sb_key,
				HotelSearchResultDto.class);
		if (tmpList != null && tmpList.size() > 0) {
			resultArrayList.addAll(tmpList);
		} else {
			resultArrayList = new ArrayList<HotelSearchResultDto>();
		}
		tv_title_search = (TextView) findViewById(R.id.tv_title_search);
		tv_title_search.setText(" 全部门店");
		btn_result = (Button) findViewById(R.id.btn_result);
		iv_no_data = (ImageView) findViewById(R.id.iv_no_data);

		et_keyword = (EditText) findViewById(R.id.et_keyword);
		editTextListener();

		// Pulling down reloads page 0 for the current keyword. Pulling up asks for the next page,
		// which onConnectFinish appends.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						pageIndex = 0;
						String keyWord = et_keyword.getText().toString().trim();
						if(keyWord.equalsIgnoreCase("")){
							tv_title_search.setText("全部门店");
						}else{
							tv_title_search.setText("搜索结果");
						}
						requestHttp(CommonApiParams.searchHotelByName(keyWord,
								pageSize, pageIndex),
								CommonApiManager.searchHotelByName,
								StringResponse.class,
								BMSHotelSearchActivity.this, true);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase refreshView) {
						pageIndex++;
						requestHttp(CommonApiParams.searchHotelByName(
								et_keyword.getText().toString().trim(),
								pageSize, pageIndex),
								CommonApiManager.searchHotelByName,
								StringResponse.class,
								BMSHotelSearchActivity.this, true);
					}
				});
		lv_hotel = mPullToRefreshListView.getRefreshableView();
		lv_hotel.setDivider(new ColorDrawable(getResources().getColor(
				R.color.phone_silver)));
		lv_hotel.setDividerHeight(1);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
				// The position is shifted by one, so list position 1 maps to dataArrayList index
				// 0.
				HotelSearchResultDto dto = dataArrayList.get(arg2 - 1);
				boolean check = dto.isChecked();
				dto.setChecked(!check);
				if (!check) {
					String mID = dto.getHotelID();
					// Entries are matched by ID without regard to case, so selecting a hotel that
					// is already in the list does not add it twice.
					if (!resultExist(mID, resultArrayList)) {
						resultArrayList.add(dto);
					}

					int[] start_location = new int[2];
					arg1.getLocationInWindow(start_location);
					buyImg = new ImageView(BMSHotelSearchActivity.this);
					buyImg.setImageResource(R.drawable.sign);// 设置buyImg的图片
					// The image starts where the tapped row is drawn in the window and moves
					// toward the result button.
					setAnim(buyImg, start_location);// 开始执行动画
				} else {
					// Deselecting removes every entry with this hotel's ID, not only this object.
					removeDto(dataArrayList.get(arg2 - 1));
				}
				// Refreshes the row so it shows the toggled checked state.
				mAdapter.notifyDataSetChanged();
				NBSActionInstrumentation.onItemClickExit();
			}
		});
	}

	/**
	 * 从resultArrayList移除dto
	 * 
	 * @param dto
	 */
	protected void removeDto(HotelSearchResultDto dto) {
		String hotel_key_ID = dto.getHotelID();
		// The iterator's remove is used so entries can be deleted safely during the loop.
		for (Iterator<HotelSearchResultDto> iterator = resultArrayList
				.iterator(); iterator.hasNext();) {
			HotelSearchResultDto hotelSearchResultDto = iterator.next();
			if (hotel_key_ID.equalsIgnoreCase(hotelSearchResultDto.getHotelID())) {
				iterator.remove();
			}
		}
	}

	protected boolean resultExist(String mID,
			ArrayList<HotelSearchResultDto> resultArrayList) {
		// Linear scan that stops at the first ID that matches without regard to case.
		for (int i = 0; i < resultArrayList.size(); i++) {
			if (mID.equalsIgnoreCase(resultArrayList.get(i).getHotelID())) {
				return true;
			} else {
				continue;
			}
		}
		return false;
	}

	@Override
	public boolean buttonLeftOnClick() {
		getBack(null, RESULT_CANCELED);
		return true;
	}

	@Override
	public boolean buttonRightOnClick() {
		// The selection is stored before getBack finishes the activity, so the next visit opens
		// with the same hotels.
		SPUtils.putJSONArray(sb_key, resultArrayList);
		getBack(resultArrayList, RESULT_OK);
		return super.buttonRightOnClick();
	}

	@Override
	public void onClick(View arg0) {
		NBSActionInstrumentation.onClickEventEnter(arg0, this);
		switch (arg0.getId()) {
		case R.id.btn_search:
			// 搜索
			String keyWords = et_keyword.getText().toString().trim();
			if (keyWords == null || keyWords.equalsIgnoreCase("")) {
				et_keyword.setError("请输入关键字查询");
			} else {
				hideKeyboard();
				pageIndex = 0;
				requestHttp(CommonApiParams.searchHotelByName(et_keyword
						.getText().toString().trim(), pageSize, pageIndex),
						CommonApiManager.searchHotelByName,
						StringResponse.class, BMSHotelSearchActivity.this, true);
			}
			break;
		case R.id.btn_clear:
			// 清除
			et_keyword.setText("");
			tv_title_search.setText("全部门店");
			pageIndex = 0;
			// After the field is cleared, the request is sent with an empty keyword, so the first
			// page of all stores loads again.
			requestHttp(CommonApiParams.searchHotelByName(
					et_keyword.getText().toString().trim(), pageSize, pageIndex),
					CommonApiManager.searchHotelByName, StringResponse.class,
					BMSHotelSearchActivity.this, true);
			break;
		case R.id.btn_result:
			// 门店列表弹窗
			if (resultArrayList == null || resultArrayList.isEmpty()) {
				baseShowToast("请先选择您要查看的酒店");
			} else {
				BMSHotelFilterResultDialog pickerDialog = new BMSHotelFilterResultDialog(
						BMSHotelSearchActivity.this, resultArrayList,
						new IHotelFilterResultDialogListener() {
							@Override
							public void refreshUI(HotelSearchResultDto resultDto) {
								// The dialog has already removed this hotel from resultArrayList.
								// This step only clears the checkmark on matching rows of the
								// current page.
								String hotel_key_ID = resultDto.getHotelID();
								int dataCount = dataArrayList.size();
								for (int i = 0; i < dataCount; i++) {
									if (dataArrayList.get(i).getHotelID()
											.equalsIgnoreCase(hotel_key_ID)) {
										dataArrayList.get(i).setChecked(false);
									}
								}
								mAdapter.setData(dataArrayList);
								mAdapter.notifyDataSetChanged();
							}
						});
				pickerDialog.show();
				// Window attributes are set after show(). The dialog sits at the bottom, spans the
				// full display width, and takes half the display height; on a 1920-pixel display
				// that is 960 pixels.
				Display display = getWindowManager().getDefaultDisplay();
				Window dialogWindow = pickerDialog.getWindow();
				dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				WindowManager.LayoutParams lp = dialogWindow.getAttributes();
				lp.height = (int) (display.getHeight() * 0.5);
				lp.width = display.getWidth();
				dialogWindow.setAttributes(lp);
			}
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void getBack(ArrayList<HotelSearchResultDto> resultArrayList,
			int int_result) {
		Intent intent = getIntent();
		// With no selection the extra is null rather than an empty array, so the caller must
		// handle a null result.
		String[] result = null;
		if (resultArrayList != null && resultArrayList.size() > 0) {
			result = new String[resultArrayList.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = resultArrayList.get(i).getHotelID();
			}
		}
		intent.putExtra("result", result);
		setResult(int_result, intent);
		finish();
	}

	private void hideKeyboard() {
		// 隐藏键盘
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

	private String hotelUser;
	private String sb_key;

	private void completePullWidget() {
		// The refresh indicator is closed 100 ms later through the list view's message queue, not
		// right away.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 100L);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key leaves the same way as the left button, returning
			// RESULT_CANCELED with a null result.
			getBack(null, RESULT_CANCELED);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on resume only after the first response has arrived. The reload
		// starts again from page 0, so it replaces the list.
		if (initNetwork) {
			pageIndex = 0;
			requestHttp(CommonApiParams.searchHotelByName(et_keyword.getText()
					.toString().trim(), pageSize, pageIndex),
					CommonApiManager.searchHotelByName, StringResponse.class,
					BMSHotelSearchActivity.this, true);
		}
	}

	public void initConnect() {
		// The first request asks for page 0 with an empty keyword.
		iv_no_data.setVisibility(View.INVISIBLE);
		requestHttp(CommonApiParams.searchHotelByName("", pageSize, 0),
				CommonApiManager.searchHotelByName, StringResponse.class,
				BMSHotelSearchActivity.this, true);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		initNetwork = true;
		completePullWidget();
		et_keyword.clearFocus();
		// The response object is parsed as a JSON array of GroupHotelItem and converted into
		// display items by parseDto.
		final ArrayList<GroupHotelItem> groupHotelDtoList = (ArrayList<GroupHotelItem>) JSONObject
				.parseArray(uiData.getResponseObj().toString(),
						GroupHotelItem.class);
		ArrayList<HotelSearchResultDto> mDataArrayList = parseDto(groupHotelDtoList);
		// Every item on the new page whose ID is in the saved selection is marked checked.
		// Comparing each selected ID with each item costs selection size times page size, which is
		// at most 10 items per page.
		if (resultArrayList != null && resultArrayList.size() > 0
				&& mDataArrayList != null && mDataArrayList.size() > 0) {
			for (int i = 0; i < resultArrayList.size(); i++) {
				String hotel_key_ID = resultArrayList.get(i).getHotelID();
				for (int j = 0; j < mDataArrayList.size(); j++) {
					if (hotel_key_ID.equalsIgnoreCase(mDataArrayList.get(j)
							.getHotelID())) {
						mDataArrayList.get(j).setChecked(true);
					}
				}
			}
		}
		// Page 0 replaces the list. A later page is appended: after a pull-up, pageIndex is 1 and
		// ten more items follow the first ten.
		if (pageIndex == 0) {
			dataArrayList = mDataArrayList;
		} else {
			dataArrayList.addAll(mDataArrayList);
		}
		if (dataArrayList == null || dataArrayList.isEmpty()) {
			iv_no_data.setVisibility(View.VISIBLE);
		} else {
			iv_no_data.setVisibility(View.INVISIBLE);
		}
		// The adapter is created on the first response and only given the new data on later ones.
		if (mAdapter == null) {
			mAdapter = new BMSHotelSearchListAdapter(this, dataArrayList);
			lv_hotel.setAdapter(mAdapter);
		} else {
			mAdapter.setData(dataArrayList);
			mAdapter.notifyDataSetChanged();
		}
		// Dividers are hidden when the list is empty and shown at one pixel otherwise.
		if (dataArrayList == null || dataArrayList.size() == 0) {
			lv_hotel.setDividerHeight(0);
		} else {
			lv_hotel.setDividerHeight(1);
		}
	}

	@Override
	public void onConnectError(UIData errorInfo) {
		completePullWidget();
		baseShowToast(errorInfo.getReponseMessage());
		// On failure the no-data image is shown, and the list already shown stays as it was.
		iv_no_data.setVisibility(View.VISIBLE);
	}

	/**
	 * 将返回的门店转换为自定义的UI数据模型
	 * 
	 * @param groupHotelDtoList
	 * @return
	 */
	ArrayList<HotelSearchResultDto> parseDto(
			ArrayList<GroupHotelItem> groupHotelDtoList) {
		ArrayList<HotelSearchResultDto> dtos = new ArrayList<HotelSearchResultDto>();
		// Only the name and ID are copied, so each new item starts unchecked until onConnectFinish
		// marks it.
		for (GroupHotelItem item : groupHotelDtoList) {
			HotelSearchResultDto dto = new HotelSearchResultDto();
			dto.setHotelName(item.getShotelName());
			dto.setHotelID(item.getShotelID());
			dtos.add(dto);
		}
		return dtos;
	}

	/**
	 * @Description: 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// Each call adds a new transparent layer that fills the decor view, so the animated image
		// can move over the whole window.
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
			int[] location

	) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The image is placed at the tapped row's window position by its left and top margins.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v,
				start_location);
		int[] end_location = new int[2];
		btn_result.getLocationInWindow(end_location);// 存储动画结束位置的X，Y坐标
		int endX = end_location[0];
		// The vertical move is the gap between the button and the start point. A row at y 500 and
		// a button at y 1700 give a 1200-pixel drop.
		int endY = end_location[1] - start_location[1];
		// 子弹弹出的位置动画
		TranslateAnimation translateAnimationX = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 40, TranslateAnimation.ABSOLUTE,
				endX, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE, 0,
				TranslateAnimation.ABSOLUTE, 0, TranslateAnimation.ABSOLUTE,
				endY);
		// Linear horizontal movement combined with accelerating vertical movement makes the image
		// follow a curved path.
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);
		translateAnimationX.setFillAfter(true);

		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setFillAfter(false);
		animationSet.addAnimation(translateAnimationY);
		animationSet.addAnimation(translateAnimationX);
		// The 800 ms duration is set on the set, so the horizontal and vertical moves run
		// together.
		animationSet.setDuration(800);// 动画的执行时间
		view.startAnimation(animationSet);
		// 动画监听事件
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// The image is hidden when the animation ends, because the set does not keep its
				// final position.
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

}
