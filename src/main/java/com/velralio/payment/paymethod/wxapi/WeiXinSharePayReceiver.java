/*
 * Holds the counter activity from construction and, on each broadcast, checks the action and then
 * the paid flag before closing it. An unpaid answer sets no result and leaves the counter as it
 * was.
 */
package com.velralio.payment.paymethod.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velralio.payment.AbsPaymentCounterActivity;

/**
 * Waits, while the payment counter is open, for the answer of a "pay for me" request sent to a
 * WeChat friend. The app's WeChat callback broadcasts ACTION with EXTRA_PAID; only a paid answer
 * closes the counter as paid, anything else leaves it open.
 */
public class WeiXinSharePayReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.velralio.payment.WEIXIN_SHARE_PAY_RESULT";

    /** Boolean extra: the friend paid the order. */
    public static final String EXTRA_PAID = "paid";

    /**
     * The counter this receiver closes; WeiXinPayUtil registers the receiver on this same
     * activity.
     */
    private final AbsPaymentCounterActivity activity;

    public WeiXinSharePayReceiver(AbsPaymentCounterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        // A missing extra counts as not paid. The isFinishing() check keeps a second paid
        // broadcast from setting the result and finishing again.
        if (intent.getBooleanExtra(EXTRA_PAID, false) && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        }
    }
}
