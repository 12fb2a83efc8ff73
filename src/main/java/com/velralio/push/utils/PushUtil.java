/*
 * Static helpers for the push module. They read a manifest meta-data value, send the module's
 * internal broadcast to this app only, and detect the device maker, either through the hidden
 * SystemProperties class or through Build.MANUFACTURER.
 */
package com.velralio.push.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushUtil {

    private static final String TAG = PushUtil.class.getSimpleName();

    /**
     * Returns null if the key is missing, the package lookup fails, or the meta-data entry is not
     * a string.
     */
    public static String getMetaData(Context context, String key) {
        String value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data.
            value = ai.metaData != null ? ai.metaData.getString(key) : null;
            // A value containing an underscore is cut to its second segment, so "abc_123_x" yields
            // "123". A value with no underscore is returned as is.
            if (!TextUtils.isEmpty(value) && value.contains("_")) {
                value = value.split("_")[1];
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logs at error level on every call, including successful reads.
        Log.e(TAG, "meta-data{key:" + key + " value:" + value + "}");
        return value;
    }

    public static void sendBroadcast(Context mContext, Intent i, String channel) {

        // Quietly does nothing without a context or intent. The caller's intent is changed in
        // place before it is sent.
        if (mContext == null || i == null) {
            return;
        }

        i.setAction("action.tcyl.push");
        // Lets the broadcast also reach the app while it is in the stopped state.
        i.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // Limits delivery to receivers inside this app's own package.
        i.setPackage(mContext.getPackageName());

        i.putExtra("push_channel", channel);

        mContext.sendBroadcast(i);
    }

    public static boolean isHuaweiPhone() {
        String manufacturer = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. invoke
            // is given the Class object as the receiver, which works because get is static.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getDeclaredMethod("get", String.class);
            manufacturer = (String) method.invoke(clz, "ro.product.manufacturer");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.e(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e(TAG, "InvocationTargetException");
        }
        Log.i(TAG, "Get Manufacturer: " + manufacturer);

        // The match is exact and case-sensitive. Any reflection failure leaves manufacturer empty,
        // which yields false.
        if ("HUAWEI".equals(manufacturer)) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isHonorPhone() {

        // Unlike isHuaweiPhone, this uses the public Build field and ignores case.
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
