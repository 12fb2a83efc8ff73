/*
 * Adapts the Xiaomi MiPushClient to the Strategy interface. initPush registers with an app id and
 * key read from manifest meta-data, while openPush and closePush toggle the SDK and broadcast a
 * register or unregister status tagged CHANNEL_XM straight away, without waiting for a result.
 */
package com.velralio.push.channel.xiaomi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velralio.push.constant.PushConstant;
import com.velralio.push.core.PushInitException;
import com.velralio.push.core.TEPushManager;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送
 *
 */
public class XiaomiFactory implements Strategy {
    @Override
    public void initPush(Context context) {
        String mMiPushAppId = PushUtil.getMetaData(context, "XM_APP_ID");
        String mMiPushAppKey = PushUtil.getMetaData(context, "XM_APP_KEY");
        // Both XM_APP_ID and XM_APP_KEY must be non-empty; otherwise registration is skipped
        // without a log, but the single-channel check below still runs.
        if (!TextUtils.isEmpty(mMiPushAppId) && !TextUtils.isEmpty(mMiPushAppKey)) {
            MiPushClient.registerPush(context, mMiPushAppId, mMiPushAppKey);
        }
        // Xiaomi is the last channel in TEPushManager's init order, so this throw ends up only
        // logged there.
        if (TEPushManager.getPushManager().getConfig().isSingleChannel()) {
            throw new PushInitException("-----------xiaomi push init finish~");
        }
    }

    @Override
    public void openPush(Context context) {
        MiPushClient.enablePush(context);
        Intent intent = new Intent();
        // Sent right after enablePush with no token, so BasePushReceiver substitutes the stored
        // Xiaomi token.
        intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_REGISTER);
        PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_XM);
    }

    @Override
    public void closePush(Context context) {
        MiPushClient.disablePush(context);
        Intent intent = new Intent();
        intent.putExtra(PushConstant.KEY_MESSAGE_STATUS, PushConstant.COMMAND_UNREGISTER);
        PushUtil.sendBroadcast(context, intent, PushConstant.CHANNEL_XM);
    }

    @Override
    public void setBadge(Context context, ComponentName componentName, int badge) {

    }

}
