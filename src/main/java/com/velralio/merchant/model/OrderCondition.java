package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * 订单查询条件实体类 .
 * 
 */
public class OrderCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * @Fields oredr list type
     * 1:未处理,2:已核销,3:未核销,4:全部, 5:本地订单（移动效率和）, 7:搜索
     */
    private int type = 0;

    /**
     * 查询条件 入住时间
     */
    private String arriveDate = "";

    /**
     * 查询条件 离店时间
     */
    private String leaveDate = "";

    /**
     * 查询条件 住客姓名
     */
    private String guestName = "";

    /**
     * reserveNum
     */
    private String reserveNum = "";

    /**
     * 中文确认号
     */
    private String confirmNum = "";

    /**
     * 根据酒店ID查询订单
     */
    private String[] hotelIDList = null;

    /**
     * @return type orned list type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type orned list type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * @return arriveDate
     */
    public String getArriveDate() {
        return arriveDate;
    }

    /**
     * @param arriveDate 入住时间
     */
    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    /**
     * @return leave date
     */
    public String getLeaveDate() {
        return leaveDate;
    }

    /**
     * @param leaveDate 离店时间
     */
    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    /**
     * @return guest name
     */
    public String getGuestName() {
        return guestName;
    }

    /**
     * @param guestName 住客姓名
     */
    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    /**
     * @return reserve number
     */
    public String getReserveNum() {
        return reserveNum;
    }

    /**
     * @param reserveNum 预订号
     */
    public void setReserveNum(String reserveNum) {
        this.reserveNum = reserveNum;
    }

    /**
     * @return confirm number
     */
    public String getConfirmNum() {
        return confirmNum;
    }

    /**
     * @param confirmNum 确认号
     */
    public void setConfirmNum(String confirmNum) {
        this.confirmNum = confirmNum;
    }

    /**
     * @return hotel id list
     */
    public String[] getHotelIDList() {
        return hotelIDList;
    }

    /**
     * @param hotelIDList 酒店列表
     */
    public void setHotelIDList(String[] hotelIDList) {
        this.hotelIDList = hotelIDList;
    }

    /**
     * 判断是否设置过订单查询条件 .
     * @return 是否设置过订单查询条件
     */
    public boolean isConditioned() {
        return !arriveDate.equals("") ? true
                : (!leaveDate.equals("") ? true
                        : (!guestName.equals("") ? true
                                : (!reserveNum.equals("") ? true
                                        : (!confirmNum.equals("") ? true
                                                : (hotelIDList != null && hotelIDList.length != 0)))));
    }
}
