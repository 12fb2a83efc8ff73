/*
 * Holds the detail answer of an order. Guest fields default to empty strings, while the numbers
 * and the payments list keep Java defaults. PaymentsBean is the nested holder for each entry of
 * the list.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

import java.util.List;

/**
 * Answer of getPayOrderDetail: the order, its guest and every payment or refund made on it.
 */
public class WeixinOrderDetailResponse {

    /**
     * Zero until set, unlike the -1 default used by the other order answers in this package.
     */
    private long orderId;

    private String guestName = "";

    private String guestMobile = "";

    private String roomNo = "";

    /**
     * Taken as sent. It is not computed from the payments list, so the two may differ.
     */
    private double paidAmount;

    /**
     * No default: stays null until set, so readers must check before they iterate.
     */
    private List<PaymentsBean> payments;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getGuestMobile() {
        return guestMobile;
    }

    public void setGuestMobile(String guestMobile) {
        this.guestMobile = guestMobile;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    /**
     * One payment (type 1) or refund (any other type); status 0 open, 1 running, 2 done, 3 failed.
     */
    public static class PaymentsBean {

        /**
         * Stored as a raw long. This class gives no unit or time zone for it.
         */
        private long paymentTime;

        /**
         * A raw code, not checked here, so values outside 0 to 3 are kept as they are.
         */
        private int status;

        /**
         * Only 1 counts as a payment. Every other value, including the unset default 0, counts as
         * a refund.
         */
        private int type;

        /**
         * Empty by default, so an entry without an operator shows blank text.
         */
        private String operatorName = "";

        private double amount;

        public long getPaymentTime() {
            return paymentTime;
        }

        public void setPaymentTime(long paymentTime) {
            this.paymentTime = paymentTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
