/*
 * Bean for one leaf of the PaymentEntity tree, in which each PaymentTag holds PaymentTypes and
 * each PaymentType holds these products. Getters and setters store values unchanged, and the
 * boolean getters use the get prefix rather than is.
 */
package com.velralio.payment.entity;

/**
 * One payment product of an order: its code and sub-code (e.g. 1000/1001 cards, 4201 Alipay, 4222
 * WeChat, 4224 QQ wallet), its id, the bank it stands for and what paying with it needs.
 */
public class PaymentProduct {

    /**
     * productId is numeric, while productCode and productSubCode are Strings, so codes must be
     * compared with equals and not with ==.
     */
    private int productId;

    private String productCode;

    private String productSubCode;

    private String productNameCN;

    private int categoryId;

    /**
     * Bank id as an int; it is 0 when unset.
     */
    private int bankId;

    private String promtionText;

    /**
     * supportCA and supportCoupon are booleans here, while PaymentProductAttribute carries flags
     * of the same kind as ints, where 1 means needed.
     */
    private boolean supportCA;

    private boolean supportCoupon;

    /**
     * needCVV2 and needCertificateNo read as false when never set.
     */
    private boolean needCVV2;

    private boolean needCertificateNo;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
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

    public String getProductNameCN() {
        return productNameCN;
    }

    public void setProductNameCN(String productNameCN) {
        this.productNameCN = productNameCN;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getPromtionText() {
        return promtionText;
    }

    public void setPromtionText(String promtionText) {
        this.promtionText = promtionText;
    }

    public boolean getSupportCA() {
        return supportCA;
    }

    public void setSupportCA(boolean supportCA) {
        this.supportCA = supportCA;
    }

    public boolean getSupportCoupon() {
        return supportCoupon;
    }

    public void setSupportCoupon(boolean supportCoupon) {
        this.supportCoupon = supportCoupon;
    }

    public boolean getNeedCVV2() {
        return needCVV2;
    }

    public void setNeedCVV2(boolean needCVV2) {
        this.needCVV2 = needCVV2;
    }

    public boolean getNeedCertificateNo() {
        return needCertificateNo;
    }

    public void setNeedCertificateNo(boolean needCertificateNo) {
        this.needCertificateNo = needCertificateNo;
    }
}
