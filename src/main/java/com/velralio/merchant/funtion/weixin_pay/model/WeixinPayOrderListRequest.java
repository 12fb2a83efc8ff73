/*
 * Holds the query of one order-list call: hotel, optional order id, guest name, room number, order
 * type, a check-in time window and the page wanted. A fresh instance asks for page index 0 with
 * ten rows, order type 0, and no order-id or time filter. None of the setters check their input,
 * so ranges are left to the caller.
 */
package com.velralio.merchant.funtion.weixin_pay.model;

/**
 * Filter and page of getWeixinPayOrderList. -1 in orderId or in a check-in time means "not
 * filtered", and such a field is left out of the request.
 */
public class WeixinPayOrderListRequest {

    private String hotelId = "";

    /**
     * Defaults to -1, the no-filter value, so a fresh request does not narrow by order; any other
     * value, 0 included, is passed on as a real id.
     */
    private long orderId = -1L;

    private String guestName = "";

    private String roomNo = "";

    /**
     * Starts at 0 with a page size of 10; neither setter rejects negative or zero values, which go
     * through as given.
     */
    private int pageIndex = 0;

    private int pageSize = 10;

    /** 0 not paid, 1 arrived, 2 departed. */
    private int orderType = 0;

    /**
     * Start and end default to -1 on their own, so one end of the window can be set without the
     * other; nothing checks that start is not after end.
     */
    private long checkInStartTime = -1L;

    private long checkInEndTime = -1L;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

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

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getCheckInStartTime() {
        return checkInStartTime;
    }

    public void setCheckInStartTime(long checkInStartTime) {
        this.checkInStartTime = checkInStartTime;
    }

    public long getCheckInEndTime() {
        return checkInEndTime;
    }

    public void setCheckInEndTime(long checkInEndTime) {
        this.checkInEndTime = checkInEndTime;
    }
}
