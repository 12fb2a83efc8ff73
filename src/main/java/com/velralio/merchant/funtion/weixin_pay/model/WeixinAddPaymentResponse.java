/*
 * Holds the two ids of an added payment. Both start at -1 until set.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Answer of weixinAddPayment: the order and the new payment whose QR code is fetched next.
 */
public class WeixinAddPaymentResponse {

    /**
     * A value of -1, like the same default on paymentId, means no id has been set.
     */
    private long orderId = -1;

    private long paymentId = -1;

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
}
