// Stand-in for Umeng analytics (com.umeng.analytics): the app key and encryption switch, kept in
// memory; nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static volatile String sAppkey;
    private static volatile boolean sEncrypt;

    public static void setAppkey(String appkey) {
        sAppkey = appkey;
    }


    public static void enableEncrypt(boolean encrypt) {
        sEncrypt = encrypt;
    }
}
