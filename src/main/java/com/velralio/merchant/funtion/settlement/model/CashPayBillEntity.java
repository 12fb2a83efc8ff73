/*
 * Mutable record for one bill. Every field starts with a non-null default, so an unset field reads
 * as an empty string, -1, 0, false or the creation time rather than null. yearMonth and
 * yearMonthStr are separate fields that no setter keeps in step, so code that sets one must set
 * the other. Amounts are doubles, and no rounding is applied here.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.util.Date;

/**
 * 账单实体
 */

public class CashPayBillEntity {

    /**
     * Empty string until set; it is null only if a caller passes null.
     */
    private String hotelId = "";

    /**
     * 账单状态
     */
    private int billStatus = -1;

    /**
     * 当期催账金额
     */
    private double commisAmount = 0;


    /**
     * 历史欠账金额
     */
    private double noPayAmount = 0;

    /**
     * 支付状态
     */
    private String payStatus = "";

    /**
     * 选中的yearmonth
     */
    private Date yearMonth = new Date();


    /**
     * 选中的yearmonth
     */
    private String yearMonthStr = "";

    /**
     * 账单生催ID
     */
    private String payOrderId = "";


    private boolean canCheck = false;


    /**
     * Stored alongside commisAmount and noPayAmount; nothing here derives one from the others.
     */
    private double payAmount = 0;

    /**
     * Kept as free text, with no check against any currency list.
     */
    private String currencyId = "";

    /**
     * 支付成功时间
     */
    private String paySuccessTime = "";

    /**
     * 支付创建时间
     */
    private String payCreateTime = "";


    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public int getBillStatus() {
        return billStatus;
    }

    public void setBillStatus(int billStatus) {
        this.billStatus = billStatus;
    }

    public double getCommisAmount() {
        return commisAmount;
    }

    public void setCommisAmount(double commisAmount) {
        this.commisAmount = commisAmount;
    }

    public double getNoPayAmount() {
        return noPayAmount;
    }

    public void setNoPayAmount(double noPayAmount) {
        this.noPayAmount = noPayAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Without a setter call this is the moment the entity was built, not a chosen month.
     */
    public Date getYearMonth() {
        return yearMonth;
    }

    /**
     * Leaves yearMonthStr untouched.
     */
    public void setYearMonth(Date yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getYearMonthStr() {
        return yearMonthStr;
    }

    public void setYearMonthStr(String yearMonthStr) {
        this.yearMonthStr = yearMonthStr;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public boolean isCanCheck() {
        return canCheck;
    }

    public void setCanCheck(boolean canCheck) {
        this.canCheck = canCheck;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(String currencyId) {
        this.currencyId = currencyId;
    }

    public String getPaySuccessTime() {
        return paySuccessTime;
    }

    public void setPaySuccessTime(String paySuccessTime) {
        this.paySuccessTime = paySuccessTime;
    }

    public String getPayCreateTime() {
        return payCreateTime;
    }

    public void setPayCreateTime(String payCreateTime) {
        this.payCreateTime = payCreateTime;
    }
}
