/*
 * Shows a paged, pull-to-refresh list of orders for the logged-in user's group and hotel, split
 * into three radio tabs (untreated, today, all) and filtered by an OrderCondition chosen on a
 * search screen. Every list request goes through ConnectFactory.getOrderListNew with this activity
 * as the callback. onConnectFinish merges each returned page into mOrderList, advances pageRequest
 * and refreshes the adapter and the count badge. Only the untreated tab allows swiping rows; a
 * dismissed row is removed locally. The latest total is handed back to the caller with result code
 * 1001. curTab and enableSwipe are static, so their values outlive a single instance.
 */
package com.velralio.merchant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.UIData;
import com.velralio.baseframe.pulllib.library.PullToRefreshBase;
import com.velralio.baseframe.pulllib.library.PullToRefreshSwipeListView;
import com.velralio.baseframe.pullswipelistview.BaseSwipeListViewListener;
import com.velralio.baseframe.pullswipelistview.SwipeListView;
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.adapter.BMSOrderManagerListAdapter;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.model.OrderCondition;
import com.velralio.merchant.model.OrderList;
import com.velralio.merchant.model.OrderOperation;
import com.velralio.merchant.utils.BMSUtils;

public class BMSOrderManagerActivity extends BMSActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * The swipe list held by the pull widget; initView gets it through getRefreshableView.
     */
    private SwipeListView mListView;
    private PullToRefreshSwipeListView mPullToRefreshSwipeListView;
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;
    private ImageView layout_cover_icon;
    /**
     * Holds the rows from all pages loaded so far. A tab change replaces it with a new instance
     * and points the adapter at that instance.
     */
    private OrderList mOrderList = new OrderList();
    private String groupID;
    /**
     * Holds UNTREATED, TODAY or ALL. It is public and static, so the value is shared beyond this
     * instance.
     */
    public static int curTab = 0;
    private BMSOrderManagerListAdapter mBMSOrderManagerListAdapter;
    /**
     * Read in initView to choose between enableSwipeMode and disableSwipeMode; onCreate resets it
     * to true.
     */
    public static boolean enableSwipe = true;
    private TextView message_count;
    /**
     * Number of rows asked for in each list request.
     */
    private static final int pageSize = 10;
    /**
     * Index of the next page to request. It is reset to 0 for a refresh or tab change and goes up
     * only when a page comes back with at least one row.
     */
    private int pageRequest = 0;
    /**
     * Set by initConnect and cleared by initOrderGuide, so the guide check runs once per
     * initConnect.
     */
    private boolean initFlag = false;
    /**
     * Set just before setCurrentIndex in onActivityResult so the check changes it causes send no
     * request; onResume clears it after doing its own reload.
     */
    private boolean isBack = false;
    private static final int STARTPAGEINDEX = 0;
    private static final int UNTREATED = 0;
    private static final int TODAY = 1;
    private static final int ALL = 2;

    private boolean pullUp = false;
    /**
     * Page index stored just before a pull request. After the response it is compared with
     * pageRequest; equal values mean the page added no rows.
     */
    private int oldPageIndex = STARTPAGEINDEX;
    /**
     * Stays false until the first response arrives, so onResume does not request before
     * initConnect has loaded the first page.
     */
    private boolean initNetwork;
    private String hotelID;
    private View mGuideView;
    private static int deviceWidth;
    public static final int REQUEST_CODE_SEARCH_CONDITION = 1002;
    /**
     * Search filters sent with every list request. They are serialized to JSON for the search
     * screen and replaced by what that screen returns.
     */
    private OrderCondition mOrderCondition = new OrderCondition();
    /**
     * Chooses the "on" or "off" icon for the right title button.
     */
    private boolean isConditionSelected = false;
    /**
     * One intent reused for every setResult, so the caller receives the latest "new_order_count".
     */
    private Intent resultIntent = new Intent();
    @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bms_order_manager_layout);
            setGesture(false);
        baseSetTitleText(R.string.bms_order_manager);
        baseSetButtonLeftText(R.string.bms_back);
        // Concatenating with "" turns the numeric IDs into the strings the request methods take.
        groupID = BMSUtils.getDetailEbookingUser().getGroupID() + "";
        hotelID = BMSUtils.getDetailEbookingUser().getHotelID() + "";
        // Reset here because a previous instance may have left the static flag false.
        enableSwipe = true;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Does nothing until the first response has arrived; after that it reloads the first page,
        // which also picks up a condition returned by the search screen.
        getOrderList();
        // Cleared after the reload so later tab taps send their own requests again.
        isBack = false;
    }

    private void getOrderList() {
        if (initNetwork) {
            // A page index of 0 makes onConnectFinish clear the list before adding rows, so the
            // reload replaces the rows instead of appending them.
            pageRequest = 0;
            doGetOrderListNew(pageRequest);
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        // The cover is shown with its tip and icon hidden, which makes it a blank overlay until
        // the first response hides it.
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
        layout_cover_icon.setVisibility(View.INVISIBLE);
        mGuideView = (View) findViewById(R.id.order_guide);
        mGuideView.setVisibility(View.GONE);
        mGuideView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mGuideView.isShown()) {
                    mGuideView.setVisibility(View.GONE);
                }
                // Stores a per-user false flag, so initOrderGuide does not show the guide to this
                // user again.
                BMSSharedPreferences.putBoolean(BMSUtils.getUserName() + "_orderGuide", false);
            }
        });
        // Sets the search button icon from isConditionSelected before any result has come back.
        setRightButtonBg();
        ((RadioButton) findViewById(R.id.untreated_group)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.today_group)).setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.all_group)).setOnCheckedChangeListener(this);
        mPullToRefreshSwipeListView = (PullToRefreshSwipeListView) findViewById(R.id.list);
        mPullToRefreshSwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeListView>() {
            @Override
            public void onPullDownToRefresh(final PullToRefreshBase<SwipeListView> refreshView) {
                // A pull-down starts again at page 0; setting oldPageIndex to the same value lets
                // a successful response (pageRequest becomes 1) leave pullUp false.
                pageRequest = STARTPAGEINDEX;
                pullUp = false;
                oldPageIndex = pageRequest;
                doGetOrderListNew(pageRequest);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeListView> refreshView) {
                // pageRequest already points one past the last page that returned rows, so a
                // pull-up asks for the next page.
                oldPageIndex = pageRequest;
                doGetOrderListNew(pageRequest);
            }
        });
        mListView = mPullToRefreshSwipeListView.getRefreshableView();
        if (enableSwipe) {
            enableSwipeMode();
        } else {
            disableSwipeMode();
        }
        mListView.setDivider(new ColorDrawable(getResources().getColor(R.color.phone_silver)));
        mListView.setDividerHeight(1);
        message_count = (TextView) findViewById(R.id.message_count);
        message_count.setVisibility(View.INVISIBLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The click position is used directly as the index into reserList. The size check
                // skips clicks when the list is empty.
                if (mOrderList.reserList.size() != 0) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("orderNO", mOrderList.reserList.get(arg2).reserveNo);
                    bundle.putString("orderProxy", mOrderList.reserList.get(arg2).proxyAbbr);
                    // The detail screen gets the one-settlement flag only when both the row and
                    // the global setting allow it.
                    bundle.putBoolean("oneSettlement",
                            mOrderList.reserList.get(arg2).isOneSettlement && BMSUtils.isOneSettlement());
                    bundle.putBoolean("orderFollowingUp", mOrderList.reserList.get(arg2).isFollowingUp);
                    baseStartActivity(BMSOrderDetailActivity.class, bundle);
                }
            }
        });
        mListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                if (mOrderList.reserList.size() != 0) {
                    Log.print("mOrderList.reserList.size()------->" + mOrderList.reserList.size());
                    final Bundle bundle = new Bundle();
                    bundle.putString("orderNO", mOrderList.reserList.get(position).reserveNo);
                    bundle.putString("orderProxy", mOrderList.reserList.get(position).proxyAbbr);
                    bundle.putBoolean("oneSettlement",
                            mOrderList.reserList.get(position).isOneSettlement && BMSUtils.isOneSettlement());
                    bundle.putBoolean("orderFollowingUp", mOrderList.reserList.get(position).isFollowingUp);
                    baseStartActivity(BMSOrderDetailActivity.class, bundle);
                }
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                // The positions come in reverse order, so removing the highest index first keeps
                // the lower ones valid: for [5, 2], index 5 is removed before index 2 shifts
                // anything.
                for (int position : reverseSortedPositions) {
                    mOrderList.reserList.remove(position);
                }
                mBMSOrderManagerListAdapter.notifyDataSetChanged();

                if (((RadioButton) findViewById(R.id.untreated_group)).isChecked()) {
                    // The badge shows the untreated count only, so it is decremented only while
                    // that tab is checked; the next server response overwrites totalCount.
                    setMessageCount(--mOrderList.totalCount);
                }
                // The count returned to the caller is updated on every dismissal, whatever the
                // tab.
                resultIntent.putExtra("new_order_count", mOrderList.totalCount);
                setResult(1001, resultIntent);
            }

            @Override
            public void onOpened(int position, boolean right) {
                if (!right) {
                    // Keeps a single row open at a time. Opening a row also counts as having seen
                    // the swipe guide.
                    mListView.closeOtherOpenedItems(position);
                    BMSSharedPreferences.putBoolean(BMSUtils.getUserName() + "_orderGuide", false);
                }
            }

        });

    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // From now on onResume may reload.
        initNetwork = true;
        // Stops the pull animation whether the request succeeded or failed.
        completePullWidget();
        if (layout_cover.getVisibility() == View.VISIBLE) {
            layout_cover.setVisibility(View.GONE);
        }
        if (uiData.getResponseCode() == 0) {
            switch (uiData.getCommandType()) {
                case GETORDER_NEW: {
                    OrderList data = (OrderList) uiData.getResponseObj();

                    // Page 0 rebuilds the list. contains() relies on the row type's equals, so a
                    // row the server repeats is added only once.
                    if (pageRequest == 0) {
                        mOrderList.reserList.clear();
                        for (int i = 0; i < data.reserList.size(); i++) {
                            if (!mOrderList.reserList.contains(data.reserList.get(i))) {
                                mOrderList.reserList.add(data.reserList.get(i));
                            }
                        }
                        if (mOrderList != null) {
                            // The guide is judged by how many rows the first page brought.
                            initOrderGuide(mOrderList.reserList.size());
                        }
                    } else {
                        // Later pages are appended, skipping rows already in the list.
                        for (int i = 0; i < data.reserList.size(); i++) {
                            if (!mOrderList.reserList.contains(data.reserList.get(i))) {
                                mOrderList.reserList.add(data.reserList.get(i));
                            }
                        }
                    }
                    // An empty page leaves pageRequest unchanged, so the next pull-up asks for the
                    // same index again.
                    if (data.reserList.size() > 0) {
                        pageRequest++;
                    }
                    // The server's total replaces any value lowered locally by dismissals.
                    mOrderList.totalCount = data.totalCount;
                    if (((RadioButton) findViewById(R.id.untreated_group)).isChecked()) {
                        setMessageCount(mOrderList.totalCount);
                    }
                    resultIntent.putExtra("new_order_count", mOrderList.totalCount);
                    setResult(1001, resultIntent);
                    // The adapter is created on the first successful list response; later
                    // responses reuse it.
                    if (mBMSOrderManagerListAdapter == null) {
                        mBMSOrderManagerListAdapter = new BMSOrderManagerListAdapter(this);
                        mBMSOrderManagerListAdapter.setData(mOrderList);
                        mListView.setAdapter(mBMSOrderManagerListAdapter);
                    } else {
                        mBMSOrderManagerListAdapter.setData(mOrderList);
                        mBMSOrderManagerListAdapter.notifyDataSetChanged();
                        if (curTab == STARTPAGEINDEX) {
                            if (mOrderList != null && mOrderList.reserList != null) {
                                // Example: a pull-up stores oldPageIndex 2. If page 2 returns
                                // rows, pageRequest becomes 3 and pullUp stays false. If it
                                // returns none, both values stay 2, pullUp becomes true and the
                                // list jumps to its last row.
                                if (oldPageIndex == pageRequest) {
                                    pullUp = true;
                                } else {
                                    pullUp = false;
                                }
                            }
                            Log.v("TAG", pullUp + " " + oldPageIndex + " " + pageRequest);
                            if (pullUp) {
                                // Posted so the selection runs on a later pass of the main loop,
                                // after the adapter change has been handled.
                                new Handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mListView.setSelection(mBMSOrderManagerListAdapter.getCount() - 1);
                                        mListView.requestFocus();
                                        completePullWidget();
                                    }
                                });
                            }
                        }
                    }
                }
                    break;
                case CONFIRMORDER_NEW:
                    OrderOperation orderOperation = (OrderOperation) uiData.getResponseObj();
                    // A confirmed order closes and then dismisses the row the adapter marks as
                    // current.
                    if (orderOperation.responseStatus) {
                        baseShowToast(R.string.bms_order_confirm_success);
                        mListView.closeAnimate(mBMSOrderManagerListAdapter.getCurrentIndex());
                        mListView.dismiss(mBMSOrderManagerListAdapter.getCurrentIndex());
                    } else {
                        baseShowToast(R.string.bms_order_confirm_fail);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A non-zero response code on a confirm only closes the row. Any other command shows
            // the server's message and the error cover.
            switch (uiData.getCommandType()) {
                case CONFIRMORDER_NEW:
                    mListView.closeAnimate(mBMSOrderManagerListAdapter.getCurrentIndex());
                    baseShowToast(R.string.bms_order_confirm_fail);
                    break;
                default:
                    baseShowToast(uiData.getReponseMessage());
                    layout_cover.setVisibility(View.VISIBLE);
                    layout_cover_tip.setVisibility(View.VISIBLE);
                    layout_cover_icon.setVisibility(View.VISIBLE);
                    layout_cover_tip.setText(getString(R.string.bms_network_error_tip));
                    break;
            }

        }


        // The divider is hidden whenever no rows are loaded.
        if (!(mOrderList != null && mOrderList.reserList.size() != 0)) {

            mListView.setDividerHeight(0);
        } else {
            mListView.setDividerHeight(1);
        }

    }

    @Override
    public void onConnectError(UIData uiData) {
        // Called on a transport failure. A confirm keeps the list and reports a network error; any
        // other request covers the list with the network error tip.
        switch (uiData.getCommandType()) {
            case CONFIRMORDER_NEW:
                mListView.closeAnimate(mBMSOrderManagerListAdapter.getCurrentIndex());
                baseShowToast(R.string.bms_order_confirm_neterror);
                break;
            default:
                baseShowToast(uiData.getReponseMessage());
                layout_cover.setVisibility(View.VISIBLE);
                layout_cover_tip.setVisibility(View.VISIBLE);
                layout_cover_icon.setVisibility(View.VISIBLE);
                layout_cover_tip.setText(getString(R.string.bms_network_error));
                break;
        }

    }

    private void initOrderGuide(int resultSize) {
        // Runs only after initConnect, only on the untreated tab and only when rows came back.
        // initFlag is cleared so later loads skip the check.
        if (initFlag && curTab == UNTREATED && resultSize > 0) {
            initFlag = false;
            // The stored flag defaults to true, so the guide shows until it is tapped or a row is
            // swiped open.
            if (!BMSSharedPreferences.getBoolean(BMSUtils.getUserName() + "_orderGuide", true)) {
                mGuideView.setVisibility(View.GONE);
            } else {
                mGuideView.setVisibility(View.VISIBLE);
            }
            Handler handler = new Handler();
            // Hides the guide 5000 ms later if it is still on screen; the timer is posted even
            // when the guide was not shown.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mGuideView.isShown()) {
                        mGuideView.setVisibility(View.GONE);
                    }

                }
            }, 5000);

        }
    }

    @Override
    public void initConnect() {
        // The first load always uses the untreated tab and arms the one-time guide check.
        // pageRequest is still its initial 0 here.
        curTab = UNTREATED;
        initFlag = true;
        ConnectFactory.getOrderListNew(pageSize, pageRequest, groupID, hotelID,
                mOrderCondition.getHotelIDList(), "", curTab, true, mOrderCondition.getArriveDate(),
                mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(), mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum(), this);
    }

    @Override
    public boolean buttonRightOnClick() {
        Bundle mBundle = new Bundle();
        // The current condition is sent as JSON so the search screen can start from it. Its answer
        // arrives in onActivityResult under REQUEST_CODE_SEARCH_CONDITION.
        mBundle.putString("order_condition", JSONObject.toJSONString(mOrderCondition));
        baseStartActivityForResult(BMSOrderSearchActivity.class, mBundle, REQUEST_CODE_SEARCH_CONDITION);
        return super.buttonRightOnClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every check change, including the unchecks made by setOnChecked, so each change
        // shows the blank cover again.
        showEmptyCoverLayout();
        // Only a button becoming checked reloads, and not while a search result is being applied.
        if (isChecked && !isBack) {
            // Unchecking the other buttons calls this method again with isChecked false.
            // Re-checking a button that is already checked fires no call, because CompoundButton
            // notifies only on a change.
            setOnChecked(buttonView.getId());
            // Clears the old tab's rows at once so they do not show while the new tab loads.
            if (mBMSOrderManagerListAdapter != null) {
                if (curTab == 0) {
                    enableSwipe = true;
                } else {
                    enableSwipe = false;
                }
                mOrderList = new OrderList();
                mListView.setDividerHeight(0);
                mBMSOrderManagerListAdapter.setData(mOrderList);
                mBMSOrderManagerListAdapter.notifyDataSetChanged();
            }

            switch (buttonView.getId()) {
                case R.id.all_group:

                    // Each case sets the tab, copies it into the condition type so the search
                    // screen sees it, sets the swipe mode and requests page 0.
                    mListView.removeAllViewsInLayout();
                    curTab = ALL;
                    mOrderCondition.setType(ALL);
                    enableSwipe = false;
                    disableSwipeMode();
                    pageRequest = 0;
                    ConnectFactory.getOrderListNew(pageSize, pageRequest, groupID, hotelID,
                            mOrderCondition.getHotelIDList(), "", curTab, true, mOrderCondition.getArriveDate(),
                            mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(),
                            mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);

                    break;
                case R.id.untreated_group:
                    curTab = UNTREATED;
                    mOrderCondition.setType(UNTREATED);
                    mListView.removeAllViewsInLayout();
                    enableSwipe = true;
                    enableSwipeMode();
                    pageRequest = 0;
                    ConnectFactory.getOrderListNew(pageSize, pageRequest, groupID, hotelID,
                            mOrderCondition.getHotelIDList(), "", curTab, true, mOrderCondition.getArriveDate(),
                            mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(),
                            mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);
                    break;
                case R.id.today_group:

                    mListView.removeAllViewsInLayout();
                    curTab = TODAY;
                    mOrderCondition.setType(TODAY);
                    enableSwipe = false;
                    disableSwipeMode();
                    pageRequest = 0;
                    ConnectFactory.getOrderListNew(pageSize, pageRequest, groupID, hotelID,
                            mOrderCondition.getHotelIDList(), "", curTab, true, mOrderCondition.getArriveDate(),
                            mOrderCondition.getLeaveDate(), mOrderCondition.getGuestName(),
                            mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The tip and icon stay hidden until either a response hides the cover or an error fills it
     * in.
     */
    private void showEmptyCoverLayout() {
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * Mode 0 is the value used for the tabs that do not allow swiping.
     */
    private void disableSwipeMode() {
        mListView.setSwipeMode(0);
    }

    private int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Offsets come from the screen width with integer arithmetic: a 1080-pixel screen gives a left
     * offset of 1080 * 3 / 4 = 810 and a right offset of 1080.
     */
    private void enableSwipeMode() {
        deviceWidth = getDeviceWidth();
        mListView.setSwipeMode(3);
        mListView.setSwipeActionLeft(0);
        mListView.setOffsetLeft(deviceWidth * 3 / 4);
        mListView.setOffsetRight(deviceWidth);
        mListView.setSwipeScale(8);
        mListView.setAnimationTime(150);
        mListView.setDismissAnimationTime(150);
        mListView.setSwipeOpenOnLongPress(false);
        mListView.setSwipeCloseAllItemsWhenMoveList(true);
        mListView.setClickCloseAll(true);
    }

    /**
     * All three buttons are unchecked before the chosen one is checked, because code, not a radio
     * group, keeps them exclusive. Each change calls onCheckedChanged again.
     */
    private void setOnChecked(int id) {
        ((RadioButton) findViewById(R.id.untreated_group)).setChecked(false);
        ((RadioButton) findViewById(R.id.today_group)).setChecked(false);
        ((RadioButton) findViewById(R.id.all_group)).setChecked(false);
        ((RadioButton) findViewById(id)).setChecked(true);
    }

    /**
     * Zero hides the badge and values above 99 are capped: 150 shows "99+", 42 shows "42".
     */
    public void setMessageCount(int message) {
        if (message == 0) {
            message_count.setVisibility(View.INVISIBLE);
        } else {
            message_count.setVisibility(View.VISIBLE);
            if (message > 99) {
                message_count.setText("99+");
            } else {
                message_count.setText(message + "");
            }
        }
    }

    /**
     * Same as setMessageCount but without the 99 cap.
     */
    public void setOrderCount(int message) {
        if (message == 0) {
            message_count.setVisibility(View.INVISIBLE);
        } else {
            message_count.setVisibility(View.VISIBLE);
            message_count.setText(message + "");
        }
    }

    private void completePullWidget() {
        // onRefreshComplete runs 100 ms later, posted to the pull widget itself.
        mPullToRefreshSwipeListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshSwipeListView.onRefreshComplete();
            }
        }, 100);
    }

    private void doGetOrderListNew(int pageIndex) {
        // Open swipe rows are closed before the request because the response may replace the rows
        // under them.
        mListView.closeOpenedItems();
        ConnectFactory.getOrderListNew(pageSize, pageIndex, groupID, hotelID, mOrderCondition.getHotelIDList(), "",
                curTab, true, mOrderCondition.getArriveDate(), mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(), mOrderCondition.getReserveNum(), mOrderCondition.getConfirmNum(), this);
    }

    @Override
    protected void onDestroy() {
        // When the screen was opened with the "lockScreen" extra, closing it starts the main tab
        // screen in a new task, or reuses it if it is already on top.
        boolean isStartMain = getIntent().getBooleanExtra("lockScreen", false);
        if (isStartMain) {
            Intent i = new Intent(BMSApplication.getInstance(), BMSMainTabActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        }
        BMSUtils.clearSearchHotelIdList();
        super.onDestroy();
    }

    public void onNetworkRetry(View view) {
        // setOnChecked first unchecks the checked button and then checks it again, so it fires
        // onCheckedChanged with isChecked true and the tab reloads. Once one branch runs, the
        // later checks are false.
        if (((RadioButton) findViewById(R.id.untreated_group)).isChecked()) {
            setOnChecked(R.id.untreated_group);
        }
        if (((RadioButton) findViewById(R.id.today_group)).isChecked()) {
            setOnChecked(R.id.today_group);
        }
        if (((RadioButton) findViewById(R.id.all_group)).isChecked()) {
            setOnChecked(R.id.all_group);
        }
        // Hides the cover that the reload's onCheckedChanged calls have just shown.
        layout_cover.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the search screen are handled; the condition comes back as JSON under
        // "result".
        if (requestCode == REQUEST_CODE_SEARCH_CONDITION && data != null) {
            String mTempDataString = data.getStringExtra("result");
            if (mTempDataString != null) {
                OrderCondition mTempCondition = JSONObject.parseObject(mTempDataString, OrderCondition.class);
                if (mTempCondition != null) {
                    // isConditioned decides whether the search icon shows as active.
                    if (mTempCondition.isConditioned()) {
                        isConditionSelected = true;
                    }else{
                        isConditionSelected = false;
                    }
                        setRightButtonBg();
                    mOrderCondition = mTempCondition;
                    // Set before setCurrentIndex so its check changes send no request. onResume,
                    // which runs after this method, reloads with the new condition and clears the
                    // flag.
                    isBack = true;
                    // The condition's type selects the tab.
                    setCurrentIndex(mTempCondition.getType());
                }
            }
        }
    }

    /**
     * Updates the tab, swipe mode and radio buttons without sending a request. An unknown index
     * changes nothing.
     */
    private void setCurrentIndex(int index) {
        switch (index) {
            case UNTREATED:
                curTab = UNTREATED;
                enableSwipe = true;
                enableSwipeMode();
                setOnChecked(R.id.untreated_group);
                break;
            case TODAY:
                curTab = TODAY;
                enableSwipe = false;
                disableSwipeMode();
                setOnChecked(R.id.today_group);
                break;
            case ALL:
                curTab = ALL;
                enableSwipe = false;
                disableSwipeMode();
                setOnChecked(R.id.all_group);
                break;

            default:
                break;
        }
    }
    
    private void setRightButtonBg(){
        if (isConditionSelected) {
            baseSetButtonRightBG(R.drawable.bms_order_condition_search_on);
        }else{
            baseSetButtonRightBG(R.drawable.bms_order_condition_search_off);
        }
    }
    
}
