/*
 * Holds one hotel entry from a hotel search, plus an isChecked selection flag that starts false.
 * Every string starts empty rather than null.
 */
package com.velralio.merchant.funtion.order.modle;

import java.io.Serializable;

/**
 * Description :酒店搜索结果集
 */

public class HotelSearchResultDto implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * EBK酒店ID
     */
    private String hotelID = "";
    /**
     * EBK酒店ID
     */
    private String hotelId = "";
    /**
     * EBK酒店名称
     */
    private String hotelName = "";
    private String mhotelID = "";

    private boolean isChecked = false;

    /**
     * The isChecked/setChecked pair means JavaBeans naming sees a boolean property called checked.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * hotelId and hotelID are two separate fields with their own accessors, so setting one leaves
     * the other unchanged.
     */
    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getHotelID() {
        return hotelID;
    }

    public void setHotelID(String hotelID) {
        this.hotelID = hotelID;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getMhotelID() {
        return mhotelID;
    }

    public void setMhotelID(String mhotelID) {
        this.mhotelID = mhotelID;
    }

}
