/*
 * Lists WeChat-pay orders matching the filter carried in the starting intent, page by page, and
 * runs the room-number, extra-payment and checkout actions of PayAdapterListener. Each request is
 * sent with a command type, and onConnectFinish or onConnectError branches on that type, so one
 * response can start the next request: an added payment or a WeChat checkout asks for a QR code,
 * whose reply opens a payment dialog. Showing a payment dialog also binds
 * BMSWeixinPayResultService, which stays bound until the dialog's button is clicked, a later
 * payment replaces the binding, or the activity is destroyed. dataList, pageIndex and the cur*
 * fields are shared across these callbacks.
 */
package com.velralio.merchant.funtion.weixin_pay.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.velralio.merchant.funtion.weixin_pay.service.BMSWeixinPayResultService;
import com.velralio.merchant.library.PullToRefreshBase;
import com.velralio.merchant.library.PullToRefreshListView;
import com.velralio.merchant.net.NetUtil;
import com.velralio.merchant.net.UICallback;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;

public class BMSWeixinPayFilterResultActivity extends BaseVolleyActivity implements PayAdapterListener {
  @BindView(R.id.listview) PullToRefreshListView mPullToRefreshListView;
  @BindView(R.id.bms_layout_network_error) View mNodataBgView;
  @BindView(R.id.bms_layout_network_error_icon) ImageView mNodataIV;
  @BindView(R.id.bms_layout_network_error_tip) TextView mNodataTV;
  ListView mListView;
  private BMSWeixinPayResultService service;
  /**
   * Order type read from the intent: 1 for the unpaid list and 2 for the paid list, -1 until
   * initConnect runs; item taps only open details for these two values.
   */
  private int curType = -1;
  private String guestName;
  /**
   * -1 means the filter is not set, and getOrderList then leaves that field out of the request.
   */
  private long checkInDateStart = -1,checkInDateEnd = -1, orderId = -1;
  private final static int PAGE_SIZE = 10;
  private final static int PAGE_INDEX = 0;
  /**
   * Next page to request; starts at 0 and goes back to 0 whenever the list is reloaded from the
   * top.
   */
  private int pageIndex = PAGE_INDEX;
  private WeixinOrderListResponse infos;
  /**
   * Set from an add-payment or checkout response and read when the QR-code reply arrives and when
   * polling starts, so they carry state between those responses.
   */
  private long curOrderId = -1, curPaymentId = -1;
  private double curPaidAmount = 0;
  /**
   * Holds the rows of every page loaded since the last reset; the adapter and the item-tap handler
   * both read this same list.
   */
  private ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean> dataList =
      new ArrayList<WeixinOrderListResponse.WeixinPayOrdersBean>();

  private BMSWeixinPayOrderListAdapter mBMSWeixinPayOrderListAdapter;
  private AdapterView.OnItemClickListener OnItemClickListener;
  private PullToRefreshBase.OnRefreshListener2 OnRefreshListener;
  private Context context = this;
  private ConnectionService connectionService;
  /**
   * Tracks whether connectionService is bound right now, so unbindService runs at most once per
   * binding.
   */
  private boolean isServiceBinded = false ;
  private BMSWeiXinPayDialog mBMSWeiXinPayDialog;

  @Override
  public void onConnectError(UIData uiData) {
    // Only a failed list load swaps the list for the error view, which retries through
    // onNetworkRetry when tapped.
    if (uiData.getCommandType().equals(PayApiManager.GETWEIXINPAYORDERLIST)) {
      mNodataBgView.setVisibility(View.VISIBLE);
      mPullToRefreshListView.setVisibility(View.GONE);
      mNodataIV.setImageResource(R.drawable.icon_wifi);
      mNodataTV.setText(R.string.bms_network_error);
    }else if(uiData.getCommandType().equals(PayApiManager.WEIXINUPDATEROOMNO)){
      baseShowToast(R.string.bms_weixinpay_update_roomNo_failed);
    }else{
      baseShowToast(uiData.getReponseMessage());
    }

  }

  @Override
  public void weixinUpdateRoomNo(String hotelId, Long orderId, String roomNo) {
    // Each of these PayAdapterListener callbacks only sends a request; the reply comes back
    // through onConnectFinish or onConnectError under the same command type, and the cast requires
    // this activity to be a UICallback.
    NetUtil.volley(context, PayApiParams.weixinUpdateRoomNo(hotelId, orderId, roomNo),
            PayApiManager.WEIXINUPDATEROOMNO, (UICallback) context);
  }

  @Override
  public void weixinAddPayment(String hotelId, Long orderId, double payAmount) {
    NetUtil.volley(context, PayApiParams.weixinAddPayment(hotelId, orderId, payAmount),
            PayApiManager.WEIXINADDPAYMENT, (UICallback) context);
  }

