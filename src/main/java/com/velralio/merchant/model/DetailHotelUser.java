/*
 * Holds the ebooking account's base fields plus an optional DetailHotelUserExtra carrying its
 * rights. BMSUtils.getDetailEbookingUser fills it from stored JSON and attaches the extra part
 * when one was stored; the is*Privilege methods then read through extraInfo. Every privilege check
 * answers false while extraInfo is null, so an account whose extra query never answered has no
 * rights here.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * The logged-in ebooking account as the old screens read it (BMSUtils.getDetailEbookingUser).
 */
public class DetailHotelUser implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The ids are kept as text and are not parsed here; BMSUtils keeps its own int copies of the
     * staff, group and supplier ids.
     */
    private String userName;

    private String userID;

    private String supplierId;

    private String groupID;

    private String hotelID;

    private String mhotelId;

    private String hotelName;

    /**
     * Filled by field name from the stored JSON; false when the field is absent.
     */
    private boolean hotelGroupAccount;

    /** The account's rights (the account-extra query); null until that query answered. */
    private DetailHotelUserExtra extraInfo;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getMhotelId() {
        return mhotelId;
    }

    public void setMhotelId(String mhotelId) {
        this.mhotelId = mhotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public boolean isHotelGroupAccount() {
        return hotelGroupAccount;
    }

    public void setHotelGroupAccount(boolean hotelGroupAccount) {
        this.hotelGroupAccount = hotelGroupAccount;
    }

    public DetailHotelUserExtra getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(DetailHotelUserExtra extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * The null check runs first, so a missing extra part reads as false instead of failing.
     */
    public boolean isOrderPrivilege() {
        return extraInfo != null && extraInfo.getIsOrderPrivilege();
    }

    public boolean isProductPrivilege() {
        return extraInfo != null && extraInfo.getIsProductPrivilege();
    }

    public boolean isPicUploadPrivilege() {
        return extraInfo != null && extraInfo.getIsPicUploadPrivilege();
    }

    public boolean isPerpayPrivilege() {
        return extraInfo != null && extraInfo.getIsPerpayPrivilege();
    }

    public boolean isCashpayPrivilege() {
        return extraInfo != null && extraInfo.getIsCashPayPrivilege();
    }

    /**
     * Follows the same pattern as the checks above: false when there is no extraInfo.
     */
    public boolean isVerifyInshopPrivilege() {
        return extraInfo != null && extraInfo.getIsVerifyInshopPrivilege();
    }
}
