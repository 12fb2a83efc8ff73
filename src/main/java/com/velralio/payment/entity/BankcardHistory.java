/*
 * Pairs a saved card with its payment product attribute, both set by JSON binding.
 */
package com.velralio.payment.entity;

/**
 * One entry of the card history: the card and, when it can pay this order directly, the
 * attributes of the payment product it pays with.
 */
public class BankcardHistory {

    private Bankcard bankcard;

    /**
     * Null when the card cannot pay this order directly, so callers must check it before use.
     */
    private PaymentProductAttribute paymentProductAttribute;

    public Bankcard getBankcard() {
        return bankcard;
    }

    public void setBankcard(Bankcard bankcard) {
        this.bankcard = bankcard;
    }

    public PaymentProductAttribute getPaymentProductAttribute() {
        return paymentProductAttribute;
    }

    public void setPaymentProductAttribute(PaymentProductAttribute paymentProductAttribute) {
        this.paymentProductAttribute = paymentProductAttribute;
    }
}
