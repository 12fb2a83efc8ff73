/*
 * Implements the Strategy interface for the Getui push channel by driving the PushManager
 * singleton: initialize, turn push on or off, and optionally send SDK debug output to logcat.
 * closePush also broadcasts a push_unregister status under the "channel_getui" tag. Badge setting
 * is left empty.
 */
package com.velralio.push.channel.getui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velralio.push.constant.PushConstant;
import com.velralio.push.core.PushInitException;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;

public class GetuiFactory implements Strategy {

    @Override
    public void initPush(Context context) {
        // 初始化个推
        PushManager.getInstance().initialize(context);

        // The exception is thrown after initialize has already run, so for APP_ID 102 the SDK is
        // started but the caller must still handle PushInitException.
        if (PushConstant.APP_ID == 102) {
            throw new PushInitException("-----------getui push init finish~");
        }
    }

    @Override
    public void openPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    @Override
    public void closePush(Context context) {
        PushManager.getInstance().turnOffPush(context);
        // The broadcast follows turnOffPush so listeners see the unregister status with the same
        // channel tag the receiver uses.
        Intent intent = new Intent();
        intent.putExtra("message_status", "push_unregister");//解注册
        PushUtil.sendBroadcast(context, intent, "channel_getui");
    }

    /**
     * Not part of Strategy; a caller has to invoke it directly.
     */
    public void enableDebugLog(Context context) {
        PushManager.getInstance().setDebugLogger(context, new IUserLoggerInterface() {
            @Override
            public void log(String s) {
                Log.i("PUSH_LOG", s);
            }
        });
    }

    /**
     * Left empty, so badge counts are never shown for this channel.
     */
    @Override
    public void setBadge(Context context, ComponentName componentName, int badge) {

    }
}
