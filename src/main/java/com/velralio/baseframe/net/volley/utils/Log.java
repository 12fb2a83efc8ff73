/*
 * Replacement for android.util.Log that checks HttpManager.logable() on every call, so logging can
 * be switched on and off at runtime.
 */
package com.velralio.baseframe.net.volley.utils;

import com.velralio.baseframe.net.volley.HttpManager;

/**
 * The old network stack's log: android.util.Log while HttpManager.logable() is on.
 */
public final class Log {

    /**
     * No instances; only the static methods are used.
     */
    private Log() {
    }

    public static void i(String tag, String msg) {
        if (HttpManager.logable()) {
            // String.valueOf lets a null message print as "null" instead of failing.
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (HttpManager.logable()) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (HttpManager.logable()) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (HttpManager.logable()) {
            android.util.Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
