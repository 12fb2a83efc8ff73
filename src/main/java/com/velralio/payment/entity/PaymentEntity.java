/*
 * Response bean read back from getPayProdsByOrderId. The products sit three levels deep, so a
 * caller walks paymentTags, then each tag's paymentTypes, then each type's paymentProducts.
 */
package com.velralio.payment.entity;

import java.util.List;

/**
 * Answer of getPayProdsByOrderId: the order amount, what is still to pay and the payment products,
 * grouped in tags and types.
 */
public class PaymentEntity {

    private double orderAmount;

    private double payAmount;

    /**
     * Starts null; a caller must check it before iterating, because nothing here defaults it to an
     * empty list.
     */
    private List<PaymentTag> paymentTags;

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public List<PaymentTag> getPaymentTags() {
        return paymentTags;
    }

    public void setPaymentTags(List<PaymentTag> paymentTags) {
        this.paymentTags = paymentTags;
    }
}
