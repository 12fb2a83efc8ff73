package com.velralio.merchant.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 库存信息
 * 
 */
public class InventoryDetailsResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared static formatter; SimpleDateFormat is not thread-safe, so concurrent getUIDate calls
     * can corrupt parsing.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    
    /**
     * 日期时间 yyyy-MM-dd 格式
     */
    private String dateTime;
    
    /**
     * 周几
     */
    private Integer weekInteger;

    /**
     * 房型状态
     */
    private Integer roomTypeStatus;
    
    /**
     * 总房量
     */
    private Integer totalAmout;
    
    /**
     * 房型详情
     */
    private RoomTypeDetail[] roomTypeDetail;
    
    /**
     * 酒店编号
     */
    private String hotelId;
    
    /**
     * @return the totalAmout
     */
    public Integer getTotalAmout() {
        return totalAmout;
    }

    /**
     * @param totalAmout the totalAmout to set
     */
    public void setTotalAmout(Integer totalAmout) {
        this.totalAmout = totalAmout;
    }

    /**
     * @return the roomTypeStatus
     */
    public Integer getRoomTypeStatus() {
        return roomTypeStatus;
    }

    /**
     * @param roomTypeStatus the roomTypeStatus to set
     */
    public void setRoomTypeStatus(Integer roomTypeStatus) {
        this.roomTypeStatus = roomTypeStatus;
    }

    /**
     * @return the dateTime
     */
    public String getDateTime() {
        return dateTime;
    }

    /**
     * @param dateTime the dateTime to set
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * 0 返回为 7
     * @return the weekInteger
     */
    public Integer getWeekInteger() {
        // Maps 0 to 7, so values run 1 to 7 with 7 instead of 0. Unboxing throws
        // NullPointerException if weekInteger was never set.
        return weekInteger == 0 ? 7 : weekInteger;
    }

    /**
     * @param weekInteger the weekInteger to set
     */
    public void setWeekInteger(Integer weekInteger) {
        this.weekInteger = weekInteger;
    }

    /**
     * @return the roomTypeDetail
     */
    public RoomTypeDetail[] getRoomTypeDetail() {
        return roomTypeDetail;
    }

    /**
     * @param roomTypeDetail the roomTypeDetail to set
     */
    public void setRoomTypeDetail(RoomTypeDetail[] roomTypeDetail) {
        this.roomTypeDetail = roomTypeDetail;
    }

    /**
     * Returns "month.day" without leading zeros, e.g. "2016-03-05" gives "3.5". Null or
     * five-character-or-shorter input gives "". A parse failure is printed and also gives "".
     */
    public String getUIDate()
    {
        if(dateTime == null || dateTime.length()<=5)
            return "";
        String date = "";
        try {
            Date d =sdf.parse(dateTime);
            // Date.getMonth is zero-based, hence the +1.
            date = new StringBuilder().append(d.getMonth()+1)
                    .append(".").append(d.getDate()).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取酒店ID
     * @return HotelId
     */
    public String getHotelId() {
        return hotelId;
    }
    
    /**
     * 设置酒店ID
     * @param hotelId 酒店ID
     */
    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    /**
     * 判断是否相等 ，按照日期判断
     */
    @Override
    public boolean equals(Object o) {
        // Equal when dates match; throws NullPointerException if this object's dateTime is null.
        // hashCode is not overridden.
        if (o instanceof InventoryDetailsResponse) {
            InventoryDetailsResponse other = (InventoryDetailsResponse)o;
            if (other.getDateTime().equals(getDateTime())) {
                return true;
            }
        }
        return super.equals(o);
    }

}
