/*
 * Returns the device's Wi-Fi MAC address as a string and caches it in the static field mac. The
 * source depends on the Android API level. Below 23 it asks WifiManager, but only while Wi-Fi is
 * connected. At 23 it reads the wlan0 address file under /sys. From 24 up it scans the network
 * interfaces for wlan0 and formats the bytes itself. A lookup that yields null or "" is not
 * treated as cached, so the next fetch call tries again.
 */
package com.velralio.merchant.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取mac地址的工具类
 */
public class MacAddressFetcher {

    /**
     * Package-private cache shared by all callers. Null or empty means no address has been
     * obtained yet.
     */
    static String mac;

    public MacAddressFetcher() {
    }

    public static String fetch(Context context) {
        // TextUtils.isEmpty is true for both null and "", so a failed earlier lookup does not
        // stick.
        if (TextUtils.isEmpty(mac)) {
            // Worked ranges: SDK_INT 22 uses getMacInner, exactly 23 uses fetchFromFile, and 24 or
            // higher uses fetchFromHardware.
            if (Build.VERSION.SDK_INT < 23)// Android 6.0 以下
            {
                mac = getMacInner(context.getApplicationContext());
            } else if (Build.VERSION.SDK_INT < 24) {
                mac = fetchFromFile();
            } else {
                mac = fetchFromHardware();
            }

        }
        return mac;
    }

    /**
     *
     * @param context
     *            app Context
     * @return mac code
     */
    private static String getMacInner(Context context) {
        // 获取wifi的状态
        ConnectivityManager c = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = c.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 如果wifi没打开 则直接返回空
        if (netInfo == null || netInfo.getState() != NetworkInfo.State.CONNECTED) {
            // Returns "" rather than null when Wi-Fi is not connected, so fetch stores "" and
            // retries on its next call.
            return "";
        }
        // 获取wifi管理对象
        WifiManager mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // 获取手机的MAC地址
        return mWifiManager.getConnectionInfo().getMacAddress();
    }

    private static String fetchFromFile() {
        String mac = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            // Only the first line of the file is kept. readLine returns null if the file is empty.
            mac = bufferedReader.readLine();

        } catch (IOException e) {
            // Any IOException, including a missing file, leaves mac null.
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mac;
    }

    private static String fetchFromHardware() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // The name match ignores case. The first wlan0 found decides the result; with no
                // wlan0, the loop ends and the method returns null.
                if ("wlan0".equalsIgnoreCase(networkInterface.getName())) {
                    byte[] hardwareAddress = networkInterface.getHardwareAddress();
                    if (hardwareAddress == null) {
                        return null;
                    }
                    StringBuilder builder = new StringBuilder();
                    for (byte b : hardwareAddress) {
                        // For a Byte argument, %X formats negative values as unsigned. Bytes
                        // {0x02, 0xAB} build "02:AB:".
                        builder.append(String.format("%02X:", b));
                    }
                    // Removes the trailing colon, so "02:AB:" becomes "02:AB". A zero-length
                    // address skips this step and returns "".
                    if (builder.length() > 0) {
                        builder.deleteCharAt(builder.length() - 1);
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
