/*
 * Holds the result of validating a voucher code: dates, price, product and hotel names, IDs, an
 * existence flag and a numeric status flag. Fields are bound from JSON with fastjson, and two
 * annotations swap names: the key preBookingDateString fills preBookingDate, and the key
 * preBookingDate fills preBookingDateLong. getStatusMessage turns flag into a localized string
 * taken from the application's resources.
 */
package com.velralio.merchant.model;

import android.content.res.Resources;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.R;

import java.io.Serializable;

/**
 * <p>
 * 权益券信息查询   返回实体
 * </p>
 */
public class GrouponQuanValidateModel implements Serializable {

    private static final long serialVersionUID = 1L;
    private String checkInDate;
    private String startSaleDate;
    /**
     * Binds the JSON key preBookingDateString here; without the annotation, the key preBookingDate
     * would land in this field instead.
     */
    @JSONField(name = "preBookingDateString")
    private String preBookingDate;
    /**
     * Receives the JSON key preBookingDate rather than a key matching its own name, so renaming
     * either annotation changes which value lands in which field.
     */
    @JSONField(name = "preBookingDate")
    private String preBookingDateLong;
    private String salePrice;
    /**
     * Status code read by getStatusMessage; only values 0 to 12 have a message.
     */
    private int flag;
    private int quanType;
    private String endEffectiveDate;
    private int prodId;
    private String validateCode;
    private boolean isExist;
    private int quanId;
    private String productName;
    private String hotelName;

    public String getPreBookingDateLong() {
        return preBookingDateLong;
    }

    public void setPreBookingDateLong(String preBookingDateLong) {
        this.preBookingDateLong = preBookingDateLong;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public boolean getIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }

    public int getQuanId() {
        return quanId;
    }

    public void setQuanId(int quanId) {
        this.quanId = quanId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public int getProdId() {
        return prodId;
    }

    public void setProdId(int prodId) {
        this.prodId = prodId;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public void setCheckInDate(String checkInDate) {
        this.checkInDate = checkInDate;
    }

    public String getStartSaleDate() {
        return startSaleDate;
    }

    public void setStartSaleDate(String startSaleDate) {
        this.startSaleDate = startSaleDate;
    }

    public String getPreBookingDate() {
        return preBookingDate;
    }

    public void setPreBookingDate(String preBookingDate) {
        this.preBookingDate = preBookingDate;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getQuanType() {
        return quanType;
    }

    public void setQuanType(int quanType) {
        this.quanType = quanType;
    }

    public String getEndEffectiveDate() {
        return endEffectiveDate;
    }

    public void setEndEffectiveDate(String endEffectiveDate) {
        this.endEffectiveDate = endEffectiveDate;
    }

    /**
     * Loads strings through the application context held by BaseConfig. Flags 0 to 12 each select
     * one string resource; for example, flag 3 yields the flag_3 text. Any other value, including
     * negatives or 13, returns null, so callers that display the message must handle null.
     */
    public String getStatusMessage() {
        Resources res = BaseConfig.getApplicationContext().getResources();
        // Starts as null so that unmatched flags pass through the default branch and return null,
        // unlike GrouponQueryResult, which starts from its status-0 message.
        String msg = null;
        switch (flag) {
            case 0:
                msg = res.getString(R.string.flag_0);
                break;
            case 1:
                msg = res.getString(R.string.flag_1);
                break;
            case 2:
                msg = res.getString(R.string.flag_2);
                break;
            case 3:
                msg = res.getString(R.string.flag_3);
                break;
            case 4:
                msg = res.getString(R.string.flag_4);
                break;
            case 5:
                msg = res.getString(R.string.flag_5);
                break;
            case 6:
                msg = res.getString(R.string.flag_6);
                break;
            case 7:
                msg = res.getString(R.string.flag_7);
                break;
            case 8:
                msg = res.getString(R.string.flag_8);
                break;
            case 9:
                msg = res.getString(R.string.flag_9);
                break;
            case 10:
                msg = res.getString(R.string.flag_10);
                break;
            case 11:
                msg = res.getString(R.string.flag_11);
                break;
            case 12:
                msg = res.getString(R.string.flag_12);
                break;

            default:
                break;
        }
        return msg;
    }
}
