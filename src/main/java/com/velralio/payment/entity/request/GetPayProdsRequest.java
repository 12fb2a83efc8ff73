/*
 * Public-field request whose answer is PaymentEntity; cardNo is a long here, while
 * BankcardHistoryReqeust and CICardVerifyRequest hold it as a String.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * Asks for the payment products of an order (getPayProdsByOrderId).
 */
public class GetPayProdsRequest extends RequestOption {

    public int bizType;

    public int language;

    public String orderId;

    public double orderAmount;

    public String tradeToken;

    public int channelType;

    public long cardNo;

    public String accessToken;
}
