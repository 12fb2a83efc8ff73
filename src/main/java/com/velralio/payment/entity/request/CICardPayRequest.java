/*
 * Public-field request on the RequestOption base that holds the raw card entries as Strings,
 * including cvc and expiration; no check or formatting is applied here.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Pays a booking with the card the guest entered (callback2iHotel).
 */
public class CICardPayRequest extends RequestOption {

    public String orderId;

    public String cardholder;

    public String cvc;

    public String expiration;

    public String cardNumber;

    public String cardType;

    public String notifyUrl;
}
