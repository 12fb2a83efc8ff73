/*
 * Request bean on the RequestOption base. It carries which saved card to check
 * (creditCardHistoryId), the member card number and the digits to compare. Plain setters store
 * every value unchanged, and nothing checks lengths.
 */
package com.velralio.payment.entity;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Checks the last four digits the member typed against a saved card (validCreditCard).
 */
public class ValidCreditCardReq extends RequestOption {

    /**
     * A long id, so it is 0 when unset.
     */
    private long creditCardHistoryId;

    private String businessType;

    private String memberCardNo;

    /**
     * firstTwelveNum and lastFourNum are Strings, so leading zeros, as in 0123, are kept; no
     * setter checks that they hold 12 and 4 digits.
     */
    private String firstTwelveNum;

    private String lastFourNum;

    private String cardType;

    /**
     * cardType and creditCardTypeId are both Strings, even where the id is made only of digits.
     */
    private String creditCardTypeId;

    public long getCreditCardHistoryId() {
        return creditCardHistoryId;
    }

    public void setCreditCardHistoryId(long creditCardHistoryId) {
        this.creditCardHistoryId = creditCardHistoryId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public void setMemberCardNo(String memberCardNo) {
        this.memberCardNo = memberCardNo;
    }

    public String getFirstTwelveNum() {
        return firstTwelveNum;
    }

    public void setFirstTwelveNum(String firstTwelveNum) {
        this.firstTwelveNum = firstTwelveNum;
    }

    public String getLastFourNum() {
        return lastFourNum;
    }

    public void setLastFourNum(String lastFourNum) {
        this.lastFourNum = lastFourNum;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getCreditCardTypeId() {
        return creditCardTypeId;
    }

    public void setCreditCardTypeId(String creditCardTypeId) {
        this.creditCardTypeId = creditCardTypeId;
    }
}
