/*
 * Runs the order search for an OrderCondition received as JSON under "result" and shows the
 * matching orders in a pull-to-refresh list, ten per page. initConnect fetches page 0 while the
 * screen is built. After the first successful response, onResume and pull-down reload page 0, and
 * pull-up derives the next page from how many rows are already held. Every response lands in
 * onConnectFinish, which either replaces mOrderList on page 0 or appends the page's new rows to
 * it, then rebinds the adapter and the total-count text. pageIndex and mOrderList are shared by
 * all these paths, and the value of pageIndex when a response arrives decides replace versus
 * append.
 */
package com.velralio.merchant.funtion.order.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.order.adapter.BMSOrderManagerListAdapter;
import com.velralio.merchant.funtion.order.api.OrderApiManager;
import com.velralio.merchant.funtion.order.api.OrderApiParams;
import com.velralio.merchant.funtion.order.modle.OrderCondition;
import com.velralio.merchant.funtion.order.modle.OrderList;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class BMSOrderSearchResultActivity extends BaseVolleyActivity {
    private BMSOrderManagerListAdapter mBMSOrderSearchResultAdapter;

    private View mSearchResultView;
    private TextView mSearchResultTV;
    /**
     * Rows per request, and the divisor that turns the rows held into the next page index.
     */
    private static final int pageSize = 10;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;

    public final static int REQUEST_CODE_SEARCH_CONDITION = 1002;

    private String hotelID;
    private String groupID;
    private String supplierId;
    private OrderList mOrderList;
    private OrderCondition mOrderCondition = new OrderCondition();
    /** 是否已经初始化完成数据 */
    private boolean initNetwork;
    private LinearLayout layout_cover;
    private TextView layout_cover_tip;
    private int pageIndex = 0;
    private static final int STARTPAGEINDEX = 0;
    private static final int ALL = 3;

    @Override
    protected void initContentView() {
        setContentView(R.layout.bms_order_search_result_layout);
        this.baseSetTitleText(R.string.bms_order_search_result);
        groupID = BMSUtils.getGroupID() + "";
        supplierId = BMSUtils.getSupplierID() + "";
        hotelID = BMSUtils.getCurrentHotelID() + "";

        this.initView();
        this.initConnect();

    }

    @Override
    public void onResume() {
        super.onResume();
        getOrderList();
    }

    private void getOrderList() {
        // Before the first successful response this does nothing, so the onResume right after
        // creation does not repeat initConnect's request; later resumes reload page 0.
        if (initNetwork) {
            // 重置起始的pageIndex
            pageIndex = 0;
            this.doGetOrderListNew();

        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        layout_cover = (LinearLayout) findViewById(R.id.layout_cover);
        layout_cover_tip = (TextView) findViewById(R.id.bms_layout_network_error_tip);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);

        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                        // Pull-down restarts at page 0, so its response replaces the list.
                        pageIndex = 0;
                        BMSOrderSearchResultActivity.this
                                .doGetOrderListNew();

                    }

                    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                        // 找到已请求到数据跟起始的pageIndex看相差多少页
                        if (null != mOrderList && null != mOrderList.reserList) {
                            // The next page is the count of full pages held: 25 rows give 0 + 25 /
                            // 10 = 2, and 9 rows give 0, which reloads and replaces the list. With
                            // no list yet, pageIndex keeps its previous value.
                            pageIndex = STARTPAGEINDEX
                                    + (mOrderList.reserList.size() / pageSize);
                        }

                        BMSOrderSearchResultActivity.this
                                .doGetOrderListNew();

                    }
                });
        mListView = mPullToRefreshListView.getRefreshableView();

        mListView.setDivider(new ColorDrawable(getResources().getColor(
                R.color.phone_silver)));
        mListView.setDividerHeight(1);

        mSearchResultView = findViewById(R.id.search_result_layout);
        mSearchResultTV = (TextView) findViewById(R.id.search_result_text);
        mSearchResultView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                // reserList is read directly, so taps rely on a response having set mOrderList; an
                // empty list ignores the tap.
                if (mOrderList.reserList.size() == 0) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                Bundle params = new Bundle();

                // List positions run one ahead of reserList, so position 1 opens element 0.
                params.putString("orderNO", mOrderList.reserList.get(position - 1).reserveNo);
                params.putString("orderProxy", mOrderList.reserList.get(position - 1).proxyAbbr);
                params.putBoolean("oneSettlement", mOrderList.reserList.get(position - 1).isOneSettlement && BMSUtils.isOneSettlement());
                baseStartActivity(BMSOrderDetailActivity.class, params);
                NBSActionInstrumentation.onItemClickExit();

            }
        });

    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Set on every finished request, so onResume reloads from now on; the pull indicator is
        // closed whatever the command type.
        initNetwork = true;
        completePullWidget();
        if (uiData.getCommandType().equals(
                OrderApiManager.getOrderNew)) {

            OrderList orderListPage = JSONObject.parseObject(uiData
                    .getResponseObj().toString(), OrderList.class);
            if (pageIndex == STARTPAGEINDEX) {
                // 拿到订单列表
                mOrderList = orderListPage;
            } else {
                // A row is appended only when contains, using the element's equals, finds no
                // match, so re-fetching rows already held does not add them twice.
                for (int i = 0; i < orderListPage.reserList
                        .size(); i++) {
                    // 判断是否重复数据
                    if (!mOrderList.reserList
                            .contains(orderListPage.reserList.get(i))) {
                        mOrderList.reserList
                                .add(orderListPage.reserList.get(i));
                    }
                }
            }
            // 总共有多少数据
            mOrderList.totalCount = (orderListPage.totalCount);
            // 给listview绑定适配器
            if (mBMSOrderSearchResultAdapter == null) {
                // The adapter is created once; later responses hand it the same list again and
                // notify so the view redraws.
                mBMSOrderSearchResultAdapter = new BMSOrderManagerListAdapter(this);
                mBMSOrderSearchResultAdapter.setData(mOrderList);
                mListView
                        .setAdapter(mBMSOrderSearchResultAdapter);
            } else {
                mBMSOrderSearchResultAdapter.setData(mOrderList);
                mBMSOrderSearchResultAdapter.notifyDataSetChanged();
            }

            mSearchResultView.setVisibility(View.GONE);
            // The formatted tip must be at least six characters long, since a gray span covers
            // characters 0 to 6.
            String searchResult = String.format(getString(R.string.bms_order_search_result_tip),
                    mOrderList.totalCount);
            SpannableString spannableString = new SpannableString(searchResult);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.bms_light_blue)), 0, spannableString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            // Added after the full-length blue span, so the first six characters and the last
            // character show gray and the rest blue.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.bms_light_gray)), 0, 6, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(
                    R.color.bms_light_gray)), spannableString.length() - 1, spannableString.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            mSearchResultTV.setText(spannableString);
        }
        // Dividers are hidden when nothing is listed and restored once rows exist; this also runs
        // for responses of other command types.
        if (mOrderList == null || mOrderList.reserList.size() == 0) {
            mListView.setDividerHeight(0);
        } else {
            mListView.setDividerHeight(1);
        }
    }

    @Override
    public void onConnectError(UIData uiData) {
        // Errors leave pageIndex, mOrderList and initNetwork as they were; only the pull indicator
        // closes and the message is shown.
        completePullWidget();
        baseShowToast(uiData.getReponseMessage());
    }

    public void initConnect() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String str = bundle.getString("result");
            mOrderCondition = (OrderCondition) JSONObject.parseObject(str, OrderCondition.class);
        }

        // pageIndex is still 0 here, so this first response replaces rather than extends
        // mOrderList.
        this.requestHttp(OrderApiParams.getOrderNew(pageSize, pageIndex,
                mOrderCondition.getHotelIDList(),
                "", ALL, true,
                mOrderCondition.getArriveDate(),
                mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(),
                mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum()), OrderApiManager.getOrderNew,
                StringResponse.class, this, true);
    }

    /**
     * 延时完成刷新
     */
    private void completePullWidget() {
        // Closing is posted 100 ms later on the list view instead of done at once; it runs on
        // success, on error and on the no-more-pages return.
        mPullToRefreshListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 100);
    }

    //----------------网络请求--------------------

    /**
     * 获取订单(分页)最新接口
     */
    private void doGetOrderListNew() {
        // A later page is requested only when the rows held fill every earlier page, rows ≥
        // pageIndex × pageSize: with pageIndex 2, 25 rows pass since 25 ≥ 20, while 15 rows show
        // the no-more toast and return.
        if (pageIndex > 0) {
            if (mOrderList.reserList.size() < pageIndex
                    * pageSize) {
                Toast.makeText(this, "没有啦", Toast.LENGTH_SHORT).show();
                completePullWidget();
                return;
            }
        }

        this.requestHttp(OrderApiParams.getOrderNew(pageSize, pageIndex,
                mOrderCondition.getHotelIDList(),
                "", ALL, true,
                mOrderCondition.getArriveDate(),
                mOrderCondition.getLeaveDate(),
                mOrderCondition.getGuestName(),
                mOrderCondition.getReserveNum(),
                mOrderCondition.getConfirmNum()), OrderApiManager.getOrderNew,
                StringResponse.class, this, true);
    }

    /***
     * 网络异常重试
     *
     * @param view
     */
    public void onNetworkRetry(View view) {
        // Only hides the cover; no request is issued again here.
        layout_cover.setVisibility(View.GONE);
    }

}
