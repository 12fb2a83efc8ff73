/*
 * Shows a merchant's hotel orders in four tabs (pending, arriving today, all, cancelled), loaded
 * ten per page with pull-down refresh and pull-up load-more. Each list request goes through
 * requestHttp tagged OrderApiManager.getOrderNew. onConnectFinish merges the parsed page into the
 * shared mOrderList, advances pageRequest and rebinds the adapter while trying to keep the scroll
 * position. The query is built from the tab in curTab and the filters in mOrderCondition. The
 * filter screen returns a new condition through onActivityResult, and isBack mutes the tab change
 * it causes so that onResume does the single reload. Search text typed in the box opens a separate
 * result screen instead of filtering this list, and tapping a row opens the order detail screen.
 */
package com.velralio.merchant.funtion.order.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.home.ui.HomeActivity;
import com.velralio.merchant.funtion.order.adapter.BMSOrderManagerListAdapter;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.OrderCondition;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Listens to its own four tab radio buttons, so onCheckedChanged runs for every check and uncheck,
 * including those made in code by setOnChecked and setCurrentIndex.
 */
public class BMSOrderManagerActivity extends BaseVolleyActivity implements CompoundButton.OnCheckedChangeListener {

    private boolean initNetwork;
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;
    private ImageView layout_cover_icon;
    private PullToRefreshListView mPullToRefreshSwipeListView;
    private ListView mListView;
    private BMSOrderManagerListAdapter mBMSOrderManagerListAdapter;
    /**
     * Holds every order loaded so far for the current query. The adapter is handed this same
     * object, and onCheckedChanged swaps in a fresh one when the tab changes.
     */
    private OrderList mOrderList = new OrderList();
    private OrderCondition mOrderCondition = new OrderCondition();
    /**
     * Index of the next page to request. It is reset to STARTPAGEINDEX for a fresh query and
     * incremented in onConnectFinish only when a response actually held orders.
     */
    private int pageRequest = STARTPAGEINDEX;
    private View mGuideView;
    private EditText et_search;
    private boolean initFlag = false;
    /**
     * Set just before a filter result changes the checked tab, so onCheckedChanged skips its own
     * reload. onResume then reloads once and clears it.
     */
    private boolean isBack = false;
    // 是否上拉
    private boolean pullUp = false;
    private int oldPageIndex = 0;
    // 判断是否搜索过（组合查询）
    private boolean isConditionSelected = false;

    private Intent resultIntent = new Intent();
    private String groupID;

    private String supplierId;

    private String hotelID;
    /**
     * Static, so its value is shared by every instance of this screen. Its codes are 0, 1, 2 and
     * 4; the search box uses type 3, which none of the tab constants match.
     */
    public static int curTab;// 0.待处理 1.今日入住 2.全部 4.已取消
    private static final int UNTREATED = 0;// 待处理
    private static final int TODAY = 1;// 今日入住
    private static final int ALL = 2;// 全部
    private static final int CANCEL = 4;// 已取消

    /**
     * Request code for the filter screen; onActivityResult only handles results that carry it.
     */
    public static final int REQUEST_CODE_SEARCH_CONDITION = 1002;

    private static final int STARTPAGEINDEX = 0;
    private static int deviceWidth;
    /**
     * Sent as the page size. doGetOrderListNew and the scroll restore in onConnectFinish use a
     * literal 10 that must stay equal to it.
     */
    private static final int pageSize = 10;

