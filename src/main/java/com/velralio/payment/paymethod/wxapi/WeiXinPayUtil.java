/*
 * Forwards the two WeChat availability checks to PayMethodUtil, and builds and sends the "pay for
 * me" link. sendFriendToPay first registers one receiver, kept in the counter activity's receiver
 * field, and then opens WeChat's share sheet with the link as text. The receiver stays registered
 * until unRegistWeiXinSharePayReceiver removes it. That field is the shared state: it is non-null
 * while a receiver registered here is live, which stops repeated shares from registering twice.
 */
package com.velralio.payment.paymethod.wxapi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;

import com.velralio.payment.AbsPaymentCounterActivity;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.paymethod.pay.PayMethodUtil;
import com.velralio.payment.utils.PaymentLogWriter;
import com.velralio.payment.utils.PaymentUtil;

/**
 * WeChat pay helpers of the counter: whether WeChat is there and can pay, and the "pay for me"
 * request to a WeChat friend.
 */
public class WeiXinPayUtil {

    /**
     * Tag on this class's exception log lines.
     */
    private static final String TAG = "WeiXinPayUtil";

    /** Page of the payment service that shows a "pay for me" request to the friend. */
    private static final String SHARE_PAY_PAGE = "sharePay";

    /**
     * Passes through to PayMethodUtil; nothing is checked here.
     */
    public static boolean weixinisInstall(Context context) {
        return PayMethodUtil.weixinisInstall(context);
    }

    public static boolean weixinUsable(Context context) {
        return PayMethodUtil.weixinUsable(context);
    }

    /** The address of the "pay for me" page for the request parameters (a JSON text). */
    public static String getSharePayUrl(String requestParams) {
        // For requestParams {"a":1} this gives the https form of SERVER_URL_MYELONG, directly
        // followed by "sharePay?req=" and the percent-encoded JSON; null gives an empty req value.
        return PaymentUtil.replaceHttpToHttps(PaymentConfig.SERVER_URL_MYELONG) + SHARE_PAY_PAGE
                + "?req=" + Uri.encode(requestParams == null ? "" : requestParams);
    }

    /**
     * Sends the "pay for me" page to a friend through WeChat's share sheet and starts listening for
     * the friend's answer (WeiXinSharePayReceiver). Nothing is paid here.
     */
    public static void sendFriendToPay(AbsPaymentCounterActivity activity, String sharePayUrl) {
        // The receiver is registered before the share starts, so an answer broadcast while WeChat
        // is in front is not missed. It stays registered even when starting the share fails.
        registWeiXinSharePayReceiver(activity);
        try {
            android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(android.content.Intent.EXTRA_TEXT, sharePayUrl);
            // Limited to the WeChat package; if that package is missing, startActivity throws
            // ActivityNotFoundException, which is logged and nothing else happens.
            send.setPackage("com.tencent.mm");
            activity.startActivity(send);
        } catch (Exception e) {
            PaymentLogWriter.logException(TAG, "sendFriendToPay", e);
        }
    }

    private static void registWeiXinSharePayReceiver(AbsPaymentCounterActivity activity) {
        // Already registered: repeated shares reuse the one receiver.
        if (activity.receiver != null) {
            return;
        }
        activity.receiver = new WeiXinSharePayReceiver(activity);
        IntentFilter filter = new IntentFilter(WeiXinSharePayReceiver.ACTION);
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from delivering ACTION to
        // this receiver; older versions take no flag.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(activity.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(activity.receiver, filter);
        }
    }

    public static void unRegistWeiXinSharePayReceiver(AbsPaymentCounterActivity activity) {
        if (activity.receiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That is logged, and the field is still cleared so a later share
                // registers a fresh receiver.
                activity.unregisterReceiver(activity.receiver);
            } catch (IllegalArgumentException e) {
                PaymentLogWriter.logException(TAG, "unRegistWeiXinSharePayReceiver", e);
            }
            activity.receiver = null;
        }
    }
}
