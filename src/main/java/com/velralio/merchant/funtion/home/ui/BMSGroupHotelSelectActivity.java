/*
 * Lets a group-account user pick one hotel from a stored recent list or from a paged server list,
 * which can be narrowed by a typed name. The Mode field switches between the default layout
 * (recent plus all hotels) and a search-result layout, each inflated into the same content
 * container. getListData sends the paged request; onConnectFinish merges each page into
 * mResponseList, and notifyUI points the current mode's list and adapter at it. Tapping a row
 * requests that hotel's details, and on success the hotel id and name are handed back to the
 * caller as the activity result before finishing.
 */
package com.velralio.merchant.funtion.home.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.adapter.BMSGroupHotelListAdapter;
import com.velralio.merchant.funtion.home.model.GroupHotelItem;
import com.velralio.merchant.funtion.hotel.api.CommonApiManager;
import com.velralio.merchant.funtion.hotel.api.CommonApiParams;
import com.velralio.merchant.funtion.login.model.EbookingInfo;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.ToastUtils;

import java.util.ArrayList;

/**
 * <li/>Title: BMSGroupHotelSelectActivity.java
 * <li/>Description: 集团版账号选择酒店
 */
public class BMSGroupHotelSelectActivity extends BaseVolleyActivity {
	/**
	 * Holds the activity itself, set at the start of initContentView and used to build the
	 * recent-list adapter.
	 */
	private Context mContext;
	/**
	 * 分页查询
	 */
	private int pageIndex = 0;

	/**
	 * 每页显示
	 */
	private int itemsPerPage = 20;

	/**
	 * These are static but not final; since the Mode field defaults to 0, the activity starts in
	 * MODE_COMMON before initSelectContent sets it.
	 */
	private static int MODE_COMMON = 0;
	private static int MODE_SEARCH = 1;

	/**
	 * 选择模式
	 */
	private int Mode;

	/**
	 * 服务器返回的数据
	 */
	private ArrayList<GroupHotelItem> mResponseList;

	/**
	 * 最近查找酒店列表
	 */
	private ArrayList<GroupHotelItem> mRecentHotelList = new ArrayList<GroupHotelItem>();

	/**
	 * 所有酒店
	 */
	private ArrayList<GroupHotelItem> mAllHotelList = new ArrayList<GroupHotelItem>();

	/**
	 * 查询结果
	 */
	private ArrayList<GroupHotelItem> mSearchResultList = new ArrayList<GroupHotelItem>();

	/**
	 * 最近查找控件
	 */
	private ListView mRecentHotelListView;

	/**
	 * 查询结果控件
	 */
	private ListView mHotelResultListView;

	/**
	 * 所有酒店控件
	 */
	private ListView mAllHotelListView;

	/**
	 * 查询结果下拉刷新控件
	 */
	private PullToRefreshListView mHotelResultRefreshListView;

	/**
	 * 所有酒店下拉刷新控件
	 */
	private PullToRefreshListView mAllHotelRefreshListView;

	/**
	 * 错误页
	 */
	private View mErrorPage;

	/**
	 * 内容区域
	 */
	private ViewGroup mContentView;

	/**
	 * 搜索控件ICON
	 */
	private ImageView mSearchIcon;

	/**
	 * 搜索控件
	 */
	private EditText mSearchBarEdit;

	/**
	 * 删除搜索框内容
	 */
	private ImageView mDeleteButton;

	/**
	 * 执行搜索
	 */
	private ImageView mConfirmButton;

	/**
	 * The four listeners are built once in initListeners and shared by both layouts, so they must
	 * exist before initViews and the layout builders attach them.
	 */
	private TextWatcher mTextWatcher;

	private View.OnClickListener mOnClickListener;

	private AdapterView.OnItemClickListener mOnItemClickListener;

	private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener;

	// ADAPTER
	private BMSGroupHotelListAdapter mRecentHotelListAdpter;
	/**
	 * Set to null when the layout is swapped, so the next notifyUI builds a fresh adapter on the
	 * newly inflated ListView.
	 */
	private BMSGroupHotelListAdapter mAllHotelListAdapter;
	private BMSGroupHotelListAdapter mSearchHotelListadapter;

	@Override
	protected void initContentView() {
		mContext = this;
		setContentView(R.layout.bms_group_hotel_select_layout);
		baseSetTitleText(R.string.bms_select_group_hotel_title);
		// Order matters: initData runs before initViews, and its first getListData only works
		// because mResponseList is still null (no notifyUI) and Mode is 0, so the search box is
		// not read.
		initListeners();
		initData();
		initViews();
	}

