// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): registration makes a registration id
// (random, UUID-based, kept for the process; getRegId reads it) and push can be switched on and off.
// The app has no Xiaomi message receiver, so there is nothing to deliver to. Nothing is sent anywhere.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public class MiPushClient {
    private static volatile String sRegId;
    private static volatile boolean sPushOn;

    public static synchronized void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            return;
        }
        // The id exists once this returns; the Xiaomi SDK gets its id later, from its servers.
        if (sRegId == null) {
            sRegId = UUID.randomUUID().toString().replace("-", "");
        }
        sPushOn = true;
    }

    public static String getRegId(Context context) {
        return sRegId;
    }

    public static void enablePush(Context context) {
        sPushOn = true;
    }

    public static void disablePush(Context context) {
        sPushOn = false;
    }
}
