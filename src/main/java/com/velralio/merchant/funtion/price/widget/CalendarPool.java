/*
 * Keeps one process-wide list of selected dates and a selection mode, reached through getInstance,
 * which creates the single instance on its first call. addGrid keeps a two-date selection in
 * ascending order, and CalendarLayout.setInterval reads the first two entries as the range start
 * and end.
 */
package com.velralio.merchant.funtion.price.widget;

import java.util.ArrayList;

public class CalendarPool {
    private final ArrayList<DateBean> datestrs = new ArrayList<DateBean>();
    private static CalendarPool calendarPool;
    private DateBean deleteStr;
    private StringBuilder stringBuilder;
    private CalendarSelectMode mode;

    public CalendarSelectMode getMode() {
        return mode;
    }

    public void setMode(CalendarSelectMode mode) {
        this.mode = mode;
    }

    private CalendarPool() {

    }

    public static CalendarPool getInstance() {
        if (calendarPool == null) {
            calendarPool = new CalendarPool();
        }
        return calendarPool;
    }

    public ArrayList<DateBean> getDatestrs() {
        return datestrs;
    }

    public void addGrid(DateBean str) {
        // With one date already stored, an earlier new date goes in front; example: holding day 10
        // and adding day 7 gives [7, 10]. Otherwise the date is appended.
        if (datestrs.size() == 1) {
            if (datestrs.get(0).compare(str) > 0) {
                datestrs.add(0, str);
            } else {
                datestrs.add(str);
            }
        } else {
            datestrs.add(str);
        }
    }

    public void removeGrid(DateBean str) {
        // Finds the stored entry with the same date by compare, keeping the last match, and
        // removes that object.
        for (DateBean s : datestrs) {
            if (s.compare(str) == 0) {
                deleteStr = s;
            }
        }
        datestrs.remove(deleteStr);
    }

    @Override
    public String toString() {
        stringBuilder = new StringBuilder();
        for (DateBean s : datestrs) {
            stringBuilder.append("/" + s.getYear() + "-" + s.getMonth() + "-"
                    + s.getDate());
        }
        return stringBuilder.toString();
    }

    public int size() {
        return datestrs.size();
    }

    public void clear() {
        datestrs.clear();
    }
}
