/*
 * Grouping level just above PaymentProduct: each PaymentTag lists these types, and each type lists
 * its products; the list is null until set.
 */
package com.velralio.payment.entity;

import java.util.List;

/**
 * A group of payment products.
 */
public class PaymentType {

    private List<PaymentProduct> paymentProducts;

    public List<PaymentProduct> getPaymentProducts() {
        return paymentProducts;
    }

    public void setPaymentProducts(List<PaymentProduct> paymentProducts) {
        this.paymentProducts = paymentProducts;
    }
}
