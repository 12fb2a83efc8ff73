/*
 * Public-field request with two card-number fields, cardNo and bankcardNo; both are Strings that
 * callers fill separately.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Checks a card number for a booking (checkBankCard4Booking).
 */
public class CICardVerifyRequest extends RequestOption {

    public int channelType;

    public String cardNo;

    public int bizType;

    public String bankcardNo;
}
