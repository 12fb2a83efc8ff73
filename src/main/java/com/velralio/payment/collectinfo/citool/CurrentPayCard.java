/*
 * Plain holder that the card form fills as the user pays. getType derives the card network from
 * the stored card kind on each call, so it follows any later setCreditCard.
 */
package com.velralio.payment.collectinfo.citool;

import com.velralio.payment.paymethod.pay.PayMethodType;

/**
 * The card being paid with in the collect-info flow: its number as sent (encrypted) and its kind.
 */
public class CurrentPayCard {

    private String cardNumber;

    private CreditCard creditCard;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    /** The card network of the card (its icon), from the bank code. */
    public PayMethodType getType() {
        return CollectInfoUtil.getPayMethodType(creditCard);
    }
}
