/*
 * Turns push broadcasts into typed callbacks. onReceive accepts only ACTION_TC_PUSH intents,
 * copies the common extras into a CommonPushMessage, and then either reports a PushError when any
 * error extra is set or dispatches on the message status. Register and unregister also use
 * PushSharedPreferenceUtil, keyed by channel name, to remember the last token, so a register
 * broadcast without a token still reports the saved one. Subclasses supply the six abstract
 * handlers.
 */
package com.velralio.push.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.bean.CommonPushMessage;
import com.velralio.push.bean.PushError;
import com.velralio.push.bean.PushRegister;
import com.velralio.push.constant.PushConstant;
import com.velralio.push.utils.PushSharedPreferenceUtil;

/**
 * 描述：推送消息接收分发
 */
public abstract class BasePushReceiver extends BroadcastReceiver {

    private static final String TAG = BasePushReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action ends processing before any extra is read.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!PushConstant.ACTION_TC_PUSH.equals(action)) {
            return;
        }
        String message_status = intent.getStringExtra(PushConstant.KEY_MESSAGE_STATUS);
        CommonPushMessage commonPushMessage = new CommonPushMessage();
        commonPushMessage.pushChannel = intent.getStringExtra(PushConstant.KEY_PUSH_CHANNEL);
        commonPushMessage.pushServerContent = intent.getStringExtra(PushConstant.KEY_PUSH_SERVER_CONTENT);
        commonPushMessage.title = intent.getStringExtra(PushConstant.KEY_PUSH_TITLE);
        commonPushMessage.describeContent = intent.getStringExtra(PushConstant.KEY_PUSH_DESC_CONTENT);
        commonPushMessage.customParam = intent.getBundleExtra(PushConstant.KEY_BUNDLE_PARAMS);

        // Error extras take priority: if either is non-empty, onFail gets the raw status, which
        // can be null as with VivoFactory's empty-regId intent, and no other callback runs.
        String errorCode = intent.getStringExtra(PushConstant.KEY_ERROR_CODE);
        String errorDesc = intent.getStringExtra(PushConstant.KEY_ERROR_DESC);
        //注册失败
        if (!TextUtils.isEmpty(errorDesc) || !TextUtils.isEmpty(errorCode)) {
            PushError error = new PushError();
            error.pushChannel = commonPushMessage.pushChannel;
            error.errorCode = errorCode;
            error.errorDesc = errorDesc;
            onFail(context, message_status, error);
            return;
        }

        // Statuses are compared with equals on the constant, so a null or unknown status matches
        // no branch and no callback runs.
        if (PushConstant.COMMAND_TRANSMISSION_MESSAGE_ARRIVED.equals(message_status)) {
            // 接收到透传消息。
            onTransmissionMessageArrived(context, commonPushMessage);
        } else if (PushConstant.COMMAND_NOTIFICATION_MESSAGE_ARRIVED.equals(message_status)) {
            //收到通知消息
            onNotificationMessageArrived(context, commonPushMessage);
        } else if (PushConstant.COMMAND_NOTIFICATION_MESSAGE_CLICKED.equals(message_status)) {
            //点击通知消息
            onNotificationMessageClicked(context, commonPushMessage);
        } else if (PushConstant.COMMAND_REGISTER.equals(message_status)) {
            //注册成功
            PushRegister pushRegister = new PushRegister();
            pushRegister.pushChannel = commonPushMessage.pushChannel;
            String pushToken = intent.getStringExtra(PushConstant.KEY_TOKEN);
            // An empty incoming token is replaced by the stored one when the channel key exists;
            // in every other case the incoming value is written, so an empty token with no stored
            // entry is saved as is. For example, Xiaomi openPush sends no token, so a saved Xiaomi
            // token is reported.
            if (TextUtils.isEmpty(pushToken) && PushSharedPreferenceUtil.contains(context, commonPushMessage.pushChannel)) {
                pushToken = PushSharedPreferenceUtil.get(context, commonPushMessage.pushChannel, "");
            } else {
                PushSharedPreferenceUtil.put(context, commonPushMessage.pushChannel, pushToken);
            }
            pushRegister.pushToken = pushToken;
            Log.e(TAG, "{channel:" + pushRegister.pushChannel + " ,token:" + pushRegister.pushToken + "}");
            register(context, pushRegister);
        } else if (PushConstant.COMMAND_UNREGISTER.equals(message_status)) {
            //注销成功
            PushRegister pushRegister = new PushRegister();
            pushRegister.pushChannel = commonPushMessage.pushChannel;
            // Reads the last stored token, or "" if none, and leaves it in storage.
            pushRegister.pushToken = PushSharedPreferenceUtil.get(context, commonPushMessage.pushChannel, "");
            unregister(context, pushRegister);
        }

    }


    /**
     * Each handler gets the context that onReceive was called with.
     */
    public abstract void onFail(Context context, String status, PushError pushError);

    public abstract void onTransmissionMessageArrived(Context context, CommonPushMessage customMessage);

    public abstract void onNotificationMessageArrived(Context context, CommonPushMessage customMessage);

    public abstract void onNotificationMessageClicked(Context context, CommonPushMessage customMessage);

    public abstract void register(Context context, PushRegister pushRegister);

    public abstract void unregister(Context context, PushRegister pushRegister);
}
