/*
 * Carries the pending payment found for an unpaid order: its id, which starts at -1 until set, and
 * its amount, which starts at 0.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Answer of getUnpaidDetail: the pending payment of an order not yet paid and its amount.
 */
public class WeixinUnpaidOrderDetailResponse {

    private long paymentId = -1;

    private double paidAmount = 0;

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }
}
