/*
 * Public-field sibling of PayRequest with a PayFastCard in place of the DebitCard; the quick-pay
 * part carries the SMS trade number and code, so the SMS request has to run first.
 */
package com.velralio.payment.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.payment.entity.CashAccount;
import com.velralio.payment.entity.PayFastCard;

/**
 * A quick payment (pay): the order, its total, and the cash-account and quick-pay card parts.
 */
public class QuickPayRequest extends RequestOption {

    public CashAccount ca;

    public PayFastCard fast;

    public long cardNo;

    public String order_id;

    public int payment_product_id;

    public double total_amt;

    public String business_type;

    public String notify_url;

    public String trade_no;
}