    private TextView message_count;

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_order_manager_layout);
        baseSetTitleText(R.string.bms_order_manager);
        baseSetButtonRightText(R.string.bms_image_filter);
        groupID = BMSUtils.getGroupID() + "";// 集团ID
        supplierId = BMSUtils.getSupplierID() + "";// 供应商ID
        hotelID = BMSUtils.getCurrentHotelID() + "";// 酒店ID
        // curTab is static: a new screen starts on the checked pending tab, not the last screen's tab
        curTab = UNTREATED;
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 every time the screen comes to the front, including after the filter
        // screen or the detail screen closes, so the list always shows the current tab and
        // condition.
        getOrderList();
        // Cleared only after the reload has been issued, so a tab change made by onActivityResult,
        // which runs before onResume, does not also trigger getTabList.
        isBack = false;
    }

    private void getOrderList() {
        pageRequest = STARTPAGEINDEX;
        doGetOrderListNew(pageRequest);
    }

    private void initView() {
        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        // The cover hides the list until the first response arrives; onConnectFinish hides it, but
        // onConnectError leaves it in place.
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
        layout_cover_icon.setVisibility(View.INVISIBLE);

        ((RadioButton) findViewById(R.id.untreated_group))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.today_group))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.cancel_group))
                .setOnCheckedChangeListener(this);
        ((RadioButton) findViewById(R.id.all_group))
                .setOnCheckedChangeListener(this);

        mPullToRefreshSwipeListView = (PullToRefreshListView) findViewById(R.id.list);

        // Pull-down restarts from page 0. Pull-up asks for pageRequest, which already points at
        // the next page because onConnectFinish advanced it.
        mPullToRefreshSwipeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Page 0 skips the end-of-list check in doGetOrderListNew, so a pull-down always
                // sends a request.
                pageRequest = STARTPAGEINDEX;
                pullUp = false;
                oldPageIndex = STARTPAGEINDEX;

                doGetOrderListNew(pageRequest);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // No increment is needed here, since pageRequest was already advanced past the
                // last page that held orders.
                oldPageIndex = pageRequest;
                doGetOrderListNew(pageRequest);
            }
        });
        mListView = mPullToRefreshSwipeListView.getRefreshableView();

        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the keyboard search action is consumed; returning false for other actions
                // lets the EditText handle them normally.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TrackAgentUtils.recordClickEvent(BMSOrderManagerActivity.this, "SousuoKuang_DDGL");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);

                    }
                    pageRequest = STARTPAGEINDEX;
                    String searchContent = et_search.getText().toString().trim();
                    String guestName = mOrderCondition.getGuestName();
                    String reserveNum = mOrderCondition.getReserveNum();

                    // 纯数字按订单号搜索，否则按客人姓名搜索，另一项沿用原有查询条件
                    if (TextUtils.isDigitsOnly(searchContent)) {
                        reserveNum = searchContent;
                    } else {
                        guestName = searchContent;
                    }


                    // This local shadows the mOrderCondition field, so the list's own filters stay
                    // untouched by a text search.
                    OrderCondition mOrderCondition = new OrderCondition();

                    // Type 3 is none of the four tab codes, so the search is not tied to the
                    // current tab.
                    mOrderCondition.setType(3);
                    mOrderCondition.setGuestName(guestName);
                    mOrderCondition.setReserveNum(reserveNum);

                    toSearch(mOrderCondition);
                    return true;
                }
                return false;
            }
        });

        mListView.setDivider(new ColorDrawable(
                getResources().getColor(R.color.phone_silver)));
        mListView.setDividerHeight(1);

        message_count = (TextView) findViewById(R.id.message_count);
        message_count.setVisibility(View.INVISIBLE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view, final int position, final long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Guards taps while nothing is loaded, so the index arithmetic below never reads
                // an empty list.
                if (mOrderList.reserList.size() == 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                Bundle bundle = new Bundle();
                // The tapped position is reduced by one before indexing, so row 1 maps to
                // reserList index 0 and row 0 never reaches this line with a valid index.
                bundle.putString("orderNO", mOrderList.reserList.get(position - 1).reserveNo);
                //带优代理名称
                bundle.putString("orderProxy", mOrderList.reserList.get(position - 1).proxyAbbr);
                bundle.putString("createTimeOfEbooking", mOrderList.reserList.get(position - 1).createTimeOfEbooking);
                //一键结算支持标识
                bundle.putBoolean("oneSettlement", mOrderList.reserList.get(position - 1).isOneSettlement&&BMSUtils.isOneSettlement());
                baseStartActivity(BMSOrderDetailActivity.class, bundle);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void onConnectFinish(UIData downloader) {
        initNetwork = true;
        completePullWidget();
        // Any successful response removes the loading cover, even one for another command type.
        if (layout_cover.getVisibility() == View.VISIBLE) {
            layout_cover.setVisibility(View.GONE);
        }
        if (downloader.getCommandType().equals(OrderApiManager.getOrderNew)) {
            OrderList mOrderListTemp = JSONObject.parseObject(downloader
                    .getResponseObj().toString(), OrderList.class);

            //最新
            if (pageRequest == STARTPAGEINDEX) {
                // A fresh query replaces the list. The duplicate check still runs, so an order
                // repeated inside one response is kept once.
                mOrderList.reserList.clear();

                for (int i = 0; i < mOrderListTemp.reserList.size(); i++) {
                    if (!mOrderList.reserList.contains(mOrderListTemp.reserList.get(i))) {
                        mOrderList.reserList.add(mOrderListTemp.reserList.get(i));
                    }
                }
            } else {
                // Load-more appends. contains compares with the item's equals, so orders already
                // shown from an earlier page, for example after new orders shift the server's
                // paging, are not added twice.
                for (int i = 0; i < mOrderListTemp.reserList.size(); i++) {
                    if (!mOrderList.reserList.contains(mOrderListTemp.reserList.get(i))) {
                        mOrderList.reserList.add(mOrderListTemp.reserList.get(i));
                    }
                }

            }

            // An empty page leaves pageRequest unchanged, so the next pull-up asks for the same
            // index and doGetOrderListNew's size check stops it.
            if (mOrderListTemp.reserList.size() > 0) {
                pageRequest++;
            }

            // The server's total for the whole query is kept, not the number of rows loaded.
            mOrderList.totalCount = mOrderListTemp.totalCount;

            RadioButton untreated_group = (RadioButton) findViewById(R.id.untreated_group);
            // The badge shows only the pending total; other tabs leave its last value in place.
            if (untreated_group.isChecked()) {
                setMessageCount(mOrderList.totalCount);
            }
            if (mBMSOrderManagerListAdapter == null) {
                mBMSOrderManagerListAdapter = new BMSOrderManagerListAdapter(this);
                mBMSOrderManagerListAdapter.setData(mOrderList);
                mListView.setAdapter(mBMSOrderManagerListAdapter);
            } else {
                // Scroll position is captured before rebinding, because setting the adapter again
                // below moves the list back to the top.
                View firstView = mListView.getChildAt(0);
                int scrollTop = (firstView == null) ? 0 : firstView.getTop();
                final int scrollPos = mListView.getFirstVisiblePosition();
                mBMSOrderManagerListAdapter.setData(mOrderList);
                mBMSOrderManagerListAdapter.notifyDataSetChanged();

                // Setting the same adapter again resets the list view's scroll; the code below
                // restores it.
                mListView.setAdapter(mBMSOrderManagerListAdapter);

                // 滚动到相应的listView的位置，实现往下拖拽依然显示原来的listView位置
                if (mOrderList != null) {
                    if (mOrderList.reserList != null) {
                        if (pageRequest != 0) {
                            // First jumps near the start of the newest page. For example, after
                            // page 2 loads pageRequest is 3, so (3 - 1) * 10 - 6 selects row 14.
                            mListView.setSelection((pageRequest - 1) * 10 - 6);
                            final int fScrollTop = scrollTop;
                            // After 100 ms the exact earlier position and pixel offset are
                            // restored, and the pull widget is closed again in case it reopened
                            // during the rebind.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.setSelectionFromTop(scrollPos,
                                            fScrollTop);
                                    mListView.requestFocus();
                                    completePullWidget();
                                }
                            }, 100);
                        }
                    }
                }
            }
        }
        // With no rows the divider height is set to 0, so an empty list shows no stray divider
        // lines.
        if (mOrderList != null) {
            if (mOrderList.reserList.size() == 0) {
                mListView.setDividerHeight(0);
            } else {
                mListView.setDividerHeight(1);
            }
        } else {
            mListView.setDividerHeight(0);
        }
    }

    @Override
    public void onConnectError(UIData downloader) {
        // Only a toast is shown. The cover, if still visible, stays up without its icon or tip
        // until a later request succeeds or onNetworkRetry hides it.
        baseShowToast(downloader.getReponseMessage());
    }

    /**
     * 初始化引导
     *
     * @param resultSize 订单数量
     */
    @Deprecated
    private void initOrderGuide(int resultSize) {
        // Runs at most once per initConnect, because initFlag is cleared here, and only for the
        // pending tab when it has orders.
        if (initFlag && curTab == UNTREATED && resultSize > 0) {
            initFlag = false;
            // The flag is stored per user name and defaults to true, so a user with no stored
            // value sees the guide.
            if (SPUtils.getBoolean(BMSUtils.getUserName() + "_orderGuide", true)) {
                mGuideView.setVisibility(View.VISIBLE);
            } else {
                mGuideView.setVisibility(View.GONE);
            }

            // The guide hides itself after 5000 ms if it is still shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mGuideView.isShown()) {
                        mGuideView.setVisibility(View.GONE);
                    }
                }
            }, 5000);
        }
    }

    public void initConnect() {
        // Forces the pending tab and arms the one-time guide before requesting.
        curTab = UNTREATED;
        initFlag = true;
        // Uses pageRequest as it stands, not reset to page 0, with the current filters.
        requestHttp(OrderApiParams.getOrderNew(pageSize, pageRequest, mOrderCondition
                        .getHotelIDList(), "", curTab, true, mOrderCondition
                        .getArriveDate(), mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(), mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum()), OrderApiManager.getOrderNew,
                StringResponse.class, this, true);

        TrackAgentUtils.recordClickEvent(this, "DaiChuLi_DDGL");

    }

    @Override
    public boolean buttonRightOnClick() {
        Bundle bundle = new Bundle();
        // The current filters go to the filter screen as JSON under "order_condition", and come
        // back through onActivityResult under "result".
        bundle.putString("order_condition",
                JSONObject.toJSONString(mOrderCondition));
        baseStartActivityForResult(BMSOrderSearchActivity.class, bundle,
                REQUEST_CODE_SEARCH_CONDITION);
        TrackAgentUtils.recordClickEvent(this, "ShaiXuan_DDGL");
        return super.buttonRightOnClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Runs on every check and uncheck, so even the unchecks fired by setOnChecked cover the
        // list and clear the search box.
        showEmptyCoverLayout();
        et_search.setText("");
        // Only the newly checked button reloads, and not while a filter result is being applied.
        if (isChecked && !isBack) {
            setOnChecked(buttonView.getId());

            // A new empty OrderList is bound at once so that old rows from the previous tab vanish
            // before the new response arrives.
            if (mBMSOrderManagerListAdapter != null) {
                mOrderList = new OrderList();
                mListView.setDividerHeight(0);
                mBMSOrderManagerListAdapter.setData(mOrderList);
                mBMSOrderManagerListAdapter.notifyDataSetChanged();
            }

            switch (buttonView.getId()) {
                case R.id.untreated_group:
                    // 待处理
                    curTab = UNTREATED;
                    getTabList();

                    TrackAgentUtils.recordClickEvent(this, "DaiChuLi_DDGL");

                    break;
                case R.id.today_group:
                    // 今日入住
                    curTab = TODAY;
                    getTabList();

                    TrackAgentUtils.recordClickEvent(this, "JinRiRuZhu_DDGL");

                    break;

                case R.id.all_group:
                    // 全部
                    curTab = ALL;
                    getTabList();

                    TrackAgentUtils.recordClickEvent(this, "QuanBu_DDGL");

                    break;
                case R.id.cancel_group:
                    // 已取消
                    curTab = CANCEL;
                    getTabList();

                    TrackAgentUtils.recordClickEvent(this, "YiQuXiao_DDGL");

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取订单
     */
    private void getTabList() {
        // Clears the list's child views immediately so the previous tab's rows are not shown while
        // the request runs.
        mListView.removeAllViewsInLayout();
        // The tab is copied into the condition so that the filter screen, which receives
        // mOrderCondition, opens on the same tab.
        mOrderCondition.setType(curTab);
        pageRequest = STARTPAGEINDEX;
        // Unlike doGetOrderListNew, this skips the end-of-list check and the pull-widget reset,
        // since page 0 is always requested.
        requestHttp(OrderApiParams.getOrderNew(pageSize, pageRequest, mOrderCondition
                        .getHotelIDList(), "", curTab, true, mOrderCondition
                        .getArriveDate(), mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(), mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum()), OrderApiManager.getOrderNew,
                StringResponse.class, this, true);
    }

    private void showEmptyCoverLayout() {
        layout_cover.setVisibility(View.VISIBLE);
        layout_cover_tip.setVisibility(View.INVISIBLE);
        layout_cover_icon.setVisibility(View.INVISIBLE);
    }

    @SuppressWarnings("deprecation")
    private int getDeviceWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Unchecks all four buttons and then checks the chosen one, so exactly one is checked even
     * though the buttons are handled one by one here.
     */
    private void setOnChecked(int currentId) {
        ((RadioButton) findViewById(R.id.untreated_group)).setChecked(false);
        ((RadioButton) findViewById(R.id.today_group)).setChecked(false);
        ((RadioButton) findViewById(R.id.cancel_group)).setChecked(false);
        ((RadioButton) findViewById(R.id.all_group)).setChecked(false);
        ((RadioButton) findViewById(currentId)).setChecked(true);
    }

    /**
     * Zero hides the badge and any value over 99 shows "99+"; for example 150 displays as "99+"
     * while 42 displays as "42".
     */
    public void setMessageCount(int message) {
        if (message == 0) {
            message_count.setVisibility(View.INVISIBLE);
        } else {
            message_count.setVisibility(View.VISIBLE);
            if (message > 99) {
                message_count.setText("99+");
            } else {
                message_count.setText("" + message);
            }
        }
    }

    /**
     * Same visibility rule as setMessageCount but with no 99+ cap.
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
        // Closing the pull widget is posted 100 ms later, so it runs after the current refresh
        // gesture has finished.
        mPullToRefreshSwipeListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshSwipeListView.onRefreshComplete();
            }
        }, 100);
    }

    private void doGetOrderListNew(int page) {

        completePullWidget();
        // Load-more is allowed only when every earlier page came back full.
        if (page > 0) {
            // For example, page 2 needs at least 20 loaded orders; with 15, the last page was
            // short, so "没有啦" is shown and no request is sent.
            if (mOrderList.reserList.size() < page * 10) {
                Toast.makeText(this, "没有啦", Toast.LENGTH_SHORT).show();
                completePullWidget();
                return;
            }
        }
        // The response is tagged getOrderNew, which onConnectFinish checks before parsing it as an
        // OrderList.
        requestHttp(OrderApiParams.getOrderNew(pageSize, page, mOrderCondition
                        .getHotelIDList(), "", curTab, true, mOrderCondition
                        .getArriveDate(), mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(), mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum()), OrderApiManager.getOrderNew,
                StringResponse.class, this, true);
    }

    @Override
    protected void onDestroy() {
        // A screen opened with the "lockScreen" extra starts the home screen as it closes;
        // SINGLE_TOP reuses a home screen already at the top of its task.
        if (getIntent().getBooleanExtra("lockScreen", false)) {
            Intent intent = new Intent(CEQApplication.getInstance(),
                    HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // The hotel ID list used for searches is cleared whenever this screen is destroyed.
        BMSUtils.clearSearchHotelIdList();
        super.onDestroy();
    }

    /**
     * Re-applies whichever tab is checked. Unchecking and rechecking that button fires
     * onCheckedChanged, which reloads the tab unless isBack is set.
     */
    public void onNetworkRetry(View view) {

        if (((RadioButton) findViewById(R.id.untreated_group)).isChecked()) {
            setOnChecked(R.id.untreated_group);
        }

        if (((RadioButton) findViewById(R.id.today_group)).isChecked()) {
            setOnChecked(R.id.today_group);
        }

        if (((RadioButton) findViewById(R.id.cancel_group)).isChecked()) {
            setOnChecked(R.id.cancel_group);
        }

        if (((RadioButton) findViewById(R.id.all_group)).isChecked()) {
            setOnChecked(R.id.all_group);
        }
        // Hides the cover last, after onCheckedChanged has shown it again through
        // showEmptyCoverLayout.
        layout_cover.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SEARCH_CONDITION:
                // data is null when the condition screen closes without setting a result, for
                // example after Back. The result code is not checked, and no result is read then.
                String result = data == null ? null : data.getStringExtra("result");
                if (result != null) {
                    OrderCondition finalCondition = JSONObject.parseObject(
                            result, OrderCondition.class);
                    // A result that does not parse leaves the old condition and tab unchanged.
                    if (finalCondition != null) {
                        // isConditionSelected only drives the deprecated setRightButtonBg.
                        if (finalCondition.isConditioned()) {
                            isConditionSelected = true;
                        } else {
                            isConditionSelected = false;
                        }
                        // The returned condition replaces the old one completely, including guest
                        // name and order number.
                        mOrderCondition = finalCondition;
                        // Set before the tab change, so the onCheckedChanged it causes still
                        // covers the list and clears the search box but does not request; onResume
                        // sends the request.
                        isBack = true;
                        setCurrentIndex(finalCondition.getType());
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Maps a condition type to its tab and checks the matching button. Any other type, such as the
     * search box's 3, leaves the tab as it is.
     */
    private void setCurrentIndex(int type) {
        switch (type) {
            case UNTREATED:
                curTab = UNTREATED;
                setOnChecked(R.id.untreated_group);
                break;
            case ALL:
                curTab = ALL;
                setOnChecked(R.id.all_group);
                break;
            case TODAY:
                curTab = TODAY;
                setOnChecked(R.id.today_group);
                break;
            case CANCEL:
                curTab = CANCEL;
                setOnChecked(R.id.cancel_group);
                break;
            default:
                break;
        }
    }

    @Deprecated
    private void setRightButtonBg() {
        if (isConditionSelected) {
            baseSetButtonRightBG(R.drawable.bms_order_condition_search_on);
        } else {
            baseSetButtonRightBG(R.drawable.bms_order_condition_search_off);
        }

    }

    /**
     * Opens the search result screen with the condition as JSON under "result"; no result is
     * expected back, so this list is not changed.
     */
    private void toSearch(OrderCondition mOrderCondition) {

        Bundle bundle = new Bundle();
        bundle.putString("result", JSONObject.toJSONString(mOrderCondition));
        baseStartActivity(BMSOrderSearchResultActivity.class, bundle);


    }
}
