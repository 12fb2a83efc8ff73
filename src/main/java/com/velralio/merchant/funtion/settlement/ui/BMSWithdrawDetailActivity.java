/*
 * Shows one paged list of settlement records for the current hotel, either income entries or
 * withdrawal records, chosen once from the launching intent. initContentView binds the views,
 * builds the pull listener and attaches it, then calls initConnect, which reads the mode, sets the
 * title and requests page 1. Pull-down and pull-up both go through getListData. Every response
 * arrives in onConnectFinish, which parses the rows, merges them into the mode's list, advances
 * pageIndex and hands the list to a lazily created adapter through notifyUI. pageIndex, Mode and
 * the two row lists are state shared by all these steps.
 */
package com.velralio.merchant.funtion.settlement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.settlement.adapter.BMSIncomeDetailAdapter;
import com.velralio.merchant.funtion.settlement.adapter.BMSPaymentDetailAdapter;
import com.velralio.merchant.funtion.settlement.api.SettlementApiManager;
import com.velralio.merchant.funtion.settlement.api.SettlementApiParams;
import com.velralio.merchant.funtion.settlement.model.VIncomeResult;
import com.velralio.merchant.funtion.settlement.model.VIncomeResultList;
import com.velralio.merchant.funtion.settlement.model.VPaymentResult;
import com.velralio.merchant.funtion.settlement.model.VPaymentResultList;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

public class BMSWithdrawDetailActivity extends BaseVolleyActivity {
    /**
     * Values of the withdraw_detail_mode intent extra; every switch on Mode compares against these
     * two, and any other value closes the screen in initConnect.
     */
    public static final int ENTRY_DETAIL = 0;
    public static final int WITHDRAW_DETAIL = 1;
    PullToRefreshListView mWithDrawDetailRefreshListView;
    View mEmptyView;
    TextView mEmptyViewTitle;
    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener;
    private ListView mWithDrawDetailListView;
    private BMSIncomeDetailAdapter mBMSIncomeDetailAdapter;
    private BMSPaymentDetailAdapter mBMSPaymentDetailAdapter;
    /**
     * Stays -1, matching neither mode, until initConnect reads the intent extra; getListData,
     * notifyUI, clearData and the merge methods all branch on it.
     */
    private int Mode = -1;

    /**
     * Both lists start empty and non-null; only the one matching Mode is filled, and notifyUI
     * hands it to that mode's adapter.
     */
    private ArrayList<VIncomeResult> mVIncomeResultList = new ArrayList<VIncomeResult>();
    private ArrayList<VPaymentResult> mVPaymentResultList = new ArrayList<VPaymentResult>();

    /**
     * Next page to request, starting at 1. It grows only when a response brings rows, so a pull-up
     * asks for the page after the last non-empty one: page 1 with rows sets it to 2, and an empty
     * page 2 leaves it at 2.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent with every list request.
     */
    private int pageSize = 10;
    private String hotelId;

