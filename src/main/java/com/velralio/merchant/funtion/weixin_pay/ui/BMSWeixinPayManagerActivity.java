/*
 * Runs a hotel merchant screen that first asks the server for an audit status and, once that
 * status grants access, loads paged order lists for three tabs and drives payment flows from the
 * list rows. Server replies arrive in onConnectFinish or onConnectError and are routed by command
 * type, so one reply often sends the next request: an unpaid-detail, add-payment or check-out
 * reply leads to a QR-code request, whose reply opens a payment dialog and binds a result service.
 * The fields orderId, paymentId and paidAmount carry values between those chained replies.
 * dataList holds every loaded page and is handed to the list adapter.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.velralio.merchant.funtion.weixin_pay.adapter.BMSWeixinPayOrderListAdapter;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiManager;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiParams;
import com.velralio.merchant.funtion.weixin_pay.listener.PayAdapterListener;
import com.velralio.merchant.funtion.weixin_pay.model.QrCodeUrl;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinAddPaymentResponse;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinCheckOutResponse;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinOrderListResponse;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinPayOrderListRequest;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinUnpaidOrderDetailResponse;
import com.velralio.merchant.funtion.weixin_pay.service.BMSWeixinPayResultService;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshBase.OnRefreshListener2;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.NetUtil;
import com.velralio.merchant.net.UICallback;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As PayAdapterListener, the list adapter's row actions call the four request methods near the
 * end, and their replies come back through onConnectFinish and onConnectError.
 */
public class BMSWeixinPayManagerActivity extends BaseVolleyActivity implements PayAdapterListener {
    private BMSWeixinPayOrderListAdapter mBMSWeixinPayOrderListAdapter;
    private int curType = TYPE_ARRIVED; // 当前选中的订单类型
    private static final int PAGE_SIZE = 10; // 页面大小
    private static final int PAGE_INDEX = 0; // 默认分页
    /**
     * Next page to request; reset to PAGE_INDEX on a full reload and incremented after each list
     * reply that leaves dataList non-empty.
     */
    private int pageIndex = PAGE_INDEX; // 分页

    /**
     * Order-type codes sent as the request's order type and handed to the adapter; each matches
     * one radio button.
     */
    public static final int TYPE_NOTPAY = 0;
    public static final int TYPE_ARRIVED = 1;
    public static final int TYPE_DEPARTED = 2;
    /**
     * orderId, paymentId and paidAmount are filled from one reply and read by a later one, e.g.
     * the QR-code reply puts orderId and paidAmount into the dialog map; -1 and 0 mean not yet
     * set.
     */
    private long orderId = -1;
    private long paymentId = -1;
    private double paidAmount = 0;
    private BMSWeiXinPayDialog mBMSWeiXinPayDialog;
    /**
     * True only after a successful bindService with no unbind since; it guards every unbindService
     * call.
     */
    private boolean isServiceBinded = false;
    /**
     * Set in onServiceConnected and null until the first bind connects.
     */
    private BMSWeixinPayResultService service;
    @Override
    protected void initContentView() {
        baseSetTitleText(R.string.bms_weixinpay_manager);
        setContentView(R.layout.bms_weixinpay_manager_layout);
        baseSetButtonRightBG(R.drawable.transparent_background);
        baseSetButtonRightText(R.string.bms_image_filter);
        bindView();
        initListners();
        initViews();
        initConnect();
    }

    RadioButton mArrivedOrderRB;
    RadioButton mDepartedOrderRB;
    RadioButton mNotPayOrderRB;
    RadioGroup mRadiogroup;
    View mRadioBgView;
    TextView mNotPayOrderCountTV;
    View mTipView;
    PullToRefreshListView mPullToRefreshListView;
    View mNewOrderView;
    ImageView mNewOrderBgIV;
    View mNodataBgView;
    ImageView mNodataIV;
    TextView mNodataTV;
    private ListView mListView;

