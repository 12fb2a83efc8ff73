/*
 * Keeps order search filters in a Serializable bean: a type, stay dates, guest name, order and
 * confirmation numbers, and a hotel ID list. The text fields start empty and the hotel list starts
 * null. Its fields match the filter arguments of OrderApiParams.getOrderNew.
 */
package com.velralio.merchant.funtion.order.modle;

import java.io.Serializable;

public class OrderCondition implements Serializable {

    private static final long serialVersionUID = 1L;
    private int type = 0;
    /**
     * 到店日期
     **/
    private String arriveDate = "";

    /**
     * 离店日期
     **/
    private String leaveDate = "";

    /**
     * 入住人
     **/
    private String guestName = "";

    /**
     * 订单号
     **/
    private String reserveNum = "";

    /**
     * 确认单号
     **/
    private String confirmNum = "";

    /**
     * 筛选酒店ID集合
     **/
    private String[] hotelIDList = null;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getArriveDate() {
        return arriveDate;
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getReserveNum() {
        return reserveNum;
    }

    public void setReserveNum(String reserveNum) {
        this.reserveNum = reserveNum;
    }

    public String getConfirmNum() {
        return confirmNum;
    }

    public void setConfirmNum(String confirmNum) {
        this.confirmNum = confirmNum;
    }

    public String[] getHotelIDList() {
        return hotelIDList;
    }

    public void setHotelIDList(String[] hotelIDList) {
        this.hotelIDList = hotelIDList;
    }

    /**
     * 查询条件
     *
     * @return
     */
    public boolean isConditioned() {
        boolean isCondition = true;
        // Returns false only when all five text filters are empty and the hotel list is null or
        // empty; type is not checked. For example, setting only guestName gives true, while
        // everything empty with a zero-length hotel list gives false. A null text field throws
        // here because equals is called on it, so the setters must be given non-null strings.
        if (arriveDate.equals("") && leaveDate.equals("") && guestName.equals("")
                && reserveNum.equals("") && confirmNum.equals(""))
            if (hotelIDList == null || hotelIDList.length == 0) {
                isCondition = false;
            }
        return isCondition;
    }

}
