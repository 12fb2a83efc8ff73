/*
 * Gives the current date and builds the cells of one month page of the price calendar. handleDate
 * pads the month with days of the neighbouring months so the page is whole weeks. Each cell's
 * column comes from its index, and maxDay is expected from getDayOfMonthFormat.
 */
package com.velralio.merchant.funtion.price.widget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Date helpers of the price calendar. Months are 1-based (1 = January); grid columns run from
 * Sunday (0) to Saturday (6).
 */
public class DateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Number of days of the given month, e.g. 29 for 2024, 2.
     */
    public static int getDayOfMonthFormat(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, so only the date set next counts.
        calendar.clear();
        // The month is converted back to Calendar's 0-based month.
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Cells of one month page: the trailing days of the month before up to the column of the
     * 1st, the days of the month, then the leading days of the month after up to the end of the
     * last week. Cell i therefore sits in column i % 7.
     */
    public static List<GridViewBean> handleDate(int year, int month, int maxDay) {
        List<GridViewBean> cells = new ArrayList<GridViewBean>();

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives the column. For
        // 2024-02-01, a Thursday, this gives 4.
        int firstColumn = first.get(Calendar.DAY_OF_WEEK) - 1;

        Calendar before = (Calendar) first.clone();
        // Steps back to the Sunday before the 1st. Calendar rolls over months and years, so
        // January pads with days of December.
        before.add(Calendar.DAY_OF_MONTH, -firstColumn);
        for (int i = 0; i < firstColumn; i++) {
            cells.add(new GridViewBean(before.get(Calendar.YEAR), before.get(Calendar.MONTH) + 1,
                    before.get(Calendar.DAY_OF_MONTH), i));
            before.add(Calendar.DAY_OF_MONTH, 1);
        }

        // For 2024-02 with maxDay 29, these cells take indexes 4..32, and the 29th lands in column
        // 32 % 7 = 4, a Thursday.
        for (int day = 1; day <= maxDay; day++) {
            cells.add(new GridViewBean(year, month, day, cells.size() % 7));
        }

        Calendar after = (Calendar) first.clone();
        after.add(Calendar.MONTH, 1);
        // Pads to a multiple of 7. For 2024-02, 33 cells need 2 more, the 1st and 2nd of March,
        // making 5 full rows. A month that ends on a Saturday adds none.
        while (cells.size() % 7 != 0) {
            cells.add(new GridViewBean(after.get(Calendar.YEAR), after.get(Calendar.MONTH) + 1,
                    after.get(Calendar.DAY_OF_MONTH), cells.size() % 7));
            after.add(Calendar.DAY_OF_MONTH, 1);
        }
        return cells;
    }
}
