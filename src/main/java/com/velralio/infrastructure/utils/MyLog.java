/*
 * Thin wrapper over android.util.Log that adds printf-style formatting to v, d, i and w. format
 * returns msg unchanged when no parameters are given, so a message alone may hold a literal '%';
 * with parameters it goes through String.format.
 */
package com.velralio.infrastructure.utils;

import android.util.Log;

/**
 * Log calls with format parameters; a message is formatted only when parameters are given.
 */
public class MyLog {

    private static String format(String msg, Object... params) {
        // For example, d(tag, "100%") logs 100% as it is, while d(tag, "%d rooms", 3) logs "3
        // rooms"; a null params array also skips formatting.
        return params == null || params.length == 0 ? msg : String.format(msg, params);
    }

    public static int v(String tag, String msg, Object... params) {
        return Log.v(tag, format(msg, params));
    }

    public static int d(String tag, String msg, Object... params) {
        return Log.d(tag, format(msg, params));
    }

    public static int i(String tag, String msg, Object... params) {
        return Log.i(tag, format(msg, params));
    }

    public static int w(String tag, String msg, Object... params) {
        return Log.w(tag, format(msg, params));
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(tag, tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(tag, msg, tr);
    }
}
