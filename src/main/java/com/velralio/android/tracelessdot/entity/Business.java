/*
 * Holds the string code for each business line of the app as a static field.
 */
package com.velralio.android.tracelessdot.entity;

public class Business {

    /**
     * These fields are not final, so any code can reassign them at run time; HOME has the same
     * value as AppData.CH_DEFAULT.
     */
    public static String HOME = "home";
    public static String BANNER = "banner";
    public static String Hotel = "hotel";
    public static String Flight = "flight";
    public static String TRAIN = "train";
    public static String CAR = "car";
    public static String TICKET = "ticket";
    public static String MOFUN = "mofun";
    public static String BUS = "bus";
    public static String ACTIVE = "active";
    public static String APARTMENT = "apartment";
    public static String CUSTOMER = "customer";       //客服
    public static String MYELONG = "usercenter";
    public static String GLOBALFLIGHT = "iflight";
    public static String GLOBALHOTEL = "ihotel";
    public static String RAILWAY = "railway";        //火车票

}
