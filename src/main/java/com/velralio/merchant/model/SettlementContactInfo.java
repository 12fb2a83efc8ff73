/*
 * Holds one settlement contact's name, email, mobile and phone plus a notice mobile number, all as
 * strings starting at "" and passed through getters and setters without checks.
 */
package com.velralio.merchant.model;

/**
 * @category 结算联系人信息
 *
 */
public class SettlementContactInfo {

    private String noticeMobilePhone = "";

    /**
     * 结算联系人
     */
    private String settlementContact = "";

    /**
     * 结算联系人Email
     */
    private String settlementContactEmail = "";

    /**
     * 结算联系人手机
     */
    private String settlementContactMobile = "";

    /**
     * 结算联系人Phone
     */
    private String settlementContactPhone = "";

    /**
     * Separate from settlementContactMobile; setting one leaves the other as it was.
     */
    public String getNoticeMobilePhone() {
        return noticeMobilePhone;
    }

    /**
     * Setters store any value, including null or unformatted numbers; no validation happens here.
     */
    public void setNoticeMobilePhone(String noticeMobilePhone) {
        this.noticeMobilePhone = noticeMobilePhone;
    }

    public String getSettlementContact() {
        return settlementContact;
    }

    public void setSettlementContact(String settlementContact) {
        this.settlementContact = settlementContact;
    }

    public String getSettlementContactEmail() {
        return settlementContactEmail;
    }

    public void setSettlementContactEmail(String settlementContactEmail) {
        this.settlementContactEmail = settlementContactEmail;
    }

    public String getSettlementContactMobile() {
        return settlementContactMobile;
    }

    public void setSettlementContactMobile(String settlementContactMobile) {
        this.settlementContactMobile = settlementContactMobile;
    }

    public String getSettlementContactPhone() {
        return settlementContactPhone;
    }

    public void setSettlementContactPhone(String settlementContactPhone) {
        this.settlementContactPhone = settlementContactPhone;
    }

}
