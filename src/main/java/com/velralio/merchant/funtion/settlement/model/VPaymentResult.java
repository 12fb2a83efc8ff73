/*
 * Serializable record of one withdrawal. Every field is kept as text and defaults to a non-null
 * value.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;

/**
 * One withdrawal record: amount, currency, date, kind of deal and its status.
 */
public class VPaymentResult implements Serializable {

    /**
     * Kept as text with a default of "0", so a record that never receives an amount still holds a
     * numeric string.
     */
    private String payAmount = "0";

    /**
     * Empty by default, like the fields below, so an unset record shows blank text instead of
     * null.
     */
    private String currencyCode = "";

    private String dealDate = "";

    private String dealType = "";

    /**
     * Stored as received; this class does not interpret or check the status value.
     */
    private String status = "";

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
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

    public String getDealType() {
        return dealType;
    }

    public void setDealType(String dealType) {
        this.dealType = dealType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
