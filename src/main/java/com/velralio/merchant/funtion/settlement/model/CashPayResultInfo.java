package com.velralio.merchant.funtion.settlement.model;

/**
 * Answer of mobilePayOrder / mobileContinuePayOrder: the payment order and its trade number. Either
 * one being 0 means the order is not valid and the payment counter is not opened.
 */
public class CashPayResultInfo {

    private long paymentOrderId;

    private long paymentTradeNo;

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
}
