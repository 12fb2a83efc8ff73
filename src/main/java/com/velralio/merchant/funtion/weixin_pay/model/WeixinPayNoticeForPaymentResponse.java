/*
 * Carries the answer to a check for one payment's result: a flag saying whether a result exists
 * and, when it does, a bean with the order id, guest name, amount and two integer codes. Test
 * hasNotice first, because weixinPayNotice has no default and stays null until set.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Answer of getWeixinPayNoticeForPayment: whether the payment being waited for has a result yet,
 * and that result.
 */
public class WeixinPayNoticeForPaymentResponse {

    /**
     * Defaults to false, so a response built without setting it reads as "no result yet".
     */
    private boolean hasNotice;

    /**
     * No initial value: null unless set, so read it only after hasNotice is true or after a null
     * check.
     */
    private WeixinPayNoticeBean weixinPayNotice;

    public boolean isHasNotice() {
        return hasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        this.hasNotice = hasNotice;
    }

    public WeixinPayNoticeBean getWeixinPayNotice() {
        return weixinPayNotice;
    }

    public void setWeixinPayNotice(WeixinPayNoticeBean weixinPayNotice) {
        this.weixinPayNotice = weixinPayNotice;
    }

    /**
     * The result of one payment of an order.
     */
    public static class WeixinPayNoticeBean {

        private long orderId;

        private String guestName = "";

        /**
         * A double, so compare amounts with a tolerance or after rounding rather than with ==.
         */
        private double amount;

        /**
         * A plain int code with no named constants in this class; reads 0 when unset, so 0 cannot
         * be told apart from a missing value.
         */
        private int noticeType;

        /**
         * Same as noticeType: a bare int code that is 0 by default.
         */
        private int payStatus;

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

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }
}
