/*
 * Drives the vivo push SDK behind the Strategy interface, and each method first checks device
 * support and returns quietly if there is none. initPush initialises PushClient, turns push on and
 * at once reports the current registration id. openPush and closePush report only after the SDK
 * callback gives state 0. Results go out as intents through PushUtil.sendBroadcast tagged
 * CHANNEL_VIVO, carrying the status, token and error extras that BasePushReceiver reads. initPush
 * needs TEPushManager.initPush to have stored a config first, because it reads the single-channel
 * flag.
 */
package com.velralio.push.channel.vivo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.constant.PushConstant;
import com.velralio.push.core.PushInitException;
import com.velralio.push.core.TEPushManager;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.util.VivoPushException;

/**
 * vivo推送
 *
 */
public class VivoFactory implements Strategy {
    private static final String TAG = VivoFactory.class.getSimpleName();

    @Override
    public void initPush(final Context context) {
        // On an unsupported device the method logs and returns without broadcasting or throwing,
        // so in single-channel mode TEPushManager goes on to Oppo and Xiaomi.
        if (!PushClient.getInstance(context.getApplicationContext()).isSupport()) {
            Log.e(TAG, "----------cur mobile is not support vivo push!");
            return;
        }
        try {
            PushClient.getInstance(context.getApplicationContext()).initialize();
            PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.e(TAG, "state = " + state);
                }
            });
            // The id is read once, right after turnOnPush; if it is empty at this point, an error
            // broadcast goes out instead of a token.
            String regId = PushClient.getInstance(context).getRegId();
            Intent intent = new Intent();
            // 如果有regId，回调获取成功，否则回调错误
            if (!TextUtils.isEmpty(regId)) {
                Log.e(TAG, "====regId==" + regId);
                intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_REGISTER);
                intent.putExtra(PushConstant.KEY_TOKEN, regId);
            } else {
                // This intent carries no KEY_MESSAGE_STATUS, so BasePushReceiver calls onFail with
                // a null status and error code "10000".
                intent.putExtra(PushConstant.KEY_ERROR_CODE, PushConstant.ERROR_CODE_TOKEN_EMPTY);
                intent.putExtra(PushConstant.KEY_ERROR_DESC, "push token is empty");
            }
            PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_VIVO);

            //是否单独处理推送，如果单独处理直接抛异常
            if (TEPushManager.getPushManager().getConfig().isSingleChannel()) {
                // PushInitException is unchecked, so the VivoPushException handler below does not
                // catch it; it leaves this method and ends TEPushManager's init loop, so Oppo and
                // Xiaomi are not initialised.
                throw new PushInitException("-----------vivo push init finish~");
            }
        } catch (VivoPushException e) {
            // A VivoPushException skips both the broadcast and the single-channel throw and is
            // only logged, so later channels still initialise.
            Log.e(TAG, "-----------vivo push init error:" + e.getMessage());
        }
    }

    @Override
    public void openPush(final Context context) {
        if (!PushClient.getInstance(context.getApplicationContext()).isSupport()) {
            Log.e(TAG, "----------cur mobile is not support vivo push!");
            return;
        }
        PushClient.getInstance(context.getApplicationContext()).turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.e(TAG, "openPush state = " + state);
                // Only state 0 counts as success; the intent has no token, so BasePushReceiver
                // reports the token saved earlier for the channel.
                if (state == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_REGISTER);
                    PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_VIVO);
                }
            }
        });
    }

    @Override
    public void closePush(final Context context) {
        if (!PushClient.getInstance(context.getApplicationContext()).isSupport()) {
            Log.e(TAG, "----------cur mobile is not support vivo push!");
            return;
        }
        PushClient.getInstance(context.getApplicationContext()).turnOffPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                Log.e(TAG, "closePush state = " + state);
                // On state 0 an unregister status is sent, and BasePushReceiver attaches the
                // stored token for the channel.
                if (state == 0) {
                    Intent intent = new Intent();
                    intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_UNREGISTER);
                    PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_VIVO);
                }
            }
        });
    }

    @Override
    public void setBadge(Context context, ComponentName componentName, int badge) {

    }
}
