/*
 * Request bean for checking a new or saved card number; its answer, a
 * VerifyCreditCardForNewResponse, is what BaseCardState.parseVerifyCardInfoFromAPI turns into the
 * form's need flags. Plain setters store every value unchanged.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Checks a new or saved bank card number and asks what paying with it needs
 * (verifyCreditCardForNew).
 */
public class VerifyCreditCardForNewReq extends RequestOption {

    private int bizType;

    private int channelType;

    private int language;

    /**
     * Two card numbers, bankcardNo and cardNo, both Strings stored as given.
     */
    private String bankcardNo;

    private String cardNo;

    /**
     * cardHistoryId and cardHistoryType are 0 when left unset; BaseCardState.getHistoryId also
     * yields 0 for a new card.
     */
    private long cardHistoryId;

    private int cardHistoryType;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public String getBankcardNo() {
        return bankcardNo;
    }

    public void setBankcardNo(String bankcardNo) {
        this.bankcardNo = bankcardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public long getCardHistoryId() {
        return cardHistoryId;
    }

    public void setCardHistoryId(long cardHistoryId) {
        this.cardHistoryId = cardHistoryId;
    }

    public int getCardHistoryType() {
        return cardHistoryType;
    }

    public void setCardHistoryType(int cardHistoryType) {
        this.cardHistoryType = cardHistoryType;
    }
}
