/*
 * Request bean for a credit-card payment, built on the RequestOption base; it nests a CashAccount
 * and a PayCreditCard and adds the order-level values. PayRequest and QuickPayRequest expose the
 * same order fields as public fields, while this class keeps them private behind getters and
 * setters that store values unchanged.
 */
package com.velralio.payment.entity;

import com.velralio.framework.netmid.request.RequestOption;

/**
 * A credit-card payment (pay): the order, its total and the cash-account and card parts.
 */
public class PayReqEntity extends RequestOption {

    /**
     * Either part may be left null; nothing here requires ca or cc to be set.
     */
    private CashAccount ca;

    private PayCreditCard cc;

    /**
     * A numeric cardNo held as a long, separate from the String card number inside cc.
     */
    private long cardNo;

    private String order_id;

    private int payment_product_id;

    /**
     * total_amt is not computed from the ca and cc amounts; the caller sets it.
     */
    private double total_amt;

    private String business_type;

    private String notify_url;

    private String trade_no;

    public CashAccount getCa() {
        return ca;
    }

    public void setCa(CashAccount ca) {
        this.ca = ca;
    }

    public PayCreditCard getCc() {
        return cc;
    }

    public void setCc(PayCreditCard cc) {
        this.cc = cc;
    }

    public long getCardNo() {
        return cardNo;
    }

    public void setCardNo(long cardNo) {
        this.cardNo = cardNo;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getPayment_product_id() {
        return payment_product_id;
    }

    public void setPayment_product_id(int payment_product_id) {
        this.payment_product_id = payment_product_id;
    }

    public double getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(double total_amt) {
        this.total_amt = total_amt;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }
}
