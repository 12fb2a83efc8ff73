/*
 * Single entry point for the push layer, with one instance reached through getPushManager.
 * initPush must run first: it stores the context and config that the channel strategies read, sets
 * PushConstant.APP_ID and initialises the enabled channels in a fixed order through
 * PushThreadUtil. openPush and closePush save a KEY_PUSH_SWITCH preference and forward to every
 * registered strategy, and isPushOpen reads that preference back. setBadgeNumber passes badge
 * counts to the Huawei and Honor strategies for the app's launch component.
 */
package com.velralio.push.core;

import static com.velralio.push.constant.PushConstant.CHANNEL_HONOR;
import static com.velralio.push.constant.PushConstant.CHANNEL_HUAWEI;
import static com.velralio.push.constant.PushConstant.CHANNEL_OPPO;
import static com.velralio.push.constant.PushConstant.CHANNEL_VIVO;
import static com.velralio.push.constant.PushConstant.CHANNEL_XM;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.velralio.push.constant.PushConstant;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushSharedPreferenceUtil;
import com.velralio.push.utils.PushThreadUtil;
import com.velralio.push.utils.PushUtil;

/**
 * 描述：推送管理类
 */
public class TEPushManager {

    private static final String TAG = TEPushManager.class.getSimpleName();
    private Context context;
    private PushConfig config;

    private static class InnerPush {
        private static TEPushManager pushManager = new TEPushManager();
    }

    /**
     * Assigned when the class loads, so getPushManager returns the same instance on every call.
     */
    private static TEPushManager pushManager = InnerPush.pushManager;

    private TEPushManager() {
    }

    public static TEPushManager getPushManager() {
        return pushManager;
    }

    public Context getContext() {
        return context;
    }

    public PushConfig getConfig() {
        return config;
    }

    /**
     * 初始化
     */
    public void initPush(final Context context, int pushApp, final PushConfig config) {
        // Both are stored before the task goes to PushThreadUtil, because VivoFactory and
        // XiaomiFactory read getConfig while they initialise; before initPush, getConfig returns
        // null.
        this.context = context;
        this.config = config;
        PushConstant.APP_ID = pushApp;
        PushThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The order is fixed: honor, huawei, vivo, oppo, xiaomi, and huawei is tried
                    // only on a Huawei phone. In single-channel mode the first strategy that
                    // throws PushInitException stops the rest.
                    if (config.isSupportHonor()) {
                        PushChannelFactory.Creator(CHANNEL_HONOR).initPush(context);
                    }
                    if (config.isSupportHuawei() && PushUtil.isHuaweiPhone()) {
                        PushChannelFactory.Creator(CHANNEL_HUAWEI).initPush(context);
                    }
                    if (config.isSupportVivo()) {
                        PushChannelFactory.Creator(CHANNEL_VIVO).initPush(context);
                    }
                    if (config.isSupportOppo()) {
                        PushChannelFactory.Creator(CHANNEL_OPPO).initPush(context);
                    }
                    if (config.isSupportXiaomi()) {
                        PushChannelFactory.Creator(CHANNEL_XM).initPush(context);
                    }
                } catch (PushInitException e) {
                    // Only PushInitException is caught here; it marks the normal end of
                    // single-channel initialisation.
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * 设置角标（暂时只支持华为和荣耀）
     */
    public void setBadgeNumber(Context context, int number) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launchable activity there is no component to badge, so nothing is set.
        if (launchIntent == null) {
            Log.e(TAG, "Unable to find launch intent for package " + context.getPackageName());
            return;
        }
        ComponentName componentName = launchIntent.getComponent();
        // The two checks run independently, and no other device gets a badge call.
        if (PushUtil.isHuaweiPhone()) {
            PushChannelFactory.Creator(CHANNEL_HUAWEI).setBadge(context, componentName, number);
        }
        if (PushUtil.isHonorPhone()) {
            PushChannelFactory.Creator(CHANNEL_HONOR).setBadge(context, componentName, number);
        }
    }

    /**
     * 开启推送
     */
    public void openPush(Context context) {
        // The switch is saved before the strategies run, and each registered strategy is called
        // whatever the PushConfig support flags say; VivoFactory itself returns early on devices
        // without support.
        PushSharedPreferenceUtil.put(context, "KEY_PUSH_SWITCH", true);
        for (Strategy strategy : PushChannelFactory.channelFactory.values()) {
            strategy.openPush(context);
        }
    }

    /**
     * 关闭推送
     */
    public void closePush(Context context) {
        PushSharedPreferenceUtil.put(context, "KEY_PUSH_SWITCH", false);
        for (Strategy strategy : PushChannelFactory.channelFactory.values()) {
            strategy.closePush(context);
        }
    }

    /**
     * 是否开启推送
     */
    public boolean isPushOpen(Context context) {
        // Returns true when openPush or closePush has never been called.
        return PushSharedPreferenceUtil.get(context, "KEY_PUSH_SWITCH", true);
    }


    /**
     * 开启debug，方便调试（未开放）
     */
    public void enableGTDebugLog(Context context) {
    }


}
