/*
 * Polls the pay server every 10 seconds for a payment notice on one order and payment, then shows
 * it in a dialog over an activity that the binder client registers. Binding starts the first
 * request with orderId and paymentId taken from the bind intent, and each failure or empty answer
 * schedules another request while isContinue stays true. When a notice arrives and an activity is
 * set, the dialog opens the order detail on click, stopWaitForResult is called if the activity is
 * one of three known types, and no further request is scheduled.
 */
package com.velralio.merchant.funtion.weixin_pay.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiManager;
import com.velralio.merchant.funtion.weixin_pay.api.PayApiParams;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinPayNoticeForPaymentResponse;
import com.velralio.merchant.funtion.weixin_pay.model.WeixinPayNoticeForPaymentResponse.WeixinPayNoticeBean;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeiXinPayDetailActivity;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeiXinPayDialog;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeiXinPayDialog.MyClickListner;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayCreateOrderActivity;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayFilterResultActivity;
import com.velralio.merchant.funtion.weixin_pay.ui.BMSWeixinPayManagerActivity;
import com.velralio.merchant.net.NetUtil;
import com.velralio.merchant.net.UICallback;
import com.velralio.merchant.net.UIData;

import java.util.HashMap;

public class BMSWeixinPayResultService extends Service implements UICallback {

    /**
     * Captured so the delayed runnables can pass the service as the volley context.
     */
    private Context context = this;

    /** 是否需要继续请求接口 **/
    private boolean isContinue = true;

    /**
     * Set by the bound client through MyBinder; while null, an arriving notice is parsed but not
     * shown, and polling ends anyway.
     */
    private BaseVolleyActivity activity;

    private long orderId;

    private long paymentId;

    /**
     * A notice is only shown if this has been set by the time its response arrives.
     */
    public void setActivity(BaseVolleyActivity activity) {
        this.activity = activity;
    }

    /**
     * Passing false stops future scheduling, but a runnable already posted still sends one more
     * request, since the flag is checked only before posting.
     */
    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Bundle.getLong returns 0 for a missing key, so an intent without these extras polls for
     * order 0 and payment 0.
     */
    @Override
    public IBinder onBind(Intent intent) {
        Bundle bundle = intent.getExtras();
        orderId = bundle.getLong("orderId");
        paymentId = bundle.getLong("paymentId");
        NetUtil.volley(this, PayApiParams.getWeixinPayNoticeForPayment(orderId,
                paymentId), PayApiManager.GETWEIXINPAYNOTICEFORPAYMENT, this);
        return new MyBinder();
    }

    /**
     * 返回Binder对象
     * 
     * @return MyBinder 对象
     * @see MyBinder
     */
    public class MyBinder extends Binder {

        public BMSWeixinPayResultService getMyService() {
            return BMSWeixinPayResultService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Retries with the IDs stored at bind time; there is no retry limit, so a server that keeps
     * failing is polled every 10 seconds until setContinue(false).
     */
    @Override
    public void onConnectError(UIData uiData) {
        // 请求失败时10秒后重试
        if (isContinue) {
            // new Handler() attaches to the Looper of the thread running this callback, and 10000
            // ms gives the 10-second delay.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetUtil.volley(context, PayApiParams
                            .getWeixinPayNoticeForPayment(orderId, paymentId),
                            PayApiManager.GETWEIXINPAYNOTICEFORPAYMENT,
                            BMSWeixinPayResultService.this);
                }
            }, 10000);
        }
    }

    @Override
    public void onConnectFinish(UIData uiData) {
        // Only responses to the notice endpoint are handled; any other command type is ignored.
        if (uiData.getCommandType()
                .equals(PayApiManager.GETWEIXINPAYNOTICEFORPAYMENT)) {
            WeixinPayNoticeForPaymentResponse mWeixinPayNoticeResponse = JSONObject
                    .parseObject(uiData.getResponseObj().toString(),
                            WeixinPayNoticeForPaymentResponse.class);

            // A null parse result ends polling, since no retry is posted on this path.
            if (mWeixinPayNoticeResponse != null) {
                if (mWeixinPayNoticeResponse.isHasNotice()) {
                    final WeixinPayNoticeBean notice = mWeixinPayNoticeResponse
                            .getWeixinPayNotice();

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("typeId", 5);// 自动通知
                    map.put("orderId", notice.getOrderId() + "");
                    map.put("guestName", notice.getGuestName());
                    map.put("amount", notice.getAmount() + "");
                    map.put("noticeType", notice.getNoticeType() + "");
                    map.put("payStatus", notice.getPayStatus() + "");
                    if (activity != null) {
                        BMSWeiXinPayDialog dialog = new BMSWeiXinPayDialog(
                                activity, map, new MyClickListner() {
                                    @Override
                                    public void onClick(Object object, View v) {
                                        Intent intent = new Intent(activity,
                                                BMSWeiXinPayDetailActivity.class);
                                        intent.putExtra("orderId",
                                                notice.getOrderId());
                                        // Relaunches the registered activity's own class with
                                        // FLAG_ACTIVITY_SINGLE_TOP first, then starts the detail
                                        // screen for the notice's order on top of it.
                                        Intent mainIntent = new Intent(
                                                activity, activity.getClass());
                                        mainIntent
                                                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        activity.startActivity(mainIntent);
                                        activity.startActivity(intent);

                                    }
                                });
                        dialog.show();
                        // Lets the screen leave its waiting state; other activity types only get
                        // the dialog.
                        if (activity instanceof BMSWeixinPayCreateOrderActivity) {
                            ((BMSWeixinPayCreateOrderActivity) activity)
                                    .stopWaitForResult();
                        } else if (activity instanceof BMSWeixinPayFilterResultActivity) {
                            ((BMSWeixinPayFilterResultActivity) activity)
                                    .stopWaitForResult();
                        } else if (activity instanceof BMSWeixinPayManagerActivity) {
                            ((BMSWeixinPayManagerActivity) activity)
                                    .stopWaitForResult();
                        }
                    }

                } else {
                    // 暂无通知，10秒后再次查询
                    if (isContinue) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NetUtil.volley(context, PayApiParams
                                        .getWeixinPayNoticeForPayment(orderId,
                                                paymentId),
                                        PayApiManager.GETWEIXINPAYNOTICEFORPAYMENT,
                                        BMSWeixinPayResultService.this);
                            }
                        }, 10000);
                    }
                }
            }
        }
    }
}