	private void initData() {
		// The stored recent-hotel list is reversed before display.
		mRecentHotelList = BMSUtils.reverseArrayItem(BMSUtils.loadLastAccessHotelName());
		// Clears a per-user preference flag whose key is the user name followed by
		// "bindHotelUser".
		SPUtils.putBoolean(BMSUtils.getUserName() + "bindHotelUser", false);
		getListData(true);
	}

	private void initListeners() {
		mTextWatcher = new TextWatcher() {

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
				// An empty box shows only the search icon; any text swaps it for the delete and
				// confirm buttons.
				if (mSearchBarEdit.getText().toString().equals("")) {
					mSearchIcon.setVisibility(View.VISIBLE);
					mDeleteButton.setVisibility(View.GONE);
					mConfirmButton.setVisibility(View.GONE);
				} else {
					mSearchIcon.setVisibility(View.GONE);
					mDeleteButton.setVisibility(View.VISIBLE);
					mConfirmButton.setVisibility(View.VISIBLE);
				}

			}
		};

		mOnClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int id = v.getId();
				switch (id) {
					case R.id.search_button:
						// Drops the all-hotels adapter, switches to the search layout, then
						// reloads page 0 using the box text.
						mAllHotelListAdapter = null;
						initSearchResultContent();
						getListData(true);
						break;

					case R.id.delete:
						// Clearing the text triggers afterTextChanged, which restores the plain
						// search icon.
						mSearchBarEdit.setText("");
						break;
					default:
						break;
				}
			}
		};

		mOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Shows the selection marker on the tapped row before the details request goes
				// out.
				view.findViewById(R.id.hotel_select).setVisibility(View.VISIBLE);
				GroupHotelItem item = new GroupHotelItem();
				// 下拉刷新列表的第一项是头部，位置需减一
				if (parent == mRecentHotelListView) {
					// The recent list is a plain ListView with no header, so its position is used
					// unshifted; in the two pull-to-refresh lists, a tap at position 1 maps to
					// item 0.
					item = mRecentHotelList.get(position);
				} else if (parent == mAllHotelListView) {
					item = mAllHotelList.get(position - 1);
				} else if (parent == mHotelResultListView) {
					item = mSearchResultList.get(position - 1);
				}
				// Asks for the tapped hotel's details; the reply is handled in the
				// selectCurrentHotelInfo branch of onConnectFinish.
				requestHttp(CommonApiParams.selectCurrentHotelInfo(item.getShotelID()),
						CommonApiManager.selectCurrentHotelInfo, StringResponse.class, BMSGroupHotelSelectActivity.this,
						true);
			}
		};

		mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListData(false);
			}

		};
	}

	/**
	 * 刷新数据
	 *
	 * @param refresh
	 */
	protected void getListData(boolean refresh) {
		// A refresh restarts at page 0 and empties the shown data first; a load-more call reuses
		// pageIndex as onConnectFinish left it, e.g. after two non-empty pages it asks for page 2
		// with 20 items.
		if (refresh) {
			// 下拉刷新
			pageIndex = 0;
			// Skipped on the very first load, when no response has been stored yet.
			if (mResponseList != null) {
				// 首先删除所有数据
				mResponseList.clear();
				// After notifyUI the mode's list is the same object as mResponseList, so this
				// clear acts on an already emptied list; notifyUI then redraws the emptied
				// adapter.
				if (Mode == MODE_COMMON) {
					mAllHotelList.clear();
				} else if (Mode == MODE_SEARCH) {
					mSearchResultList.clear();
				}
				notifyUI();
			}
			// Common mode sends an empty name, while search mode sends the trimmed box text.
			if (Mode == MODE_COMMON) {
				requestHttp(CommonApiParams.searchHotelByName("", itemsPerPage, pageIndex),
						CommonApiManager.searchHotelByName, StringResponse.class, BMSGroupHotelSelectActivity.this,
						true);
			} else if (Mode == MODE_SEARCH) {
				requestHttp(CommonApiParams.searchHotelByName(mSearchBarEdit.getText().toString().trim(),
						itemsPerPage, pageIndex), CommonApiManager.searchHotelByName, StringResponse.class,
						BMSGroupHotelSelectActivity.this, true);
			}
		} else {
			// 上拉加载
			if (Mode == MODE_COMMON) {
				requestHttp(CommonApiParams.searchHotelByName("", itemsPerPage, pageIndex),
						CommonApiManager.searchHotelByName, StringResponse.class, BMSGroupHotelSelectActivity.this,
						true);
			} else if (Mode == MODE_SEARCH) {
				requestHttp(CommonApiParams.searchHotelByName(mSearchBarEdit.getText().toString().trim(),
						itemsPerPage, pageIndex), CommonApiManager.searchHotelByName, StringResponse.class,
						BMSGroupHotelSelectActivity.this, true);
			}
		}

	}


	private void initViews() {
		mSearchIcon = (ImageView) findViewById(R.id.search_icon);
		mSearchBarEdit = (EditText) findViewById(R.id.search);
		mDeleteButton = (ImageView) findViewById(R.id.delete);
		mConfirmButton = (ImageView) findViewById(R.id.search_button);
		mContentView = (ViewGroup) findViewById(R.id.hotel_select_content);

		mSearchBarEdit.addTextChangedListener(mTextWatcher);
		mConfirmButton.setOnClickListener(mOnClickListener);
		mDeleteButton.setOnClickListener(mOnClickListener);

		initSelectContent();

	}

	/**
	 * 按名称查找 - 默认界面
	 */
	private void initSelectContent() {
		// Returns to the default layout: inflates it fresh, rebinds the recent and all-hotel
		// lists, and hides its error page.
		Mode = MODE_COMMON;
		pageIndex = 0;
		mContentView.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.bms_group_hotel_select_item_layout, null);
		mContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mRecentHotelListView = (ListView) mContentView.findViewById(R.id.recent_hotel_listview);
		mAllHotelRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.all_hotel_listview);
		// A new recent-list adapter is made on each rebuild, always over the same
		// mRecentHotelList.
		mRecentHotelListAdpter = new BMSGroupHotelListAdapter(mContext, mRecentHotelList);
		mRecentHotelListView.setAdapter(mRecentHotelListAdpter);
		mRecentHotelListView.setOnItemClickListener(mOnItemClickListener);
		mAllHotelRefreshListView.setOnRefreshListener(mOnRefreshListener);
		mAllHotelListView = mAllHotelRefreshListView.getRefreshableView();
		mAllHotelListView.setOnItemClickListener(mOnItemClickListener);
		mAllHotelRefreshListView.setVisibility(View.VISIBLE);
		mErrorPage = (View) mContentView.findViewById(R.id.error_page);
		mErrorPage.setVisibility(View.GONE);
	}

	/**
	 * 按名称查找 - 搜索结果
	 */
	protected void initSearchResultContent() {
		// The layout is inflated only on the switch from common mode; later searches reuse it and
		// go straight to the visibility reset below.
		if (Mode == MODE_COMMON) {
			Mode = MODE_SEARCH;
			pageIndex = 0;
			mContentView.removeAllViews();
			View view = getLayoutInflater().inflate(R.layout.bms_group_hotel_select_result_layout, null);
			mContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			mHotelResultRefreshListView = (PullToRefreshListView) mContentView.findViewById(R.id.search_result_listview);
			mHotelResultRefreshListView.setOnRefreshListener(mOnRefreshListener);
			mHotelResultListView = mHotelResultRefreshListView.getRefreshableView();
			mHotelResultListView.setOnItemClickListener(mOnItemClickListener);
			mHotelResultRefreshListView.setVisibility(View.VISIBLE);
			// The left title button becomes a cancel button, which buttonLeftOnClick handles while
			// in search mode.
			baseSetButtonLeftText(R.string.dialog_cancel);
			mErrorPage = (View) mContentView.findViewById(R.id.error_page);
			mErrorPage.setVisibility(View.GONE);
		}
		// Also runs right after the switch above, and re-shows a list an earlier empty or failed
		// response may have hidden.
		if (Mode == MODE_SEARCH) {
			mErrorPage = (View) mContentView.findViewById(R.id.error_page);
			mErrorPage.setVisibility(View.GONE);
			mHotelResultRefreshListView.setVisibility(View.VISIBLE);
			mHotelResultListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectFinish(UIData uidata) {
		// Stops the pull animation for either command before the reply is handled.
		completePullWidget();
		if (uidata.getCommandType().equals(CommonApiManager.searchHotelByName)) {
			ArrayList<GroupHotelItem> resultList = (ArrayList<GroupHotelItem>) JSONObject.parseArray(uidata
							.getResponseObj().toString(), GroupHotelItem.class);
			// An empty page keeps pageIndex unchanged, so the next pull-up asks for the same page;
			// the error page appears only when nothing has been loaded at all.
			if (resultList == null || resultList.size() <= 0) {
				baseShowToast(R.string.bms_search_result_over);
				if (mResponseList == null || mResponseList.size() == 0) {
					mErrorPage.setVisibility(View.VISIBLE);
					if (Mode == MODE_COMMON) {
						mAllHotelListView.setVisibility(View.GONE);
					} else if (Mode == MODE_SEARCH) {
						mHotelResultListView.setVisibility(View.GONE);
					}
				}
			} else {
				pageIndex++;
				mergeData(resultList);
				notifyUI();
			}
		} else if (uidata.getCommandType().equals(CommonApiManager.selectCurrentHotelInfo)) {
			EbookingInfo ebookingInfo = JSONObject.parseObject(uidata.getResponseObj().toString(), EbookingInfo.class);
			// The check happens after parsing, so the caller gets no result when essential login
			// data is missing.
			if(!BMSUtils.isEssentialInfoComplete()){
				baseShowToast(R.string.bms_login_data_insufficient);
				return;
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			GroupHotelItem groupHotelItem = new GroupHotelItem();
			groupHotelItem.setShotelID(ebookingInfo.getCurrentHotelID());
			groupHotelItem.setShotelName(ebookingInfo.getCurrentHotelName());
			// Stores the current hotel id in BMSUtils and hands the caller a GroupHotelItem under
			// the key "hotelName".
			BMSUtils.setCurrentMHotelID(ebookingInfo.getCurrentMHotelID());
			bundle.putSerializable("hotelName", groupHotelItem);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onConnectError(UIData uidata) {
		completePullWidget();
		String message = uidata.getReponseMessage();
		// Shows the server message, or the login-data-insufficient text when the message is empty.
		ToastUtils.show(this,TextUtils.isEmpty(message)?getResources().getString(R.string.bms_login_data_insufficient):message);
		if (uidata.getCommandType().equals(CommonApiManager.searchHotelByName)) {
			// A failed list request shows the error page and hides the current list, even if
			// earlier pages had loaded.
			mErrorPage.setVisibility(View.VISIBLE);
			if (Mode == MODE_COMMON) {
				mAllHotelListView.setVisibility(View.GONE);
			} else if (Mode == MODE_SEARCH) {
				mHotelResultListView.setVisibility(View.GONE);
			}
		} else if (uidata.getCommandType().equals(CommonApiManager.selectCurrentHotelInfo)) {

		}
	}

	private void notifyUI() {
		mErrorPage.setVisibility(View.GONE);
		if (Mode == MODE_COMMON) {
			// The list field now refers to mResponseList rather than a copy, so later clears of
			// either one empty both.
			mAllHotelList = mResponseList;
			mAllHotelListView.setVisibility(View.VISIBLE);
			if (mAllHotelListAdapter == null) {
				mAllHotelListAdapter = new BMSGroupHotelListAdapter(this, mAllHotelList);
				mAllHotelListView.setAdapter(mAllHotelListAdapter);
			} else {
				// Existing adapters are given the new list reference and refreshed, not rebuilt.
				mAllHotelListAdapter.mArray = mAllHotelList;
				mAllHotelListAdapter.notifyDataSetChanged();
			}
		} else if (Mode == MODE_SEARCH) {
			mSearchResultList = mResponseList;
			if (mSearchHotelListadapter == null) {
				mSearchHotelListadapter = new BMSGroupHotelListAdapter(this, mSearchResultList);
				mHotelResultListView.setAdapter(mSearchHotelListadapter);
			} else {
				mSearchHotelListadapter.mArray = mSearchResultList;
				mSearchHotelListadapter.notifyDataSetChanged();
			}
		}
	}

	private void mergeData(ArrayList<GroupHotelItem> responseList) {
		// The first page is copied in whole; later pages add only items not already present by
		// contains, so repeated items across pages are skipped.
		if (mResponseList == null) {
			mResponseList = new ArrayList<GroupHotelItem>();
			mResponseList.addAll(responseList);
		} else {
			for (int i = 0; i < responseList.size(); i++) {
				if (mResponseList.contains(responseList.get(i))) {
					continue;
				} else {
					mResponseList.add(responseList.get(i));
				}
			}
		}
	}

	/**
	 * Ends the pull animation of whichever list the current mode shows, 100 ms after posting.
	 */
	private void completePullWidget() {
		// 下拉刷新和上拉加载更多完成
		if (Mode == MODE_COMMON) {
			mAllHotelListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mAllHotelRefreshListView.onRefreshComplete();
				}
			}, 100);
		} else if (Mode == MODE_SEARCH) {
			mHotelResultListView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mHotelResultRefreshListView.onRefreshComplete();
				}
			}, 100);
		}
	}


	@Override
	public boolean buttonLeftOnClick() {
		if (Mode == MODE_COMMON) {
			// Common mode keeps the default left-button behavior.
			return super.buttonLeftOnClick();
		} else if (Mode == MODE_SEARCH) {
			// The refresh runs while Mode is still search, so it empties the shared list and sends
			// an empty-name request before the layout swaps back to common mode, where that reply
			// is shown.
			mSearchBarEdit.setText("");
			getListData(true);
			mSearchHotelListadapter = null;
			initSelectContent();
		}
		// Returning true marks the click as handled in search mode.
		return true;
	}
}
