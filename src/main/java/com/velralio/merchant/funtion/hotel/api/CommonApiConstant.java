/*
 * Holds the relative path prefixes for the hotel API endpoints.
 */
package com.velralio.merchant.funtion.hotel.api;

/**
 * @des 通用方法
 */
public class CommonApiConstant {
    public static final String MAPI = "common/mapi/";
    public static final String EBK_COMMON = "hotelInfomationMainten/";
}
