/*
 * Holds the checkout answer. Defaults are -1 for the ids, 0 for the amount and 0 for the type, so
 * an answer that sets none of them reads as a finished checkout.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Answer of weixinCheckOut. paymentAmount is what is still to be settled and paymentType says how:
 * 1 by WeChat (a QR code follows), 2 in cash; 0, or an amount of 0, means the checkout is done.
 */
public class WeixinCheckOutResponse {

    private long orderId = -1;

    private long paymentId = -1;

    /**
     * Defaults to 0, so an answer without an amount reads as nothing left to settle.
     */
    private double paymentAmount = 0;

    /**
     * A type outside 0, 1 and 2 is stored as it is; this class does not check it.
     */
    private int paymentType = 0;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }
}
