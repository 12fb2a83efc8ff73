/*
 * Holds the shared path segment that every pay endpoint URL is built from.
 */
package com.velralio.merchant.funtion.weixin_pay.api;

public class PayApiConstant {
    public static final String PAY = "weixinPay4Mapi/";
}
