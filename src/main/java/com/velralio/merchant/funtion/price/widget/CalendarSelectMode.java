/*
 * Calendar selection modes, each carrying the int code 0, 1 or 2 returned by getMode.
 */
package com.velralio.merchant.funtion.price.widget;

/***
 * 描述：选择模式
 */
public enum CalendarSelectMode {
    SINGLE(0),// 单选模式
    DOUBLE(1),//双选模式
    MIX(2);// 混合选择模式

    private final int mode;

    CalendarSelectMode(int i) {
        this.mode = i;
    }

    public int getMode() {
        return mode;
    }
}
