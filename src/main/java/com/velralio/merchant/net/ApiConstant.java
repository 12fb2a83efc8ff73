/*
 * Holds a fixed relative path segment used for mobile API requests.
 */
package com.velralio.merchant.net;

/**
 * 常量
 */
public class ApiConstant {

    public static final String VISIT = "mofun/mapi/";
}
