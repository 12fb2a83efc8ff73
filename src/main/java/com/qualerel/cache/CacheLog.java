/*
 * Debug-only logging gate; the format is applied only when arguments are given, so a bare '%'
 * prints as is.
 */
package com.qualerel.cache;

import android.util.Log;

/**
 * 缓存模块日志，仅在 DEBUG 打开时输出
 */
public class CacheLog {
    public static boolean DEBUG = false;

    public static void printf(String tag, String format, Object... args) {
        if (DEBUG) {
            Log.d(tag, args.length == 0 ? format : String.format(format, args));
        }
    }
}
