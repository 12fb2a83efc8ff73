/*
 * Shows one hotel's comments in three tabs (all, good, bad), each backed by a CommentSummary that
 * holds its own item list and last received page number, with mCurSummary pointing at the tab on
 * screen. Page requests go through ConnectFactory, and onConnectFinish merges each response into
 * all three lists through notifyAllComments and replaceOrAdd, sorted newest first, before notifyUI
 * rebinds the adapter to the current tab's list. Tapping a comment opens a reply panel:
 * onGlobalLayout scrolls the list up once the keyboard has resized the window, and
 * dismissReplyView scrolls it back by the same amount. Two radio groups, one in the list header
 * and one pinned above the list, are kept in step, and onScroll decides when the pinned one shows.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase.Mode;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase.OnRefreshListener2;
import com.velralio.baseframe.pulllib.library.PullToRefreshListView;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSCommentAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.HotelCacheDao;
import com.velralio.merchant.model.CommentItem;
import com.velralio.merchant.model.CommentSummary;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CommentClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BMSCommentDetailActivity extends BMSActivity implements
		CommentClickListener, OnGlobalLayoutListener,
		OnRefreshListener2<ListView>, OnClickListener, OnScrollListener {
	// top header
	private View mHeaderView;
	private TextView mGoodRate;
	private TextView mHotelName;
	private LinearLayout mCommentGroup;
	private RadioButton mHeaderAllRadioBtn;
	private RadioButton mHeaderGoodRadioBtn;
	private RadioButton mHeaderBadRadioBtn;
	/**
	 * mReplyHeight is the panel's measured height, read once by onPreDrawListener; mCurrentHeight
	 * is the height value passed by the last comment click.
	 */
	private int mReplyHeight = 0, mCurrentHeight = 0;
	/**
	 * Pixels the list was scrolled up for the open reply; dismissReplyView scrolls back by its
	 * negative.
	 */
	private int mScrollLength = 0;
	/**
	 * mInit limits the panel measurement to one pass; mScrollable stays true from a comment click
	 * until the first layout that has room for the panel; mIsLast picks transcript mode instead of
	 * a fixed scroll.
	 */
	private boolean mInit = false, mScrollable = false, mIsLast = false;
	/**
	 * mGroupType is the tab on screen; mCurType only carries the previous tab from recordScrollPos
	 * to restoreScrollPos during a tab click.
	 */
	private int mGroupType = 0;
	private int mCurType = 0;
	private int pageSize = 20;
	private CommentSummary mALLCommentSummary = new CommentSummary();
	private CommentSummary mGoodCommentSummary = new CommentSummary();
	private CommentSummary mBadCommentSummary = new CommentSummary();
	private CommentSummary mCurSummary = null;
	private static final int ALL_TYPE = 0;
	private static final int GOOD_TYPE = 1;
	private static final int BAD_TYPE = 2;
	private PullToRefreshListView mPullListView;
	private ListView mCommentListView;
	private BMSCommentAdapter mCommentAdapter;
	private View mReplyView;
	private EditText mReplyEdit = null;
	private TextView mSendBtn;
	private LinearLayout mGroupHeader;
	private RadioButton mAllRadioBtn;
	private RadioButton mGoodRadioBtn;
	private RadioButton mBadRadioBtn;
	private String hotelId;
	private String hotelName;
	private android.widget.RelativeLayout mEmptyLayout;
	private TextView mEmptyText;
	private ImageView mEmptyLogo;
	private LinearLayout layout_cover;
	private TextView layout_cover_tip;
	private CommentItem mCurReplyComment = null;
	private HotelCacheDao mHotelCacheDao;
	private long updateTime;
	/**
	 * First visible adapter position and its child's pixel offset, saved per tab so switching back
	 * restores the scroll.
	 */
	private int allScrollPos, goodScrollPos, badScrollPos;
	private int allScrollTop, goodScrollTop, badScrollTop;
	/**
	 * Threshold in pixels for showing the pinned group header, 48 dp, e.g. 144 px at density 3.
	 */
	private int mHeaderHeight=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bms_comment_detail_layout);
		// initBundle must run first because initHeader shows hotelName and initGroupSummary stores
		// hotelId; initView must precede initHeader, which adds the header to mCommentListView.
		initBundle();
		initView();
		initHeader();
		initGroupSummary();
		baseSetTitleText(R.string.bms_index_list_group1);
		baseSetButtonLeftText(R.string.bms_back);
		mHotelCacheDao.updateUpdateTime(System.currentTimeMillis(), hotelId + "");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing of the tab, list or scroll state is written to the bundle.
		super.onSaveInstanceState(outState);
	}

	@SuppressLint("InflateParams")
	private void initHeader() {
		mHeaderView = getLayoutInflater().inflate(
				R.layout.bms_comment_detail_header, null);
		// The header occupies adapter position 0, which onScroll relies on; the adapter itself is
		// attached later in notifyUI.
		mCommentListView.addHeaderView(mHeaderView);
		mGoodRate = (TextView) mHeaderView.findViewById(R.id.good_rate);
		mHotelName = (TextView) mHeaderView.findViewById(R.id.hotel_name);
		mCommentGroup = (LinearLayout) findViewById(R.id.comment_group);
		mHeaderAllRadioBtn = (RadioButton) mHeaderView
				.findViewById(R.id.all_group);
		mHeaderGoodRadioBtn = (RadioButton) mHeaderView
				.findViewById(R.id.good_group);
		mHeaderBadRadioBtn = (RadioButton) mHeaderView
				.findViewById(R.id.bad_group);
		mHeaderAllRadioBtn.setOnClickListener(selectClickListener);
		mHeaderGoodRadioBtn.setOnClickListener(selectClickListener);
		mHeaderBadRadioBtn.setOnClickListener(selectClickListener);
		mEmptyLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.empty_layout);
		mEmptyText = (TextView) mHeaderView.findViewById(R.id.bms_empty_text);
		mEmptyLogo = (ImageView) mHeaderView.findViewById(R.id.bms_empty_image);
		mHotelName.setText(hotelName);
	}

	private void initBundle() {
		hotelId = getIntent().getStringExtra("hotelId");
		hotelName = getIntent().getStringExtra("hotelName");
		updateTime = getIntent().getLongExtra("updatetime", 0L);
	}

	private void initView() {
		layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
		layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
		mPullListView = (PullToRefreshListView) findViewById(R.id.comment_list);
		mPullListView.setOnRefreshListener(this);
		mCommentListView = mPullListView.getRefreshableView();
		mCommentListView.setDivider(new ColorDrawable(getResources().getColor(
				R.color.bms_detail_list_divider_color)));
		mCommentListView.setOnScrollListener(this);
		mCommentListView.setDividerHeight(2);
		mCommentListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if (mReplyView.isShown() && event.getAction() == MotionEvent.ACTION_DOWN) {
					Rect rect = new Rect();
					mReplyView.getGlobalVisibleRect(rect);
					// The keyboard is taken to be up when the panel's bottom sits above the screen
					// bottom, e.g. top 1000 plus height 150 is 1150, under a 1920 screen, so it is
					// hidden as well.
					if (rect.top + mReplyHeight < BMSUtils.getHeight(BMSCommentDetailActivity.this)) {
						dismissSoftInput();
					}
					dismissReplyView();
					result = true;
				}
				return result;
			}
		});
		mReplyView = findViewById(R.id.reply_view);
		mReplyEdit = (EditText) findViewById(R.id.reply_text);
		// Fires on every layout pass, including the window resize caused by the keyboard, which
		// onGlobalLayout waits for.
		mReplyView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mGroupHeader = (LinearLayout) findViewById(R.id.group_header);
		mAllRadioBtn = (RadioButton) mGroupHeader.findViewById(R.id.all_group);
		mGoodRadioBtn = (RadioButton) mGroupHeader.findViewById(R.id.good_group);
		mBadRadioBtn = (RadioButton) mGroupHeader.findViewById(R.id.bad_group);
		mAllRadioBtn.setOnClickListener(selectClickListener);
		mGoodRadioBtn.setOnClickListener(selectClickListener);
		mBadRadioBtn.setOnClickListener(selectClickListener);
		mSendBtn = (TextView) findViewById(R.id.send_btn);
		mSendBtn.setOnClickListener(this);
		mHeaderHeight = (int) (48 * BMSUtils.getDensity(this));
		mHotelCacheDao = new HotelCacheDao(this);
	}

	private void initGroupSummary() {
		mALLCommentSummary.setUiCommentType(ALL_TYPE);
		mGoodCommentSummary.setUiCommentType(GOOD_TYPE);
		mBadCommentSummary.setUiCommentType(BAD_TYPE);
		mALLCommentSummary.setCommentItemList(new ArrayList<CommentItem>());
		mGoodCommentSummary.setCommentItemList(new ArrayList<CommentItem>());
		mBadCommentSummary.setCommentItemList(new ArrayList<CommentItem>());
		mALLCommentSummary.setHotelId(hotelId + "");
		mGoodCommentSummary.setHotelId(hotelId + "");
		mBadCommentSummary.setHotelId(hotelId + "");
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Runs before the response code is checked, so the pull spinner stops on success and on
		// failure alike.
		completePullWidget();
		if (uiData.getResponseCode() == 0) {
			switch (uiData.getCommandType()) {
			case PUBLISH_COMMENT:
				CommentItem replyCommentItem = (CommentItem) uiData
						.getResponseObj();
				if (replyCommentItem != null) {
					// On a successful reply the panel is closed, its text cleared and the current
					// tab redrawn.
					getCommentWithId(replyCommentItem.getId());
					Rect rect = new Rect();
					mReplyView.getGlobalVisibleRect(rect);
					if (rect.top + mReplyHeight < BMSUtils.getHeight(BMSCommentDetailActivity.this)) {
						dismissSoftInput();
					}
					dismissReplyView();
					mReplyEdit.setText("");
					notifyUI();
					baseShowToast(R.string.feedback_suc);
				}
				break;
			case SHOW_COMMENT_BYPAGE:
				CommentSummary mCommentSummary = (CommentSummary) uiData
						.getResponseObj();
				if (mCommentSummary != null) {
					// The three counts relabel both radio groups and the good count over the total
					// sets the rate shown in the header.
					setCommentCount(mCommentSummary.getTotalCommentCount(),
							mCommentSummary.getGoodCommentCount(),
							mCommentSummary.getBadCommentCount());
					notifyHeader(mCommentSummary.getGoodCommentCount(),
							mCommentSummary.getTotalCommentCount());
					notifyAllComments(mCommentSummary);
				}
				// Runs even when the response carried no summary, so the empty-state view still
				// matches the current list.
				notifyUI();
				break;
			default:
				break;
			}
		} else {
			baseShowToast(uiData.getReponseMessage());
			switch (uiData.getCommandType()) {
			case SHOW_COMMENT_BYPAGE:
				// Only a failed page load covers the screen with the retry tip; a failed reply
				// shows just the toast.
				layout_cover.setVisibility(View.VISIBLE);
				layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
				break;
			default:
				break;
			}
		}
	}

	private void testData() {
		mCommentAdapter = new BMSCommentAdapter(this, mCurSummary.getCommentItemList());
		mCommentAdapter.setClickListener(this);
		mCommentListView.setAdapter(mCommentAdapter);
	}

	@Override
	public void initConnect() {
		// Loading always starts from the All tab, page 1.
		mGroupType = ALL_TYPE;
		mCurType = ALL_TYPE;
		mCurSummary = mALLCommentSummary;
		ConnectFactory.showCommentByPage(hotelId, ALL_TYPE, pageSize, 1, this);
	}

	public void onNetworkRetry(View view) {
		initConnect();
		// Besides reloading, both radio groups and the empty-state texts are put back to All
		// before the cover is hidden.
		onAllSelected();
		setSelectedState(ALL_TYPE);
		layout_cover.setVisibility(View.GONE);
	}

	@Override
	public void onConnectError(UIData uiData) {
		layout_cover.setVisibility(View.VISIBLE);
		// The error path shows a different message from the one shown when the server answers with
		// a non-zero code.
		layout_cover_tip.setText(getString(R.string.bms_network_error));
	}

	@Override
	public void onClick(int height, View view, boolean islast) {
		// Pulling is disabled while the reply panel is open; dismissReplyView sets the mode back
		// to BOTH.
		mPullListView.mMode = Mode.DISABLED;
		// The clicked view's tag must hold a CommentItem; it is the comment the send button
		// replies to.
		mCurReplyComment = (CommentItem) view.getTag();
		mScrollable = true;
		mScrollLength = 0;
		mIsLast = islast;
		mCurrentHeight = height;
		mReplyView.setVisibility(View.VISIBLE);
		mReplyEdit.requestFocus();
		// A listener is added on each click, but mInit lets only the first pre-draw pass record
		// the height.
		mReplyView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
		mReplyView.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSoftInput();
			}
		}, 500);
		Log.d(TAG, height + "");
	}
	private void showSoftInput() {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(mReplyEdit, 0);
	}

	private void dismissSoftInput() {
		mReplyEdit.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hidden 200 ms later through the panel's window token, after dismissReplyView has
				// already hidden the panel.
				inputManager.hideSoftInputFromWindow(mReplyView.getWindowToken(), 0);
			}
		}, 200);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = false;
		// Back closes an open reply panel instead of leaving the activity; the event is consumed
		// only while the panel is shown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& (this.mReplyView.isShown())) {
			dismissReplyView();
			ret = true;
		} else {
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	private void dismissReplyView() {
			if (mIsLast) {
			// Undoes the step onGlobalLayout took, transcript mode for the last row, otherwise a
			// scroll back down by mScrollLength.
			mCommentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
		} else {
			mCommentListView.smoothScrollBy(0 - mScrollLength, 10);
		}
		 mPullListView.mMode = Mode.BOTH;
		 mReplyView.setVisibility(View.GONE);
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		Log.d(TAG + "onGlobal",mReplyView.isShown() + "");
		mReplyView.getGlobalVisibleRect(rect);
		int realBottomHeight = BMSSharedPreferences.getInt("bottomHeight");
		// The panel counts as pushed up when the space from its top to the screen bottom, less the
		// stored bottom height, exceeds its own height; mReplyHeight of zero means it was never
		// measured and nothing is done.
		if (mScrollable && BMSUtils.getHeight(this) - rect.top - realBottomHeight > mReplyHeight && mReplyHeight != 0) {
			mScrollable = false;
			// Example: height 1400, density 3 and panel top 900 give 1400 + 30 - 900 = 530 px to
			// scroll, leaving the clicked row 10 dp above the panel.
			mScrollLength = (int) (mCurrentHeight+10*BMSUtils.getDensity(this)-rect.top);
			if (mIsLast) {
				mCommentListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else {
				mCommentListView.smoothScrollBy(mScrollLength, 10);
			}
			Log.d(TAG, "onGlobalLayout:" + rect.top+" and scorllLength:"+mScrollLength);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCommentsByType(mGroupType,true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getCommentsByType(mGroupType,false);
	}

	/**
	 * A refresh clears cached items and asks for page 1. Loading more asks for the page after the
	 * last one this tab received (its list also holds items merged from the other tabs, so its
	 * count says nothing of the pages). With fewer than one full page it asks for page 1 again.
	 * replaceOrAdd then merges the repeated items instead of adding them twice.
	 */
	private void getCommentsByType(int type,boolean refresh) {
		if (refresh) {
			// clearCache resets the current tab's page and list before page 1 is requested.
			clearCache();
			ConnectFactory.showCommentByPage(mCurSummary.getHotelId(), type, pageSize, 1, this);
		} else {
			if (mCurSummary.getCommentItemList() == null || mCurSummary.getCommentItemList().size()<pageSize) {
				ConnectFactory.showCommentByPage(mCurSummary.getHotelId(), type, pageSize, 1, this);
			} else {
				int pageNo = mCurSummary.getPageNo() + 1;
				ConnectFactory.showCommentByPage(mCurSummary.getHotelId(), type, pageSize, pageNo, this);
			}
		}
	}

	private void clearCache() {
		if (mCurSummary != null) {
			mCurSummary.setPageNo(0);
			// Must run before the list is cleared, since for the good or bad tab it removes this
			// tab's items from the All list.
			removeData(mCurSummary);
			mCurSummary.getCommentItemList().clear();
			if (mCommentAdapter != null) {
				mCommentAdapter.notifyDataSetChanged();
			}
		}
	}

	private void notifyUI() {
		if (mCommentAdapter != null) {
			// Later calls swap in the current tab's list; the update time is passed to the adapter
			// only when it is first created.
			mCommentAdapter.setComments(mCurSummary.getCommentItemList());
			mCommentAdapter.notifyDataSetChanged();
		} else {
			mCommentAdapter = new BMSCommentAdapter(this, mCurSummary.getCommentItemList());
			mCommentAdapter.setClickListener(this);
			mCommentListView.setAdapter(mCommentAdapter);
			mCommentAdapter.setUpdateTime(updateTime);
		}
		// The empty-state view lives in the list header, so it shows above an empty list rather
		// than replacing it.
		if (mCurSummary.getCommentItemList().size()<=0) {
			mEmptyLayout.setVisibility(View.VISIBLE);
		} else {
			mEmptyLayout.setVisibility(View.GONE);
		}
	}

	private void notifyHeader(int good, int all) {
		if (all > 0) {
			// Integer percent, truncated: 7 good of 9 gives 700 / 9 = 77%; a total of zero shows
			// 0% without dividing.
			int rate = good * 100 / all;
			mGoodRate.setText(new StringBuilder().append(rate).append("%").toString());
		} else {
			mGoodRate.setText("0%");
		}
	}

	Comparator<CommentItem> comparator = new Comparator<CommentItem>() {
		@Override
		public int compare(CommentItem lhs, CommentItem rhs) {
			// Newest first: with rhs created at 2000 and lhs at 1000 the result is 1, so lhs sorts
			// after rhs; the sign is taken from the long difference instead of casting it to int.
			long ret = rhs.getCreatedTime() - lhs.getCreatedTime();
			return ret > 0 ? 1 : (ret < 0 ? -1 : 0);
		}
	};

	private void removeData(CommentSummary removeCommentSummary) {
		// Good and bad lists are subsets of All, so clearing All also clears both of them and
		// their page numbers.
		if (removeCommentSummary.getUiCommentType() == ALL_TYPE) {
			mGoodCommentSummary.setPageNo(0);
			mGoodCommentSummary.getCommentItemList().clear();
			mBadCommentSummary.setPageNo(0);
			mBadCommentSummary.getCommentItemList().clear();
		} else {
			ArrayList<CommentItem> removeComments = removeCommentSummary.getCommentItemList();
			ArrayList<CommentItem> allComments = mALLCommentSummary.getCommentItemList();
			if (removeComments != null && allComments != null) {
				// Matches by CommentItem equality, so an item also listed in the other filtered
				// tab leaves All too.
				allComments.removeAll(removeComments);
			}
		}
	}

	private void notifyAllComments(CommentSummary commentSummary) {
		// The page number goes to the tab the response names, while its items are spread to every
		// list below.
		switch (commentSummary.getUiCommentType()) {
		case ALL_TYPE:
			mALLCommentSummary.setPageNo(commentSummary.getPageNo());
			break;
		case GOOD_TYPE:
			mGoodCommentSummary.setPageNo(commentSummary.getPageNo());
			break;
		case BAD_TYPE:
			mBadCommentSummary.setPageNo(commentSummary.getPageNo());
			break;
		default:
			break;
		}
		ArrayList<CommentItem> allItems = mALLCommentSummary.getCommentItemList();
		ArrayList<CommentItem> goodItems = mGoodCommentSummary.getCommentItemList();
		ArrayList<CommentItem> badItems = mBadCommentSummary.getCommentItemList();
		if (commentSummary != null
				&& commentSummary.getCommentItemList() != null) {
			for (CommentItem comment : commentSummary.getCommentItemList()) {
				replaceOrAdd(comment, allItems);
				// Items whose own type is neither good nor bad are kept only in the All list.
				if (comment.getUiCommentType() == GOOD_TYPE) {
					replaceOrAdd(comment, goodItems);
				} else if (comment.getUiCommentType() == BAD_TYPE) {
					replaceOrAdd(comment, badItems);
				}
			}
		}
		Collections.sort(allItems, comparator);
		Collections.sort(goodItems, comparator);
		Collections.sort(badItems, comparator);
	}

	private void replaceOrAdd(CommentItem comment, ArrayList<CommentItem> comments) {
		// An equal item already listed is replaced in place by the newer object, so a repeated
		// page updates rows instead of duplicating them.
		if (comments.contains(comment)) {
			int index = comments.indexOf(comment);
			comments.set(index, comment);
		} else {
			comments.add(comment);
		}
	}

	OnPreDrawListener onPreDrawListener = new OnPreDrawListener() {
		@Override
		public boolean onPreDraw() {
			if (!mInit) {
				mInit = true;
				mReplyHeight = mReplyView.getMeasuredHeight();
				Log.d(TAG, "OnPreDrawListener:"+mReplyHeight);
			}
			// Returning true lets the draw go ahead; the listener only records the height.
			return true;
		}
	};

	OnClickListener selectClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Runs before the tab fields change, so the scroll position of the tab being left is
			// saved.
			recordScrollPos(v.getId());
			switch (v.getId()) {
			case R.id.all_group:
				onAllSelected();
				break;
			case R.id.good_group:
				onGoodSelected();
				break;
			case R.id.bad_group:
				onBadSelected();
				break;
			}
			// Both radio groups are set from mGroupType, keeping the header and pinned copies in
			// step.
			setSelectedState(mGroupType);
			// If no data, now connect
			if (mCurSummary.getCommentItemList() == null || mCurSummary.getCommentItemList().size() == 0) {
				// A tab with no cached items fetches page 1; one with items is redrawn from cache
				// without a request.
				getCommentsByType(mGroupType, true);
			} else {
				notifyUI();
			}
			restoreScrollPos();
		}
	};

	private void recordScrollPos(int checkId) {
		// After this method mCurType holds the tab being left, or the clicked tab when it is the
		// same one, and restoreScrollPos compares it against the new mGroupType.
		mCurType = ALL_TYPE;
		switch (checkId) {
		case R.id.all_group:
			mCurType = ALL_TYPE;
			break;
		case R.id.good_group:
			mCurType = GOOD_TYPE;
			break;
		case R.id.bad_group:
			mCurType = BAD_TYPE;
			break;
		}
		View v = mCommentListView.getChildAt(0);
		// The offset of the first child is saved along with its position so the restore lands at
		// the same pixel, not just the same row.
		int top = (v == null) ? 0 : v.getTop();
		if (mCurType != mGroupType) {
			mEmptyLayout.setVisibility(View.GONE);
			switch (mGroupType) {
			case ALL_TYPE:
				allScrollPos = mCommentListView.getFirstVisiblePosition();
				allScrollTop = top;
				break;
			case GOOD_TYPE:
				goodScrollPos = mCommentListView.getFirstVisiblePosition();
				goodScrollTop = top;
				break;
			case BAD_TYPE:
				badScrollPos = mCommentListView.getFirstVisiblePosition();
				badScrollTop = top;
				break;
			}
			mCurType = mGroupType;
		}
	}

	private void restoreScrollPos() {
		if (mCurType != mGroupType) {
			int scrollPos = 0, scrollTop = 0;
			switch (mGroupType) {
			case ALL_TYPE:
				scrollPos = allScrollPos;
				scrollTop = allScrollTop;
				break;
			case GOOD_TYPE:
				scrollPos = goodScrollPos;
				scrollTop = goodScrollTop;
				break;
			case BAD_TYPE:
				scrollPos = badScrollPos;
				scrollTop = badScrollTop;
				break;
			}
			// A tab never saved restores to position 0, offset 0.
			mCommentListView.setSelectionFromTop(scrollPos, scrollTop);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if(mGroupHeader!=null){
			// Position 0 is the list header, which already holds its own radio group, so the
			// pinned copy is hidden.
			if (firstVisibleItem == 0) {
				mGroupHeader.setVisibility(View.GONE);
			} else if(firstVisibleItem == 1 && view.getChildCount()>1) {
				View first=view.getChildAt(1);
				int top=first.getTop();
				Log.d(TAG, view.getFirstVisiblePosition()+" and "+top);
				// The second visible child is compared with the 48 dp threshold, e.g. top 100
				// against 144 shows the pinned header.
				if(top<=mHeaderHeight){
					Log.d("onScrollStateChanged", "visible");
					mGroupHeader.setVisibility(View.VISIBLE);
					mGroupHeader.bringToFront();
				}else{
					Log.d("onScrollStateChanged", "gone");
					mGroupHeader.setVisibility(View.GONE);
				}
			}else{
				Log.d("onScrollStateChanged", "gone");
				mGroupHeader.setVisibility(View.VISIBLE);
				mGroupHeader.bringToFront();
			}
		}
	}

	private void onAllSelected() {
		// Only the empty-state texts and the tab fields change here; fetching is left to the
		// caller.
		mEmptyLogo.setImageResource(R.drawable.bms_comment_logo3);
		mEmptyText.setText(R.string.emtyp_tip_3);
		mGroupType = ALL_TYPE;
		mCurSummary = mALLCommentSummary;
	}

	private void onGoodSelected() {
		mEmptyLogo.setImageResource(R.drawable.bms_comment_logo2);
		mEmptyText.setText(R.string.emtyp_tip_2);
		mGroupType = GOOD_TYPE;
		mCurSummary = mGoodCommentSummary;
	}

	private void onBadSelected() {
		mEmptyLogo.setImageResource(R.drawable.bms_comment_logo4);
		mEmptyText.setText(R.string.emtyp_tip_4);
		mGroupType = BAD_TYPE;
		mCurSummary = mBadCommentSummary;
	}

	private void setSelectedState(int groupType) {
		mAllRadioBtn.setChecked(groupType == ALL_TYPE);
		mHeaderAllRadioBtn.setChecked(groupType == ALL_TYPE);
		mGoodRadioBtn.setChecked(groupType == GOOD_TYPE);
		mHeaderGoodRadioBtn.setChecked(groupType == GOOD_TYPE);
		mBadRadioBtn.setChecked(groupType == BAD_TYPE);
		mHeaderBadRadioBtn.setChecked(groupType == BAD_TYPE);
	}

	private void setCommentCount(int all, int good, int bad) {
		// The All label is the same either way; good and bad labels get the count in parentheses
		// only when it is positive, e.g. 12 becomes (12).
		if (all > 0) {
			mAllRadioBtn.setText("全部点评");
			mHeaderAllRadioBtn.setText("全部点评");
		} else {
			mAllRadioBtn.setText("全部点评");
			mHeaderAllRadioBtn.setText("全部点评");
		}
		if (good > 0) {
			mGoodRadioBtn.setText("好评(" + good + ")");
			mHeaderGoodRadioBtn.setText("好评(" + good + ")");
		} else {
			mGoodRadioBtn.setText("好评");
			mHeaderGoodRadioBtn.setText("好评");
		}
		if (bad > 0) {
			mBadRadioBtn.setText("差评(" + bad + ")");
			mHeaderBadRadioBtn.setText("差评(" + bad + ")");
		} else {
			mBadRadioBtn.setText("差评");
			mHeaderBadRadioBtn.setText("差评");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_btn:
			String content = mReplyEdit.getText().toString();
			// An empty reply shows a toast and sends nothing; a reply needs mCurReplyComment from
			// an earlier comment click.
			if (content == null || content.equals("")) {
				baseShowToast(R.string.feedback_null);
				break;
			}
			if (mCurReplyComment != null) {
				ConnectFactory.publishComment(mCurReplyComment.getId(), content, this);
			}
			break;
		}
	}

	private void completePullWidget() {
		mPullListView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Stopped 100 ms after the response arrives rather than at once.
				mPullListView.onRefreshComplete();
			}
		}, 100);
	}

	/**
	 * Searches the All list with a probe item that carries only the id; returns the stored item,
	 * or null when none is equal.
	 */
	private CommentItem getCommentWithId(String id) {
		ArrayList<CommentItem> allComments = mALLCommentSummary.getCommentItemList();
		CommentItem item = new CommentItem();
		item.setId(id);
		int index = allComments.indexOf(item);
		item = null;
		if (index != -1) {
			item = allComments.get(index);
		}
		return item;
	}

	@Override
	public void finish() {
		super.finish();
	}
	
}
