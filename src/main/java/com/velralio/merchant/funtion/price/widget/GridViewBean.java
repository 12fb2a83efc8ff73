/*
 * Holds one calendar cell. Its date and column are fixed at construction, and its selection state
 * and loaded price can change.
 */
package com.velralio.merchant.funtion.price.widget;

import com.velralio.merchant.funtion.price.model.RoomPriceDetailInfo;

/**
 * One cell of the price calendar grid: its date, its column (0 = Sunday .. 6 = Saturday), how it
 * is selected (0 none, 1 single, 2 range start, 3 inside a range, 4 range end) and the price of
 * that day once loaded.
 */
public class GridViewBean {
    private int year;
    private int month;
    private int day;
    /**
     * The column from handleDate, not taken from Calendar's own day-of-week numbers.
     */
    private int dayOfWeek;
    /**
     * Every cell starts unselected.
     */
    private int selectType = 0;
    /**
     * Null until that day's price has been loaded.
     */
    private RoomPriceDetailInfo roomPriceDetailInfo;

    public GridViewBean(int year, int month, int day, int dayOfWeek) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.dayOfWeek = dayOfWeek;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getSelectType() {
        return selectType;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public RoomPriceDetailInfo getRoomPriceDetailInfo() {
        return roomPriceDetailInfo;
    }

    public void setRoomPriceDetailInfo(RoomPriceDetailInfo roomPriceDetailInfo) {
        this.roomPriceDetailInfo = roomPriceDetailInfo;
    }
}
