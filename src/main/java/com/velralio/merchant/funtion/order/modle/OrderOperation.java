/*
 * Holds an order action's response flag and message, plus hasDragonCoin.
 */
package com.velralio.merchant.funtion.order.modle;

public class OrderOperation {
    public boolean responseStatus;
    public boolean hasDragonCoin;
    public String responseMessage = "";
}
