/*
 * Implements the push Strategy for Huawei devices via HMS. initPush reads the app id from the
 * AGConnect config, fetches a token and broadcasts it as push_register tagged channel_huawei. Open
 * and close switch HMS messaging on or off and broadcast push_register or push_unregister.
 * setBadge writes the count to the Huawei launcher provider.
 */
package com.velralio.push.channel.huawei;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.core.PushInitException;
import com.velralio.push.core.TEPushManager;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;

/**
 * 华为机型推送服务
 */
public class HuaweiFactory implements Strategy {

    private final static String TAG = "HuaweiFactory";

    /**
     * 华为厂商初始化
     *
     * @param context context
     */
    @Override
    public void initPush(Context context) {
        try {
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            // getToken returns the token directly, so initPush blocks until HMS either answers or
            // throws ApiException.
            String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
            Log.e(TAG, "get token:" + token);

            Intent stateIntent = new Intent();
            stateIntent.putExtra("message_status", "push_register");
            if (!TextUtils.isEmpty(token)) {
                stateIntent.putExtra("PUSH_TOKEN", token);
            } else {
                stateIntent.putExtra("push_err_code", "10000");
                stateIntent.putExtra("push_err_desc", "push token is empty");
            }
            PushUtil.sendBroadcast(context, stateIntent, "channel_huawei");
            // PushInitException is unchecked and so cannot be an ApiException; it passes the catch
            // below and leaves initPush. A token failure skips both the broadcast and this throw.
            if (TEPushManager.getPushManager().getConfig().isSingleChannel()) {
                throw new PushInitException("-----------huawei push init finish~");
            }
        } catch (ApiException e) {
            Log.e(TAG, "get token failed, " + e);
        }

    }

    @Override
    public void openPush(Context context) {
        // The broadcast follows the turnOnPush request right away, carries no token and does not
        // wait for a result.
        HmsMessaging.getInstance(context).turnOnPush();
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "push_register");
        PushUtil.sendBroadcast(context, stateIntent, "channel_huawei");
    }

    @Override
    public void closePush(Context context) {
        HmsMessaging.getInstance(context).turnOffPush();
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "push_unregister");
        PushUtil.sendBroadcast(context, stateIntent, "channel_huawei");
    }

    @Override
    public void setBadge(Context context, ComponentName componentName, int count) {
        // Unlike the Honor strategy, this method does no provider check and has no catch, so any
        // exception from the content resolver call reaches the caller.
        Bundle extra = new Bundle();
        extra.putString("package", context.getPackageName());
        extra.putString("class", componentName.getClassName());
        extra.putInt("badgenumber", count);
        Uri mUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
        context.getContentResolver().call(mUri,
                "change_badge", null, extra);
    }
}
