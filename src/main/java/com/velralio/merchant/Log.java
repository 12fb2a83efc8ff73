package com.velralio.merchant;

/**
 * The app's log facade: the android.util.Log calls its callers make, behind one switch, plus
 * print(value) for quick untagged messages.
 */
public final class Log {

    private static final String TAG = "BMS";

    /**
     * When false every call is dropped and returns 0.
     */
    public static boolean enabled = true;

    private Log() {
    }

    public static int v(String tag, String msg) {
        return enabled ? android.util.Log.v(tag, String.valueOf(msg)) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return enabled ? android.util.Log.v(tag, String.valueOf(msg), tr) : 0;
    }

    public static int d(String tag, String msg) {
        return enabled ? android.util.Log.d(tag, String.valueOf(msg)) : 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return enabled ? android.util.Log.d(tag, String.valueOf(msg), tr) : 0;
    }

    public static int i(String tag, String msg) {
        return enabled ? android.util.Log.i(tag, String.valueOf(msg)) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return enabled ? android.util.Log.i(tag, String.valueOf(msg), tr) : 0;
    }



    public static int e(String tag, String msg) {
        return enabled ? android.util.Log.e(tag, String.valueOf(msg)) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return enabled ? android.util.Log.e(tag, String.valueOf(msg), tr) : 0;
    }


    /**
     * Untagged message, written at debug level under the app tag.
     */
    public static int print(Object msg) {
        return d(TAG, String.valueOf(msg));
    }
}
