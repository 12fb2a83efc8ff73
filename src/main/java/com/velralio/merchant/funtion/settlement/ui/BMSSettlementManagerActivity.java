/*
 * Runs the settlement screen, which shows a bill list with four status filters, a withdrawal
 * panel, or both, depending on the two privilege checks in BMSUtils. initContentView creates the
 * listeners first, then binds only the views the privileges allow, then sends the first request.
 * Every request goes through requestHttp with this activity as the listener, and onConnectFinish
 * and onConnectError act on the command type of each reply. The listeners, lifecycle callbacks and
 * replies share curTab (which panel is visible), selectType (the bill filter), mDataList and the
 * two reload flags. The list adapter calls back through the AdapterNetListener methods to pay,
 * continue paying or confirm an order.
 */
package com.velralio.merchant.funtion.settlement.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.pay.MerchantPaymentCounterImpl;
import com.velralio.merchant.funtion.settlement.adapter.BMSSettlementCashpayListViewAdapter;
import com.velralio.merchant.funtion.settlement.api.SettlementApiManager;
import com.velralio.merchant.funtion.settlement.api.SettlementApiParams;
import com.velralio.merchant.funtion.settlement.listener.AdapterNetListener;
import com.velralio.merchant.funtion.settlement.model.CashPayBillEntity;
import com.velralio.merchant.funtion.settlement.model.CashPayBillInfo;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetail;
import com.velralio.merchant.funtion.settlement.model.CashPayOrderDetailItem;
import com.velralio.merchant.funtion.settlement.model.CashPayResultInfo;
import com.velralio.merchant.funtion.settlement.model.WithDrawDetailList;
import com.velralio.merchant.funtion.settlement.model.WithdrawDetail;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 主界面 【结算中心】
 */
public class BMSSettlementManagerActivity extends BaseVolleyActivity implements AdapterNetListener {

    /**
     * The activity itself; the withdrawal button's analytics record uses it as its Context.
     */
    private Context context = BMSSettlementManagerActivity.this;

    /**
     * 0 means the bill list panel is visible and 1 means the withdrawal panel is visible.
     * initPageGroup and the tab listener set it, and onResume reads it to choose which request to
     * send again.
     */
    private int curTab = 0;
    /**
     * Set true when a GETBILLAMOUNTINFO reply arrives and when a withdrawal button is tapped.
     * onResume on tab 1 reloads the amounts only while it is true, then flips it back to false.
     */
    private boolean flag_connect = false;
    /**
     * The filter sent with queryCommissionBill. Each QUERYCOMMISSIONBILL reply overwrites it with
     * the reply's tab, so later pulls, retries and resumes send whatever the last reply held.
     */
    private int selectType = TYPE_DEFAULT;

    private View mNoCurrentPayInfo, mContentView, mNoAllPayInfo;
    private View mToConfirmView, mInElongView, mWaitPayView, mHaveDoneView;
    private ImageView mToConfirmIV, mInElongIV, mWaitPayIV, mHaveDoneIV;
    private TextView mToConfirmTV, mInElongTV, mWaitPayTV, mHaveDoneTV;
    // 现付显示内容
    private PullToRefreshListView mRefreshListView;
    private ListView mListView;
    /**
     * Replaced wholesale by each bill reply and handed to the adapter. It can become null when the
     * reply has no entity list.
     */
    private ArrayList<CashPayBillEntity> mDataList = new ArrayList<CashPayBillEntity>();
    private BMSSettlementCashpayListViewAdapter mBMSSettlementCashpayListViewAdapter;

    // 预付显示内容
    private LinearLayout llyt_withdrawl_content;

    RadioGroup mPageGroup;
    RadioButton mSinglePage;
    RadioButton mXianfuPage, mYufuPage;
    View mXianfuContentView, mYufuContentView;
    private View line_1;
    private View line_2;

    /**
     * Stays true until initConnect sends the first bill query; while it is true, onResume on tab 0
     * skips the bill query. With only the prepay privilege it never turns false, but curTab is
     * then 1.
     */
    private boolean init_flag = true;

