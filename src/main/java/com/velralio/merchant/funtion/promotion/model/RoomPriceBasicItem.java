/*
 * Plain holder for one date-picker cell with no logic; all three ints start at 0 until set.
 */
package com.velralio.merchant.funtion.promotion.model;

/**
 * One cell of the month grid in the promotion date picker: the month, the day of month (-1 for a
 * padding cell outside the month) and the cell's index in the grid.
 */
public class RoomPriceBasicItem {

    /**
     * Nothing here fixes whether the month counts from 0 or 1; follow the code that fills it.
     */
    private int month;

    private int day;

    private int position;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
