/*
 * Public-field data holder for the quick-pay card part, carried by QuickPayRequest as its fast
 * field; QuickPayGetMsgRequest, the SMS-code request, repeats most of these card fields, and
 * fastTradeNo carries that step's trade number.
 */
package com.velralio.payment.entity;

/**
 * The quick-pay card part of a payment: amount and currency, the trade number of the SMS code, the
 * card and its holder, and the SMS code the holder typed.
 */
public class PayFastCard {

    public String fastTradeNo;

    public double fastAmt;

    public int fastCurrency;

    public String cardHolder;

    public String bankCardNo;

    public String expireDate;

    public String verifyCode;

    public int idType;

    public String idNo;

    public String productCode;

    public String productSubCode;

    public String phoneNumber;

    public String smsVerify;

    public long elongCardNo;

    public long cardHistoryId;

    public int cardCategoryId;

    public int bankCardType;
}
