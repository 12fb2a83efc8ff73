/*
 * International-card form of a bound card, filled by convertToGlobalCreditCard in CreditCardInfo
 * and RequestCreditCardInfo. The getters fix the fastjson keys to the capitalised field names, and
 * the setters are unannotated plain assignments used by those converters. Every string starts
 * empty rather than null. CertificateType starts at 8001 and IsInternationalID at false, and the
 * shown converters never set IsInternationalID.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 国际信用卡数据结构。
 */
public class GlobalCreditCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "GlobalCreditCard";
    private String CertificateNO = "";

    /**
     * 8001 is also the code the converters produce for certificate type 0, so an unset card and a
     * type-0 card serialize alike.
     */
    private int CertificateType = 8001;

    private String CreditCardNO = "";

    private String CreditVerifyCode = "";

    @JSONField(name = "ExpiredTime")
    public String getExpiredTime() {
        return ExpiredTime;
    }

    /**
     * The converters set this to "year-month" with unpadded numbers, such as "30-7".
     */
    private String ExpiredTime = "";

    private String HolderName = "";

    private boolean IsInternationalID = false;

    private String PaymentCreditCardType = "";

    @JSONField(name = "CertificateNO")
    public String getCertificateNO() {
        return CertificateNO;
    }

    @JSONField(name = "CertificateType")
    public int getCertificateType() {
        return CertificateType;
    }

    @JSONField(name = "CreditCardNO")
    public String getCreditCardNO() {
        return CreditCardNO;
    }

    @JSONField(name = "CreditVerifyCode")
    public String getCreditVerifyCode() {
        return CreditVerifyCode;
    }

    @JSONField(name = "HolderName")
    public String getHolderName() {
        return HolderName;
    }

    /**
     * The getter is named isInternationalID while the setter is setIsInternationalID. The two
     * names imply different property names, so only the annotation ties this getter to the
     * "IsInternationalID" key.
     */
    @JSONField(name = "IsInternationalID")
    public boolean isInternationalID() {
        return IsInternationalID;
    }

    @JSONField(name = "PaymentCreditCardType")
    public String getPaymentCreditCardType() {
        return PaymentCreditCardType;
    }

    public void setCertificateNO(String certificateNO) {
        CertificateNO = certificateNO;
    }

    public void setCertificateType(int certificateType) {
        CertificateType = certificateType;
    }

    public void setCreditCardNO(String creditCardNO) {
        CreditCardNO = creditCardNO;
    }

    public void setCreditVerifyCode(String creditVerifyCode) {
        CreditVerifyCode = creditVerifyCode;
    }

    public void setExpiredTime(String expiredTime) {
        ExpiredTime = expiredTime;
    }

    public void setHolderName(String holderName) {
        HolderName = holderName;
    }

    public void setIsInternationalID(boolean isInternationalID) {
        IsInternationalID = isInternationalID;
    }

    public void setPaymentCreditCardType(String paymentCreditCardType) {
        PaymentCreditCardType = paymentCreditCardType;
    }
}
