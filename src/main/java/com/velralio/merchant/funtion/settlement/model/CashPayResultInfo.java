/*
 * Plain holder of a payment order answer. The two id fields are primitive longs, so they read 0
 * until set, which is the same value the class comment treats as invalid.
 */
package com.velralio.merchant.funtion.settlement.model;

/**
 * Answer of mobilePayOrder / mobileContinuePayOrder: the payment order, its trade number and the
 * address the payment service reports the result to, all handed on to the payment counter. Either
 * number being 0 means the order is not valid and the payment counter is not opened.
 */
public class CashPayResultInfo {

    /**
     * A Java long defaults to 0, so an answer that never sets this reads as an invalid order.
     */
    private long paymentOrderId;

    private long paymentTradeNo;
    /**
     * No default, so it stays null until set.
     */
    private String notifyUrl;

    public long getPaymentOrderId() {
        return paymentOrderId;
    }

    public void setPaymentOrderId(long paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }

    public long getPaymentTradeNo() {
        return paymentTradeNo;
    }

    public void setPaymentTradeNo(long paymentTradeNo) {
        this.paymentTradeNo = paymentTradeNo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
