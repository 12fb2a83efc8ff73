/*
 * Mutable bean for the card part of a credit-card payment, carried by PayReqEntity as its cc
 * field. Every property has a getter and a setter that store and return the value unchanged, with
 * no checks and no copying; unset properties keep Java's defaults of 0, 0.0 or null.
 */
package com.velralio.payment.entity;

/**
 * The credit-card part of a payment: amount, currency, the card (encrypted number, holder, expiry
 * yyyy-MM-01, CVV code, certificate) and its bank.
 */
public class PayCreditCard {

    /**
     * Amounts are doubles and stay 0.0 until set, so an unset amount reads as zero rather than as
     * missing.
     */
    private double cc_amt;

    /**
     * Currency is an int code and stays 0 when never set.
     */
    private int cc_currency;

    private double cc_customer_service_amt;

    private String card_holder;

    /**
     * Holds the card number in whatever form the caller passes; the setter neither encrypts nor
     * masks it.
     */
    private String credit_card_no;

    private String expire_date;

    /**
     * A String keeps leading zeros, as in 012, which an int field would lose.
     */
    private String verify_code;

    /**
     * Certificate type is an int code paired with id_no; nothing here checks that the two agree.
     */
    private int id_type;

    private String id_no;

    /**
     * A long-typed number kept apart from the String credit_card_no; it is 0 when unset.
     */
    private long elongCardNo;

    /**
     * Card type and name are free Strings with no link to the card number that the bean checks.
     */
    private String creditCardType;

    private String creditCardName;

    public double getCc_amt() {
        return cc_amt;
    }

    public void setCc_amt(double cc_amt) {
        this.cc_amt = cc_amt;
    }

    public int getCc_currency() {
        return cc_currency;
    }

    public void setCc_currency(int cc_currency) {
        this.cc_currency = cc_currency;
    }

    public double getCc_customer_service_amt() {
        return cc_customer_service_amt;
    }

    public void setCc_customer_service_amt(double cc_customer_service_amt) {
        this.cc_customer_service_amt = cc_customer_service_amt;
    }

    public String getCard_holder() {
        return card_holder;
    }

    public void setCard_holder(String card_holder) {
        this.card_holder = card_holder;
    }

    public String getCredit_card_no() {
        return credit_card_no;
    }

    public void setCredit_card_no(String credit_card_no) {
        this.credit_card_no = credit_card_no;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public String getId_no() {
        return id_no;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public long getElongCardNo() {
        return elongCardNo;
    }

    public void setElongCardNo(long elongCardNo) {
        this.elongCardNo = elongCardNo;
    }

    public String getCreditCardType() {
        return creditCardType;
    }

    public void setCreditCardType(String creditCardType) {
        this.creditCardType = creditCardType;
    }

    public String getCreditCardName() {
        return creditCardName;
    }

    public void setCreditCardName(String creditCardName) {
        this.creditCardName = creditCardName;
    }
}
