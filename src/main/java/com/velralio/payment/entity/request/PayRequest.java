/*
 * Public-field counterpart of PayReqEntity with a DebitCard in place of the PayCreditCard; its
 * order fields share the same names and types.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.DebitCard;

/**
 * A payment of the counter (pay): the order, its total, and the cash-account and client-app parts.
 */
public class PayRequest extends RequestOption {

    public CashAccount ca;

    public DebitCard dc;

    public long cardNo;

    public String order_id;

    public int payment_product_id;

    public double total_amt;

    public String business_type;

    public String notify_url;

    public String trade_no;
}
