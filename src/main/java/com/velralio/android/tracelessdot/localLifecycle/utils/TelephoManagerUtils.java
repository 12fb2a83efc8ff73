/*
 * Static accessors for device, app and network descriptors that analytics payloads can carry. Most
 * of them read through the static Savior.mContext, which must be set before they are called;
 * getChannelId takes its context as a parameter instead. Failures map to fallback strings,
 * "unknown", "unkonwn" or empty depending on the method. getClientType, getDeviceType and getOs
 * return fixed constants.
 */
package com.velralio.android.tracelessdot.localLifecycle.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.velralio.android.tracelessdot.Savior;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class TelephoManagerUtils {


    /**
     * Each call returns a new random uppercase UUID, so the value is not stable across calls.
     */
    public static String getGUID() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Formatted as width "x" height in pixels, for example "1080x1920", or "unknown" on failure.
     */
    public static String getDisplayMetrics() {
        String metrics = "";
        try {

            Display display = ((WindowManager) Savior.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            metrics = dm.widthPixels + "x" + dm.heightPixels;
        } catch (Exception e) {
            metrics = "unknown";
        }
        return metrics;
    }

    /**
     * Falls back to the literal "unkonwn", not the "unknown" the other helpers use, both when wifi
     * is down and on error. Callers must compare against this exact text.
     */
    public static String getMacAddress() {
        String macAddress = "unkonwn";
        try {

            ConnectivityManager cm = (ConnectivityManager) Savior.mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                WifiManager manager = (WifiManager) Savior.mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo curInfo = manager.getConnectionInfo();
                if (curInfo != null) {
                    macAddress = curInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            macAddress = "unkonwn";
        }
        return macAddress;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Joins the labels of non-system packages with commas and strips the final comma; for labels A
     * and B the result is "A,B". It returns an empty string when there are none. An exception
     * midway returns the labels gathered so far, with the trailing comma still in place.
     */
    public static String getInstalledApp() {
        String packageName = "";
        try {
            PackageManager pm = Savior.mContext.getPackageManager();
            List<PackageInfo> lst = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : lst) {
                // skip system apps
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packageName += packageInfo.applicationInfo.loadLabel(pm).toString() + ",";
                }
            }
            if (!TextUtils.isEmpty(packageName)) {
                packageName = packageName.substring(0, packageName.length() - 1);
            }
        } catch (Exception e) {

        }
        return packageName;
    }

    /**
     * Only NameNotFoundException is caught. versionName can be null when the package declares
     * none.
     */
    public static String getAppVersion() {
        String _versionName = "unknown";
        try {
            PackageInfo packageInfo = Savior.mContext.getPackageManager().getPackageInfo(
                    Savior.mContext.getPackageName(), 0);
            _versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return _versionName;
    }

    /**
     * Has no exception handling. GreenDaoHelper uses this label to name its database, so the label
     * must be available before the helper is created.
     */
    public static String getAppName() {
        String _name =
                Savior.mContext.getApplicationInfo()
                        .loadLabel(Savior.mContext.getPackageManager()).toString();
        return _name;
    }

    /**
     * Only NullPointerException is caught; any other failure propagates to the caller.
     */
    public static String getOperators() {
        try {
            TelephonyManager manager = (TelephonyManager) Savior.mContext.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getNetworkOperatorName();
        } catch (NullPointerException e) {
        }
        return "unknown";
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * A missing metadata bundle throws, and the catch returns "unknown". A bundle without the key
     * returns null instead.
     */
    public static String getChannelId(Context context) {
        String channelId = "unknown";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
        }
        return channelId;
    }

    public static int getClientType() {
        return 1;
    }

    public static int getDeviceType() {
        return 3;
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * Walks every interface and returns the first non-loopback address of the requested family,
     * treating any address without a colon as IPv4. IPv6 results lose their zone suffix and are
     * uppercased; for example "fe80::1%wlan0" becomes "FE80::1". It returns an empty string when
     * nothing matches.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;
                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                // strip the IPv6 zone suffix
                                int delim = sAddr.indexOf('%');
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }
}
