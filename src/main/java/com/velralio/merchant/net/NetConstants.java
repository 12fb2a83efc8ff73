/*
 * Holds base addresses for the API, image and payment hosts in three environments, plus a current
 * set that starts with the online values. The current fields are plain mutable statics.
 * NetUtil.setServerURL rewrites SERVER_URL, and ApiManager.getUrl reads it on every call.
 */
package com.velralio.merchant.net;

/**
 * Network constants
 */
public class NetConstants {

    /**
     * Debug server url
     */
    public static String SERVER_URL_DEBUG = "https://ebooking-qa.example/mapi/";

    public static String PIC_URL_DEBUG = "http://192.168.230.20:8379/";

    public static String PAYMENT_URL_DEBUG = "http://192.168.9.28/";

    /**
     * Gray server url
     */
    public static String SERVER_URL_GRAY = "https://ebooking-hd.example/mapi/";

    public static String PIC_URL_GRAY = "http://mobile-api.example/";

    public static String PAYMENT_URL_GRAY = "http://mobile-api.example/";

    /**
     * Online server url
     */
    public static String SERVER_URL_ONLINE = "https://ebooking.example/mapi/";

    public static String PIC_URL_ONLINE = "https://ebooking.example/";

    public static String PAYMENT_URL_ONLINE = "https://mobile-api.example/";

    /**
     * Current server url
     */
    public static String SERVER_URL = SERVER_URL_ONLINE;

    /**
     * PIC_URL and PAYMENT_URL are not touched by setServerURL; only SERVER_URL is.
     */
    public static String PIC_URL = PIC_URL_ONLINE;

    public static String PAYMENT_URL = PAYMENT_URL_ONLINE;

}
