/*
 * Static helpers that read connectivity and telephony state from Android system services.
 * getNetworkInfo does the core work: it classifies the active network as mobile, recording the
 * subtype and detecting a WAP proxy from the APN extra info, or as wifi. isWap, getNetworkType,
 * getWapProxyIP and getCarrierNetworkType all build on that result. Most helpers swallow
 * exceptions and return false, an empty string or "unknown" rather than throwing;
 * getNetworkOperatorName and getNetworkInfo itself have no such guard.
 */
package com.velralio.android.tracelessdot.localLifecycle.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.velralio.framework.net.util.NetworkEntity;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetUtils {
    public final static String TAG = "NetUtils";
    public final static String CMWAP_XHOST = "X-Online-Host";
    public final static String CMWAP_IP = "10.0.0.172";
    public final static String CMWAP_GATEWAY = "10.0.0.172:80";
    public final static int CMWAP_PORT = 80;
    public final static String UNIWAP_IP = CMWAP_IP;
    public final static String CTWAP_IP = "10.0.0.200";
    /**
     * Holds a placeholder until isNetworkReady overwrites it with the wifi MAC address while wifi
     * is connected.
     */
    public static String s_macAddress = "00:00:00:00:00:00";

    /**
     * The codes are: unknown 0, ethernet 1, wifi 2, 2G 3, 3G 4, 4G 5. getNetworkType returns only
     * wifi, 2G, 3G or 4G, so unknown and ethernet never come from it.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_ETHERNET = NETWORK_TYPE_UNKNOWN + 1;
    public static final int NETWORK_TYPE_2G = NETWORK_TYPE_UNKNOWN + 3;
    public static final int NETWORK_TYPE_3G = NETWORK_TYPE_UNKNOWN + 4;
    public static final int NETWORK_TYPE_4G = NETWORK_TYPE_UNKNOWN + 5;
    public static final int NETWORK_TYPE_WIFI = NETWORK_TYPE_UNKNOWN + 2;
    public static final String WAP3G_SYMBOL = "3gwap";

    public static final String WAPTYPE_UNIWAP = "uniwap";
    public static final String WAPTYPE_CTWAP = "ctwap";
    public static final String WAPTYPE_CMWAP = "cmwap";

    // check if is a wap connection
    public static final boolean isWap(Context ctx) {
        NetworkEntity mNetworkInfo = getNetworkInfo(ctx);
        return mNetworkInfo.isWap;
    }

    /**
     * CONNECTING counts as mobile here, while isNetworkReady accepts only CONNECTED. With no
     * connectivity service or no mobile network info the result is false.
     */
    public static boolean isMobileNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null) {
            return false;
        }

        NetworkInfo.State gprs = info.getState();
        if (gprs == NetworkInfo.State.CONNECTED || gprs == NetworkInfo.State.CONNECTING) {
            return true;
        }

        return false;
    }


    /**
     * Returns an empty string when wifi is not connected or on any error. Newer platform versions
     * hide the real hardware address from this call.
     */
    public static final String getMacAddress(Context context) {
        String macAddress = "";
        try {

            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                WifiManager manager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo curInfo = manager.getConnectionInfo();
                if (curInfo != null) {
                    macAddress = curInfo.getMacAddress();
                }
            }
        } catch (Exception e) {

        }
        return macAddress;
    }

    /**
     * Wifi is checked first and, as a side effect, its MAC is stored in s_macAddress. Otherwise
     * the result is true only for a CONNECTED mobile network. Any exception, such as a missing
     * service, yields false.
     */
    public static final boolean isNetworkReady(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (nInfo != null && nInfo.getState() == NetworkInfo.State.CONNECTED) {
                WifiManager manager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo curInfo = manager.getConnectionInfo();
                s_macAddress = curInfo.getMacAddress();
                return true;
            }
            nInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            return (nInfo != null)
                    && (nInfo.getState() == NetworkInfo.State.CONNECTED);
        } catch (Exception e) {
        }
        return false;
    }

    public static final int getNetworkType(Context ctx) {
        NetworkEntity netInfo = getNetworkInfo(ctx);
        // The check is by network type first, then by mobile subtype. EDGE, GPRS, CDMA and 1xRTT
        // map to 2G and LTE maps to 4G; every other subtype falls through to 3G. For example, a
        // mobile network with an HSPA subtype reports NETWORK_TYPE_3G.
        if (netInfo.networkType == ConnectivityManager.TYPE_WIFI)
            return NETWORK_TYPE_WIFI;

        if (netInfo.networkSubType == TelephonyManager.NETWORK_TYPE_EDGE
                || netInfo.networkSubType == TelephonyManager.NETWORK_TYPE_GPRS
                || netInfo.networkSubType == TelephonyManager.NETWORK_TYPE_CDMA
                || netInfo.networkSubType == TelephonyManager.NETWORK_TYPE_1xRTT) {
            return NETWORK_TYPE_2G;
        }
        if (netInfo.networkSubType == TelephonyManager.NETWORK_TYPE_LTE) {
            return NETWORK_TYPE_4G;
        }
        return NETWORK_TYPE_3G;
    }

    public static final String getWapProxyIP(Context ctx) {
        NetworkEntity netInfo = getNetworkInfo(ctx);
        return netInfo.wapProxyServer;
    }

    /**
     * The APN extra info is lowercased and matched by substring in the order cmwap, ctwap, uniwap.
     * For example, "CMWAP" becomes "cmwap", which sets isWap and the CMWAP_IP proxy; uniwap shares
     * that same proxy address. A missing connectivity service throws here.
     */
    public static final NetworkEntity getNetworkInfo(Context ctx) {
        NetworkEntity netInfo = new NetworkEntity();
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String extraName = info.getExtraInfo();
            if (extraName != null) {
                String wapType = extraName.toLowerCase();
                if (wapType.contains(WAPTYPE_CMWAP)) {
                    netInfo.isWap = true;
                    netInfo.wapProxyServer = CMWAP_IP;
                } else if (wapType.contains(WAPTYPE_CTWAP)) {
                    netInfo.isWap = true;
                    netInfo.wapProxyServer = CTWAP_IP;
                } else if (wapType.contains(WAPTYPE_UNIWAP)) {
                    netInfo.isWap = true;
                    netInfo.wapProxyServer = UNIWAP_IP;
                }
            }
            netInfo.networkType = ConnectivityManager.TYPE_MOBILE;
            netInfo.networkSubType = info.getSubtype();
        }
        // Wifi sets only the type, so isWap and the proxy keep their defaults.
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            netInfo.networkType = ConnectivityManager.TYPE_WIFI;
        }
        return netInfo;
    }

    public static final String getCarrier(Context ctx) {
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getNetworkOperatorName();
        } catch (Exception e) {
        }
        return "unknown";
    }

    public static final String getSimOperatorName(Context ctx) {
        try {
            TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getSimOperatorName();
        } catch (Exception e) {
        }
        return "unknown";
    }

    /**
     * The label depends only on getNetworkType's code; any code without a case keeps "unknown".
     */
    public static final String getCarrierNetworkType(Context ctx) {
        try {
            TelephonyManager manager = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String carrierNetworkType = "unknown";
            switch (getNetworkType(ctx)) {
                case NETWORK_TYPE_2G:
                    carrierNetworkType = "2G";
                    break;
                case NETWORK_TYPE_3G:
                    carrierNetworkType = "3G";
                    break;
                case NETWORK_TYPE_4G:
                    carrierNetworkType = "4G";
                    break;
                case NETWORK_TYPE_WIFI:
                    carrierNetworkType = "WIFI";
                    break;
                default:
                    break;
            }
            return carrierNetworkType;
        } catch (Exception e) {
        }
        return "unknown";
    }

    /**
     * Unlike getCarrier there is no try block, so a missing telephony service throws to the
     * caller.
     */
    public static String getNetworkOperatorName(Context mContext) {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String opreatorName = telephonyManager.getNetworkOperatorName();
        return opreatorName;
    }

    /**
     * Returns the first non-loopback address of any family, in the order interfaces are
     * enumerated, so it may be IPv6. It returns "unknown" when none is found or enumeration fails.
     */
    public static String GetHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "unknown";
    }
}
