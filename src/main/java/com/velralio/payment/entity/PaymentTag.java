/*
 * Upper grouping level of the PaymentEntity tree: PaymentEntity lists tags, and each tag lists
 * PaymentType entries; the list starts null.
 */
package com.velralio.payment.entity;

import java.util.List;

/**
 * A group of payment types.
 */
public class PaymentTag {

    private List<PaymentType> paymentTypes;

    public List<PaymentType> getPaymentTypes() {
        return paymentTypes;
    }

    public void setPaymentTypes(List<PaymentType> paymentTypes) {
        this.paymentTypes = paymentTypes;
    }
}
