/*
 * Holds one row of account income and payment data. All amounts and dates are strings, so values
 * stay as received, with no parsing or arithmetic. Each string defaults to empty and num defaults
 * to -1.
 */
package com.velralio.merchant.funtion.settlement.model;

/**
 * 账户收支
 */

public class VIncomeResult {

    /**
     * 账期
     */
    private String accountPeriod = "";

    /**
     * 本期应收款
     */
    private String incomeAmount = "";

    /**
     * Sits beside incomeAmount, payAmount and remainAmount, which carry no currency of their own.
     */
    private String currencyCode = "";

    private String dealDate = "";

    private String dealId = "";

    /**
     * -1 marks a row whose num was never set.
     */
    private int num=-1;

    /**
     * Kept as text; callers that need a number must parse it and handle the empty default.
     */
    private String payAmount = "";

    private String paymentCode = "";

    /**
     * Nothing here checks it against incomeAmount or payAmount.
     */
    private String remainAmount = "";


    public String getAccountPeriod() {
        return accountPeriod;
    }

    public void setAccountPeriod(String accountPeriod) {
        this.accountPeriod = accountPeriod;
    }

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDealDate() {
        return dealDate;
    }

    public void setDealDate(String dealDate) {
        this.dealDate = dealDate;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public String getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(String remainAmount) {
        this.remainAmount = remainAmount;
    }
}
