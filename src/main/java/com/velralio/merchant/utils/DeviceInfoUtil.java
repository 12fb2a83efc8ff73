/*
 * Collects device identifiers, network addresses and environment facts for the app, and caches
 * most results in static fields so each value is read from the system at most once per process.
 * Most identifier and IP getters first check the privacy-consent flag through isAgreePrivacyPolicy
 * and return a default or cached value until it is "1". getDeviceID builds its stable ID from
 * getAndroidId, or a random UUID, plus addElongMark2DeviceID, and persists it in
 * SharedPreferences. The other helpers are stateless reads of Build, the file system or network
 * interfaces.
 */
package com.velralio.merchant.utils;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class DeviceInfoUtil {

    private static final String TAG = "DeviceInfoUtil";
    private static final String KEY_OAID = "TE_MIIT_OAID";
    private static final String WAPTYPE_CMWAP = "cmwap";
    private static final String WAPTYPE_CTWAP = "ctwap";
    private static final String WAPTYPE_UNIWAP = "uniwap";
    private static final String CMWAP_IP = "10.0.0.172";
    private static final String UNIWAP_IP = "10.0.0.172";
    private static final String CTWAP_IP = "10.0.0.200";
    /**
     * Candidate IDs equal to any of these entries are not used by getDeviceID; a random UUID takes
     * their place.
     */
    private static final String[] DEVICEID_WHITE_LIST = new String[]{"111111111111111", "11111111111111", "Unknown", "02:00:00:00:00:00", "000000000000000", "0", "00000000000000", "00000000000", "0000000000000000", "00000000", "111111111111119", "358888888888886"};
    public static String androidId = "";
    public static boolean isIMEI = false;
    static Map<String, String> decryptMap = new HashMap<>();
    static final String aesFlag = "#";
    public static final String DEFAULT_IMEI = "e000000000000000";
    public static final String DEFAULT_MAC = "02:00:00:00:00:00";
    /**
     * Cached "id||marked id" pair; empty or the sentinel "00:00:00:00:00:00||00:0E:01:00:09:00"
     * means it must be rebuilt.
     */
    private static String s_deviceID;
    /**
     * 当网络地址为3G 联通 电信的网络类型
     */
    public static final int NETWORK_TYPE_3G = 0;
    /**
     * 当前网络地址为2g
     */
    public static final int NETWORK_TYPE_2G = 1;
    /**
     * 当前网络地址为wifi
     */
    public static final int NETWORK_TYPE_WIFI = 2;
    /**
     * 当前网络地址为4g
     */
    public static final int NETWORK_TYPE_4G = 3;
    /**
     * 当前网络地址为5g
     */
    public static final int NETWORK_TYPE_5G = 5;
    /**
     * 当前网络无网络
     */
    public static final int NETWORK_TYPE_NONE = -2;
    /**
     * 当前网络地址为未知网络类型
     */
    public static final int NETWORK_TYPE_UNKNOWN = -1;
    /**
     * DEFAULT_IMEI here marks "not yet read", so getIMEI keeps retrying until it changes.
     */
    public static String s_imei = DEFAULT_IMEI;
    public static String s_macAddress = DEFAULT_MAC;
    private static String serial;
    private static String iccid;
    private static String imsi;

    //采集IMEI
    public static String getIMEI(Context context) {
        try {
            // The system is queried only while no IMEI has been cached and the user has consented;
            // any exception, such as a missing permission, leaves the default in place.
            if ((s_imei.equals(DEFAULT_IMEI) && isAgreePrivacyPolicy(context))) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                s_imei = tm.getDeviceId();
            }

        } catch (Exception e) {
            //权限申请的异常
        }
        // The default is never returned to callers; it reads as empty instead.
        if (DEFAULT_IMEI.equals(s_imei)) {
            return "";
        }
        // A null from the system is stored as "", which also ends further retries because it no
        // longer equals the default.
        if (s_imei == null)
            s_imei = "";
        return s_imei;
    }


    public static String getSerialNumber(Context context) {
        // Without consent this returns whatever is cached, which is null if the serial was never
        // read.
        if (isAgreePrivacyPolicy(context)) {
            if (serial == null) {
                try {
                    // API 28 and up needs READ_PHONE_STATE for Build.getSerial; without it serial
                    // stays null and becomes "" below.
                    if (Build.VERSION.SDK_INT >= 28) {
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                            serial = Build.getSerial();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                            serial = Build.SERIAL;
                        } else {
                            // 凡是那些当前 android 系统版本要使用原本就不存在 API 而导致出错的使用反射调用即可解决
                            Class<?> c = Class.forName("android.os.SystemProperties");
                            Method get = c.getMethod("get", String.class);
                            serial = (String) get.invoke(c, "ro.serialno");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Once set, even to "", the serial is cached and never read again.
                if (serial == null)
                    serial = "";
            }
        }
        return serial;
    }


    /**
     * 当前用户是否同意协议
     *
     * @param context
     * @return
     */
    public static boolean isAgreePrivacyPolicy(Context context) {
        // Consent is stored as a string in SPUtils; only the exact value "1" counts, and the
        // missing-key default "-1" means no consent.
        String isAgree = SPUtils.getInstance().getString("isAgreeUserPrivacyPolicy", "-1");
        if ("1".equals(isAgree)) {
            return true;
        }
        return false;
    }


    /**
     * 获取附加信息中的设备id
     */
    public final static String getDeviceID(Context context) {
        if (isAgreePrivacyPolicy(context)) {
            // Rebuilds only when the cache is empty or holds the no-consent sentinel returned at
            // the end of this method.
            if (TextUtils.isEmpty(s_deviceID) || "00:00:00:00:00:00||00:0E:01:00:09:00".equals(s_deviceID)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("user_device_id", 0);
                String uuid = "";
                String devicemac;
                try {
                    if (sharedPreferences != null) {
                        // A previously persisted ID wins over building a new one, so the value
                        // stays stable across restarts.
                        s_deviceID = sharedPreferences.getString("device_id", null);
                    }
                    if (!TextUtils.isEmpty(s_deviceID) && !"00:00:00:00:00:00||00:0E:01:00:09:00".equals(s_deviceID)) {
                        return s_deviceID;
                    }
                    uuid = getAndroidId(context);
                    // 白名单内或为空的ID改用随机UUID
                    if (TextUtils.isEmpty(uuid) || isDeviceIDInWhiteList(uuid)) {
                        uuid = UUID.randomUUID().toString();
                    }

                    // The stored ID is "uuid||marked uuid"; for the all-zero MAC text the marked
                    // half is "00:0E:01:00:09:00", which is how the sentinel value is formed.
                    devicemac = addElongMark2DeviceID(uuid);
                    s_deviceID = ("");
                    s_deviceID = s_deviceID + uuid;
                    s_deviceID = s_deviceID + "||";
                    s_deviceID = s_deviceID + devicemac;

                } catch (Exception e) {
                    // On any failure the ID falls back to a fresh random UUID in the same
                    // "id||marked id" format.
                    uuid = UUID.randomUUID().toString();
                    devicemac = addElongMark2DeviceID(uuid);
                    s_deviceID = ("");
                    s_deviceID = s_deviceID + uuid;
                    s_deviceID = s_deviceID + "||";
                    s_deviceID = s_deviceID + devicemac;
                }
                // apply writes asynchronously, so the in-memory s_deviceID is what later calls see
                // first.
                sharedPreferences.edit().putString("device_id", s_deviceID).apply();
            }

            return s_deviceID;
        }

        // Without consent every caller gets this fixed sentinel, and nothing is cached or stored.
        return "00:00:00:00:00:00||00:0E:01:00:09:00";

    }

    /**
     * 获取手机 是否处于锁状态
     *
     * @param context
     * @return true手机处于锁屏状态,false手机处于非锁屏状态
     */
    public static boolean isLock(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is, while the lock screen is showing.
        if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
            //处于锁屏
            Log.e("sub", "锁屏了");
            return true;
        } else {
            //没有锁屏
            Log.e("sub", "没有锁屏");
            return false;
        }
    }

    /**
     * Synchronized so concurrent first calls do not both read and write androidId; once non-empty
     * it is never re-read.
     */
    public synchronized static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(androidId) && isAgreePrivacyPolicy(context)) {
            androidId = "" + android.provider.Settings.Secure.getString(
                    context.getContentResolver(), "android_id");
            // Trimming removes surrounding whitespace so the value compares cleanly against the
            // list in isDeviceIDInWhiteList.
            androidId = androidId.trim();
        }
        return TextUtils.isEmpty(androidId) ? "" : androidId;
    }

    /**
     * Right-pads short IDs with '0' to 15 characters, then overwrites the characters at indexes 4,
     * 7, 10 and 13 with 'E', '1', '0' and '9'; for example "abcd" becomes "abcdE0010000090".
     * Longer IDs keep their length and only those four characters change.
     */
    public final static String addElongMark2DeviceID(String deviceId) {
        if (TextUtils.isEmpty(deviceId) || deviceId == null || deviceId.length() < 15) {
            if (deviceId == null) {
                deviceId = "";
            }
            for (int i = deviceId.length(); i < 15; i++) {
                deviceId += "0";
            }
        }
        // 第5位 固定E
        return deviceId.substring(0, 4)
                + "E"
                + deviceId.substring(5, 7)
                // 第8位 固定1
                + "1"
                + deviceId.substring(8, 10)
                // 第11位 固定0
                + "0"
                + deviceId.substring(11, 13)
                // 第14位 固定9
                + "9" + deviceId.substring(14);
    }

    public static File getDiskFileDir(Context context, String uniqueName) {
        // 使用getExternalFilesDir可以直接在Android/data/包名下面创建文件，方便查看获取缓存等。
        String cachePath = "";

        try {
            // With external storage mounted the app-specific external directory is used; otherwise
            // the internal files directory, with uniqueName as a subdirectory when given.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cachePath = Objects.requireNonNull(context.getExternalFilesDir(uniqueName)).getPath();
            } else {
                cachePath = context.getFilesDir().getPath() + (TextUtils.isEmpty(uniqueName) ? "" : File.separator + uniqueName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        File file = new File(cachePath);
        // Creates the directory, including parents, when it does not exist yet.
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * 是否是白名单内的DeviceID
     *
     * @param deviceID
     * @return true:白名单内的DeviceID，false:非白名单内的DeviceID
     */
    private static boolean isDeviceIDInWhiteList(String deviceID) {
        boolean hasMatch = false;
        // Exact, case-sensitive comparison against each entry.
        for (String tmp : DEVICEID_WHITE_LIST) {
            if (tmp.equals(deviceID)) {
                hasMatch = true;
                break;
            }
        }
        return hasMatch;
    }


    public static String getGUID() {
        // Each call returns a new random UUID in upper case.
        return UUID.randomUUID().toString().toUpperCase();
    }


    public static String getOSVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getDeviceFacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return android.os.Build.MODEL; // as known as device's model
    }

    public static boolean isRoot() {
        File f = new File("/system/bin/su");
        File f2 = new File("/system/xbin/su");
        // Root counts as present only if an su binary exists in one of these two system paths and
        // its listing shows it as executable or setuid.
        if (f.exists() && isCanExecute("/system/bin/su")) {
            return true;
        }
        if (f2.exists() && isCanExecute("/system/xbin/su")) {
            return true;
        }
        return false;
    }

    private static boolean isCanExecute(String filePath) {
        Process process = null;
        BufferedReader in = null;
        try {
            process = Runtime.getRuntime().exec("ls -l " + filePath);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String str = in.readLine();
            if (str != null && str.length() >= 4) {
                // In an "ls -l" line such as "-rwsr-xr-x" the fourth character is the owner
                // execute slot, where 's' means setuid and 'x' executable.
                char flag = str.charAt(3);
                if (flag == 's' || flag == 'x')
                    return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                // The process is destroyed in every case; the reader is not closed here.
                process.destroy();
            }
        }
        return false;
    }

    public static String getHostIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface
                    .getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    // Returns the first non-loopback address found, which may be IPv6; any
                    // exception or no match gives "".
                    if (!ia.isLoopbackAddress()) {
                        return ia.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    private static String wifiIp = "127.0.0.1";
    private static String mobileIp = "127.0.0.1";

    /**
     * 获取手机mobile网络ip
     *
     * @return
     */
    public static String getMobileNetworkIp() {
        try {
            // isAgreePrivacyPolicy does not use its context, so passing null is accepted here.
            if (isAgreePrivacyPolicy(null) && (TextUtils.isEmpty(mobileIp) || "127.0.0.1".equals(mobileIp))) {
                Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                while (en.hasMoreElements()) {
                    NetworkInterface intf = en.nextElement();
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            // No break, so the last non-loopback IPv4 address across all
                            // interfaces is the one kept.
                            mobileIp = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return mobileIp;
    }

    /**
     * 获取手机wifi网络ip
     *
     * @return
     */
    public static String getWifiIp(Context context) {
        if (isAgreePrivacyPolicy(null) && (TextUtils.isEmpty(wifiIp) || "127.0.0.1".equals(wifiIp))) {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Only reads the address while Wi-Fi is enabled; otherwise the cached or placeholder
            // value is returned.
            if (wifiMgr.isWifiEnabled()) { // wifi网络
                wifiIp = int2ip(wifiMgr.getConnectionInfo().getIpAddress());
            }
        }
        return wifiIp;
    }

    /**
     * WifiManager gives the address with the first octet in the lowest byte, so bytes are emitted
     * low to high; for example 0x0100A8C0 gives 192.168.0.1. Masking with 0xFF keeps negative ints
     * correct.
     */
    private static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Plain holder for a network description; -1 for both type fields means unknown, and the proxy
     * server defaults to CMWAP_IP.
     */
    public static class NetworkEntity {
        public boolean isWap;
        public String wapProxyServer;
        public int networkType;
        public int networkSubType;

        public NetworkEntity() {
            isWap = false;
            wapProxyServer = DeviceInfoUtil.CMWAP_IP;
            networkType = -1;
            networkSubType = -1;
        }
    }
}
