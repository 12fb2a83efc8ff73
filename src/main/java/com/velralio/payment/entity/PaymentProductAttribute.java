/*
 * Bean of int flags describing what paying with a saved card needs. Unlike PaymentProduct, the
 * needs are ints rather than booleans, and callers compare them with 1, the same test
 * BaseCardState applies to the card-check answer.
 */
package com.velralio.payment.entity;

/**
 * What paying with a saved card needs: the product ids and codes and which fields must be asked
 * for (1 = needed).
 */
public class PaymentProductAttribute {

    /**
     * paymentProductId, paymentTypeId and paymentTagsId are independent ints; nothing here checks
     * that they belong together.
     */
    private int paymentProductId;

    private int paymentTypeId;

    private int paymentTagsId;

    private String productCode;

    private String productSubCode;

    /**
     * Under the == 1 test BaseCardState uses for flags like these, a value of 0, 2 or -1 all mean
     * not needed.
     */
    private int needCvv;

    private int needCertificateNo;

    private int needCardHolders;

    private int needExpireDate;

    private int needCardholdersPhone;

    /**
     * supportCa is an int here, where PaymentProduct's supportCA is a boolean.
     */
    private int supportCa;

    public int getPaymentProductId() {
        return paymentProductId;
    }

    public void setPaymentProductId(int paymentProductId) {
        this.paymentProductId = paymentProductId;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(int paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public int getPaymentTagsId() {
        return paymentTagsId;
    }

    public void setPaymentTagsId(int paymentTagsId) {
        this.paymentTagsId = paymentTagsId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductSubCode() {
        return productSubCode;
    }

    public void setProductSubCode(String productSubCode) {
        this.productSubCode = productSubCode;
    }

    public int getNeedCvv() {
        return needCvv;
    }

    public void setNeedCvv(int needCvv) {
        this.needCvv = needCvv;
    }

    public int getNeedCertificateNo() {
        return needCertificateNo;
    }

    public void setNeedCertificateNo(int needCertificateNo) {
        this.needCertificateNo = needCertificateNo;
    }

    public int getNeedCardHolders() {
        return needCardHolders;
    }

    public void setNeedCardHolders(int needCardHolders) {
        this.needCardHolders = needCardHolders;
    }

    public int getNeedExpireDate() {
        return needExpireDate;
    }

    public void setNeedExpireDate(int needExpireDate) {
        this.needExpireDate = needExpireDate;
    }

    public int getNeedCardholdersPhone() {
        return needCardholdersPhone;
    }

    public void setNeedCardholdersPhone(int needCardholdersPhone) {
        this.needCardholdersPhone = needCardholdersPhone;
    }

    public int getSupportCa() {
        return supportCa;
    }

    public void setSupportCa(int supportCa) {
        this.supportCa = supportCa;
    }
}
