/*
 * Holds the path segment placed after the server URL for every settlement request.
 */
package com.velralio.merchant.funtion.settlement.api;

public class SettlementApiConstant {
   public static final String SETTLEMENT = "ebk-commission-api/";
}
