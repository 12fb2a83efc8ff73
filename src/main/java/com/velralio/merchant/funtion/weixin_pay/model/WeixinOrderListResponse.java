/*
 * Carries one page of order rows plus a count for the whole filter, so the count can be larger
 * than the number of rows held. The row list starts as an empty ArrayList, and each nested row
 * bean starts with non-null text fields, so a freshly built response can be read without null
 * checks. Nothing here checks that total and the list size agree.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of WeChat collection orders and the total count of the filter.
 */
public class WeixinOrderListResponse {

    /**
     * Counts every order the filter matched, not only this page, so it may exceed
     * weixinPayOrders.size(); it stays 0 until set.
     */
    private int total;

    /**
     * Starts as an empty list so callers can loop over it at once; the setter stores whatever list
     * it is given, null included.
     */
    private List<WeixinPayOrdersBean> weixinPayOrders = new ArrayList<WeixinPayOrdersBean>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<WeixinPayOrdersBean> getWeixinPayOrders() {
        return weixinPayOrders;
    }

    public void setWeixinPayOrders(List<WeixinPayOrdersBean> weixinPayOrders) {
        this.weixinPayOrders = weixinPayOrders;
    }

    /**
     * One order row: guest, room, check-in day (milliseconds) and the amount paid so far.
     */
    public static class WeixinPayOrdersBean {

        /**
         * Reads 0 when a row never had it set.
         */
        private long orderId;

        /**
         * The text fields start non-null, so string calls on an unset row do not throw; the
         * setters can still store null.
         */
        private String guestName = "";

        private String guestMobile = "";

        private String roomNo = "";

        /**
         * A long millisecond value; 0 when never set, which a date formatter would show as the
         * epoch rather than as blank.
         */
        private long checkInDate;

        /**
         * Held as a double, so sums of several amounts can pick up binary rounding error; round or
         * format before showing or comparing.
         */
        private double paidAmount;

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

        public long getCheckInDate() {
            return checkInDate;
        }

        public void setCheckInDate(long checkInDate) {
            this.checkInDate = checkInDate;
        }

        public double getPaidAmount() {
            return paidAmount;
        }

        public void setPaidAmount(double paidAmount) {
            this.paidAmount = paidAmount;
        }
    }
}
