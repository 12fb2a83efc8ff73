/*
 * Path prefix shared by every promotion endpoint, placed after the server base URL.
 */
package com.velralio.merchant.funtion.promotion.api;

public class PromotionApiConstant {
    public static final String PROMOTION = "ebkroom/";
}
