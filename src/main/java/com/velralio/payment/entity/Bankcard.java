/*
 * Bean for one saved card, filled by JSON binding through its getters and setters. No field is
 * checked or converted here, so missing keys leave 0 or null.
 */
package com.velralio.payment.entity;

/**
 * A bank card the member paid with before (card history): number (encrypted), holder, type
 * (0 credit, 1 credit by quick pay, 2 debit), bank category, valid-through date (yyyy-MM) and the
 * phone bound to it. validResult 1 marks a card that can still be used.
 */
public class Bankcard {

    /**
     * Id of the history entry for this card.
     */
    private long cardHistoryId;

    private String bankcardNo;

    private String bankcardHolder;

    private int bankcardType;

    private int cardCategoryId;

    /**
     * Kept as text, not a date type, so callers must parse the yyyy-MM form themselves.
     */
    private String bankcardValidDate;

    private String certificateNo;

    private String mobile;

    /**
     * Only 1 marks a usable card, so test for equality with 1.
     */
    private int validResult;

    public long getCardHistoryId() {
        return cardHistoryId;
    }

    public void setCardHistoryId(long cardHistoryId) {
        this.cardHistoryId = cardHistoryId;
    }

    public String getBankcardNo() {
        return bankcardNo;
    }

    public void setBankcardNo(String bankcardNo) {
        this.bankcardNo = bankcardNo;
    }

    public String getBankcardHolder() {
        return bankcardHolder;
    }

    public void setBankcardHolder(String bankcardHolder) {
        this.bankcardHolder = bankcardHolder;
    }

    public int getBankcardType() {
        return bankcardType;
    }

    public void setBankcardType(int bankcardType) {
        this.bankcardType = bankcardType;
    }

    public int getCardCategoryId() {
        return cardCategoryId;
    }

    public void setCardCategoryId(int cardCategoryId) {
        this.cardCategoryId = cardCategoryId;
    }

    public String getBankcardValidDate() {
        return bankcardValidDate;
    }

    public void setBankcardValidDate(String bankcardValidDate) {
        this.bankcardValidDate = bankcardValidDate;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getValidResult() {
        return validResult;
    }

    public void setValidResult(int validResult) {
        this.validResult = validResult;
    }
}
