/*
 * Sends analytics events through the Countly shared instance, using the string constants below as
 * event keys. The two plain record calls send a key with a count. The map variant also attaches
 * string segmentation values. recordError builds a three-entry map with the channel id, the app
 * version name and a detail string, and records it under the ERROR key with a count of one.
 */
package com.velralio.merchant.utils;

import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.BMSApplication;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.api.Countly;

public class CountlyUitls
{
    public static final String BMS_LOGIN = "BMS_Login";

    public static final String BMS_SIGN = "BMS_Sign";

    public static final String BMS_CONTACT_ELONG = "BMS_Contact_Elong";

    public static final String BMS_MESSAGECENTER = "BMS_MessageCenter";

    public static final String BMS_SALESSTATISTICS = "BMS_SalesStatistics";

    public static final String BMS_ORDER_MANAGE = "BMS_Order_Manage";

    public static final String BMS_ROOM_MANAGE = "BMS_Room_Manage";

    public static final String BMS_HOTEL_COMMENT = "BMS_Hotel_Comment";

    public static final String BMS_ACTIVATE_BYTHEDAY = "BMS_Activate_ByTheDay";

    public static final String BMS_ACTIVATE_BYTHEWEEK = "BMS_Activate_ByTheWeek";

    public static final String BMS_ACTIVATE_BYTHEMONTH = "BMS_Activate_ByTheMonth";

    public static final String BMS_QR_ENTRY = "BMS_QR_ENTRY";
    public static final String BMS_QR_REFUSE = "BMS_QR_REFUSE";
    public static final String BMS_QR_LOGIN = "BMS_QR_LOGIN";

    public static final String BMS_QR_CHECK_IN = "BMS_QR_CHECK_IN";
    public static final String BMS_QR_CHECK_OUT = "BMS_QR_CHECK_OUT";

    public static final String OM_KNOW = "OM_Know";

    public static final String OM_CONFIRM_ORDER = "OM_Confirm_Order";

    public static final String OM_REFUSE_ORDER = "OM_Refuse_Order";

    public static final String RM_ROOM_STATUS = "RM_ROOM_STATUS";

    public static final String RM_ROOM_NUM = "RM_ROOM_NUM";

    public static final String BUG_BAIDUMAP_CLAER = "BUG_BAIDUMAP_CLAER";

    /**
     * This is the event key that recordError uses for every error report.
     */
    public static final String ERROR = "error";

    public static final String BMS_GROUPON = "BMS_Groupon";

    public static final String WITHDRAWMONEY = "WITHDRAWMONEY";

    public static final String BMS_ORDER_REVIEW = "BMS_Order_Review";

    public static final String GetIncomeRecordList = "GetIncomeRecordList";

    public static final String GetPaymentRecordList = "GetPaymentRecordList";

    public static void record(String string)
    {
        // Delegates with a count of one, so each call adds a single occurrence of the event.
        record(string, 1);
    }

    public static void record(String string, int count)
    {
        Countly.sharedInstance().recordEvent(string, count);
    }

    public static void record(String key, HashMap<String, String> map, int count)
    {
        // Each map entry travels as a segmentation value of the event named by key.
        Countly.sharedInstance().recordEvent(key, map, count);
    }

    public static void recordError(String exceptionDetail)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ChannelId", BaseConfig.CHANNEL_ID);
        map.put("Version", BMSUtils.getAppVersionName(BMSApplication.getInstance()));
        // Detail joins the version name, "||" and the exception text, so version V and detail D
        // give "V||D".
        map.put("Detail", BMSUtils.getAppVersionName(BMSApplication.getInstance()) + "||" + exceptionDetail);

        // The count is fixed at one because each call reports a single error.
        Countly.sharedInstance().recordEvent(CountlyUitls.ERROR, map, 1);
    }
}
