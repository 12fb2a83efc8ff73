/*
 * Plain bean for the cash-account share of a payment, with no checks; an unset amount is 0.0.
 */
package com.velralio.payment.entity;

/**
 * The cash-account part of a payment: amount, currency code (4601) and the member card it is
 * taken from.
 */
public class CashAccount {

    /**
     * The amount as a double, in the currency that caCurrency names.
     */
    private double caAmt;

    private int caCurrency;

    private String memberCardNo;

    public double getCaAmt() {
        return caAmt;
    }

    public void setCaAmt(double caAmt) {
        this.caAmt = caAmt;
    }

    public int getCaCurrency() {
        return caCurrency;
    }

    public void setCaCurrency(int caCurrency) {
        this.caCurrency = caCurrency;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }
}
