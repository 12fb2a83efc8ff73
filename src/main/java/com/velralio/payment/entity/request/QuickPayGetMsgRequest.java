/*
 * Public-field request for the SMS code; a quick payment repeats these card values in PayFastCard,
 * together with the trade number that BaseCardState keeps in fastTradeNo.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Asks for the SMS code of a quick payment (sms).
 */
public class QuickPayGetMsgRequest extends RequestOption {

    public String businessType;

    public String tradeNo;

    public String orderId;

    public double amt;

    public String productCode;

    public String productSubCode;

    public long elongCardNo;

    public long cardHistoryId;

    public int bankCardType;

    public String bankCardNo;

    public String cardHolder;

    public String expireDate;

    public String phoneNumber;

    public String verifyCode;

    public int idType;

    public String idNo;
}
