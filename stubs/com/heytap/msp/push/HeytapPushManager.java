// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push): the push manager. Push is supported
// only when the device maker (Build.MANUFACTURER) is OPPO, realme or OnePlus. register makes a
// registration id (random, UUID-based, kept for the process) and reports it through the callback on
// the main thread; without an app key and secret it reports an error code instead. Nothing is sent
// anywhere.
package com.heytap.msp.push;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {
    /** onRegister code when the app key or secret is missing. */
    public static final int CODE_MISSING_APP_KEY = 1;

    private static volatile boolean sInitialized;
    private static volatile String sRegisterId;
    private static volatile ICallBackResultService sCallback;

    /**
     * The debug flag is ignored in this stub, unlike the HeyTap SDK, where it turns on the SDK's
     * own logging; here init only marks the manager as initialized.
     */
    public static void init(Context context, boolean debug) {
        sInitialized = true;
    }

    public static boolean isSupportPush(Context context) {
        String maker = Build.MANUFACTURER;
        return sInitialized && ("OPPO".equalsIgnoreCase(maker) || "realme".equalsIgnoreCase(maker)
                || "OnePlus".equalsIgnoreCase(maker));
    }

    public static void register(Context context, String appKey, String appSecret,
            ICallBackResultService callback) {
        sCallback = callback;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            report(CODE_MISSING_APP_KEY, null);
            return;
        }
        synchronized (HeytapPushManager.class) {
            if (sRegisterId == null) {
                sRegisterId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        report(0, sRegisterId);
    }

    /** Reports the current registration id again through the register callback. */
    public static void getRegister() {
        if (sRegisterId != null) {
            report(0, sRegisterId);
        }
    }

    public static void unRegister() {
        final ICallBackResultService callback = sCallback;
        sRegisterId = null;
        if (callback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onUnRegister(0, "", "");
                }
            });
        }
    }

    /** No notification permission to ask for on this host. */
    public static void requestNotificationPermission() {
    }

    private static void report(final int code, final String registerId) {
        final ICallBackResultService callback = sCallback;
        if (callback == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callback.onRegister(code, registerId, code == 0 ? "" : "app key or secret is missing", "");
            }
        });
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