  @Override
  public void weixinCheckOut(String hotelId, Long orderId, double payAmount) {
    NetUtil.volley(context, PayApiParams.weixinCheckOut(hotelId, orderId, payAmount),
            PayApiManager.WEIXINCHECKOUT, (UICallback) context);
  }

  @Override
  public void getUnpaidDetail(long orderId) {
    NetUtil.volley(context, PayApiParams.getUnpaidDetail(orderId),
            PayApiManager.GETUNPAIDDETAIL, (UICallback) context);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.bms_weixinpay_search_result_layout);
    // Views must be bound before initViews uses them, listeners must exist before initViews
    // installs them, and initConnect comes last because it reads the intent and sends the first
    // request.
    ButterKnife.bind(this);
    baseSetButtonLeftText(R.string.bms_back);
    initListners();
    initViews();
    initConnect();
  }

  private void initListners() {
    OnRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down reloads from the first page; the adapter is told the list is empty before the
        // request, so old rows disappear at once.
        pageIndex = PAGE_INDEX;
        dataList.clear();
        if (mBMSWeixinPayOrderListAdapter != null) {
          mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
        }
        getOrderList(pageIndex);
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for pageIndex as it stands; onConnectFinish advanced it after the previous
        // load, so after page 0 this fetches page 1.
        getOrderList(pageIndex);
      }
    };


        OnItemClickListener = new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            NBSActionInstrumentation.onItemClickEnter(view, i, this);
            if (curType == 1 || curType == 2) { //未付款和已付款列表，点击跳转微信支付明细
              Bundle bundle = new Bundle();
              // List positions are one ahead of dataList indexes, so a tap at position 3 opens the
              // order at index 2.
              bundle.putLong("orderId", dataList.get(i - 1).getOrderId());
              baseStartActivity(BMSWeiXinPayDetailActivity.class, bundle);
            }
            NBSActionInstrumentation.onItemClickExit();
          }
        };


  }

  private void initViews() {
    mPullToRefreshListView.setOnRefreshListener(OnRefreshListener);
    mListView = mPullToRefreshListView.getRefreshableView();
    mListView.setOnItemClickListener(OnItemClickListener);
  }

  public void initConnect() {
    // The starting intent must carry extras, with -1 marking an unset filter; the end date is
    // copied only when a start date is given.
    Bundle bundle = getIntent().getExtras();
    curType = bundle.getInt("type");
    if(bundle.getLong("checkInStartTime") != -1){
      checkInDateStart = bundle.getLong("checkInStartTime");
      checkInDateEnd = bundle.getLong("checkInEndTime");
    }
    if(bundle.getLong("orderId") != -1){
      orderId = bundle.getLong("orderId");
    }
    guestName = bundle.getString("guestName");
    getOrderList(pageIndex);    // 1：未付款列表，2：已付款列表
    // The title is set only for types 1 and 2; any other type keeps the default title.
    if(curType == 1) {
      baseSetTitleText(R.string.bms_weixinpay_filter_result_title1);
    }else if(curType == 2){
      baseSetTitleText(R.string.bms_weixinpay_filter_result_title2);
    }
  }

  private void getOrderList(int pageIndex) {
    WeixinPayOrderListRequest param1 = new WeixinPayOrderListRequest();
    param1.setHotelId(BMSUtils.getCurrentHotelID());
    param1.setOrderType(curType);    // 1：未付款列表，2：已付款列表
    param1.setPageIndex(pageIndex);
    param1.setPageSize(PAGE_SIZE);
    if(checkInDateStart != -1){
      param1.setCheckInStartTime(checkInDateStart);
    }
    if(checkInDateEnd != -1){
      param1.setCheckInEndTime(checkInDateEnd);
    }
    if(orderId !=-1){
      param1.setOrderId(orderId);
    }
    // The guest name is always sent, even when it is null.
    param1.setGuestName(guestName);
    requestHttp(PayApiParams.getWeixinPayOrderList(param1), PayApiManager.GETWEIXINPAYORDERLIST, StringResponse.class, BMSWeixinPayFilterResultActivity.this, true);
  }

  @Override
  public void onConnectFinish(UIData uiData) {
    if (uiData.getCommandType().equals(PayApiManager.GETWEIXINPAYORDERLIST)) {
      // The refresh indicator is stopped whether or not rows came back.
      completePullWidget();
      infos = JSONObject.parseObject(uiData.getResponseObj().toString(), WeixinOrderListResponse.class);
      if (infos != null) {
        // Rows are appended rather than replaced, so pages build up until a reset path clears
        // dataList.
        dataList.addAll(infos.getWeixinPayOrders());

        if (dataList != null && dataList.size() != 0) {

          mNodataBgView.setVisibility(View.GONE);
          mPullToRefreshListView.setVisibility(View.VISIBLE);
          // pageIndex advances after each load that leaves the collected list non-empty; with
          // PAGE_SIZE 10, a first load of 10 rows makes the next pull-up request page 1.
          if (dataList.size() > 0) {
            pageIndex++;
            notifyUI();
          }
        } else {
          // An empty result reuses the network-error view, with the no-data icon and text instead.
          mNodataBgView.setVisibility(View.VISIBLE);
          mPullToRefreshListView.setVisibility(View.GONE);
          mNodataIV.setImageResource(R.drawable.bms_comment_logo_homepage);
          mNodataTV.setText(R.string.bms_weixinpay_nodata);
        }

      }
    }
    if(uiData.getCommandType().equals(PayApiManager.WEIXINUPDATEROOMNO)){
      baseShowToast(R.string.bms_weixinpay_update_roomNo_success);
      // After a successful room-number change the adapter's dialog closes and the list reloads
      // from page 0 to show the new value.
      mBMSWeixinPayOrderListAdapter.dismissDialog();
      pageIndex = PAGE_INDEX;
      dataList.clear();
      mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
      getOrderList(pageIndex);

    }
    if(uiData.getCommandType().equals(PayApiManager.WEIXINADDPAYMENT)){
      WeixinAddPaymentResponse response = JSONObject.parseObject(uiData.getResponseObj().toString(), WeixinAddPaymentResponse.class);
      if(response != null){
        // The ids are kept for the QR request and for polling; the amount shown later comes from
        // the adapter's extra amount, not from this response.
        curOrderId = response.getOrderId();
        curPaymentId = response.getPaymentId();
        curPaidAmount =    mBMSWeixinPayOrderListAdapter.getExtraAmount();
        requestHttp(PayApiParams.wexinPayQRCode(curOrderId, curPaymentId),PayApiManager.WEXINPAYQRCODE, StringResponse.class, BMSWeixinPayFilterResultActivity.this, true);
      }
    }

    if(uiData.getCommandType().equals(PayApiManager.WEXINPAYQRCODE)){
      QrCodeUrl urlBean = JSONObject.parseObject(uiData.getResponseObj().toString(), QrCodeUrl.class);
      String url = urlBean.getQrCodeUrl();
      if(url != null) {
        // Both the add-payment path and the WeChat checkout path end here; the dialog gets the QR
        // url, order id and amount as strings, plus the guest name of the row at the adapter's
        // current position.
        HashMap<String,Object> infos = new HashMap<String, Object>();
        infos.put("typeId", 1); //微信支付
        infos.put("qr", url);
        infos.put("orderId", ""+curOrderId);
        int pos = mBMSWeixinPayOrderListAdapter.getCurPosition();
        infos.put("guestName", dataList.get(pos).getGuestName());
        infos.put("amount", "" + curPaidAmount);
        // Clicking through the dialog stops polling and releases the service.
        mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(BMSWeixinPayFilterResultActivity.this, infos, new BMSWeiXinPayDialog.MyClickListner() {
          @Override
          public void onClick(Object object, View view) {
            stopWaitForResult();
          }
        });
        mBMSWeiXinPayDialog.show();
        // Polling starts as soon as the dialog shows; startFetchResult first drops any earlier
        // binding.
        startFetchResult(curOrderId, curPaymentId);
      }
    }
    if(uiData.getCommandType().equals(PayApiManager.WEIXINCHECKOUT)) {
      WeixinCheckOutResponse response = JSONObject.parseObject(uiData.getResponseObj().toString(), WeixinCheckOutResponse.class);
      if(response != null){
        curOrderId = response.getOrderId();
        curPaidAmount = response.getPaymentAmount();
        curPaymentId = response.getPaymentId();
        int paymentType = response.getPaymentType();// 1微信，2现金
            /*
             *    paymentAmount 等于0或paymentType=0就不需要弹框
             *    paymentAmount大于0, 弹框, 根据paymentType展示支付方式， 获取二维码, 并开始轮询支付结果
             */
        if (curPaidAmount == 0 || paymentType == 0) {
          // Nothing left to collect, so the adapter's dialog closes and the list reloads from page
          // 0; an amount of 0 with type 1 also lands here.
          mBMSWeixinPayOrderListAdapter.dismissDialog();
          pageIndex = PAGE_INDEX;
          dataList.clear();
          mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
          getOrderList(pageIndex);
        } else if (curPaidAmount > 0) {
          if (paymentType == 1) {
            // A WeChat checkout first fetches a QR code; its dialog opens in the QR-code branch
            // when that reply arrives.
            requestHttp(PayApiParams.wexinPayQRCode(curOrderId, curPaymentId), PayApiManager.WEXINPAYQRCODE, StringResponse.class, BMSWeixinPayFilterResultActivity.this, true);
          } else if (paymentType == 2) {
            // A cash checkout needs no QR code, so a type 4 dialog with the amount opens at once
            // and polling starts the same way.
            HashMap<String, Object> infos = new HashMap<String, Object>();
            infos.put("typeId", 4); //现金支付
            infos.put("paymentType", ""+paymentType);
            infos.put("amount", "" + curPaidAmount);
           // Closes any open dialogs first so the cash dialog does not stack on the adapter's
           // dialog.
           dismissDialog();
                mBMSWeiXinPayDialog = new BMSWeiXinPayDialog(BMSWeixinPayFilterResultActivity.this, infos, new BMSWeiXinPayDialog.MyClickListner() {
                  @Override
                  public void onClick(Object object, View view) {
                    stopWaitForResult();
                  }
                });
                mBMSWeiXinPayDialog.show();
                startFetchResult(curOrderId, curPaymentId);

          }
        }
      }

    }
      }

  private void completePullWidget() {
    // Ending the refresh runs on the list's message queue 100 ms later instead of right away.
    mListView.postDelayed(new Runnable() {

      @Override
      public void run() {
        mPullToRefreshListView.onRefreshComplete();
      }
    }, 100);
  }



  private void notifyUI() {
    // The adapter is created on the first non-empty load; later loads hand it the same list and
    // type and refresh it.
    if (mBMSWeixinPayOrderListAdapter == null) {
      // The adapter shows dataList itself, the list that taps read.
      mBMSWeixinPayOrderListAdapter = new BMSWeixinPayOrderListAdapter(dataList, BMSWeixinPayFilterResultActivity.this, curType)   ;
      mListView.setAdapter(mBMSWeixinPayOrderListAdapter);
    } else {
      mBMSWeixinPayOrderListAdapter.setCurType(curType);
      mBMSWeixinPayOrderListAdapter.setDataList(dataList);

      mBMSWeixinPayOrderListAdapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.bms_layout_network_error)
  protected void onNetworkRetry(View view) {

    // A retry from the error view starts again at page 0 with an empty list.
    pageIndex = PAGE_INDEX;
    dataList.clear();
    getOrderList(pageIndex);
  }

  public void dismissDialog(){
    // Closes this activity's payment dialog and the adapter's dialog; either may be absent or
    // already closed.
    if(mBMSWeiXinPayDialog != null && mBMSWeiXinPayDialog.isShowing()){
      mBMSWeiXinPayDialog.dismiss();
    }
    if(mBMSWeixinPayOrderListAdapter != null){
      mBMSWeixinPayOrderListAdapter.dismissDialog();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {

    // A new intent only closes open dialogs; it does not reload the list or read the new extras.
    dismissDialog();
  }
  private void startFetchResult(long orderId, long paymentId){
    Bundle bundle = new Bundle();
    bundle.putLong("orderId",orderId);
    bundle.putLong("paymentId", paymentId);
    // The service receives orderId and paymentId through the binding intent.
    Intent intent = new Intent(this , BMSWeixinPayResultService.class);
    intent.putExtras(bundle);
    // Any earlier binding is released first, so at most one polling binding exists at a time.
    if(isServiceBinded) {
      unbindService(connectionService);
      isServiceBinded = false;
    }
    connectionService = new ConnectionService();
    // BIND_AUTO_CREATE creates the service if it is not running; the flag records whether binding
    // succeeded.
    isServiceBinded = bindService(intent,connectionService, Context.BIND_AUTO_CREATE);
  }
  /**
   * Takes the service once bound and hands it this activity, through which the service can reach
   * the screen.
   */
  protected class ConnectionService implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
      BMSWeixinPayResultService.MyBinder binder1 = (BMSWeixinPayResultService.MyBinder) binder;
      service = binder1.getMyService();
      service.setActivity(BMSWeixinPayFilterResultActivity.this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

  }
  /**
   * Clears the service's continue flag when a service has arrived, then unbinds once; a repeat
   * call skips the unbind because isServiceBinded is already false.
   */
  public void stopWaitForResult(){
    if(connectionService != null){
      // the service may not be connected yet
      if(service != null) {
        service.setContinue(false);
      }
      if(isServiceBinded) {
        unbindService(connectionService);
        isServiceBinded = false;
      }

    }
  }
  @Override
  protected void onDestroy() {
    // Polling stops and the binding is released before the activity is torn down.
    stopWaitForResult();
    super.onDestroy();
  }
}
