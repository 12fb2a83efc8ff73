/*
 * Shows one hotel's paged comment list with a good-rate header and three filters (all, good, bad),
 * and lets the merchant reply to a single comment. Each filter has its own HotelCommentsModel
 * buffer. mCurSummary points at the active buffer: onConnectFinish appends each fetched page to
 * it, and notifyUI hands its list to the adapter. Pull-down reloads page 1 of the current filter,
 * and pull-up asks for the next page, worked out from how many items are held. Tapping reply opens
 * a bottom box and raises the keyboard after a delay; onGlobalLayout then scrolls the tapped row
 * above the box, and dismissReplyView scrolls it back.
 */
package com.velralio.merchant.funtion.comment.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.comment.adapter.BMSCommentAdapter;
import com.velralio.merchant.funtion.comment.api.CommentApiManager;
import com.velralio.merchant.funtion.comment.api.CommentApiParams;
import com.velralio.merchant.funtion.comment.listener.CommentClickListener;
import com.velralio.merchant.funtion.comment.model.HotelCommentsModel;
import com.velralio.merchant.funtion.comment.model.HotelCommentsModel.CommentsBean;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.SPUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 点评详情页面
 */
public class BMSCommentDetailActivity extends BaseVolleyActivity implements CommentClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
        AbsListView.OnScrollListener {
    private PullToRefreshListView mPullListView;
    private ListView mCommentListView;
    private View mReplyView;
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyText;
    private ImageView mEmptyLogo;
    /**
     * Height of the reply box, measured on its first pre-draw. It stays 0 until then, and
     * onGlobalLayout will not scroll while it is 0.
     */
    private int mReplyHeight = 0;
    /**
     * Position passed by the adapter for the tapped row; onGlobalLayout uses it as the scroll
     * target.
     */
    private int mCurrentHeight = 0;
    /**
     * Pixels scrolled to reveal the tapped row. dismissReplyView scrolls by the negative of this
     * value to restore the list.
     */
    private int mScrollLength = 0;
    /**
     * Threshold in pixels (48dp) that onScroll uses to decide when the floating filter tabs
     * appear.
     */
    private int mHeaderHeight = 0;
    /**
     * Makes the reply-box measurement happen only once per activity.
     */
    private boolean mInit = false;
    private BMSCommentAdapter mCommentAdapter;

    private View mHeaderView;
    private EditText mReplyEdit;
    private TextView mGoodRate;
    private TextView mSendBtn;
    private long updateTime;
    private String hotelName;

    /**
     * Registered on each reply tap. Because of mInit, only the first call records the height. It
     * returns true so the frame still draws.
     */
    ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (mInit == false) {
                mInit = true;
                mReplyHeight = mReplyView.getMeasuredHeight();
                LogUtils.d("PluginBaseActivity", "OnPreDrawListener:" + mReplyHeight);
            }
            return true;
        }
    };
    /**
     * Set on a reply tap and cleared after the one scroll in onGlobalLayout, so later layout
     * passes (for example while typing) do not scroll again.
     */
    private boolean mScrollable = false;
    private boolean mIsLast = false;
    /**
     * Floating copy of the filter tabs outside the list. onScroll shows it once the header's own
     * tabs scroll away.
     */
    private LinearLayout mGroupHeader;
    private RadioButton mAllRadioBtn;
    private RadioButton mGoodRadioBtn;
    private RadioButton mBadRadioBtn;
    private RadioButton mHeaderAllRadioBtn;
    private RadioButton mHeaderGoodRadioBtn;
    private RadioButton mHeaderBadRadioBtn;
    /**
     * Active filter. It is sent as the type argument of showCommentByPage and compared with the
     * response's UI type in notifyAllComments.
     */
    private int mGroupType = ALL_TYPE;
    /**
     * The paging in getCommentsByType assumes every page except the last holds exactly this many
     * items.
     */
    private int pageSize = 20;
    private static final int ALL_TYPE = 0;
    private static final int GOOD_TYPE = 1;
    private static final int BAD_TYPE = 2;

    /**
     * One buffer per filter. initGroupSummary gives each an empty list, so getComments() is
     * non-null for appends and clears.
     */
    private HotelCommentsModel mALLHotelCommentsModel = new HotelCommentsModel();
    private HotelCommentsModel mGoodHotelCommentsModel = new HotelCommentsModel();
    private HotelCommentsModel mBadHotelCommentsModel = new HotelCommentsModel();
    /**
     * Null until initConnect runs. clearCache checks for null, but notifyUI and getCommentsByType
     * expect it to be set.
     */
    private HotelCommentsModel mCurSummary = null;
    /**
     * Comment taken from the tapped view's tag; its id is the reply target when sending.
     */
    private CommentsBean mCurReplyComment;
    private TextView mHotelName;
    private String hotelId;
    private View header_line_1;
    private View header_line_2;
    private View header_line_3;

    @Override
    protected void initContentView() {
        // initView must run before initHeader, because initHeader adds to mCommentListView.
        // initGroupSummary must run before initConnect so the response has lists to append to.
        setContentView(R.layout.bms_comment_detail_layout);
        hotelId = BMSUtils.getCurrentMHotelID();
        // Per-hotel key; onDestroy writes the same key.
        updateTime = SPUtils.getLong("comment_time_stamp_" + hotelId);
        hotelName = BMSUtils.getCurrentHotelName();
        initView();
        initHeader();
        initGroupSummary();
        baseSetTitleText(R.string.bms_index_list_group1);
        initConnect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initHeader() {
        // Inflated without a parent and added as a list header, so it scrolls with the rows. It
        // holds the same tab ids as mGroupHeader.
        mHeaderView = getLayoutInflater().inflate(R.layout.bms_comment_detail_header, null);
        mCommentListView.addHeaderView(mHeaderView);
        mGoodRate = (TextView) mHeaderView.findViewById(R.id.good_rate);
        mHotelName = (TextView) mHeaderView.findViewById(R.id.hotel_name);
        mHeaderAllRadioBtn = (RadioButton) mHeaderView.findViewById(R.id.all_group);
        mHeaderGoodRadioBtn = (RadioButton) mHeaderView.findViewById(R.id.good_group);
        mHeaderBadRadioBtn = (RadioButton) mHeaderView.findViewById(R.id.bad_group);
        header_line_1 = (View) mHeaderView.findViewById(R.id.line_1);
        header_line_2 = (View) mHeaderView.findViewById(R.id.line_2);
        header_line_3 = (View) mHeaderView.findViewById(R.id.line_3);

        // Both tab sets share selectClickListener, which switches on the view id. setSelectedState
        // keeps their checked states in step.
        mHeaderAllRadioBtn.setOnClickListener(selectClickListener);
        mHeaderGoodRadioBtn.setOnClickListener(selectClickListener);
        mHeaderBadRadioBtn.setOnClickListener(selectClickListener);
        // The empty-state view sits inside the list header, so it can show even when the list has
        // no rows.
        mEmptyLayout = (RelativeLayout) mHeaderView.findViewById(R.id.empty_layout);
        mEmptyText = (TextView) mHeaderView.findViewById(R.id.bms_empty_text);
        mEmptyLogo = (ImageView) mHeaderView.findViewById(R.id.bms_empty_image);
        mHotelName.setText(hotelName);
    }

    private void initView() {
        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        mPullListView = (PullToRefreshListView) findViewById(R.id.comment_list);
        mPullListView.setOnRefreshListener(this);
        mCommentListView = mPullListView.getRefreshableView();
        mCommentListView.setDivider(new ColorDrawable(getResources().getColor(R.color.bms_detail_list_divider_color)));
        mCommentListView.setOnScrollListener(this);
        mCommentListView.setDividerHeight(1);
        // While the reply box is visible, a touch-down on the list closes the box and consumes the
        // event, so the tap never reaches a row. The keyboard is hidden only when the box top plus
        // its height is below the screen height, meaning the box has been pushed up.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mReplyView.isShown() && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    Rect rect = new Rect();
                    mReplyView.getGlobalVisibleRect(rect);
                    if (rect.top + mReplyHeight < BMSUtils.getHeight(BMSCommentDetailActivity.this)) {
                        dismissSoftInput();
                    }
                    dismissReplyView();
                    return true;
                }
                return false;
            }
        });
        mReplyView = findViewById(R.id.reply_view);
        mReplyEdit = (EditText) findViewById(R.id.reply_text);
        // Fires when the keyboard resizes the window; onGlobalLayout uses it to position the
        // tapped row.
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
        // For example, a density of 3 gives 144 px.
        mHeaderHeight = (int) (48 * BMSUtils.getDensity(this));
    }

    /**
     * Tags each buffer with its filter type and hotel id. Each list is an ArrayList because
     * notifyUI casts getComments() to ArrayList.
     */
    private void initGroupSummary() {
        mALLHotelCommentsModel.setUiCommentType(ALL_TYPE);
        mGoodHotelCommentsModel.setUiCommentType(GOOD_TYPE);
        mBadHotelCommentsModel.setUiCommentType(BAD_TYPE);
        mALLHotelCommentsModel.setComments(new ArrayList<CommentsBean>());
        mGoodHotelCommentsModel.setComments(new ArrayList<CommentsBean>());
        mBadHotelCommentsModel.setComments(new ArrayList<CommentsBean>());
        mALLHotelCommentsModel.setHotelId("" + hotelId);
        mGoodHotelCommentsModel.setHotelId("" + hotelId);
        mBadHotelCommentsModel.setHotelId("" + hotelId);

    }

    @Override
    public void onConnectFinish(UIData caller) {
        // Runs for every response, including a reply publish, so any spinner stops.
        completePullWidget();
        if (caller.getCommandType().equals(CommentApiManager.SHOW_COMMENT_BYPAGE)) {
            // The totals in this page update the tab labels and the rate even when
            // notifyAllComments discards the page itself.
            HotelCommentsModel temp = JSONObject.parseObject(caller.getResponseObj().toString(), HotelCommentsModel.class);
            if (temp != null) {
                setCommentCount(temp.getTotalNumber(), temp.getGoodCount(), temp.getBadCount());
                notifyHeader(temp.getGoodCount(), temp.getTotalNumber());
                notifyAllComments(temp);
            }
            // Runs even when parsing gives null, so the adapter and the empty state still refresh.
            notifyUI();
        }
        if (caller.getCommandType().equals(CommentApiManager.PUBLISH_COMMENT)) {
            // A publish response with no body is handled as success: the box closes, the text
            // clears and a toast is shown.
            if (caller.getResponseObj() == null) {
                dismissReplyView();
                mReplyEdit.setText("");
                notifyUI();
                baseShowToast(R.string.feedback_suc);
                return;
            }
            // Parsed only to check that it is not null before closing the box.
            Object replysBean = JSONObject.parseObject(caller.getResponseObj().toString(), CommentsBean.ReplysBean.class);
            if (replysBean != null) {
                Rect rect = new Rect();
                mReplyView.getGlobalVisibleRect(rect);
                if (rect.top + mReplyHeight < BMSUtils.getHeight(this)) {
                    dismissSoftInput();
                }
                dismissReplyView();
                mReplyEdit.setText("");
                notifyUI();
                baseShowToast(R.string.feedback_suc);
            }
        }
    }

    public void initConnect() {
        // 接口请求获取数据
        mGroupType = ALL_TYPE;
        mCurSummary = mALLHotelCommentsModel;
        requestHttp(CommentApiParams.showCommentByPage(hotelId, 0, pageSize, 1),
                CommentApiManager.SHOW_COMMENT_BYPAGE, StringResponse.class, this, true);
    }

    /**
     * Retry from the error cover reloads page 1 of the current filter, which also empties the
     * buffers.
     */
    public void onNetworkRetry(View view) {
        getCommentsByType(mGroupType, true);
        layout_cover.setVisibility(View.GONE);
    }

    @Override
    public void onConnectError(UIData caller) {
        // Only a list load shows the error cover; a failed publish changes no UI here.
        if (caller.getCommandType().equals(CommentApiManager.SHOW_COMMENT_BYPAGE)) {
            layout_cover.setVisibility(View.VISIBLE);
            layout_cover_tip.setText(getString(R.string.bms_network_error));
        }
    }

    /**
     * Reply clicked on a comment: shows the reply box and the soft keyboard.
     *
     * @param currentHeight position of the clicked comment
     * @param view          view tagged with the comment being replied to
     * @param isLast        whether the comment is the last in the list
     */
    @Override
    public void onClick(int currentHeight, View view, boolean isLast) {
        // Pulling is disabled while the reply box is open; dismissReplyView sets it back to BOTH.
        mPullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mCurReplyComment = (CommentsBean) view.getTag();
        mScrollable = true;
        mScrollLength = 0;
        mIsLast = isLast;
        mCurrentHeight = currentHeight;
        mReplyView.setVisibility(View.VISIBLE);
        mReplyEdit.requestFocus();
        // 监听布局，修正布局，因为键盘尚未弹出，所以不准确
        mReplyView.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        // ,必须得延迟一下弹出，
        mReplyView.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput();
            }
        }, 500);
    }

    private void showSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(mReplyEdit, 0);
    }

    /**
     * Hides the keyboard after 200 ms, using the reply box's window token.
     */
    private void dismissSoftInput() {
        mReplyEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mReplyView.getWindowToken(), 0);
            }
        }, 200);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back only closes an open reply box and keeps the activity; otherwise the default
        // handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mReplyView.isShown()) {
            dismissReplyView();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Undoes the reveal scroll. For the last row it sets transcript mode back to normal (1);
     * otherwise it scrolls by -mScrollLength. If no reveal happened, mScrollLength is still 0 from
     * onClick and the list does not move.
     */
    private void dismissReplyView() {
        if (mIsLast) {
            mCommentListView.setTranscriptMode(1);
        } else {
            mCommentListView.smoothScrollBy(0 - mScrollLength, 10);
        }
        mPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        mReplyView.setVisibility(View.GONE);
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        LogUtils.d("PluginBaseActivityonGlobal", mReplyView.isShown() + "");
        mReplyView.getGlobalVisibleRect(rect);
        int bottomHeight = SPUtils.getInt("bottomHeight");
        if (mScrollable) {
            if (BMSUtils.getHeight(this) - rect.top - bottomHeight > mReplyHeight && mReplyHeight != 0) {
                mScrollable = false;
                mScrollLength = (int) (mCurrentHeight + 10 * BMSUtils.getDensity(this) - rect.top);
                if (mIsLast) {
                    // For the last row, always-scroll transcript mode (2) pins the list to its
                    // bottom instead of scrolling by an offset.
                    mCommentListView.setTranscriptMode(2);
                } else {
                    mCommentListView.smoothScrollBy(mScrollLength, 10);
                }
                LogUtils.d("PluginBaseActivity", "onGlobalLayout:" + rect.top + " and " + "scorllLength:"
                        + mScrollLength);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCommentsByType(mGroupType, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        getCommentsByType(mGroupType, false);
    }

    /**
     * Refresh empties every buffer and asks for page 1. A load-more with a null list also asks for
     * page 1. A size that is not a multiple of pageSize means the last page is already held.
     * Otherwise the next page is size / pageSize + 1: 40 items held asks for page 3, and 0 items
     * asks for page 1.
     */
    private void getCommentsByType(int type, boolean refresh) {
        if (refresh) {// 确定请求页数
            clearCache();
            requestHttp(CommentApiParams.showCommentByPage(hotelId, type, pageSize, 1),
                    CommentApiManager.SHOW_COMMENT_BYPAGE, StringResponse.class, this, true);
        } else {
            if (mCurSummary.getComments() == null) {//目前展示数据为空，需要重新获取
                requestHttp(CommentApiParams.showCommentByPage(hotelId, type, pageSize, 1),
                        CommentApiManager.SHOW_COMMENT_BYPAGE, StringResponse.class, this, true);
                return;
            } else if (mCurSummary.getComments().size() % pageSize != 0) {
                // No request follows here, so the spinner must be stopped by hand.
                Toast.makeText(this, "没有啦", Toast.LENGTH_SHORT).show();
                completePullWidget();
                return;
            } else {
                int page = mCurSummary.getComments().size() / pageSize + 1;
                requestHttp(CommentApiParams.showCommentByPage(hotelId, type, pageSize, page),
                        CommentApiManager.SHOW_COMMENT_BYPAGE, StringResponse.class, this, true);
            }
        }
    }

    /**
     * Clears all three buffers and page numbers, not just the current one, so a filter switch or
     * refresh always starts again from page 1. Does nothing before initConnect, while mCurSummary
     * is null.
     */
    private void clearCache() {
        if (mCurSummary != null) {
            mCurSummary.setPageNo(0);
            mALLHotelCommentsModel.setPageNo(0);
            mALLHotelCommentsModel.getComments().clear();
            mGoodHotelCommentsModel.setPageNo(0);
            mGoodHotelCommentsModel.getComments().clear();
            mBadHotelCommentsModel.setPageNo(0);
            mBadHotelCommentsModel.getComments().clear();
            mCurSummary.getComments().clear();
            if (mCommentAdapter != null) {
                mCommentAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates the adapter on the first response and after that swaps in the current buffer's list.
     * The empty state shows whenever that list is empty.
     */
    private void notifyUI() {
        if (mCommentAdapter != null) {
            mCommentAdapter.setComments((ArrayList<CommentsBean>) mCurSummary.getComments());
            mCommentAdapter.notifyDataSetChanged();
        } else {
            mCommentAdapter = new BMSCommentAdapter(this, (ArrayList<CommentsBean>) mCurSummary.getComments());
            mCommentAdapter.setClickListener(this);
            mCommentListView.setAdapter(mCommentAdapter);
            // The adapter receives the timestamp read at startup, not the one onDestroy writes.
            mCommentAdapter.setUpdateTime(updateTime);
        }
        if (mCurSummary.getComments().size() <= 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Integer division truncates: 7 good out of 9 gives 700 / 9 = 77%. A total of 0 shows 0% and
     * avoids dividing by zero.
     */
    private void notifyHeader(int goodCount, int totalCount) {
        if (totalCount > 0) {
            int result = goodCount * 100 / totalCount;
            mGoodRate.setText(result + "%");
        } else {
            mGoodRate.setText("0%");
        }
    }

    /**
     * Drops a page whose UI type no longer matches the chosen filter, for example an all-comments
     * page arriving after the user switched to bad. Otherwise it appends the page and makes that
     * buffer current.
     */
    private void notifyAllComments(HotelCommentsModel temp) {
        if (temp.getUiCommentType() != mGroupType) {
            return;
        }
        switch (temp.getUiCommentType()) {
            case ALL_TYPE:
                mALLHotelCommentsModel.setPageNo(temp.getPageNo());
                mALLHotelCommentsModel.getComments().addAll(temp.getComments());
                mCurSummary = mALLHotelCommentsModel;
                break;
            case GOOD_TYPE:
                mGoodHotelCommentsModel.setPageNo(temp.getPageNo());
                mGoodHotelCommentsModel.getComments().addAll(temp.getComments());
                mCurSummary = mGoodHotelCommentsModel;
                break;
            case BAD_TYPE:
                mBadHotelCommentsModel.setPageNo(temp.getPageNo());
                mBadHotelCommentsModel.getComments().addAll(temp.getComments());
                mCurSummary = mBadHotelCommentsModel;
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    /**
     * Position 0 is the list header, so the floating tabs hide at the top. At position 1 they show
     * once the second child's top reaches mHeaderHeight or less. Further down they stay shown, and
     * bringToFront keeps them above the list.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibileItem, int visibleItemCount, int totalItemCount) {
        if (mGroupHeader != null) {
            if (firstVisibileItem == 0) {// 处于列表顶部，隐藏headView
                mGroupHeader.setVisibility(View.GONE);
            } else if (firstVisibileItem == 1 && absListView.getChildCount() > 1) {
                int top = absListView.getChildAt(1).getTop();
                LogUtils.d("PluginBaseActivity", (absListView.getFirstVisiblePosition() + " and " + top));
                if (top <= mHeaderHeight) {
                    LogUtils.d("onScrollStateChanged", "visible");
                    mGroupHeader.setVisibility(View.VISIBLE);
                    mGroupHeader.bringToFront();
                } else {
                    LogUtils.d("onScrollStateChanged", "gone");
                    mGroupHeader.setVisibility(View.GONE);
                }
            } else {
                LogUtils.d("onScrollStateChanged", "gone");
                mGroupHeader.setVisibility(View.VISIBLE);
                mGroupHeader.bringToFront();
            }
        }
    }

    /**
     * Sets the empty-state image and text for this filter, makes its buffer current, and
     * highlights only the first underline in the list header.
     */
    private void onAllSelected() {
        mEmptyLogo.setImageResource(R.drawable.bms_comment_logo3);
        mEmptyText.setText(R.string.emtyp_tip_3);
        mGroupType = ALL_TYPE;
        mCurSummary = mALLHotelCommentsModel;
        header_line_1.setBackgroundColor(Color.parseColor("#E23C41"));
        header_line_2.setBackground(null);
        header_line_3.setBackground(null);
    }

    /**
     * Same as onAllSelected, but for the good filter and the second underline.
     */
    private void onGoodSelected() {
        mEmptyLogo.setImageResource(R.drawable.bms_comment_logo2);
        mEmptyText.setText(R.string.emtyp_tip_2);
        mGroupType = GOOD_TYPE;
        mCurSummary = mGoodHotelCommentsModel;

        header_line_1.setBackground(null);
        header_line_2.setBackgroundColor(Color.parseColor("#E23C41"));
        header_line_3.setBackground(null);

    }

    /**
     * Same as onAllSelected, but for the bad filter and the third underline.
     */
    private void onBadSelected() {
        mEmptyLogo.setImageResource(R.drawable.bms_comment_logo4);
        mEmptyText.setText(R.string.emtyp_tip_4);
        mGroupType = BAD_TYPE;
        mCurSummary = mBadHotelCommentsModel;

        header_line_1.setBackground(null);
        header_line_2.setBackground(null);
        header_line_3.setBackgroundColor(Color.parseColor("#E23C41"));
    }

    /**
     * clearCache runs before the switch, so every buffer is empty before the new filter reloads.
     * Then both tab sets are synced and page 1 is requested. The instrumentation enter and exit
     * calls bracket the handler.
     */
    View.OnClickListener selectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            clearCache();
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
                default:
                    break;
            }
            setSelectedState(mGroupType);
            getCommentsByType(mGroupType, true);
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Checks the same filter in both the in-list and the floating tab sets.
     */
    private void setSelectedState(int groupType) {
        mAllRadioBtn.setChecked(groupType == ALL_TYPE);
        mHeaderAllRadioBtn.setChecked(groupType == ALL_TYPE);
        mGoodRadioBtn.setChecked(groupType == GOOD_TYPE);
        mHeaderGoodRadioBtn.setChecked(groupType == GOOD_TYPE);
        mBadRadioBtn.setChecked(groupType == BAD_TYPE);
        mHeaderBadRadioBtn.setChecked(groupType == BAD_TYPE);
    }

    /**
     * Good and bad labels show their count in parentheses only when it is positive; a good count
     * of 12 reads as the label followed by (12). The all label stays fixed.
     */
    private void setCommentCount(int allCount, int goodCount, int badCount) {
        if (allCount > 0) {
            mAllRadioBtn.setText("全部点评");
            mHeaderAllRadioBtn.setText("全部点评");
        } else {
            mAllRadioBtn.setText("全部点评");
            mHeaderAllRadioBtn.setText("全部点评");
        }
        if (goodCount > 0) {
            mGoodRadioBtn.setText("好评(" + goodCount + ")");
            mHeaderGoodRadioBtn.setText("好评(" + goodCount + ")");
        } else {
            mGoodRadioBtn.setText("好评");
            mHeaderGoodRadioBtn.setText("好评");
        }
        if (badCount > 0) {
            mBadRadioBtn.setText("差评(" + badCount + ")");
            mHeaderBadRadioBtn.setText("差评(" + badCount + ")");
        } else {
            mBadRadioBtn.setText("差评");
            mHeaderBadRadioBtn.setText("差评");
        }
    }

    /**
     * Trims the reply text. An empty reply shows a toast and stops. Otherwise the reply is
     * published against the tapped comment's id, passed as a string. Each return path calls the
     * instrumentation exit.
     */
    @Override
    public void onClick(View button) {
        NBSActionInstrumentation.onClickEventEnter(button, this);
        if (button.getId() == R.id.send_btn) {
            String content = mReplyEdit.getText().toString().trim();
            if (content == null || content.equals("")) {
                baseShowToast(R.string.feedback_null);
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (mCurReplyComment != null) {
                requestHttp(CommentApiParams.publishComment("" + mCurReplyComment.getCommentId(), content), CommentApiManager.PUBLISH_COMMENT,
                        StringResponse.class, this, true);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Waits 100 ms before telling the pull widget the refresh is done.
     */
    private void completePullWidget() {
        mPullListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullListView.onRefreshComplete();
            }
        }, 100);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Saves the close time under the per-hotel key; on the next open it is read in initContentView
     * and given to the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateTime = System.currentTimeMillis();
        SPUtils.putLong("comment_time_stamp_" + hotelId, updateTime);
    }


}
