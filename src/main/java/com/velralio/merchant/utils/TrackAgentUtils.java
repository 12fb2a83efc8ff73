/*
 * Builds a click-event payload. It gathers hotel and user details from BMSUtils, merges them over
 * any caller-supplied extras, and copies the result into a Properties object along with the
 * caller's class name as viewName. The two-argument recordClickEvent passes null extras.
 */
package com.velralio.merchant.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TrackAgentUtils {

    @Deprecated
    public static void recordShowEvent(String cspot) {
    }

    public static void recordClickEvent(Context mContext, String eventName) {
        recordClickEvent(mContext, eventName, null);
    }


    /**
     * counly 事件通信,主动记录
     *
     * @param mContext        发起通知的Context
     * @param eventName       事件名称
     * @param additionEvevnts 附加事件字符串
     */
    public static void recordClickEvent(Context mContext, String eventName, Map<String, String> additionEvevnts) {

        // These start as "". If a getter in the try block throws, fields already assigned keep
        // their values and the rest stay "".
        String hotelId = "";
        String hotelName = "";
        String confirmer = "";
        String star = "";
        String hotelLocation = "";
        try {
            hotelId = BMSUtils.getCurrentHotelID();
            hotelName = BMSUtils.getCurrentHotelName();
            confirmer = BMSUtils.getUserName();
            star = BMSUtils.getStar();
            hotelLocation = BMSUtils.getCountry() + BMSUtils.getProvince() + BMSUtils.getCity();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses a new map, so the caller's map is never modified. The fixed keys are put after
        // putAll, so they replace any caller entries with the same names.
        Map<String, String> additionMap = new HashMap<>();
        if (additionEvevnts != null) {
            additionMap.putAll(additionEvevnts);
        }
        // For example, name "Lakeside" and id "1001" give "Lakeside_1001".
        additionMap.put("hotelInfo", hotelName + "_" + hotelId);
        additionMap.put("confirmer", confirmer);
        // getDeviceId is called outside the try, so an exception from it reaches the caller.
        additionMap.put("deviceId", BMSUtils.getDeviceId(mContext));
        additionMap.put("star", star);
        additionMap.put("hotelLocation", hotelLocation);

        Properties properties = new Properties();
        properties.setProperty("viewName", mContext.getClass().getSimpleName());
        for (Object key : additionMap.keySet()) {
            // Runs after viewName is set, so an extra named "viewName" replaces it. Each value
            // must be non-null, because toString() on a null value throws NullPointerException.
            properties.setProperty(key.toString(), additionMap.get(key).toString());
        }

    }

}
