/*
 * Caches the session token in a static field in front of SPUtils and reads version facts from the
 * package manager. getSession loads the stored value once, and setSession updates both the cache
 * and the storage together. The version helpers share packageInfo, which turns a null context or
 * an unknown package into defaults instead of exceptions.
 */
package com.velralio.merchant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * App-level facts sent with requests: the plug-in session token (the "sessionToken" header), the
 * app version and the device id.
 */
public class AppUtils {

    private static final String KEY_SESSION = "sessionToken";

    private static String sSession;

    /**
     * The stored session token, "" when there is none.
     */
    public static synchronized String getSession() {
        // Only the first call after the process starts reads storage. An empty stored value is
        // cached as well, so it is not read again.
        if (sSession == null) {
            sSession = SPUtils.getString(KEY_SESSION, "");
        }
        return sSession;
    }

    public static synchronized void setSession(String session) {
        // null is stored as "", which keeps getSession from ever returning null.
        sSession = session == null ? "" : session;
        SPUtils.putString(KEY_SESSION, sSession);
    }

    /**
     * versionName from the manifest, "" when the package can't be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * versionCode from the manifest, 0 when the package can't be read.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The device id sent in the "deviceId" request field.
     */
    public static String getDeviceInfo(Context context) {
        return DeviceInfoUtil.getDeviceID(context);
    }

    private static PackageInfo packageInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Flags of 0 ask for the basic package info, which is enough for the version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