    private void bindView() {
        mArrivedOrderRB = (RadioButton) findViewById(R.id.arrived_order);
        mDepartedOrderRB = (RadioButton) findViewById(R.id.departed_order);
        mNotPayOrderRB = (RadioButton) findViewById(R.id.nopay_order);
        mRadiogroup = (RadioGroup) findViewById(R.id.radio_group);
        mRadioBgView = (View) findViewById(R.id.radio_bg);
        mNotPayOrderCountTV = (TextView) findViewById(R.id.message_count);
        mTipView = findViewById(R.id.tip);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        mNewOrderView = findViewById(R.id.new_order_button);
        mNewOrderBgIV = (ImageView) findViewById(R.id.new_order_button_bg);
        mNodataBgView = findViewById(R.id.bms_layout_network_error);
        mNodataIV = (ImageView) findViewById(R.id.bms_layout_network_error_icon);
        mNodataTV = (TextView) findViewById(R.id.bms_layout_network_error_tip);
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener;
    private OnRefreshListener2 OnRefreshListener;
    private OnClickListener mOnClickListener;
    private OnItemClickListener OnItemClickListener;
    /**
     * Becomes true only when an audit reply has status 5 or 7; until then a tab change only moves
     * the check, and a tap on the no-data view repeats the audit request.
     */
    private boolean hasCredentials = false;
    private void initListners() {
        mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the newly checked button acts; the unchecks caused by setRadioButtonStatus
                // come back here with isChecked false and are ignored.
                if (isChecked) {
                    setRadioButtonStatus(buttonView);

                    if (hasCredentials) {
                        switch (buttonView.getId()) {
                            case R.id.arrived_order:
                                curType = TYPE_ARRIVED;
                                baseSetButtonRightText(R.string.bms_image_filter);
                                break;
                            case R.id.departed_order:
                                curType = TYPE_DEPARTED;
                                baseSetButtonRightText(R.string.bms_image_filter);
                                break;
                            case R.id.nopay_order:
                                curType = TYPE_NOTPAY;
                                // The not-paid tab clears the right button's text, matching
                                // buttonRightOnClick, which opens no filter for this type.
                                baseSetButtonRightText("");
                                break;
                        }
                        getOrderList();
                    }
                    // Dropped after the reload is sent, so the later reply's notifyUI builds a
                    // fresh adapter with the new curType instead of reusing the old one.
                    mBMSWeixinPayOrderListAdapter = null;
                }
            }
        };

