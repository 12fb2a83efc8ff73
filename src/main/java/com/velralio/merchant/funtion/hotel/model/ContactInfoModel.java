/*
 * Serializable bean for a hotel's order-receiving and room-status contact settings: how orders are
 * received and to which fax, how room-status changes are confirmed, and the main and emergency
 * contacts with their phone, fax or email. It holds only private string fields, each with a plain
 * getter and setter, and it has no logic or validation.
 */
package com.velralio.merchant.funtion.hotel.model;

import java.io.Serializable;

/**
 * @des 房态方式等model
 */
public class ContactInfoModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps stored or transferred instances readable after compatible
     * field changes. Without it, Java computes an ID from the class shape, so any change would
     * break deserialization.
     */
    private static final long serialVersionUID = -3182081386970055569L;

    /**
     * 订单接收方式
     */
    private String auditOrder;

    private String buyOutGroupEmail;

    private String ebookingUseConsult;

    /**
     * 酒店接收订单传真号
     */
    private String hotelOrder;

    /**
     * 房态修改反馈方式
     */
    private String hotelRoomStatus;

    /**
     * 联系人手机或传真或EMail
     */
    private String mMPhone;

    /**
     * 联系人姓名或电邮
     */
    private String mManger;

    /**
     * 紧急联系人
     */
    private String MAssistant;

    /**
     * 紧急联系人手机或传真
     */
    private String MAPhone;

    public String getAuditOrder() {
        return auditOrder;
    }

    public void setAuditOrder(String auditOrder) {
        this.auditOrder = auditOrder;
    }

    public String getBuyOutGroupEmail() {
        return buyOutGroupEmail;
    }

    public void setBuyOutGroupEmail(String buyOutGroupEmail) {
        this.buyOutGroupEmail = buyOutGroupEmail;
    }

    public String getEbookingUseConsult() {
        return ebookingUseConsult;
    }

    public void setEbookingUseConsult(String ebookingUseConsult) {
        this.ebookingUseConsult = ebookingUseConsult;
    }

    public String getHotelOrder() {
        return hotelOrder;
    }

    public void setHotelOrder(String hotelOrder) {
        this.hotelOrder = hotelOrder;
    }

    public String getHotelRoomStatus() {
        return hotelRoomStatus;
    }

    public void setHotelRoomStatus(String hotelRoomStatus) {
        this.hotelRoomStatus = hotelRoomStatus;
    }

    public String getMMPhone() {
        return mMPhone;
    }

    public void setMMPhone(String mMPhone) {
        this.mMPhone = mMPhone;
    }

    public String getMManger() {
        return mManger;
    }

    public void setMManger(String mManger) {
        this.mManger = mManger;
    }

    public String getMAssistant() {
        return MAssistant;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * needs no this qualifier.
     */
    public void setMAssistant(String mAssistant) {
        MAssistant = mAssistant;
    }

    public String getMAPhone() {
        return MAPhone;
    }

    /**
     * Same pattern as setMAssistant: the parameter mAPhone is written into the capitalised field
     * MAPhone.
     */
    public void setMAPhone(String mAPhone) {
        MAPhone = mAPhone;
    }

}
