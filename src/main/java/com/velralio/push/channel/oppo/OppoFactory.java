/*
 * Implements the push Strategy for OPPO devices through HeytapPushManager. initPush registers with
 * the app key and secret read from manifest meta-data. The registration callback broadcasts the
 * register id as push_register tagged channel_oppo, and every other callback only logs. openPush
 * and closePush call the SDK and broadcast push_register or push_unregister, while setBadge does
 * nothing. In a single-channel configuration, initPush ends by throwing PushInitException after
 * the register call.
 */
package com.velralio.push.channel.oppo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.core.PushInitException;
import com.velralio.push.core.TEPushManager;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;

public class OppoFactory implements Strategy {

    private final static String TAG = "OppoFactory";

    @Override
    public void initPush(final Context context) {
        // init runs before the support check, so it is also called on devices that then turn out
        // to be unsupported.
        HeytapPushManager.init(context, true);
        if (HeytapPushManager.isSupportPush(context)) {
            // Both credentials come from the OPPO_APP_KEY and OPPO_APP_SECRET meta-data entries,
            // read through PushUtil.getMetaData.
            String appKey = PushUtil.getMetaData(context, "OPPO_APP_KEY");
            String appSecret = PushUtil.getMetaData(context, "OPPO_APP_SECRET");
            HeytapPushManager.register(context.getApplicationContext(), appKey, appSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String registerId, String message, String callbackString) {
                    // Only code 0 leads to a broadcast; a non-zero code is just logged, and
                    // listeners get no error broadcast. A code-0 result with an empty registerId
                    // still broadcasts, with error code 10000 in place of PUSH_TOKEN.
                    if (code == 0) {
                        logcat("注册成功 registerId:" + registerId);
                        Intent stateIntent = new Intent();
                        stateIntent.putExtra("message_status", "push_register");
                        if (!TextUtils.isEmpty(registerId)) {
                            stateIntent.putExtra("PUSH_TOKEN", registerId);
                        } else {
                            stateIntent.putExtra("push_err_code", "10000");
                            stateIntent.putExtra("push_err_desc", "push token is empty");
                        }
                        PushUtil.sendBroadcast(context, stateIntent, "channel_oppo");
                    } else {
                        logcat("注册失败 code=" + code + ",msg=" + registerId);
                    }
                }

                // This callback and the ones after it only log; none of them sends a broadcast or
                // changes state.
                @Override
                public void onUnRegister(int code, String callbackString, String message) {
                    if (code == 0) {
                        logcat("注销成功 code=" + code);
                    } else {
                        logcat("注销失败 code=" + code);
                    }
                }

                @Override
                public void onSetPushTime(int code, String pushTime) {
                    logcat("onSetPushTime code = " + code + ",result = " + pushTime);
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    // The state is logged as normal only when code and status are both 0.
                    if (code == 0 && status == 0) {
                        logcat("Push状态正常 code=" + code + ",status=" + status);
                    } else {
                        logcat("Push状态错误 code=" + code + ",status=" + status);
                    }
                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        logcat("通知状态正常 code=" + code + ",status=" + status);
                    } else {
                        logcat("通知状态错误 code=" + code + ",status=" + status);
                    }
                }

                @Override
                public void onError(int code, String message, String cache1, String cache2) {
                    logcat("oppo Push状态报错 code=" + code + ",status=" + message);
                }
            });
            // Notification permission is requested right after the register call is issued,
            // without waiting for its callback.
            HeytapPushManager.requestNotificationPermission();

            // As with the other vendors, this throw follows the register call, so the register
            // callback may still arrive after it.
            if (TEPushManager.getPushManager().getConfig().isSingleChannel()) {
                throw new PushInitException("-----------oppo push init finish~");
            }
        } else {
            Log.e(TAG, "----------cur mobile is not support oppo push!");
        }
    }

    /**
     * Every OPPO log line goes through here at error level under TAG.
     */
    private void logcat(String msg) {
        Log.e(TAG, msg);
    }

    @Override
    public void setBadge(Context context, ComponentName componentName, int count) {
    }

    /**
     * Open and close both log and return early on unsupported devices, without sending a
     * broadcast.
     */
    @Override
    public void openPush(Context context) {
        if (!HeytapPushManager.isSupportPush(context)) {
            Log.e(TAG, "----------cur mobile is not support oppo push!");
            return;
        }
        // The push_register broadcast follows getRegister right away, with no token and without
        // waiting for any callback.
        HeytapPushManager.getRegister();
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "push_register");
        PushUtil.sendBroadcast(context, stateIntent, "channel_oppo");
    }

    @Override
    public void closePush(Context context) {
        if (!HeytapPushManager.isSupportPush(context)) {
            Log.e(TAG, "----------cur mobile is not support oppo push!");
            return;
        }
        // push_unregister is broadcast right after unRegister is issued, before onUnRegister
        // reports whether it succeeded.
        HeytapPushManager.unRegister();
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "push_unregister");
        PushUtil.sendBroadcast(context, stateIntent, "channel_oppo");
    }
}
