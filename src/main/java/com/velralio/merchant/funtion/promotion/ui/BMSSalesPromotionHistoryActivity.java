/*
 * Shows a paged list of past promotions from the server: a pull-down reloads from the first page,
 * and a pull-up fetches the next page. Filter values come back from the filter screen through
 * onActivityResult and are kept in fields. Each reload or page request sends those filters with
 * PAGE_SIZE and the current pageIndex. Every response lands in onConnectFinish, which parses a
 * JSON array, appends it to dataList, moves pageIndex forward and refreshes the adapter. An empty
 * result or a network error replaces the list with a placeholder view, and tapping that view
 * reloads.
 */
package com.velralio.merchant.funtion.promotion.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.promotion.adapter.BMSSalesPromotionHistoryAdapter;
import com.velralio.merchant.funtion.promotion.api.PromotionApiManager;
import com.velralio.merchant.funtion.promotion.api.PromotionApiParams;
import com.velralio.merchant.funtion.promotion.model.TailRoomPromotionHistory;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;

import java.util.ArrayList;

public class BMSSalesPromotionHistoryActivity extends BaseVolleyActivity {

    @BindView(R.id.listview)
    PullToRefreshListView mPullToRefreshListView;// 下拉刷新ListView

    @BindView(R.id.bms_layout_network_error)
    View mNodataBgView;// 无数据页面Layout
    @BindView(R.id.bms_layout_network_error_icon)
    ImageView mNodataIconIV;// 无数据图片
    @BindView(R.id.bms_layout_network_error_tip)
    TextView mNodataTV;// 无数据提示语

    private static final int PAGE_SIZE = 10;// 每页加载的数目
    /**
     * Zero-based first page. pageIndex starts here, and getSearchContent sets it back to 0 on each
     * reload.
     */
    private static final int PAGE_INDEX = 0;// 起始页码
    // 当前页码
    private int pageIndex = PAGE_INDEX;
    /**
     * Request code that onActivityResult checks to recognise the result of the filter screen.
     */
    public static final int REQUEST_CODE_HISTORY_SEARCH = 1002;

    private Context context = this;
    private BMSSalesPromotionHistoryAdapter mBMSSalesPromotionHistoryAdapter;// 列表适配器

    private ArrayList<TailRoomPromotionHistory> dataList = new ArrayList<TailRoomPromotionHistory>();// 数据集合
    private ListView mListView;// 数据ListView

    /**
     * Created in initListeners and attached in initViews, so initListeners has to run first.
     */
    private PullToRefreshBase.OnRefreshListener2 OnRefreshListener;
    private TextWatcher mTextWatcher;
    private View.OnClickListener mOnClickListener;

    /*查询条件*/
    private String submitBeginTime;//提交开始时间
    private String submitEndTime;//提交结束时间
    private String beginDate;//开始日期
    private String endDate;//结束日期
    private String promotionType;//促销类型
    private String searchCond;// 搜索条件


    @Override
    protected void initContentView() {
        baseSetTitleText("历史");
        baseSetButtonRightText("筛选");
        setContentView(R.layout.bms_sales_promotion_history_layout);
        ButterKnife.bind(this);
        initListeners();
        initViews();
        initConnect();
    }

    @Override
    public boolean buttonRightOnClick() {
        // The chosen filters come back in onActivityResult under REQUEST_CODE_HISTORY_SEARCH.
        startActivityForResult(new Intent(this, BMSSalesPromotionHistorySearchActivity.class), REQUEST_CODE_HISTORY_SEARCH);

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen is handled; a cancel keeps the current
        // filters and rows.
        if (requestCode == REQUEST_CODE_HISTORY_SEARCH && resultCode == RESULT_OK) {
            submitBeginTime = data.getStringExtra("submitBeginTime");
            if (!TextUtils.isEmpty(submitBeginTime)) {
                // A picked day is widened to whole-day bounds: the start gets " 00:00:00" and the
                // end gets " 23:59:59", so both end days are included. Empty values stay empty.
                submitBeginTime += " 00:00:00";
            }
            submitEndTime = data.getStringExtra("submitEndTime");
            if (!TextUtils.isEmpty(submitEndTime)) {
                submitEndTime += " 23:59:59";
            }
            beginDate = data.getStringExtra("beginDate");
            endDate = data.getStringExtra("endDate");
            promotionType = data.getStringExtra("promotionType");
            searchCond = data.getStringExtra("searchCond");
            // Reloads from page 0 using the new filters.
            getSearchContent();
        }
    }

    /**
     * listeners
     **/
    private void initListeners() {
        OnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                //下拉刷新
                getSearchContent();
            }

