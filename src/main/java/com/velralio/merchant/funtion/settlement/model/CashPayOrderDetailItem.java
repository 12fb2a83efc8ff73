/*
 * One line of a cash-pay order, with defaults that are never null.
 */
package com.velralio.merchant.funtion.settlement.model;

/**
 * One month of a cash-pay order: the bill month ("yyyy-MM-dd HH:mm:ss") and the amount paid for
 * it. Sent inside paymentorderDetailRequestList of mobilePayOrder.
 */
public class CashPayOrderDetailItem {

    /**
     * Empty until set, and not checked here: the caller must supply the month in the format the
     * class comment gives.
     */
    private String yearMonth = "";

    /**
     * Zero until set. The parent's amountTotal is not derived from it.
     */
    private double amount = 0;

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
