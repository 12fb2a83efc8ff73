/*
 * Lets the user search hotels in one city by name, tick up to a daily quota of them, and hand the
 * chosen ids and names back to the caller. Picks confirmed today are stored in
 * BMSSharedPreferences under per-user keys and restored on the next visit that same calendar day,
 * where they stay locked. A short history of past picks, newest first, fills the list whenever the
 * keyword box is empty. Searches go out through ConnectFactory with this activity as callback, and
 * onConnectFinish replaces or extends dataArrayList, the list the adapter shows. Ticking a row
 * adds it to resultArrayList and flies an icon toward the result button, whose label counts the
 * picks.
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
import android.widget.Toast;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSLocalHotelSearchListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.funtion.hotel.model.BasicHotelInfo;
import com.velralio.merchant.model.LocalHotelSearchResultDto;
import com.velralio.merchant.notification.ILocalHotelFilterResultDialogListener;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;

public class BMSLocalHotelSearchActivity extends BMSActivity implements View.OnClickListener{
	private EditText et_keyword;
	private Button btn_search, btn_clear, btn_result;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView lv_hotel;
	private BMSLocalHotelSearchListAdapter mAdapter;
	/**
	 * dataArrayList is what the list shows, either reversed history or search results;
	 * resultArrayList holds today's picks; historyArrayList is kept oldest-first and
	 * historyArrayListReverse newest-first for display, both sharing the same element objects.
	 */
	private ArrayList<LocalHotelSearchResultDto> dataArrayList, resultArrayList,
	historyArrayList, historyArrayListReverse;
	private String cityId;
	/**
	 * pageIndex is zero-based; every new search and every pull-down reset it to 0, and each
	 * pull-up adds one.
	 */
	private static final int pageSize = 10;
	private int pageIndex = 0;
	private LinearLayout llyt_history_title;
	private LinearLayout iv_no_data;
	private ImageView layout_error_icon;
	private TextView layout_error_tip;
	/**
	 * Daily pick limit, default 5, replaced in onCreate by the "competeNum" value in the "bms"
	 * preferences; it also caps the stored history length.
	 */
	private int quota_default = 5;
	private String hotelUser;
	/**
	 * Preference keys get the user name as suffix so each account keeps its own picks, history and
	 * city; an empty user name gives the bare keys.
	 */
	private String sp_key_resultArrayList;
	private String sp_key_historyArrayList;
	private String sp_key_cityId;
	private ImageView buyImg;// 动画图片
	private ViewGroup anim_mask_layout;// 动画层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_local_search_hotel_layout);
		baseSetTitleText(R.string.bms_local_hotel_search_title);
		baseSetButtonLeftText(R.string.bms_back);
		baseSetButtonRightText(R.string.bms_ok);
		// Any failure reading the user name leaves it empty, which falls back to the unsuffixed
		// preference keys.
		try {
			hotelUser = new StringBuilder().append(BMSUtils.getUserName())
					.toString();
		} catch (Exception e) {
			hotelUser = "";
		}
		quota_default = getSharedPreferences("bms", Context.MODE_PRIVATE)
				.getInt("competeNum", quota_default);

		// initView must run first because isRollout4Day writes to btn_result and lv_hotel.
		initView();
		isRollout4Day();
	}

	// 判断是否已经过了一天了
	private void isRollout4Day() {
		// "Rollout4Day" holds the date saved by buttonRightOnClick; a match means the stored picks
		// were made today and are restored, otherwise they are cleared by writing null.
		String today = getToday();

		dataArrayList = new ArrayList<LocalHotelSearchResultDto>();
		resultArrayList = new ArrayList<LocalHotelSearchResultDto>();
		historyArrayList = new ArrayList<LocalHotelSearchResultDto>();
		historyArrayListReverse = new ArrayList<LocalHotelSearchResultDto>();
		sp_key_resultArrayList = hotelUser.equalsIgnoreCase("") ? "resultArrayList2"
				: "resultArrayList2_" + hotelUser;

		if (today
				.equalsIgnoreCase(BMSSharedPreferences.getString("Rollout4Day"))) {

			ArrayList<LocalHotelSearchResultDto> temp = (ArrayList<LocalHotelSearchResultDto>) BMSSharedPreferences
					.getSerializable(sp_key_resultArrayList);
			if (temp != null && temp.size() > 0) {
				resultArrayList.addAll(temp);
				btn_result.setText("已选\n" + resultArrayList.size());
			}
		} else {// 过了一天
			BMSSharedPreferences.putSerializable(sp_key_resultArrayList, null);
		}
		// 初始化数据-历史记录
		sp_key_historyArrayList = hotelUser.equalsIgnoreCase("") ? "historyArrayList2"
				: "historyArrayList2_" + hotelUser;
		ArrayList<LocalHotelSearchResultDto> temp_historyArrayList = (ArrayList<LocalHotelSearchResultDto>) BMSSharedPreferences
				.getSerializable(sp_key_historyArrayList);
		if (temp_historyArrayList != null && temp_historyArrayList.size() > 0) {
			// History rows that match a pick made today come up ticked and copy its locked flag;
			// with no picks today, every history row is reset to unticked and unlocked.
			if (resultArrayList != null && resultArrayList.size() > 0) {// 若今天已选的结果不为空
				for (int i = 0; i < resultArrayList.size(); i++) {
					String iID = resultArrayList.get(i).getHotelId();
					boolean iIsInvariant = resultArrayList.get(i)
							.isInvariant();
					for (int j = 0; j < temp_historyArrayList.size(); j++) {
						String jID = temp_historyArrayList.get(j)
								.getHotelId();
						if (iID.equalsIgnoreCase(jID)) {
							temp_historyArrayList.get(j).setChecked(true);
							temp_historyArrayList.get(j).setInvariant(
									iIsInvariant);
						}
					}
				}
			} else {
				for (int i = 0; i < temp_historyArrayList.size(); i++) {
					temp_historyArrayList.get(i).setInvariant(false);
					temp_historyArrayList.get(i).setChecked(false);
				}
			}

			historyArrayList.addAll(temp_historyArrayList);
			// History is appended at its end on confirm, so the reversed copy shows the most
			// recent hotels at the top.
			historyArrayListReverse = reverseList(temp_historyArrayList);
			dataArrayList.addAll(historyArrayListReverse);
			if (mAdapter == null) {
				mAdapter = new BMSLocalHotelSearchListAdapter(this, dataArrayList);
				lv_hotel.setAdapter(mAdapter);
			} else {
				mAdapter.setData(dataArrayList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	// 获取当前日期 格式为：yyyy-M-d
	private String getToday() {
		Calendar c = Calendar.getInstance();
		int yyyy = c.get(Calendar.YEAR);
		// Calendar months start at 0, hence the plus one; nothing is zero-padded, so month index 0
		// and day 5 give "-1-5" after the year.
		int mm = c.get(Calendar.MONTH) + 1;
		int dd = c.get(Calendar.DATE);
		String today = new StringBuilder().append(yyyy).append("-").append(mm)
				.append("-").append(dd).toString();
		return today;

	}

	private void editTextListener() {

		// 监听键盘上的回车键
		et_keyword.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// An empty box only shows an error; otherwise history is hidden, the shown list
				// emptied, the keyboard closed and page 0 requested.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					if (et_keyword.getText().toString()
							.equalsIgnoreCase("")) {
						et_keyword.setError("请输入您要查找的酒店名");
					} else {
						hideHistory();
						hideKeyboard();
						pageIndex = 0;
						ConnectFactory.searchLocalHotelByName(cityId, pageSize,
								pageIndex, et_keyword.getText().toString()
								.trim(),
								BMSLocalHotelSearchActivity.this);
					}
				}
				// Returning false leaves the key event to the EditText as well.
				return false;
			}
		});

		et_keyword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Typing shows the search and clear buttons and allows pulling both ways for
				// refresh and paging; an empty box turns pulling off and brings the history back.
				if (s.length() > 0) {
					btn_search.setVisibility(View.VISIBLE);
					btn_clear.setVisibility(View.VISIBLE);
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				} else {
					btn_search.setVisibility(View.GONE);
					btn_clear.setVisibility(View.GONE);
					iv_no_data.setVisibility(View.INVISIBLE);
					mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					showHistory();

				}

			}
		});

	}

	private void showHistory() {

		llyt_history_title.setVisibility(View.VISIBLE);
		// Without history nothing is refilled and dataArrayList is left as it was; mAdapter is set
		// here because isRollout4Day creates it whenever history exists.
		if (historyArrayList != null && historyArrayList.size()>0) {
			if (dataArrayList == null) {
				dataArrayList = new ArrayList<LocalHotelSearchResultDto>();
			} else {
				dataArrayList.clear();
			}
			dataArrayList.addAll(historyArrayListReverse);
			mAdapter.notifyDataSetChanged();
		}

	}

	private void initView() {
		llyt_history_title = (LinearLayout) findViewById(R.id.llyt_history_title);
		btn_result = (Button) findViewById(R.id.btn_result);
		iv_no_data = (LinearLayout) findViewById(R.id.iv_no_data);
		layout_error_icon = (ImageView) findViewById(R.id.layout_error_icon);
		layout_error_tip = (TextView) findViewById(R.id.layout_error_tip);
		et_keyword = (EditText) findViewById(R.id.et_keyword);
		editTextListener();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// Pulling stays off until the user types something.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase refreshView) {
						// Pull-down starts over at page 0; with an empty keyword it just
						// redisplays history instead of searching.
						pageIndex = 0;
						if (BMSLocalHotelSearchActivity.this.et_keyword.getText().toString()
								.trim().equalsIgnoreCase("")) {
							showHistory();
						} else {
							llyt_history_title.setVisibility(View.GONE);
							ConnectFactory.searchLocalHotelByName(cityId, pageSize,
									pageIndex, BMSLocalHotelSearchActivity.this.et_keyword.getText()
									.toString().trim(),
									BMSLocalHotelSearchActivity.this);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase refreshView) {
						// Pull-up asks for the next page, which onConnectFinish appends since
						// pageIndex is then above 0.
						pageIndex++;
						ConnectFactory.searchLocalHotelByName(cityId, pageSize,
								pageIndex, BMSLocalHotelSearchActivity.this.et_keyword.getText()
								.toString().trim(),
								BMSLocalHotelSearchActivity.this);
					}
				});

		// The pull widget's inner ListView puts one row ahead of the data, so click positions are
		// one higher than dataArrayList indices.
		lv_hotel = mPullToRefreshListView.getRefreshableView();

		lv_hotel.setDivider(new ColorDrawable(getResources().getColor(
				R.color.phone_silver)));
		lv_hotel.setDividerHeight(1);

		btn_search = (Button) findViewById(R.id.btn_search);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				// position - 1 maps the clicked row back to its entry in dataArrayList.
				LocalHotelSearchResultDto dto = dataArrayList.get(position - 1);
				boolean temp_isCheck = dto.isChecked() ? false : true;
				dto.setChecked(temp_isCheck);
				String mID = dto.getHotelId();
				// exist[0] says the hotel is already picked, exist[1] that the pick is locked from
				// an earlier confirm today.
				boolean[] exist = resultExist(mID, resultArrayList);
				if (temp_isCheck) {
					// The limit counts every pick, locked ones included; with a quota of 5 and 5
					// picks, a sixth tick is undone and a toast shown.
					if (resultArrayList != null
							&& resultArrayList.size() >= quota_default) {
						dto.setChecked(false);
						Toast.makeText(
								BMSLocalHotelSearchActivity.this,
								"亲，你今天可查询酒店量已经满额啦。",
								Toast.LENGTH_LONG).show();
					} else {
						// A hotel already in the picks, for example one restored from history, is
						// not added a second time.
						if (!exist[0]) {
							resultArrayList.add(dto);
						}
						// The tapped row's window position is where the icon starts; the counter
						// label is updated when the animation ends.
						int[] start_location = new int[2];
						view.getLocationInWindow(start_location);// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
						buyImg = new ImageView(BMSLocalHotelSearchActivity.this);// buyImg是动画的图片
						buyImg.setImageResource(R.drawable.sign2);

						setAnim(buyImg, start_location);
					}
				} else {
					// Locked picks cannot be unticked, so the tick is put back.
					if (exist[1]) {
						dto.setChecked(true);
						Toast.makeText(BMSLocalHotelSearchActivity.this,
								"此酒店今日已参加过对比,不允许取消", Toast.LENGTH_LONG)
								.show();
					} else {
						// Removal matches by hotel id, since search results and stored picks are
						// separate objects for the same hotel.
						removeDto(dataArrayList.get(position - 1));
						btn_result.setText("已选\n" + resultArrayList.size());
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	protected void removeDto(LocalHotelSearchResultDto dto) {
		String mHID = dto.getHotelId();
		// Removing through the iterator allows deletion while looping; every entry with that id,
		// compared ignoring case, is dropped.
		for (Iterator<LocalHotelSearchResultDto> it = resultArrayList.iterator(); it
				.hasNext();) {
			if (mHID.equalsIgnoreCase(it.next().getHotelId())) {
				it.remove();
			}
		}
	}

	private boolean[] resultExist(String mID,
			ArrayList<LocalHotelSearchResultDto> list) {
		// Both flags stay false when no entry matches; the first match decides; list must not be
		// null.
		boolean[] result = new boolean[2];
		for (int i = 0; i < list.size(); i++) {
			if (mID.equalsIgnoreCase(list.get(i).getHotelId())) {
				result[0] = true;
				result[1] = list.get(i).isInvariant();
				break;
			}
		}
		return result;
	}

	@Override
	public boolean buttonLeftOnClick() {
		// Cancelling returns null id and name arrays.
		getBack(null, RESULT_CANCELED);
		return true;
	}

	@Override
	public boolean buttonRightOnClick() {

		// With nothing picked the user gets a hint and the screen stays open.
		if (resultArrayList == null || resultArrayList.isEmpty()) {
			baseShowToast("请先选择您要查看的酒店哦!");
			return super.buttonRightOnClick();
		} else {
			// Picks are locked before saving, and the date is saved with them, so reopening today
			// restores them as unremovable.
			for (LocalHotelSearchResultDto dto : resultArrayList) {
				dto.setInvariant(true);
			}
			BMSSharedPreferences.putSerializable(sp_key_resultArrayList,
					resultArrayList); // 缓存本次结果
			BMSSharedPreferences.putString("Rollout4Day", getToday()); // 缓存本次结果的时间
			// Below the quota, picks are appended to history, repeats of an id are dropped keeping
			// the later copy, and only the newest quota_default entries are kept; at exactly the
			// quota, history becomes a copy of the picks.
			if (resultArrayList.size() != quota_default) {
				historyArrayList.addAll(resultArrayList);
				ArrayList<Integer> index = new ArrayList<Integer>();
				Log.e("KK",
						"buttonRightOnClick()-415: 去重前大小:"
								+ historyArrayList.size());
				// For each entry from the end, every earlier entry with the same id is marked;
				// with history A,B plus picks C,A the list A,B,C,A marks index 0 and becomes
				// B,C,A.
				for (int i = historyArrayList.size() - 1; i > 0; i--) {
					String id = historyArrayList.get(i).getHotelId();
					for (int j = 0; j < i; j++) {
						if (id.equalsIgnoreCase(historyArrayList.get(j)
								.getHotelId())) {
							index.add(j);
							Log.e("KK",
									"需要去除:" + j + " :"
											+ historyArrayList.get(j)
											.getHotelName());

						}
					}
				}

				int[] temp = new int[index.size()];
				for (int i = 0; i < index.size(); i++) {
					temp[i] = index.get(i);
				}
				// Removing from the highest index down keeps the lower marked indices pointing at
				// the right entries.
				Arrays.sort(temp);// 从小按照大小顺序排序完成
				for (int i = temp.length - 1; i >= 0; i--) {
					Log.e("KK",
							"删掉:" + temp[i] + "  : "
									+ historyArrayList.get(temp[i])
									.getHotelName());
					historyArrayList.remove(temp[i]);
				}
				historyArrayList.trimToSize();
				Log.e("KK", "buttonRightOnClick() historyArrayList去重后大小:"
						+ historyArrayList.size());
				// 保持历史记录
				int size = historyArrayList.size();
				// Only the tail survives: size 7 with quota 5 gives offset 2, keeping entries 2 to
				// 6.
				if (size > quota_default) {
					ArrayList<LocalHotelSearchResultDto> tempArrayList = (ArrayList<LocalHotelSearchResultDto>) historyArrayList
							.clone(); // 保存最后的quota_default个数量
					historyArrayList.clear();

					int offset = size - quota_default;
					for (int i = 0; i < quota_default; i++) {
						historyArrayList.add(tempArrayList.get(i + offset));
					}
				}
				int size_final = historyArrayList.size();
				Log.e("KK", "buttonRightOnClick() historyArrayList截取后最终大小:"
						+ size_final);
			} else {
				historyArrayList = (ArrayList<LocalHotelSearchResultDto>) resultArrayList
						.clone();
			}

			// History is stored with ticks and locks cleared so it loads unselected; restoring
			// today's state is done separately in isRollout4Day.
			for (int i = 0; i < historyArrayList.size(); i++) {
				historyArrayList.get(i).setChecked(false);
				historyArrayList.get(i).setInvariant(false);
			}
			BMSSharedPreferences.putSerializable(sp_key_historyArrayList,
					historyArrayList);
			getBack(resultArrayList, RESULT_OK);
		}

		return super.buttonRightOnClick();
	}

	private ArrayList<LocalHotelSearchResultDto> reverseList(
			ArrayList<LocalHotelSearchResultDto> src) {
		// Builds a new list in reverse order holding the same element objects; src is not changed.
		int size_final = src.size();
		ArrayList<LocalHotelSearchResultDto> tempArrayList = new ArrayList<LocalHotelSearchResultDto>(
				size_final);
		for (int i = size_final - 1; i >= 0; i--) {
			tempArrayList.add(src.get(i));
		}
		return tempArrayList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_clear:
				// Setting empty text also fires afterTextChanged, which hides the buttons and
				// turns pulling off.
				et_keyword.setText("");
				pageIndex = 0;
				iv_no_data.setVisibility(View.INVISIBLE);
				showHistory();
				break;
			case R.id.btn_search:

				String keyword = et_keyword.getText().toString().trim();
				// A blank keyword shows an error on the field and sends no request.
				if (keyword == null || keyword.equalsIgnoreCase("")) {
					et_keyword.setError("请输入关键字查询");
					return;
				}
				hideHistory();
				hideKeyboard();
				pageIndex = 0;
				ConnectFactory.searchLocalHotelByName(cityId, pageSize, pageIndex, et_keyword
						.getText().toString().trim(), this);
				break;
			case R.id.btn_result:
				if (resultArrayList == null || resultArrayList.isEmpty()) {
					baseShowToast("请先选择您要查看的酒店哦!");
				} else {
					// The dialog lists the picks; when it reports a removed hotel, matching rows
					// in the shown list are unticked and the counter refreshed.
					BMSLocalHotelFilterResultDialog dialog = new BMSLocalHotelFilterResultDialog(
							BMSLocalHotelSearchActivity.this, resultArrayList,
							new ILocalHotelFilterResultDialogListener() {// 删除点了x监听

								@Override
								public void refreshUI(LocalHotelSearchResultDto dto) {
									String mHID = dto.getHotelId();
									int length = dataArrayList.size();
									for (int i = 0; i < length; i++) {
										if (dataArrayList.get(i).getHotelId()
												.equalsIgnoreCase(dto.getHotelId())) {
											dataArrayList.get(i).setChecked(false);
										}
									}
									mAdapter.setData(dataArrayList);
									mAdapter.notifyDataSetChanged();
									btn_result.setText("已选\n" + resultArrayList.size());
								}
							});
					dialog.show();

					// /设置对话框大小
					WindowManager m = getWindowManager();
					Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
					Window dialogWindow = dialog.getWindow();
					dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
					WindowManager.LayoutParams p = dialogWindow
							.getAttributes(); // 获取对话框当前的参数值
					// After show(), the dialog window is pinned to the bottom, as wide as the
					// screen and half its height.
					p.height = (int) (d.getHeight() * 0.5);
					p.width = d.getWidth();
					dialogWindow.setAttributes(p);
				}

				break;

			default:
				break;
		}

	}

	private void getBack(ArrayList<LocalHotelSearchResultDto> arrayList,
			int int_result) {
		Intent intent = getIntent();

		String[] resultArray_id = null, resultArray_name = null;
		// A null or empty list leaves both extras null; otherwise the id and name arrays line up
		// index by index.
		if (arrayList != null && arrayList.size() > 0) {

			int size = arrayList.size();
			resultArray_id = new String[size];
			resultArray_name = new String[size];

			for (int i = 0; i < size; i++) {
				resultArray_id[i] = arrayList.get(i).getHotelId();
				resultArray_name[i] = arrayList.get(i).getHotelName();
			}
		}
		intent.putExtra("id", resultArray_id);
		intent.putExtra("name", resultArray_name);
		setResult(int_result, intent);
		finish();
	}

	private void hideKeyboard() {
		// Besides closing the keyboard this empties dataArrayList; callers run hideHistory first,
		// which notifies the adapter.
		if (dataArrayList != null)
			dataArrayList.clear();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void hideHistory() {
		Log.e("KK", "hideHistory()");
		llyt_history_title.setVisibility(View.GONE);
		// An existing non-empty list is cleared in place, so an adapter holding it sees no rows.
		if (dataArrayList != null && dataArrayList.size() > 0) {
			dataArrayList.clear();
		} else {
			dataArrayList = new ArrayList<LocalHotelSearchResultDto>();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void completePullWidget() {
		// Ending the pull animation is posted with a 100 ms delay rather than done at once.
		mPullToRefreshListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, 100);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back behaves like the left button: cancel result, event consumed.
				getBack(null, RESULT_CANCELED);
				return true;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back with an empty keyword refreshes the history view.
		if (et_keyword.getText().toString().trim().equalsIgnoreCase("")) {
			showHistory();
		}
	}

	@Override
	public void initConnect() {
		sp_key_cityId = hotelUser.equalsIgnoreCase("") ? "cityId"
				: "cityId_" + hotelUser;
		cityId = BMSSharedPreferences.getString(sp_key_cityId);
		Log.e("KK", "cityId:" + cityId);
		// An empty stored city id means none is cached yet; the hotel info request answers in
		// onConnectFinish, which stores the city id.
		if ("".equalsIgnoreCase(cityId)) {
			ConnectFactory.getHotelInfo(BMSUtils.getBasicHotelInfo()
					.getMhotelID(), this);
		}
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// The pull animation is ended and focus removed for every response, success or failure.
		completePullWidget();
		et_keyword.clearFocus(); // 输入焦点去除
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
				case SEARCHLOCALHOTELBYNAME:
					ArrayList<LocalHotelSearchResultDto> data = (ArrayList<LocalHotelSearchResultDto>) uiData.getResponseObj();

					// Search hits that are already picked come up ticked, matched by hotel id.
					if (resultArrayList != null && resultArrayList.size() > 0
							&& data != null && data.size() > 0) {// 若数据和选择过的都不为空
						for (int i = 0; i < resultArrayList.size(); i++) {
							String iID = resultArrayList.get(i).getHotelId();
							for (int j = 0; j < data.size(); j++) {
								String jID = data.get(j).getHotelId();
								if (iID.equalsIgnoreCase(jID)) {
									data.get(j).setChecked(true);
								}
							}
						}
					}

					if(data!=null && !data.isEmpty()){
						// Page 0 replaces the shown list with the response; later pages append to
						// it.
						if (pageIndex == 0) {
							dataArrayList = data;
						} else {
							dataArrayList.addAll(data);
						}
						iv_no_data.setVisibility(View.INVISIBLE);
					}else{
						// An empty page shows the no-data panel only when nothing is displayed, so
						// an empty later page keeps the rows already loaded.
						if (dataArrayList == null || dataArrayList.size() <= 0) {
							iv_no_data.setVisibility(View.VISIBLE);
							layout_error_icon.setImageResource(R.drawable.bms_comment_logo2);
							layout_error_tip.setText(getString(R.string.bms_local_hotel_search_empty));
						}  else {
							iv_no_data.setVisibility(View.INVISIBLE);
						}
					}

					if (mAdapter == null) {
						mAdapter = new BMSLocalHotelSearchListAdapter(this, dataArrayList);
						lv_hotel.setAdapter(mAdapter);
					} else {
						mAdapter.setData(dataArrayList);
						mAdapter.notifyDataSetChanged();
					}

					break;

				case GETHOTELINFO:
					BasicHotelInfo mBasicHotelInfo = (BasicHotelInfo) uiData.getResponseObj();
					cityId = mBasicHotelInfo.getCityId();
					Log.e("KK", "网络获取到的cityId:" + cityId);
					BMSSharedPreferences.putString(sp_key_cityId, cityId);
					break;
				default:
					break;
			}
		} else {
			// A non-zero response code shows the server message and the network error panel.
			baseShowToast(uiData.getReponseMessage());
			iv_no_data.setVisibility(View.VISIBLE);
			layout_error_icon.setImageResource(R.drawable.icon_wifi);
			layout_error_tip.setText(getString(R.string.bms_network_error_tip));
		}
		// Dividers are hidden while the list is empty and shown again once it has rows.
		if(dataArrayList==null || dataArrayList.size()==0){
			lv_hotel.setDividerHeight(0);
		}else{
			lv_hotel.setDividerHeight(1);
		}

	}

	private ViewGroup createAnimLayout() {
		// A full-size transparent layer is added on top of the window's decor view, so the icon
		// can fly over every other view; each tap adds a new one.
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
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins place the icon at the tapped row's window coordinates inside the layer.
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);

		return view;
	}

	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画图片添加到动画层

		View view = addViewToAnimLayout(anim_mask_layout, v, start_location);// 需要动画过程执行的view

		int[] end_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		btn_result.getLocationInWindow(end_location);// 已选按钮的坐标(动画执行的终点坐标)

		// 计算位移
		int endX = end_location[0]; // 动画位移的X坐标
		// Horizontal movement runs linearly from 40 to the button's x, while vertical movement
		// accelerates over the gap between row and button; a row at y 600 and button at y 1200
		// give endY 600, so the icon falls along a curve.
		int endY = end_location[1] - start_location[1]; // 动画位移的y坐标
		TranslateAnimation translateAnimationX = new TranslateAnimation(40, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		// false lets each child keep its own interpolator; the 800 ms duration applies to both
		// parts.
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

			@Override
			public void onAnimationEnd(Animation animation) {

				// At the end the icon is hidden and the button label shows the new pick count.
				v.setVisibility(View.GONE);
				btn_result.setText("已选\n" + resultArrayList.size());
			}
		});

	}

	@Override
	public void onConnectError(UIData uiData) {
		super.onConnectError(uiData);
		// Failed connections show the no-network panel with its own message.
		iv_no_data.setVisibility(View.VISIBLE);
		layout_error_icon.setImageResource(R.drawable.icon_wifi);
		layout_error_tip.setText(getString(R.string.bms_network_error));
	}

	public void onNetworkRetry(View view) {
		// Repeats the request for the current page and keyword.
		ConnectFactory.searchLocalHotelByName(cityId, pageSize, pageIndex, et_keyword
				.getText().toString().trim(), this);
	}

}