        OnRefreshListener = new OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down is a full reload from the first page.
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Marks the reply as a further page so onConnectFinish appends it; pageIndex
                // already points past the last loaded page, e.g. 1 after the first reply.
                appending = true;
                WeixinPayOrderListRequest request = new WeixinPayOrderListRequest();
                // Same hotel, type and page size as getOrderList, but dataList and pageIndex are
                // kept as they are.
                request.setHotelId(BMSUtils.getCurrentHotelID());
                request.setOrderType(curType);
                request.setPageIndex(pageIndex);
                request.setPageSize(PAGE_SIZE);
                requestHttp(PayApiParams.getWeixinPayOrderList(request),
                        PayApiManager.GETWEIXINPAYORDERLIST, StringResponse.class, BMSWeixinPayManagerActivity.this, true);
            }
        };

        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                baseStartActivity(BMSWeixinPayCreateOrderActivity.class);
            }
        };

        OnItemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only arrived and departed orders open a detail screen; a tap in the not-paid tab
                // does nothing.
                if (curType == TYPE_ARRIVED || curType == TYPE_DEPARTED) {
                    Bundle bundle = new Bundle();
                    // The position is shifted down by one before indexing dataList, so a tap at
                    // position 1 reads element 0.
                    bundle.putLong("orderId", dataList.get(position - 1).getOrderId());
                    baseStartActivity(BMSWeiXinPayDetailActivity.class, bundle);
                }
            }
        };
        mNodataBgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no-data view doubles as a retry: it reloads orders when access is granted,
                // otherwise it repeats the audit request.
                if (hasCredentials) {
                    getOrderList();
                } else {
                    requestHttp(PayApiParams.getWeixinPayQuanAuditInfo(), PayApiManager.GETWEIXINPAYQUANAUDITINFO,
                            StringResponse.class, BMSWeixinPayManagerActivity.this, true);
                }
            }
        });
    }

    private void initViews() {
        mNotPayOrderCountTV.setVisibility(View.GONE);

        mPullToRefreshListView.setOnRefreshListener(OnRefreshListener);
        // Item clicks are set on the inner ListView taken from the pull-to-refresh wrapper.
        mListView = mPullToRefreshListView.getRefreshableView();
        mListView.setOnItemClickListener(OnItemClickListener);
        // Hidden until a reply decides between the list, the no-data view and the no-credentials
        // view.
        mNodataBgView.setVisibility(View.GONE);
    }

    /**
     * 切换选中状态
     *
     * @param buttonView 当前选中的按钮
     */
    private void setRadioButtonStatus(CompoundButton buttonView) {
        // All three are set explicitly; a RadioButton calls its change listener only when its
        // state flips, so re-checking the pressed button does not call back again.
        mArrivedOrderRB.setChecked(buttonView.getId() == R.id.arrived_order);
        mDepartedOrderRB.setChecked(buttonView.getId() == R.id.departed_order);
        mNotPayOrderRB.setChecked(buttonView.getId() == R.id.nopay_order);
    }

    /**
     * Its reply sets hasCredentials and, when access is granted, loads the arrived tab.
     */
    public void initConnect() {
        requestHttp(PayApiParams.getWeixinPayQuanAuditInfo(), PayApiManager.GETWEIXINPAYQUANAUDITINFO,
                StringResponse.class, BMSWeixinPayManagerActivity.this, true);
    }

    /**
     * A full reload: it resets to the first page and empties dataList before the request; its
     * reply replaces the list rather than appends.
     */
    private void getOrderList() {
        pageIndex = PAGE_INDEX;
        appending = false;
        dataList.clear();
        // Notifying right after the clear keeps the visible list in step with the emptied dataList
        // while the request is pending.
        if (mBMSWeixinPayOrderListAdapter != null) {
            mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
        }
        WeixinPayOrderListRequest request = new WeixinPayOrderListRequest();
        request.setHotelId(BMSUtils.getCurrentHotelID());
        request.setOrderType(curType);
        request.setPageIndex(pageIndex);
        request.setPageSize(PAGE_SIZE);
        requestHttp(PayApiParams.getWeixinPayOrderList(request),
                PayApiManager.GETWEIXINPAYORDERLIST, StringResponse.class, BMSWeixinPayManagerActivity.this, true);
    }

    /**
     * Last parsed order-list reply.
     */
    private WeixinOrderListResponse infos;

    /**
     * True while a pull-up asks for a further page.
     */
    private boolean appending;

    @Override
    public void onConnectFinish(UIData data) {
        if (data.getCommandType().equals(PayApiManager.GETWEIXINPAYORDERLIST)) {
            // Ends the pull animation before parsing, so it stops even when the reply holds no
            // orders.
            completePullWidget();
            infos = (WeixinOrderListResponse) JSONObject.parseObject(data.getResponseObj().toString(), WeixinOrderListResponse.class);
            if (infos != null) {
                if (curType == TYPE_NOTPAY) {
                    if (infos.getTotal() > 0) {
                        mNotPayOrderCountTV.setText(infos.getTotal() + "");
                        mNotPayOrderCountTV.setVisibility(View.GONE);
                    } else {
                        mNotPayOrderCountTV.setVisibility(View.GONE);
                    }
                }
                // A first-page reply replaces dataList, while a pull-up keeps the earlier pages.
                if (!appending) {
                    pageIndex = PAGE_INDEX;
                    dataList.clear();
                }
                appending = false;
                // Worked case: a first reply of 10 orders leaves dataList at 10 and pageIndex at
                // 1; a pull-up reply of 4 makes 14 and pageIndex 2. An empty pull-up reply keeps
                // the earlier rows and still increments pageIndex, since dataList stays non-empty.
                dataList.addAll(infos.getWeixinPayOrders());
                if (dataList == null || dataList.size() == 0) {
                    // An empty list after the merge swaps the list for the no-data view, showing
                    // the empty-orders image with an 80 dp top margin and the no-data text.
                    mNodataBgView.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setVisibility(View.GONE);
                    float density = getResources().getDisplayMetrics().density;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, BMSUtils.dip2px(80, density),
                            0, 0);
                    mNodataIV.setLayoutParams(params);
                    mNodataIV.setImageResource(R.drawable.bms_comment_logo_homepage);
                    mNodataTV.setText(R.string.bms_weixinpay_nodata);
                } else {
                    mNodataBgView.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    if (dataList.size() > 0) {
                        pageIndex++;
                        notifyUI();
                    }
                }
            }
        }
        if (data.getCommandType().equals(PayApiManager.GETWEIXINPAYQUANAUDITINFO)) {
            // Read as a generic JSON object because only the status field is used.
            JSONObject jsonObject = (JSONObject) JSONObject.parse(data.getResponseObj().toString());
            Integer status = jsonObject.getInteger("status");
            // Only status values 5 and 7 grant access; validCredentials then switches between the
            // no-credentials view and the list layout.
            hasCredentials = status == 5 || status == 7 ? true : false;
            validCredentials();
            if (hasCredentials) {
                // Access always starts on the arrived tab, matching curType's default.
                curType = TYPE_ARRIVED;
                getOrderList();
            }
        }

        // Room-number update succeeded: show a toast, close the adapter's dialog and reload the
        // current tab.
        if (data.getCommandType().equals(PayApiManager.WEIXINUPDATEROOMNO)) {
            baseShowToast(R.string.bms_weixinpay_update_roomNo_success);
            mBMSWeixinPayOrderListAdapter.dismissDialog();
            getOrderList();
        }

        // Unpaid-detail reply, started by the adapter through getUnpaidDetail: it supplies the
        // amount and payment id, then the QR code is requested.
        if (data.getCommandType().equals(PayApiManager.GETUNPAIDDETAIL)) {
            WeixinUnpaidOrderDetailResponse response = JSONObject
                    .parseObject(
                            data.getResponseObj().toString(),
                            WeixinUnpaidOrderDetailResponse.class);
            if (response != null) {
                paidAmount = response.getPaidAmount();
                paymentId = response.getPaymentId();
                int curPosition = mBMSWeixinPayOrderListAdapter.getCurPosition();
                // The order id comes from dataList at the adapter's current position, so dataList
                // must still hold that row when this reply arrives.
                orderId = dataList.get(curPosition).getOrderId();
                requestHttp(PayApiParams.wexinPayQRCode(orderId, paymentId), PayApiManager.WEXINPAYQRCODE, StringResponse.class,
                        BMSWeixinPayManagerActivity.this, true);
            }
        }

        // QR-code reply, reached from unpaid detail, add-payment or check-out: the dialog map gets
        // typeId 1, the QR url, the order id, the current row's guest name and paidAmount as a
        // string.
        if (data.getCommandType().equals(PayApiManager.WEXINPAYQRCODE)) {
            QrCodeUrl url = JSONObject
                    .parseObject(data.getResponseObj().toString(),
                            QrCodeUrl.class);
            String qrCodeUrl = url.getQrCodeUrl();
            if (qrCodeUrl != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("typeId", 1);
                map.put("qr", qrCodeUrl);
                map.put("orderId", orderId + "");
                int curPosition = mBMSWeixinPayOrderListAdapter.getCurPosition();
                map.put("guestName", dataList.get(curPosition).getGuestName());
                map.put("amount", paidAmount + "");
                // Closes any earlier pay dialog and the adapter's dialog first, so only the new
                // dialog stays on screen.
                dismissDialog();
                mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(BMSWeixinPayManagerActivity.this, map,
                        new BMSWeiXinPayDialog.MyClickListner() {
                            @Override
                            public void onClick(Object obj, View view) {
                                // A click in the dialog tells the result service to stop and
                                // unbinds it.
                                stopWaitForResult();
                            }
                        });
                mBMSWeiXinPayDialog.show();
                // Binds the result service for this order and payment once the dialog is showing.
                startFetchResult(orderId, paymentId);
            }
        }

        if (data.getCommandType().equals(PayApiManager.WEIXINADDPAYMENT)) {
            WeixinAddPaymentResponse response = JSONObject.parseObject(data.getResponseObj().toString(), WeixinAddPaymentResponse.class);
            if (response != null) {
                orderId = response.getOrderId();
                paymentId = response.getPaymentId();
                // The amount shown is the extra amount the adapter holds, not a value from this
                // reply.
                paidAmount = mBMSWeixinPayOrderListAdapter.getExtraAmount();
                requestHttp(PayApiParams.wexinPayQRCode(orderId, paymentId), PayApiManager.WEXINPAYQRCODE, StringResponse.class,
                        BMSWeixinPayManagerActivity.this, true);
            }
        }
        // Check-out reply: the path depends on paidAmount and paymentType.
        if (data.getCommandType().equals(PayApiManager.WEIXINCHECKOUT)) {
            WeixinCheckOutResponse response = JSONObject.parseObject(data.getResponseObj().toString(), WeixinCheckOutResponse.class);
            if (response != null) {
                orderId = response.getOrderId();
                paidAmount = response.getPaymentAmount();
                paymentId = response.getPaymentId();
                int paymentType = response.getPaymentType();
                // Nothing to pay, or type 0: close the adapter dialog and check the departed tab,
                // whose listener reloads that list when access is granted. For example, amount 0
                // with type 1 also lands here.
                if (paidAmount == 0 || paymentType == 0) {
                    mBMSWeixinPayOrderListAdapter.dismissDialog();
                    mDepartedOrderRB.setChecked(true);
                } else if (paidAmount > 0) {
                    // Type 1 goes on to a QR code; type 2 shows a dialog with typeId 4 and no QR
                    // url but still binds the result service; any other type does nothing.
                    if (paymentType == 1) {
                        requestHttp(PayApiParams.wexinPayQRCode(orderId, paymentId), PayApiManager.WEXINPAYQRCODE, StringResponse.class,
                                BMSWeixinPayManagerActivity.this, true);
                    }
                    else if (paymentType == 2) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("typeId", 4);
                        map.put("paymentType", paymentType + "");
                        map.put("amount", paidAmount + "");
                        dismissDialog();
                        mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(BMSWeixinPayManagerActivity.this, map,
                                new BMSWeiXinPayDialog.MyClickListner() {
                                    @Override
                                    public void onClick(Object obj, View view) {
                                        stopWaitForResult();
                                    }
                                });
                        mBMSWeiXinPayDialog.show();
                        startFetchResult(orderId, paymentId);
                    }
                }
            }
        }
    }

    @Override
    public void onConnectError(UIData data) {
        if (data.getCommandType().equals(PayApiManager.GETWEIXINPAYORDERLIST)) {
            // A failed list load shows the no-data view with a network image; tapping it retries
            // through the listener set in initListners.
            mNodataBgView.setVisibility(View.VISIBLE);
            mPullToRefreshListView.setVisibility(View.GONE);
            mNodataIV.setImageResource(R.drawable.icon_wifi);
            mNodataTV.setText(R.string.bms_network_error);
        } else if (data.getCommandType().equals(PayApiManager.WEIXINUPDATEROOMNO)) {
            baseShowToast(R.string.bms_weixinpay_update_roomNo_failed);
        } else if (data.getCommandType().equals(PayApiManager.GETWEIXINPAYQUANAUDITINFO)) {
            // A failed audit request reapplies the current hasCredentials, which is false on first
            // load and so shows the no-credentials view.
            validCredentials();
        } else {
            // Any other failed command shows the server's message as a toast.
            baseShowToast(data.getReponseMessage());
        }
    }

    /**
     * 更新界面
     */
    private void notifyUI() {
        // A new adapter is built on the first load and after each tab switch has nulled it;
        // otherwise the existing one gets the type and list again.
        if (null == mBMSWeixinPayOrderListAdapter) {
            // The adapter shows dataList itself, which holds all pages loaded so far.
            mBMSWeixinPayOrderListAdapter = new BMSWeixinPayOrderListAdapter(dataList, this, curType);
            mListView.setAdapter(mBMSWeixinPayOrderListAdapter);
        } else {
            mBMSWeixinPayOrderListAdapter.setCurType(curType);
            mBMSWeixinPayOrderListAdapter.setDataList(dataList);
            mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Used as the callback target of the adapter-driven requests below, where this activity is
     * cast to UICallback.
     */
    private Context context = this;

    @Override
    public boolean buttonRightOnClick() {
        // Returns true after opening the filter screen with the current type; returns false in the
        // not-paid tab.
        if (curType == TYPE_ARRIVED || curType == TYPE_DEPARTED) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", curType);
            baseStartActivity(BMSWeixinPayFilterActivity.class, bundle);
            return true;
        } else {
            return false;
        }
    }

    private void completePullWidget() {
        // The refresh widget is told to finish 100 ms later, posted on the list's message queue
        // rather than called directly from the reply.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshListView.onRefreshComplete();
            }
        }, 100L);
    }

    /**
     * Passed to the adapter in notifyUI; reloads clear and refill this one instance instead of
     * assigning a new list.
     */
    private ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean> dataList = new ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean>();
    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen, e.g. from the create-order or filter screen, reloads the
        // current tab once access is known, otherwise it repeats the audit request.
        if (hasCredentials) {
            getOrderList();
        } else {
            requestHttp(PayApiParams.getWeixinPayQuanAuditInfo(), PayApiManager.GETWEIXINPAYQUANAUDITINFO,
                    StringResponse.class, BMSWeixinPayManagerActivity.this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops waiting for a payment result and unbinds before the activity goes away.
        stopWaitForResult();
        super.onDestroy();
    }
    public void dismissDialog() {
        // Closes the pay dialog if it is showing and the adapter's dialog if an adapter exists;
        // either may be absent.
        if (mBMSWeiXinPayDialog != null && mBMSWeiXinPayDialog.isShowing())
            mBMSWeiXinPayDialog.dismiss();
        if (mBMSWeixinPayOrderListAdapter != null)
            mBMSWeixinPayOrderListAdapter.dismissDialog();
    }

    private void validCredentials() {
        // Without access: disable the new-order button, hide the list and tip, and show the
        // no-credentials image at 240 by 180 dp with an 80 dp top margin.
        if (!hasCredentials) {
            baseSetButtonRightBG(R.drawable.transparent_background);
            mNewOrderBgIV.setEnabled(false);
            mNewOrderBgIV.setOnClickListener(null);
            mTipView.setVisibility(View.GONE);
            mPullToRefreshListView.setVisibility(View.GONE);
            mNodataBgView.setVisibility(View.VISIBLE);
            mNodataIV.setImageResource(R.drawable.bms_weixinpay_no_credentials);
            mNodataTV.setText(R.string.bms_weixinpay_no_credentials);
            float density = getResources().getDisplayMetrics().density;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BMSUtils.dip2px(240, density),
                    BMSUtils.dip2px(180, density));
            params.setMargins(0, BMSUtils.dip2px(80, density),
                    0, 0);
            mNodataIV.setLayoutParams(params);
        } else {
            baseSetButtonRightText(R.string.bms_image_filter);
            mNewOrderBgIV.setEnabled(true);
            mNewOrderBgIV.setOnClickListener(mOnClickListener);
            mTipView.setVisibility(View.VISIBLE);
            // The tip stays for five seconds, then slides up by twice its own height over one
            // second, and at six seconds, as that slide ends, it is hidden.
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Raised first so the sliding tip passes behind the radio group and its
                    // background.
                    mRadioBgView.bringToFront();
                    mRadiogroup.bringToFront();
                    mRadiogroup.getParent().requestLayout();
                    TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF,
                            0.0f, Animation.RELATIVE_TO_SELF,
                            -2.f);//平移的动画
                    anim.setDuration(1000);
                    mTipView.startAnimation(anim);
                }
            }, 5000L);
            mTipView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTipView.setVisibility(View.GONE);
                }
            }, 6000L);
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            mNodataBgView.setVisibility(View.GONE);
        }

        // The tab listeners are attached only here, so the tabs react only after the first audit
        // reply or error; each call sets the same listener again.
        mArrivedOrderRB.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mDepartedOrderRB.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mNotPayOrderRB.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }

    @Override
    public void weixinUpdateRoomNo(String hotelId, Long orderId, String roomNo) {
        // Like the three methods below, called by the adapter; the reply comes back through
        // onConnectFinish or onConnectError with this command type.
        NetUtil.volley(context, PayApiParams.weixinUpdateRoomNo(hotelId, orderId, roomNo), PayApiManager.WEIXINUPDATEROOMNO,
                (UICallback) context);
    }

    @Override
    public void weixinAddPayment(String hotelId, Long orderId, double extraAmount) {
        NetUtil.volley(context, PayApiParams.weixinAddPayment(hotelId, orderId, extraAmount), PayApiManager.WEIXINADDPAYMENT,
                (UICallback) context);
    }

    @Override
    public void weixinCheckOut(String hotelId, Long orderId, double extraAmount) {
        NetUtil.volley(context, PayApiParams.weixinCheckOut(hotelId, orderId, extraAmount), PayApiManager.WEIXINCHECKOUT,
                (UICallback) context);
    }

    @Override
    public void getUnpaidDetail(long orderId){
        NetUtil.volley(context, PayApiParams.getUnpaidDetail(orderId), PayApiManager.GETUNPAIDDETAIL,
                (UICallback) context);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        dismissDialog();
    }
    private void startFetchResult(long orderId, long paymentId) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", orderId);
        bundle.putLong("paymentId", paymentId);
        Intent i = new Intent(this, BMSWeixinPayResultService.class);
        i.putExtras(bundle);

        // At most one result-service binding is kept: an earlier one is dropped before binding for
        // the new order and payment.
        if (isServiceBinded) {
            unbindService(connectionService);
            isServiceBinded = false;
        }
        connectionService = new ConnectionService();
        // The order and payment ids reach the service as intent extras, and bindService's result
        // records whether the bind went through.
        isServiceBinded = bindService(i, connectionService, Context.BIND_AUTO_CREATE);
    }

    private ConnectionService connectionService;
    protected class ConnectionService implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Hands the service this activity once the connection is up.
            service = ((BMSWeixinPayResultService.MyBinder) binder).getMyService();
            service.setActivity(BMSWeixinPayManagerActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
    public void stopWaitForResult() {
        // There is nothing to stop until startFetchResult has created a connection.
        if (connectionService != null) {
            // 设置标志物——》break
            if (service != null) {
                // Tells the service to stop; this is skipped if it never connected.
                service.setContinue(false);
            }

            // 解绑service
            if (isServiceBinded) {
                unbindService(connectionService);
                isServiceBinded = false;
            }
        }
    }
}
