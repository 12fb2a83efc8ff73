/*
 * Thin response wrapper around one CreditCardInfo; a caller reading getCreditCardInfo must handle
 * null, which is its value until set.
 */
package com.velralio.payment.entity;

/**
 * Answer of validCreditCard (last four digits check): the saved card's full data.
 */
public class ValidCreditCardEntity {

    private CreditCardInfo creditCardInfo;

    public CreditCardInfo getCreditCardInfo() {
        return creditCardInfo;
    }

    public void setCreditCardInfo(CreditCardInfo creditCardInfo) {
        this.creditCardInfo = creditCardInfo;
    }
}
