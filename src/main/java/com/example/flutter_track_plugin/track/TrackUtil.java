/*
 * Small stateless helpers that supply the session id, timestamp and network type attached to
 * tracking events.
 */
package com.example.flutter_track_plugin.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 埋点公共值：会话id、当前时间、网络类型
 */
public class TrackUtil {

    public static String generateSession() {
        // Dropping the four dashes of a random UUID leaves a 32-character hex id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getCurrentDate() {
        // A new formatter per call, because SimpleDateFormat must not be shared across threads;
        // the device's default time zone applies.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * wifi、mobile 或 none
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // A missing ConnectivityManager counts as none, and any connected network other than
        // Wi-Fi, ethernet included, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
