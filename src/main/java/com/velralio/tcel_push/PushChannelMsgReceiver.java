/*
 * Receives callbacks from the shared push core for every vendor channel and passes the useful ones
 * on to Flutter. Pass-through (transmission) messages go to PushMessageHandle, which extracts a
 * url for Flutter. Notification arrivals, clicks and unregistration are only logged, and failures
 * are ignored. On registration, the token and a normalized channel name are stored in
 * PushConstants and then sent to Flutter as pushRegister, on the main thread after a short delay.
 */
package com.velralio.tcel_push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velralio.push.bean.CommonPushMessage;
import com.velralio.push.bean.PushError;
import com.velralio.push.bean.PushRegister;
import com.velralio.push.core.BasePushReceiver;

import java.util.HashMap;
import java.util.Map;

public class PushChannelMsgReceiver extends BasePushReceiver {

    private static final String TAG = "sub";

    @Override
    public void onTransmissionMessageArrived(Context context, CommonPushMessage pushMessage) {
        Log.e(TAG, "======onTransmissionMessageArrived====" + pushMessage.toString());

        // The URL parsing and the Flutter delivery happen in PushMessageHandle, not here.
        PushMessageHandle.processOnlineMessageData(context, pushMessage);

    }

    @Override
    public void onNotificationMessageArrived(Context context, CommonPushMessage pushMessage) {

        Log.e(TAG, "======onNotificationMessageArrived====" + pushMessage.toString());
        if ("channel_xm".equals(pushMessage.pushChannel)) {

        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, CommonPushMessage pushMessage) {
        Log.e(TAG, "======onNotificationMessageClicked====" + pushMessage.toString());
        // Clicks are logged only, for these two channels alone. Other channels produce just the
        // log line above.
        if ("channel_vivo".equals(pushMessage.pushChannel)) {
            Log.d(TAG,"Vivo点击pushUrl = " + pushMessage.pushServerContent);
        } else if ("channel_xm".equals(pushMessage.pushChannel)) {
            Log.e(TAG,"====小米点击====" + pushMessage.pushServerContent);
        }
    }

    @Override
    public void onFail(Context context, String errorMsg, PushError errorInfo) {
    }

    @Override
    public void register(final Context context, PushRegister registerInfo) {
        Log.e(TAG, "register---->" + "{ channel:" + registerInfo.pushChannel + " ,token:" + registerInfo.pushToken + "}");

        // The Handler is bound to the main looper, so handleMessage, and with it the Flutter
        // method-channel call, runs on the platform thread. This holds even if register is called
        // from a background thread.
        new Handler(Looper.getMainLooper()){

            @Override
            public void handleMessage(Message msg) {
                // The token is stored before the channel is mapped, so PUSH_TOKEN is updated even
                // for an unknown channel.
                PushConstants.PUSH_TOKEN = registerInfo.pushToken;

                String deviceToken = registerInfo.pushToken;
                String channel = "other";
                // pushChannel must be non-null, since switching on a null String throws
                // NullPointerException on the main thread. An unrecognized id sends "other" to
                // Flutter and leaves PUSH_CHANNEL at its previous value. For example,
                // "channel_oppo" gives "oppo" for both.
                switch (registerInfo.pushChannel) {
                    case "channel_xm":
                        PushConstants.PUSH_CHANNEL = "xiaomi";
                        channel = "xiaomi";
                        break;
                    case "channel_huawei":
                        PushConstants.PUSH_CHANNEL = "huawei";
                        channel = "huawei";
                        break;
                    case "channel_vivo":
                        PushConstants.PUSH_CHANNEL = "vivo";
                        channel = "vivo";
                        break;
                    case "channel_oppo":
                        PushConstants.PUSH_CHANNEL = "oppo";
                        channel = "oppo";
                        break;
                    case "channel_honor":
                        PushConstants.PUSH_CHANNEL = "honor";
                        channel = "honor";
                        break;
                }

                Map<String, Object> nativeMsg = new HashMap<>();
                nativeMsg.put("channel", channel);
                nativeMsg.put("token", deviceToken);
                // Without an attached plugin instance, the registration is not sent to Flutter and
                // survives only in PushConstants.
                if (TcelPushPlugin.getInstance() != null) {
                    TcelPushPlugin.getInstance().nativeCallFlutter(PushConstants.FlutterMethodName.pushRegister, nativeMsg);
                }
            }
        }.sendEmptyMessageDelayed(0,500);


    }

    @Override
    public void unregister(Context context, PushRegister registerInfo) {
        // Only logs. The token stored in PushConstants is not cleared.
        Log.e(TAG, "unregister-->" + "{" + "channel:" + registerInfo.pushChannel + " ,token:" + registerInfo.pushToken + "}");

    }
}
