/*
 * Answers connectivity questions using the system ConnectivityManager: whether the active mobile
 * link reports a wap-type extra info, whether mobile data is connected or connecting, and whether
 * wifi or mobile is connected. isNetworkReady also records the active network subtype, the
 * connected transport type and, on wifi, the MAC address into public static fields. getNetworkType
 * reads only those fields, so it reflects the last isNetworkReady call; before any such call both
 * ints are -1 and it returns 0.
 */
package com.velralio.infrastructure.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * 检测是否联网
 */
public class NetUtils
{

    public static final int CMWAP_PORT = 80;

    public static final String WAP3G_SYMBOL = "3gwap";

    public static final String CMWAP_SYMBOL = "cmwap";

    public static final String CMWAP_IP = "10.0.0.172";

    /**
     * Joins CMWAP_IP and CMWAP_PORT with a colon into host:port form.
     */
    public static final String CMWAP_GATEWAY = CMWAP_IP + ":" + CMWAP_PORT;

    public static final String CMWAP_XHOST = "X-Online-Host";

    public final static boolean isWap(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

        // Only a mobile active network is considered; with no active network or a wifi one the
        // result is false.
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String type = info.getExtraInfo();

            if (type != null) {
                // The match is a substring test on the lowercased extra info, so both "cmwap" and
                // "3gwap" give true.
                return type.toLowerCase().contains("wap");
            }
        }

        return false;
    }

    public static boolean isMobileNetwork(Context context) {
        /*
         * 注意加权限
         * <uses-permission
         * android:name="android.permission.ACCESS_NETWORK_STATE"/>
         */

        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // This lookup can return null on devices without a mobile radio, which is reported as no
        // mobile network.
        NetworkInfo mobInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobInfo == null) {
            return false;
        }

        State mobState = mobInfo.getState();

        // CONNECTING counts as available here, unlike isNetworkReady, which requires CONNECTED.
        if ((mobState == State.CONNECTED) || (mobState == State.CONNECTING)) {
            return true;
        } else {
            return false;
        }

    }

    public static String s_macAddress = "00:00:00:00:00:00";

    public static int s_networkType = -1;

    public static int s_networkSubType = -1;

    /**
     * Wifi is checked before mobile, so when both are connected the type recorded is TYPE_WIFI.
     */
    public final static boolean isNetworkReady(Context context) {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNet = cm.getActiveNetworkInfo();
            if (activeNet != null) {
                // The subtype is recorded from the active network even when the method goes on to
                // return false.
                s_networkSubType = activeNet.getSubtype();
            }

            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.getState() == State.CONNECTED) {
                s_networkType = ConnectivityManager.TYPE_WIFI;

                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // s_macAddress changes only on this wifi path; the mobile and failure paths leave
                // the previous value.
                s_macAddress = wifiInfo.getMacAddress();

                return true;
            }
            else {
                info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null && info.getState() == State.CONNECTED) {
                    // On the false paths s_networkType is not reset, so it keeps whatever the last
                    // successful check stored.
                    s_networkType = ConnectivityManager.TYPE_MOBILE;
                    return true;
                }
                else {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception from the system services is printed and reported as not ready.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: after isNetworkReady sees wifi connected this gives 3; on mobile with subtype GPRS,
     * EDGE, CDMA or 1xRTT it gives 1; any other subtype gives 0.
     */
    public final static int getNetworkType() {
        int netType = 0;
        if (s_networkType == ConnectivityManager.TYPE_WIFI) {
            netType = 3;
        }
        else if (s_networkSubType == TelephonyManager.NETWORK_TYPE_GPRS
                || s_networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
                || s_networkSubType == TelephonyManager.NETWORK_TYPE_CDMA
                || s_networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT) {
            netType = 1;
        }
        else {
            netType = 0;
        }
        return netType;
    }
}