    public void initConnect() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without this extra falls into
        // ENTRY_DETAIL rather than the error branch.
        Mode = bundle.getInt("withdraw_detail_mode");
        if (Mode == ENTRY_DETAIL) {
            baseSetTitleText(R.string.bms_entry_detail_title);
        } else if (Mode == WITHDRAW_DETAIL) {
            baseSetTitleText(R.string.bms_withdraw_detail_title);
        }
        hotelId = BMSUtils.getCurrentHotelID();
        switch (Mode) {
            case ENTRY_DETAIL:
                requestHttp(SettlementApiParams.getIncomeRecordList(hotelId, pageSize, pageIndex),
                        SettlementApiManager.GETINCOMERECORDLIST, StringResponse.class, this,
                        true);
                break;
            case WITHDRAW_DETAIL:
                requestHttp(SettlementApiParams.getWithDrawCashList(hotelId, pageSize, pageIndex),
                        SettlementApiManager.GETWITHDRAWCASHLIST, StringResponse.class, this,
                        true);
                break;
            // Only a mode outside the two constants lands here; the screen shows an error toast
            // and closes without sending any request.
            default:
                baseShowToast(R.string.bms_error);
                finish();
                break;
        }
    }

    /**
     * Order matters here: views must be found before initListeners and initViews use them. The
     * listener must exist before initViews registers it, and initConnect runs last because it sets
     * the Mode that later callbacks branch on.
     */
    @Override
    protected void initContentView() {
        hotelId = BMSUtils.getCurrentHotelID();
        setContentView(R.layout.bms_withdraw_detail_layout);
        mWithDrawDetailRefreshListView = (PullToRefreshListView) findViewById(R.id.withdraw_detail_content);
        mEmptyView = findViewById(R.id.empty_view);
        mEmptyViewTitle = (TextView) findViewById(R.id.title);
        initListeners();
        initViews();
        initConnect();
    }

    private void initViews() {
        mWithDrawDetailRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // The inner ListView is kept for setAdapter in notifyUI and for posting the delayed
        // refresh completion.
        mWithDrawDetailListView = mWithDrawDetailRefreshListView.getRefreshableView();
    }


    private void initListeners() {
        // Pull-down means a full reload from page 1; pull-up means loading the next page.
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
     * When re is true, it resets to page 1 and empties the current list before requesting, so
     * stale rows vanish at once; when re is false, it requests pageIndex as it stands. An unknown
     * Mode sends nothing.
     */
    protected void getListData(boolean re) {
        switch (Mode) {
            case ENTRY_DETAIL:
                if (re) {
                    pageIndex = 1;
                    if (mVIncomeResultList != null) {
                        // clearData keeps the same list object, so the adapter still points at it
                        // and notifyUI only needs notifyDataSetChanged.
                        clearData();
                        notifyUI();
                    }
                    requestHttp(SettlementApiParams.getIncomeRecordList(hotelId, pageSize, pageIndex),
                            SettlementApiManager.GETINCOMERECORDLIST, StringResponse.class, this, true);
                } else {
                    requestHttp(SettlementApiParams.getIncomeRecordList(hotelId, pageSize, pageIndex),
                            SettlementApiManager.GETINCOMERECORDLIST, StringResponse.class, this,
                            true);
                }
                break;
            case WITHDRAW_DETAIL:

                if (re) {
                    pageIndex = 1;
                    if (mVPaymentResultList != null) {
                        clearData();
                        notifyUI();
                    }
                    requestHttp(SettlementApiParams.getWithDrawCashList(hotelId, pageSize, pageIndex),
                            SettlementApiManager.GETWITHDRAWCASHLIST, StringResponse.class, this,
                            true);
                } else {
                    requestHttp(SettlementApiParams.getWithDrawCashList(hotelId, pageSize, pageIndex),
                            SettlementApiManager.GETWITHDRAWCASHLIST, StringResponse.class, this,
                            true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles both list commands by command type; completion of the pull indicator is scheduled
     * first, whatever the payload holds.
     */
    @Override
    public void onConnectFinish(UIData entity) {
        completePullWidget();
        if (entity.getCommandType().equals(SettlementApiManager.GETINCOMERECORDLIST)) {
            // The income response parses into VIncomeResultList, and its result list holds the
            // rows; null or empty means no more rows.
            ArrayList<VIncomeResult> list = JSONObject.parseObject(entity.getResponseObj().toString(), VIncomeResultList.class).getResultList();
            if (list != null && list.size() > 0) {
                mWithDrawDetailRefreshListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                // Advances only after a page that returned rows, so the next pull-up asks for the
                // following page.
                ++pageIndex;
                mergeIncomeData(list);
                notifyUI();
            } else {
                baseShowToast(R.string.bms_withdraw_result_over);
                // The empty view replaces the list only when nothing at all has been loaded; an
                // empty later page just shows the end-of-data toast and keeps the rows already
                // shown.
                if (mVIncomeResultList == null || mVIncomeResultList.size() == 0) {           //没有明细记录的情况

                    mWithDrawDetailRefreshListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyViewTitle.setText(R.string.bms_income_empyp_tip);
                    // Tapping the empty view retries with a full reload from page 1.
                    mEmptyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getListData(true);
                        }
                    });
                }
            }
        }
        if (entity.getCommandType().equals(SettlementApiManager.GETWITHDRAWCASHLIST)) {
            // The raw response text is wrapped under a data key before parsing, so it maps onto
            // VPaymentResultList and getData yields the rows.
            ArrayList<VPaymentResult> list = JSONObject.parseObject("{\"data\":" + entity.getResponseObj().toString() + "}",
                    VPaymentResultList.class).getData();
            if (list != null && list.size() > 0) {
                mWithDrawDetailRefreshListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                ++pageIndex;
                mergePaymentData(list);
                notifyUI();
            } else {
                baseShowToast(R.string.bms_withdraw_result_over);
                if (mVPaymentResultList == null || mVPaymentResultList.size() == 0) {           //没有明细记录的情况

                    mWithDrawDetailRefreshListView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyViewTitle.setText(R.string.bms_withdraw_emtyp_tip);
                    mEmptyView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            getListData(true);
                        }
                    });
                }
            }
        }

    }

    /**
     * Errors only stop the pull indicator; lists, pageIndex and visibility stay as they were.
     */
    @Override
    public void onConnectError(UIData uiData) {
        completePullWidget();

    }


    private void completePullWidget() {
        // onRefreshComplete runs 100 ms later through the list view's message queue; both the
        // success and error callbacks schedule it.
        mWithDrawDetailListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mWithDrawDetailRefreshListView.onRefreshComplete();
            }
        }, 100);
    }


    /**
     * The first call creates the adapter for the current mode over the activity's list and sets it
     * on the list view. Later calls point the adapter's list field back at that list, covering a
     * merge method having replaced it, then call notifyDataSetChanged.
     */
    private void notifyUI() {
        switch (Mode) {
            case ENTRY_DETAIL:
                if (mBMSIncomeDetailAdapter == null) {
                    mBMSIncomeDetailAdapter = new BMSIncomeDetailAdapter(this, mVIncomeResultList);
                    mWithDrawDetailListView.setAdapter(mBMSIncomeDetailAdapter);
                } else {
                    mBMSIncomeDetailAdapter.mVIncomeResultList = mVIncomeResultList;
                    mBMSIncomeDetailAdapter.notifyDataSetChanged();
                }
                break;
            case WITHDRAW_DETAIL:
                if (mBMSPaymentDetailAdapter == null) {
                    mBMSPaymentDetailAdapter = new BMSPaymentDetailAdapter(this, mVPaymentResultList);
                    mWithDrawDetailListView.setAdapter(mBMSPaymentDetailAdapter);
                } else {
                    mBMSPaymentDetailAdapter.mVPaymentResultList = mVPaymentResultList;
                    mBMSPaymentDetailAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }


    }


    /**
     * Also makes the inner list view visible again; only the list of the current Mode is cleared.
     */
    private void clearData() {
        mWithDrawDetailListView.setVisibility(View.VISIBLE);
        switch (Mode) {
            case ENTRY_DETAIL:
                mVIncomeResultList.clear();
                break;
            case WITHDRAW_DETAIL:
                mVPaymentResultList.clear();
                break;
            default:
                break;
        }


    }

    /**
     * Adds each incoming row not already present by equals, so overlapping pages don't duplicate
     * rows: with A and B held and a page of B and C, the list becomes A, B, C. Does nothing unless
     * Mode is ENTRY_DETAIL.
     */
    private void mergeIncomeData(ArrayList<VIncomeResult> flightOrdersResponse) {
        if (Mode == ENTRY_DETAIL) {
            // A null list is rebuilt with the whole page added unchecked.
            if (mVIncomeResultList == null) {
                mVIncomeResultList = new ArrayList<VIncomeResult>();
                mVIncomeResultList.addAll(flightOrdersResponse);
            } else {
                for (VIncomeResult v : flightOrdersResponse) {
                    if (!mVIncomeResultList.contains(v)) {
                        mVIncomeResultList.add(v);
                    }
                }
            }
        }
    }

    /**
     * Same merge for payment rows, applied in WITHDRAW_DETAIL mode only.
     */
    private void mergePaymentData(ArrayList<VPaymentResult> flightOrdersResponse) {
        if (Mode == WITHDRAW_DETAIL) {
            if (mVPaymentResultList == null) {
                mVPaymentResultList = new ArrayList<VPaymentResult>();
                mVPaymentResultList.addAll(flightOrdersResponse);
            } else {
                for (VPaymentResult v : flightOrdersResponse) {
                    if (!mVPaymentResultList.contains(v)) {
                        mVPaymentResultList.add(v);
                    }
                }
            }
        }
    }

}
