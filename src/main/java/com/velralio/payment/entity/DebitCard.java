/*
 * Plain data holder with public mutable fields and no methods, so callers fill it field by field;
 * PayRequest carries it as its dc part beside the cash-account part.
 */
package com.velralio.payment.entity;

/**
 * The card part of a payment made through a client app (WeChat, Alipay, QQ wallet): amount and
 * currency, the provider and bank ids, the payment method sub-code and the texts shown to the payer.
 */
public class DebitCard {

    public double dc_amt;

    public int dc_currency;

    public double dc_customer_service_amt;

    public int external_bank_id;

    public int payment_method;

    public int payment_provider_id;

    public String return_url;

    public String cancel_url;

    public String subject;

    public String body;
}
