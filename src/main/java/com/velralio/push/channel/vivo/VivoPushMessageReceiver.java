/*
 * Receives vivo SDK callbacks and re-sends them as CHANNEL_VIVO broadcasts with the extras
 * BasePushReceiver reads. A clicked notification becomes a clicked-status intent with title,
 * content, skip content and a bundle of custom params, and a new registration id becomes a
 * register intent with either the token or a token-empty error.
 */
package com.velralio.push.channel.vivo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.constant.PushConstant;
import com.velralio.push.utils.PushUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

/**
 * vivo推送监听
 *
 */
public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    private static final String TAG = VivoPushMessageReceiver.class.getSimpleName();

    @Override
    @Deprecated
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage ups) {
        Log.e(TAG, ups.toString());
        //自定义跳转类型
        int skipType = ups.getSkipType();

        Intent intent = new Intent();
        intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_NOTIFICATION_MESSAGE_CLICKED);
        intent.putExtra(PushConstant.KEY_PUSH_TITLE, ups.getTitle());
        intent.putExtra(PushConstant.KEY_PUSH_DESC_CONTENT, ups.getContent());
        intent.putExtra(PushConstant.KEY_PUSH_SERVER_CONTENT, ups.getSkipContent());
        Map<String, String> customMap = ups.getParams();
        Bundle bundle = new Bundle();
        if (!customMap.isEmpty()) {
            // Custom params are copied first, so the skipType entry written after the loop
            // replaces any custom param that uses the same key.
            for (Map.Entry<String, String> entry : customMap.entrySet()) {
                //使用bundle获取参数，key=value
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        //添加自定义跳转类型
        bundle.putString("skipType", String.valueOf(skipType));
        // BasePushReceiver exposes this bundle as CommonPushMessage.customParam.
        intent.putExtra(PushConstant.KEY_BUNDLE_PARAMS, bundle);
        PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_VIVO);
    }

    @Override
    public void onReceiveRegId(Context context, String token) {
        Log.e(TAG, "get token:" + token);
        Intent intent = new Intent();
        // The status is push_register even for an empty token; the error extras then make
        // BasePushReceiver call onFail with status push_register rather than register.
        intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_REGISTER);
        if (!TextUtils.isEmpty(token)) {
            intent.putExtra(PushConstant.KEY_TOKEN, token);
        } else {
            intent.putExtra(PushConstant.KEY_ERROR_CODE, PushConstant.ERROR_CODE_TOKEN_EMPTY);
            intent.putExtra(PushConstant.KEY_ERROR_DESC, "push token is empty");
        }

        PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_VIVO);
    }
}
