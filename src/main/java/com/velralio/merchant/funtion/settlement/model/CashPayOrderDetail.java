/*
 * Request body for one cash-pay order. The field initializers read the hotel, the staff member,
 * the user name and the IP address from BMSUtils at construction. An instance therefore keeps the
 * session values of the moment it was made, unless the setters replace them. The items list and
 * the total are filled by the caller.
 */
package com.velralio.merchant.funtion.settlement.model;

import com.velralio.merchant.utils.BMSUtils;

import java.util.ArrayList;

/**
 * A cash-pay (commission bill) payment order as the settlement screen sends it. The list adapter
 * creates one and fills only the amount, the months and the order id, so the hotel and the operator
 * are taken from the logged-in session when the object is made.
 */
public class CashPayOrderDetail {

    /** Source of the operation: this app. */
    public static final String OP_SOURCE_APP = "app";

    /**
     * Read once, when the object is constructed. Later session changes do not reach an existing
     * instance.
     */
    private String hotelId = BMSUtils.getCurrentHotelID();

    /**
     * The staff id is turned into text with String.valueOf, as the request sends every identifier
     * as a string.
     */
    private String operatorId = String.valueOf(BMSUtils.getStaffID());

    private String operatorName = BMSUtils.getUserName();

    /**
     * The IP address as BMSUtils reports it at construction time.
     */
    private String operateIp = BMSUtils.getIpAddress();

    private String opSource = OP_SOURCE_APP;

    /** Id of the payment order already created, for continuing or cancelling it. */
    private String paymentOrderId = "";

    /**
     * Nothing here sums the item amounts into this total; the caller must set it to match the
     * list.
     */
    private double amountTotal = 0;

    /**
     * Starts as an empty list, not null. Callers add items through the getter, or the setter
     * replaces the whole list.
     */
    private ArrayList<CashPayOrderDetailItem> paymentorderDetailRequestList =
            new ArrayList<CashPayOrderDetailItem>();

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getOperateIp() {
        return operateIp;
    }

    public void setOperateIp(String operateIp) {
        this.operateIp = operateIp;
    }

    public String getOpSource() {
        return opSource;
    }

    public void setOpSource(String opSource) {
        this.opSource = opSource;
    }

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public void setPaymentOrderId(String paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }

    public double getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(double amountTotal) {
        this.amountTotal = amountTotal;
    }

    public ArrayList<CashPayOrderDetailItem> getPaymentorderDetailRequestList() {
        return paymentorderDetailRequestList;
    }

    public void setPaymentorderDetailRequestList(
            ArrayList<CashPayOrderDetailItem> paymentorderDetailRequestList) {
        this.paymentorderDetailRequestList = paymentorderDetailRequestList;
    }
}
