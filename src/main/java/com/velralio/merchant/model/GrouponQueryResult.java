/*
 * Holds one voucher query result: voucher IDs and type, product and hotel names, dates, price, a
 * status code, an existence code and a list of store entries. Most accessors pass fields straight
 * through. getStartSaleDate treats the stored value as epoch milliseconds and returns it formatted
 * as a date string, and getStatusMessage maps status to a localized message. Unlike
 * GrouponQuanValidateModel, existence is an int here and status has a -1 case.
 */
package com.velralio.merchant.model;

import android.content.res.Resources;

import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * <p>
 * 权益券查询返回实体
 * </p>
 */
public class GrouponQueryResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int getQuanType() {
        return quanType;
    }

    public void setQuanType(int quanType) {
        this.quanType = quanType;
    }

    /**
     * isExist is an int here, not a boolean; this class does not interpret its values.
     */
    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }

    private String checkInDate;
    private String startSaleDate;
    private String preBookingDate;
    private String salePrice;
    private int status;
    private int quanType;
    private String endEffectiveDate;

    public String getEndEffectiveDate() {
        return endEffectiveDate;
    }

    public void setEndEffectiveDate(String endEffectiveDate) {
        this.endEffectiveDate = endEffectiveDate;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    private int prodId;

    private String validateCode;
    private int isExist;
    private int quanId;
    private String productName;
    private String hotelName;

    // 逛店的列表
    private ArrayList<StoreInfo> storesInfoList;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    /**
     * Parses the stored string as milliseconds since the epoch, places it in a default-zone
     * Calendar and formats it with DateTimeUtils. A null or non-numeric value makes Long.parseLong
     * throw. Getter and setter are not symmetric: a value stored as "1500000000000" reads back as
     * a formatted date, not the same string.
     */
    public String getStartSaleDate() {

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(startSaleDate));
        return DateTimeUtils.formatCalendarToDateString(c);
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

    /**
     * Returns the stored list reference, which is null until setStoresInfoList is called, since
     * the field has no initialiser.
     */
    public ArrayList<StoreInfo> getStoresInfoList() {
        return storesInfoList;
    }

    public void setStoresInfoList(ArrayList<StoreInfo> storesInfoList) {
        this.storesInfoList = storesInfoList;
    }

    /**
     * Loads strings through the application context held by BaseConfig; statuses 0 to 6 and -1
     * each select one string resource, so status 4 yields the msg_4 text.
     */
    public String getStatusMessage() {
        Resources res = BaseConfig.getApplicationContext().getResources();
        // Starts from the status-0 message, so any status outside -1 to 6 returns that message
        // rather than null.
        String msg=res.getString(R.string.msg_0);
        switch (status) {
            case 0:
                msg = res.getString(R.string.msg_0);
                break;
            case 1:
                msg = res.getString(R.string.msg_1);
                break;
            case 2:
                msg = res.getString(R.string.msg_2);
                break;
            case 3:
                msg = res.getString(R.string.msg_3);
                break;
            case 4:
                msg = res.getString(R.string.msg_4);
                break;
            case 5:
                msg = res.getString(R.string.msg_5);
                break;
            case 6:
                msg = res.getString(R.string.msg_6);
                break;
            case -1:
                msg = res.getString(R.string.msg_under_zero);
                break;

            default:
                break;
        }
        return msg;
    }
}