            // Does not clear dataList, so the returned rows are appended. pageIndex already points
            // past the last loaded page because onConnectFinish advanced it.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                //上拉加载
                requestHttp(PromotionApiParams.getTailRoomPromotionHistory(submitBeginTime, submitEndTime, beginDate, endDate, promotionType, searchCond, PAGE_SIZE, pageIndex), PromotionApiManager.getPromotionHistory,
                        StringResponse.class, BMSSalesPromotionHistoryActivity.this, true);
            }
        };


    }

    /**
     * 完成列表刷新
     **/
    private void completePullWidget() {
        // onRefreshComplete is posted with a 100 ms delay on the list's handler instead of being
        // called straight from the response callback.
        mListView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }

        }, 100);
    }

    /**
     * components
     **/
    private void initViews() {
        // Stays hidden until a response shows there is nothing to list.
        mNodataBgView.setVisibility(View.GONE);

        // The inner ListView is the one that receives the adapter in notifyUI.
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(OnRefreshListener);
    }

    /**
     * 网络请求获取数据
     **/
    public void initConnect() {
        // The first load sends an empty string for every filter and asks for page 0.
        requestHttp(PromotionApiParams.getTailRoomPromotionHistory("", "", "", "", "", "", PAGE_SIZE, PAGE_INDEX), PromotionApiManager.getPromotionHistory,
                StringResponse.class, BMSSalesPromotionHistoryActivity.this, true);
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // 促销历史
        if (uiData.getCommandType().equals(PromotionApiManager.getPromotionHistory)) {
            // Stops the refresh indicator as soon as any history response arrives, before parsing.
            completePullWidget();

            /*返回数据*/
            ArrayList<TailRoomPromotionHistory> list = null;
            try {
                // If parsing throws, the exception is printed and list stays null, so nothing
                // below runs and the rows already shown stay.
                list = (ArrayList<TailRoomPromotionHistory>) JSONArray.parseArray(uiData.getResponseObj().toString(), TailRoomPromotionHistory.class);
            } catch (Exception e) {
                System.out.println(e);
            }
            if (list != null) {
                // getSearchContent empties dataList before a reload, so a reload replaces the rows
                // while a pull-up extends them.
                dataList.addAll(list);
                // The placeholder appears only when nothing is loaded at all. For example, page 0
                // returns [] while dataList is empty. An empty later page keeps the existing rows.
                if (dataList == null || dataList.size() == 0) {
                    mNodataBgView.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setVisibility(View.GONE);
                    mNodataIconIV.setImageResource(R.drawable.bms_nodata_tip_bg);// 无数据图片
                    mNodataTV.setText(R.string.bms_no_search_history);// 无数据提示语
                } else {
                    mNodataBgView.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    // Only a non-empty page moves pageIndex forward. After pages 0 and 1 each
                    // return 10 rows, pageIndex is 2; an empty page leaves it unchanged, so the
                    // next pull-up asks for the same page again.
                    if (list.size() > 0) {
                        pageIndex++;
                        notifyUI();
                    }
                }
            }
        }

    }

    @Override
    public void onConnectError(UIData uiData) {
        // Shows the server message, then the network-error placeholder; tapping it calls
        // onNetworkRetry.
        baseShowToast(uiData.getReponseMessage());
        mNodataBgView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.setVisibility(View.GONE);
        mNodataIconIV.setImageResource(R.drawable.icon_wifi);// 无网络图片
        mNodataTV.setText(R.string.bms_network_error);// 网络错误提示语
    }

    /**
     * The adapter is created on the first non-empty page and wraps dataList. Later calls hand over
     * the same list and notify it.
     */
    private void notifyUI() {

        if (mBMSSalesPromotionHistoryAdapter == null) {
            mBMSSalesPromotionHistoryAdapter = new BMSSalesPromotionHistoryAdapter(dataList, BMSSalesPromotionHistoryActivity.this);
            mListView.setAdapter(mBMSSalesPromotionHistoryAdapter);
        } else {
            mBMSSalesPromotionHistoryAdapter.setDataList(dataList);
            mBMSSalesPromotionHistoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The same placeholder view serves both the empty state and the error state, and a tap reloads
     * page 0 with the current filters.
     */
    @OnClick(R.id.bms_layout_network_error)
    protected void onNetworkRetry(View view) {
        getSearchContent();
    }

    private void getSearchContent() {
        // Clearing the rows and resetting the page before the request makes the response replace
        // the rows instead of being appended.
        dataList.clear();
        pageIndex = 0;
        // 首次加载失败或无数据时适配器尚未创建
        if (mBMSSalesPromotionHistoryAdapter != null) {
            // Empties the visible rows right away, so old rows do not stay on screen while the
            // request is pending.
            mBMSSalesPromotionHistoryAdapter.setDataList(dataList);
            mBMSSalesPromotionHistoryAdapter.notifyDataSetChanged();
        }
        // pageIndex is 0 at this point.
        requestHttp(PromotionApiParams.getTailRoomPromotionHistory(submitBeginTime, submitEndTime, beginDate, endDate, promotionType, searchCond, PAGE_SIZE, pageIndex), PromotionApiManager.getPromotionHistory,
                StringResponse.class, BMSSalesPromotionHistoryActivity.this, true);
    }
}
