// Stand-in for Huawei HMS push (com.huawei.hms.push): switches push on and off (kept in memory).
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {
    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private volatile boolean pushOn = true;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Returns nothing in this stub, unlike HMS, whose turnOnPush and turnOffPush return a Task for
     * the result.
     */
    public void turnOnPush() {
        pushOn = true;
    }

    public void turnOffPush() {
        pushOn = false;
    }
}