    /**
     * Request code for the payment counter; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int mRequestCode = 1010;

    private PullToRefreshBase.OnRefreshListener2<ListView> mOnRefreshListener;
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private View.OnClickListener mOnClickListener;

    /**
     * Filter values used both for the request and for the tab read back from the reply.
     * TYPE_DEFAULT means no status filter: an empty reply then hides the whole content area, while
     * for 3 to 6 only the list is replaced by the per-filter empty view.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_NOT_CONFIRM = 3;
    public static final int TYPE_IN_ELONG = 4;
    public static final int TYPE_HAVE_DONE = 5;
    public static final int TYPE_WAIT_PAY = 6;

    @Override
    protected void initContentView() {
        baseSetTitleText(R.string.bms_settlement_manager);
        setContentView(R.layout.bms_settlement_manager_layout);

        // 显示标签
        mPageGroup = (RadioGroup) findViewById(R.id.group_radio);
        mXianfuPage = (RadioButton) findViewById(R.id.xianfu_group);
        mYufuPage = (RadioButton) findViewById(R.id.yufu_group);
        mSinglePage = (RadioButton) findViewById(R.id.single_radio);

        mXianfuContentView = findViewById(R.id.xianfu_page);
        mYufuContentView = findViewById(R.id.yufu_page);

        line_1 = (View) findViewById(R.id.line_1);
        line_2 = (View) findViewById(R.id.line_2);

        // The order matters: initViews attaches mOnRefreshListener, mOnCheckedChangeListener and
        // mOnClickListener to views, so building the listeners afterwards would attach null
        // listeners.
        initListners();
        initViews();
        initConnect();

    }

    private void initListners() {
        // Pull down and pull up send the same query with the current selectType, so both reload
        // the whole list rather than fetching another page.
        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils.getCurrentHotelID(),
                                selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                        StringResponse.class, BMSSettlementManagerActivity.this, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils.getCurrentHotelID(),
                                selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                        StringResponse.class, BMSSettlementManagerActivity.this, true);
            }
        };

        // Only registered when both privileges are present (see initPageGroup), so it runs only
        // when two tabs are on screen.
        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Unchecking a button also fires this callback with isChecked false; that case is
                // ignored, which keeps the unchecks done by setOnChecked and setChecked(false)
                // below from doing anything.
                if (isChecked) {
                    setOnChecked(buttonView.getId());
                    int id = buttonView
                            .getId();
                    switch (id) {
                        case R.id.xianfu_group:
                            mYufuPage.setChecked(false);
                            mXianfuContentView.setVisibility(View.VISIBLE);
                            mYufuContentView.setVisibility(View.GONE);
                            // The underline of the active tab turns red and the other turns white;
                            // the yufu branch below mirrors this.
                            line_1.setBackgroundColor(Color.parseColor("#F95655"));
                            line_2.setBackgroundColor(Color.parseColor("#FFFFFF"));

                            // Recording the tab lets onResume re-query this panel when the screen
                            // comes back.
                            curTab = 0;

                            requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils
                                            .getCurrentHotelID(),
                                    selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                                    StringResponse.class,
                                    BMSSettlementManagerActivity.this, true);

                            break;
                        case R.id.yufu_group:
                            mXianfuPage.setChecked(false);
                            mXianfuContentView.setVisibility(View.GONE);
                            mYufuContentView.setVisibility(View.VISIBLE);
                            line_1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            line_2.setBackgroundColor(Color.parseColor("#F95655"));

                            // Switching to the withdrawal panel clears its rows before asking
                            // again, because initYufuData appends rows rather than replacing them.
                            curTab = 1;
                            llyt_withdrawl_content.removeAllViews();
                            requestHttp(SettlementApiParams.getBillAmountInfo(BMSUtils.getCurrentHotelID()),
                                    SettlementApiManager.GETBILLAMOUNTINFO,
                                    StringResponse.class,
                                    BMSSettlementManagerActivity.this, true);

                            break;

                        default:
                            break;
                    }
                }
            }
        };

        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each click is wrapped between the instrumentation enter and exit calls; the exit
                // call runs after every case, including the default case.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (v.getId()) {
                    //暂无结算信息重新查询
                    case R.id.no_payinfo:
                        requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils
                                        .getCurrentHotelID(),
                                selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                                StringResponse.class,
                                BMSSettlementManagerActivity.this, true);
                        break;
                    // Shown when the unfiltered query came back empty; tapping it retries with the
                    // current selectType.
                    case R.id.all_no_payinfo:
                        requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils
                                        .getCurrentHotelID(),
                                selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                                StringResponse.class,
                                BMSSettlementManagerActivity.this, true);
                        break;

                    // Each of the four filter items goes through setTypeSelected, which restyles
                    // the row at once and sends the filtered query after a short delay.
                    case R.id.to_confirm_item:
                        setTypeSelected(TYPE_NOT_CONFIRM);
                        break;

                    case R.id.in_elong_item:
                        setTypeSelected(TYPE_IN_ELONG);
                        break;

                    case R.id.have_done_item:
                        setTypeSelected(TYPE_HAVE_DONE);
                        break;

                    case R.id.wait_pay_item:
                        setTypeSelected(TYPE_WAIT_PAY);
                        break;

                    default:
                        break;
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
    }
    /**
     * Stores the filter and restyles the filter row right away. The request is posted 300 ms later
     * and queries the tapped filter, whatever a server response in between set.
     */
    protected void setTypeSelected(final int type) {
        selectType = type;
        setCurrentType(type);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestHttp(
                        SettlementApiParams.queryCommissionBill(
                                BMSUtils.getCurrentHotelID(),
                                type),
                        SettlementApiManager.QUERYCOMMISSIONBILL,
                        StringResponse.class, BMSSettlementManagerActivity.this, true);
            }
        }, 300);
    }
    /**
     * Exactly one of the four items gets the selected style and the other three the normal style.
     * TYPE_DEFAULT or any other value leaves the styles unchanged. It uses the xianfu filter
     * views, so it only works after initXianfuContentView has bound them.
     */
    private void setCurrentType(int type) {
        switch (type) {
            case TYPE_NOT_CONFIRM:
                setTypeItemStyle(TYPE_NOT_CONFIRM, true);
                setTypeItemStyle(TYPE_IN_ELONG, false);
                setTypeItemStyle(TYPE_WAIT_PAY, false);
                setTypeItemStyle(TYPE_HAVE_DONE, false);
                break;
            case TYPE_IN_ELONG:
                setTypeItemStyle(TYPE_NOT_CONFIRM, false);
                setTypeItemStyle(TYPE_IN_ELONG, true);
                setTypeItemStyle(TYPE_WAIT_PAY, false);
                setTypeItemStyle(TYPE_HAVE_DONE, false);
                break;
            case TYPE_HAVE_DONE:
                setTypeItemStyle(TYPE_NOT_CONFIRM, false);
                setTypeItemStyle(TYPE_IN_ELONG, false);
                setTypeItemStyle(TYPE_WAIT_PAY, false);
                setTypeItemStyle(TYPE_HAVE_DONE, true);
                break;
            case TYPE_WAIT_PAY:
                setTypeItemStyle(TYPE_NOT_CONFIRM, false);
                setTypeItemStyle(TYPE_IN_ELONG, false);
                setTypeItemStyle(TYPE_WAIT_PAY, true);
                setTypeItemStyle(TYPE_HAVE_DONE, false);
                break;

            default:
                break;
        }
    }
    /**
     * A selected item gets its "_clicked" drawable and red text; an unselected one gets its
     * "_normal" drawable and the bms_tab_pressed color.
     */
    private void setTypeItemStyle(int type, boolean selected) {
        switch (type) {
            case TYPE_NOT_CONFIRM:
                if (selected) {
                    mToConfirmIV.setImageResource(R.drawable.bms_settlement_xianfu_to_confirm_clicked);
                    mToConfirmTV.setTextColor(Color.parseColor("#F95655"));
                } else {
                    mToConfirmIV.setImageResource(R.drawable.bms_settlement_xianfu_to_confirm_normal);
                    mToConfirmTV.setTextColor(getResources().getColor(R.color.bms_tab_pressed));
                }

                break;
            case TYPE_IN_ELONG:
                if (selected) {
                    mInElongIV.setImageResource(R.drawable.bms_settlement_xianfu_in_elong_clicked);
                    mInElongTV.setTextColor(Color.parseColor("#F95655"));
                } else {
                    mInElongIV.setImageResource(R.drawable.bms_settlement_xianfu_in_elong_normal);
                    mInElongTV.setTextColor(getResources().getColor(R.color.bms_tab_pressed));
                }
                break;
            case TYPE_WAIT_PAY:
                if (selected) {
                    mWaitPayIV.setImageResource(R.drawable.bms_settlement_xianfu_wait_pay_clicked);
                    mWaitPayTV.setTextColor(Color.parseColor("#F95655"));
                } else {
                    mWaitPayIV.setImageResource(R.drawable.bms_settlement_xianfu_wait_pay_normal);
                    mWaitPayTV.setTextColor(getResources().getColor(R.color.bms_tab_pressed));
                }
                break;
            case TYPE_HAVE_DONE:
                if (selected) {
                    mHaveDoneIV.setImageResource(R.drawable.bms_settlement_xianfu_have_done_clicked);
                    mHaveDoneTV.setTextColor(Color.parseColor("#F95655"));
                } else {
                    mHaveDoneIV.setImageResource(R.drawable.bms_settlement_xianfu_have_done_normal);
                    mHaveDoneTV.setTextColor(getResources().getColor(R.color.bms_tab_pressed));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unchecks both tab buttons, then checks the one with the given id, so only the tapped tab
     * stays checked. The id must belong to a RadioButton or the cast fails.
     */
    private void setOnChecked(int id) {
        RadioButton rbRecentOne = (RadioButton) findViewById(R.id.xianfu_group);
        rbRecentOne.setChecked(false);
        RadioButton rbRecentTwo = (RadioButton) findViewById(R.id.yufu_group);
        rbRecentTwo.setChecked(false);
        RadioButton rb = (RadioButton) findViewById(id);
        rb.setChecked(true);
    }

    /**
     * initPageGroup has to run first because it sets curTab, which picks the visible panel here.
     * With neither privilege no branch sets curTab, so it stays 0 and the xianfu panel is shown.
     */
    private void initViews() {
        initPageGroup();
        initContent();
        if (curTab == 0) {
            mXianfuContentView.setVisibility(View.VISIBLE);
            mYufuContentView.setVisibility(View.GONE);
        } else if (curTab == 1) {
            mXianfuContentView.setVisibility(View.GONE);
            mYufuContentView.setVisibility(View.VISIBLE);
        }
    }

    private void initContent() {
        // Binds views only for the panels the privileges allow. Fields of a panel that is not
        // bound stay null, so code touching them sits behind the same privilege split or curTab.
        if (BMSUtils.isPerpayPrivilege()&& !BMSUtils.isCashPayPrivilege()) {
            initYufuContentView();
        } else if (!BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {
            initXianfuContentView();
        } else if (BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {
            initYufuContentView();
            initXianfuContentView();
        }
    }
    /**
     * With a single privilege the RadioGroup is hidden, a single label names the one panel, and
     * curTab is fixed. With both, the group is shown and the change listener is attached; curTab
     * keeps its starting 0, so the xianfu panel shows first.
     */
    private void initPageGroup(){
        if (BMSUtils.isPerpayPrivilege()&& !BMSUtils.isCashPayPrivilege()) {// 预付
            mPageGroup.setVisibility(View.GONE);
            mSinglePage.setVisibility(View.VISIBLE);
            mSinglePage.setText(R.string.bms_settlement_yufu);
            curTab = 1;
        } else if (!BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {// 现付
            mPageGroup.setVisibility(View.GONE);
            mSinglePage.setVisibility(View.VISIBLE);
            mSinglePage.setText(R.string.bms_settlement_xianfu);
            curTab = 0;
        } else if (BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {// 全显示
            mPageGroup.setVisibility(View.VISIBLE);
            mSinglePage.setVisibility(View.GONE);
            mXianfuPage.setOnCheckedChangeListener(mOnCheckedChangeListener);
            mYufuPage.setOnCheckedChangeListener(mOnCheckedChangeListener);
        }
    }

    /**
     * Sends the first request for the panel that is shown first. For prepay only, that is the
     * amount info. For cash only, or for both, it is the unfiltered bill query, and init_flag is
     * cleared so later resumes re-query the list.
     */
    public void initConnect() {
        if (BMSUtils.isPerpayPrivilege()&& !BMSUtils.isCashPayPrivilege()) {
            requestHttp(SettlementApiParams.getBillAmountInfo(BMSUtils.getCurrentHotelID()),
                    SettlementApiManager.GETBILLAMOUNTINFO,
                    StringResponse.class, this, true);
        } else if (!BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {
            requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils.getCurrentHotelID(),
                            TYPE_DEFAULT), SettlementApiManager.QUERYCOMMISSIONBILL,
                    StringResponse.class,
                    this, true);
            init_flag = false;
        } else if (BMSUtils.isPerpayPrivilege()&& BMSUtils.isCashPayPrivilege()) {
            requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils.getCurrentHotelID(),
                            TYPE_DEFAULT), SettlementApiManager.QUERYCOMMISSIONBILL,
                    StringResponse.class,
                    this, true);
            init_flag = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(curTab == 0){
            if(!init_flag){
                requestHttp(SettlementApiParams.queryCommissionBill(BMSUtils.getCurrentHotelID(),
                                selectType), SettlementApiManager.QUERYCOMMISSIONBILL,
                        StringResponse.class,
                        this, true);
            }
        }
        if(curTab == 1) {
            if (flag_connect){
                llyt_withdrawl_content.removeAllViews();
                requestHttp(SettlementApiParams.getBillAmountInfo(BMSUtils.getCurrentHotelID()),
                        SettlementApiManager.GETBILLAMOUNTINFO,
                        StringResponse.class,
                        this, true);
                // A trace: a reply sets the flag to true, the user leaves and comes back, the
                // panel reloads and the flag becomes false, and the next reply sets it to true
                // again. This keeps a resume from sending a second request while one is still
                // pending.
                flag_connect = !flag_connect;
            }
        }
    }

    /**
     * Ends the pull-to-refresh animation 100 ms later, posted on the inner list. When an empty
     * filtered reply has just set the pull list to GONE, isShown is false and nothing is posted.
     */
    private void completePullWidget() {
        if (mRefreshListView != null && mRefreshListView.isShown()) {
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRefreshListView.onRefreshComplete();
                }
            }, 100);
        }
    }


    @Override
    public void onConnectError(UIData uiData) {
        if (uiData.getCommandType().equals(SettlementApiManager.MOBILECONFIRMPAYORDER)) {
            baseShowToast(uiData.getReponseMessage());
        }
        if (uiData.getCommandType().equals(SettlementApiManager.MOBILEPAYORDER)
                || uiData.getCommandType().equals(SettlementApiManager.MOBILECONTINUEPAYORDER)) {
            if (TextUtils.isEmpty(uiData.getReponseMessage())) {
                baseShowToast(R.string.bms_settlement_xianfu_payorder_fail);
            } else {
                baseShowToast(uiData.getReponseMessage());
            }
            // After a failed payment the list is queried again 200 ms later with the current
            // selectType, so it reflects the order's state on the server.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestHttp(
                            SettlementApiParams.queryCommissionBill(
                                    BMSUtils.getCurrentHotelID(),
                                    selectType),
                            SettlementApiManager.QUERYCOMMISSIONBILL,
                            StringResponse.class, BMSSettlementManagerActivity.this, true);
                }
            }, 200);
        }
    }

    /**
     * A reply whose order id or trade number is 0 is treated as invalid: a toast is shown and the
     * payment counter is not opened.
     */
    private void gotoPayment(CashPayResultInfo mResult) {
        if (mResult.getPaymentOrderId() == 0 || mResult.getPaymentTradeNo() == 0) {
            baseShowToast(R.string.bms_settlement_xianfu_order_inlegal);
            return;
        }

        // Opened for a result with mRequestCode, which onActivityResult uses to show the pay
        // success or failure toast. The counter pays the order the server just made, for the
        // amount the adapter put on the order detail.
        Intent intent = new Intent(this, MerchantPaymentCounterImpl.class);
        intent.putExtra("orderId", String.valueOf(mResult.getPaymentOrderId()));
        intent.putExtra("tradeToken", String.valueOf(mResult.getPaymentTradeNo()));
        intent.putExtra("notifyUrl", mResult.getNotifyUrl());
        // The amount comes from the adapter's current order detail. The adapter exists here
        // because notifyUI creates it on the first bill reply.
        intent.putExtra("totalPrice", mBMSSettlementCashpayListViewAdapter.getCashPayOrderDetail().getAmountTotal());
        this.startActivityForResult(intent, mRequestCode);
    }

    /**
     * Builds the month label for the selected bill, only when the filter is TYPE_WAIT_PAY. For pay
     * status "2" it splits the bill's comma-separated month string and joins the parts with the
     * bms_settlement_xianfu_label_space string, so "A,B,C" becomes A, separator, B, separator, C.
     * For pay status "4" it joins the first seven characters of each order-detail item's
     * year-month in the same way. Any other status or filter returns "".
     */
    private String processPayDate() {
        int curSelect = mBMSSettlementCashpayListViewAdapter.getCurSelect();
        CashPayOrderDetail cashPayOrderDetail = mBMSSettlementCashpayListViewAdapter.getCashPayOrderDetail();
        String temp = "";
        if (selectType == TYPE_WAIT_PAY) {
            if (mDataList.get(curSelect).getPayStatus().equals("2")) {
                ArrayList<String> updateBalanceItemDate = new ArrayList<String>(Arrays
                        .asList(mDataList.get(curSelect).getYearMonthStr().split(",")));
                if (updateBalanceItemDate.size() > 1) {
                    for (int i = 0; i < updateBalanceItemDate.size() - 1; i++) {
                        temp += updateBalanceItemDate.get(i)+ getString(R.string.bms_settlement_xianfu_label_space);
                    }
                    temp += updateBalanceItemDate.get(updateBalanceItemDate.size() - 1);
                } else {
                    temp += updateBalanceItemDate.get(0);
                }

            } else if (mDataList.get(curSelect).getPayStatus().equals("4")) {
                // This branch needs at least one detail item, since get(0) on an empty list
                // throws. Each year-month must also be at least seven characters long for
                // substring(0, 7).
                if (cashPayOrderDetail.getPaymentorderDetailRequestList().size() > 1) {
                    for (int i = 0; i < cashPayOrderDetail.getPaymentorderDetailRequestList().size() - 1; i++) {
                        temp += (((CashPayOrderDetailItem) cashPayOrderDetail.getPaymentorderDetailRequestList().get(i))
                                .getYearMonth().substring(0, 7))+ getString(R.string.bms_settlement_xianfu_label_space);
                    }
                    temp += (((CashPayOrderDetailItem) cashPayOrderDetail.getPaymentorderDetailRequestList().get(
                            cashPayOrderDetail.getPaymentorderDetailRequestList().size() - 1))
                            .getYearMonth().substring(0, 7));
                } else {
                    temp += ((CashPayOrderDetailItem) cashPayOrderDetail.getPaymentorderDetailRequestList().get(0))
                            .getYearMonth().substring(0, 7);
                }
            }
        }
        return temp;
    }

    /**
     * Creates the adapter on the first bill reply. After that it swaps the adapter's public
     * dataList and type fields in place and notifies, so the list keeps its adapter and the
     * adapter always sees the latest mDataList and selectType.
     */
    private void notifyUI() {
        if (mBMSSettlementCashpayListViewAdapter == null) {
            mBMSSettlementCashpayListViewAdapter = new BMSSettlementCashpayListViewAdapter(this,
                    mDataList, selectType);
            mListView.setAdapter(mBMSSettlementCashpayListViewAdapter);
        } else {
            mBMSSettlementCashpayListViewAdapter.dataList = mDataList;
            mBMSSettlementCashpayListViewAdapter.type = selectType;
            mBMSSettlementCashpayListViewAdapter.notifyDataSetChanged();
        }
    }

    private void initYufuContentView() {
        llyt_withdrawl_content = (LinearLayout) findViewById(R.id.llyt_withdrawl_content);
    }

    /**
     * Inflates one row per withdrawal detail, capped at the first two: five details give two rows,
     * one detail gives one row. Rows are appended, so the container must be cleared first, as the
     * tab switch and onResume do.
     */
    private void initYufuData(ArrayList<WithdrawDetail> details) {
        int num = details.size();
        if (num > 2)
            num = 2;
        for (int k = 0; k < num; k++) {

            final WithdrawDetail detailInfo = details.get(k);
            View item = getLayoutInflater().inflate(R.layout.bms_withdrawal_content_item, null);
            ((TextView) item.findViewById(R.id.tv_amount)).setText(new DecimalFormat("##0.00").format(detailInfo.getCanRemittanceAmount()));
            ((TextView) item.findViewById(R.id.tv_currency)).setText(detailInfo.getCurrencyCode());
            Button withDrawalBtn = (Button) item.findViewById(R.id.btn_withdrawal);

            //提现状态为0时不能点击提现
            if (detailInfo.getRemittanceState() == 0) {
                withDrawalBtn.setEnabled(false);
            }
            // The listener is attached even when the button is disabled; a disabled button does
            // not deliver clicks, so it only fires for details whose remittance state is not 0.
            withDrawalBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    BMSUtils.uMengRecord(context, "BMS_WITHDRAWMONEY_ENTRY", null);
                    Intent intent = new Intent(BMSSettlementManagerActivity.this, BMSWithdrawalBankCardActivity.class);
                    // The withdrawal screen gets the same two-decimal text as the row shows, not
                    // the raw number.
                    intent.putExtra("amount", new DecimalFormat("##0.00").format(detailInfo.getCanRemittanceAmount()));
                    intent.putExtra("currency", detailInfo.getCurrencyCode());
                    startActivity(intent);
                    // Marks the panel for a reload, so onResume on tab 1 fetches fresh amounts
                    // when the user comes back from the withdrawal screen.
                    flag_connect = true;
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            llyt_withdrawl_content.addView(item);
        }

    }

    /**
     * Both detail entries open the same activity; the withdraw_detail_mode extra tells it which
     * list to show, 1 here and 0 in goToPostingDetail.
     */
    public void goToWithdrawalDetail(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("withdraw_detail_mode", 1);
        baseStartActivity(BMSWithdrawDetailActivity.class, bundle);
    }

    public void goToPostingDetail(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("withdraw_detail_mode", 0);
        baseStartActivity(BMSWithdrawDetailActivity.class, bundle);
    }

    private void initXianfuContentView() {
        mRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        mRefreshListView.setOnRefreshListener(mOnRefreshListener);
        // The inner ListView is the one the adapter is set on and the one completePullWidget posts
        // to.
        mListView = mRefreshListView.getRefreshableView();
        mNoCurrentPayInfo = findViewById(R.id.no_payinfo);
        mContentView = findViewById(R.id.content);

        mNoAllPayInfo = findViewById(R.id.all_no_payinfo);
        // The four filter items each have an image and a text label that setTypeItemStyle
        // restyles.
        mToConfirmView = findViewById(R.id.to_confirm_item);
        mToConfirmIV = (ImageView) findViewById(R.id.to_confirm_image);
        mToConfirmTV = (TextView) findViewById(R.id.to_confirm_text);

        mInElongView = findViewById(R.id.in_elong_item);
        mInElongIV = (ImageView) findViewById(R.id.in_elong_image);
        mInElongTV = (TextView) findViewById(R.id.in_elong_text);

        mWaitPayView = findViewById(R.id.wait_pay_item);
        mWaitPayIV = (ImageView) findViewById(R.id.wait_pay_image);
        mWaitPayTV = (TextView) findViewById(R.id.wait_pay_text);

        mHaveDoneView = findViewById(R.id.have_done_item);
        mHaveDoneIV = (ImageView) findViewById(R.id.have_done_image);
        mHaveDoneTV = (TextView) findViewById(R.id.have_done_text);

        mNoCurrentPayInfo.setOnClickListener(mOnClickListener);
        mNoAllPayInfo.setOnClickListener(mOnClickListener);
        mNoAllPayInfo.setOnClickListener(mOnClickListener);
        mNoCurrentPayInfo.setOnClickListener(mOnClickListener);

        mToConfirmView.setOnClickListener(mOnClickListener);
        mInElongView.setOnClickListener(mOnClickListener);
        mWaitPayView.setOnClickListener(mOnClickListener);
        mHaveDoneView.setOnClickListener(mOnClickListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 (RESULT_CANCELED) shows the failure toast and RESULT_OK shows the
        // success toast; other codes show nothing. The list itself is refreshed by onResume, since
        // curTab is 0 whenever this panel is in use.
        if (requestCode == mRequestCode) {
            switch (resultCode) {
                case 0:
                    baseShowToast(R.string.bms_settlement_xianfu_pay_failed);
                    break;
                case RESULT_OK:
                    baseShowToast(R.string.bms_settlement_xianfu_pay_success);
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // The reply handlers are independent ifs keyed on the command type; a reply runs only the
        // branch whose constant it matches.
        if (uiData.getCommandType().equals(SettlementApiManager.QUERYCOMMISSIONBILL)) {
            CashPayBillInfo res = JSONObject.parseObject(uiData.getResponseObj().toString(),
                    CashPayBillInfo.class);
            mDataList = res.getBillEntityList();
            // The filter is taken from the reply, so a reply for an earlier request can move the
            // filter highlight away from the item the user tapped last.
            selectType = res.getTab();
            if (mDataList == null || mDataList.size() == 0) {
                // An empty reply with no filter hides the whole content area, filter row included,
                // and shows the full-page empty view. An empty reply for a filter hides only the
                // list, so the filter row stays usable, with that filter still highlighted.
                if (selectType == TYPE_DEFAULT) {
                    mContentView.setVisibility(View.GONE);
                    mNoAllPayInfo.setVisibility(View.VISIBLE);
                } else {
                    mRefreshListView.setVisibility(View.GONE);
                    mNoCurrentPayInfo.setVisibility(View.VISIBLE);
                    setCurrentType(selectType);
                }
            } else {
                setCurrentType(selectType);
                mContentView.setVisibility(View.VISIBLE);
                mRefreshListView.setVisibility(View.VISIBLE);
                mNoAllPayInfo.setVisibility(View.GONE);
                mNoCurrentPayInfo.setVisibility(View.GONE);
            }
            completePullWidget();
            // Runs for empty replies too, so the adapter is always handed the new list, even an
            // empty or null one.
            notifyUI();

        }

        // 预付
        if (uiData.getCommandType().equals(SettlementApiManager.GETBILLAMOUNTINFO)) {
            // Set before the rows are built so that the next resume on tab 1 reloads the amounts.
            flag_connect = true;
            ArrayList<WithdrawDetail> dataList = JSONObject.parseObject(uiData.getResponseObj().toString(),
                    WithDrawDetailList.class).getList();
            // A reply without a list still yields one row, built from a default WithdrawDetail, so
            // the panel never comes up empty.
            if (dataList == null) {
                dataList = new ArrayList<WithdrawDetail>();
                dataList.add(new WithdrawDetail());
            }
            initYufuData(dataList);
        }

        // 现付
        if (uiData.getCommandType().equals(SettlementApiManager.MOBILEPAYORDER)
                || uiData.getCommandType().equals(SettlementApiManager.MOBILECONTINUEPAYORDER)) {
            CashPayResultInfo mResult = JSONObject.parseObject(uiData.getResponseObj().toString(),
                    CashPayResultInfo.class);
            // A successful pay or continue-pay reply opens the payment counter, unless the order
            // id or trade number is 0.
            gotoPayment(mResult);
        }

        if (uiData.getCommandType().equals(SettlementApiManager.MOBILECANCELPAYORDER)) {
            Boolean bol = JSONObject.parseObject(uiData.getResponseObj().toString(), Boolean.class);
            // A true result shows the success toast. Otherwise the server message is shown, or a
            // fixed failure text when that message is empty.
            if (bol) {
                baseShowToast(R.string.bms_settlement_xianfu_cancelorder_success);

            } else {
                if (TextUtils.isEmpty(uiData.getReponseMessage())) {
                    baseShowToast(R.string.bms_settlement_xianfu_cancelorder_fail);
                } else {
                    baseShowToast(uiData.getReponseMessage());
                }
            }
            // Whatever the cancel outcome, the list is queried again 200 ms later with the current
            // filter.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestHttp(
                            SettlementApiParams.queryCommissionBill(
                                    BMSUtils.getCurrentHotelID(),
                                    selectType),
                            SettlementApiManager.QUERYCOMMISSIONBILL,
                            StringResponse.class, BMSSettlementManagerActivity.this, true);
                }
            }, 200);
        }

        // A confirm reply is taken as a success and the list is refreshed 200 ms later; confirm
        // failures are handled in onConnectError.
        if (uiData.getCommandType().equals(SettlementApiManager.MOBILECONFIRMPAYORDER)) {
            baseShowToast(R.string.bms_settlement_xianfu_confirm_success);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestHttp(
                            SettlementApiParams.queryCommissionBill(
                                    BMSUtils.getCurrentHotelID(),
                                    selectType),
                            SettlementApiManager.QUERYCOMMISSIONBILL,
                            StringResponse.class, BMSSettlementManagerActivity.this, true);
                }
            }, 200);
        }
    }



    /**
     * Callbacks that the list adapter uses to act on an order. Each one only sends the request,
     * and its reply comes back through onConnectFinish or onConnectError under the matching
     * command type.
     */
    @Override
    public void mobilePayOrder(CashPayOrderDetail detail) {
        requestHttp(SettlementApiParams.mobilePayOrder(detail), SettlementApiManager.MOBILEPAYORDER,
                StringResponse.class, BMSSettlementManagerActivity.this, true);

    }

    @Override
    public void mobileContinuePayOrder(CashPayOrderDetail detail) {
        requestHttp(SettlementApiParams.mobileContinuePayOrder(detail),
                SettlementApiManager.MOBILECONTINUEPAYORDER, StringResponse.class,
                BMSSettlementManagerActivity.this, true);
    }

    @Override
    public void mobileConfirmPayOrder(Date date) {
        // Only the date is sent with the confirm request.
        requestHttp(SettlementApiParams.mobileConfirmPayOrder(date),
                SettlementApiManager.MOBILECONFIRMPAYORDER, StringResponse.class,
                BMSSettlementManagerActivity.this, true);
    }
}
