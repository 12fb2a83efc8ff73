/*
 * Holds the path prefix shared by every price endpoint URL.
 */
package com.velralio.merchant.funtion.price.api;

public class PriceApiConstant {
    public static final String PRICE = "bms-ebooking-api/";

}
