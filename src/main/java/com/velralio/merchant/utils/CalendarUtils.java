/*
 * Date-only helpers for picker grids and comparisons. Comparisons go field by field over year,
 * month and day, so the hour never matters. Day counts are handed to DateTimeUtils. The grid
 * helpers take months counted from 1 and convert them to Calendar's 0-based months inside. Every
 * method builds its own Calendar, so no state is shared.
 */
package com.velralio.merchant.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Calendar arithmetic for the date pickers of the room, promotion and validation screens. Times
 * of day are ignored everywhere.
 */
public class CalendarUtils {

    /**
     * Negative, 0 or positive as the first date is before, on or after the second.
     */
    public static int compareDate(Calendar first, Calendar second) {
        int[] a = {first.get(Calendar.YEAR), first.get(Calendar.MONTH), first.get(Calendar.DAY_OF_MONTH)};
        int[] b = {second.get(Calendar.YEAR), second.get(Calendar.MONTH), second.get(Calendar.DAY_OF_MONTH)};
        // Year decides first, then month, then day; each field is read in that calendar's own time
        // zone.
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Calendar days from the first date to the second (0 for the same day).
     */
    public static int getDaysBetween(Calendar from, Calendar to) {
        return DateTimeUtils.getIntDaysBetween(from, to);
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The second calendar is now in the default time zone, so the check is against the
        // device's current date.
        return compareDate(calendar, Calendar.getInstance()) == 0;
    }

    /**
     * 1 for Monday up to 7 for Sunday.
     */
    public static int getDayOfWeek(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers Sunday 1 and Monday 2, so Monday becomes 1 and Sunday is moved from 1
        // to 7.
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    /**
     * {year, month (1-12), day of month} of the date.
     */
    public static ArrayList<Integer> getDetailInfoDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        ArrayList<Integer> parts = new ArrayList<Integer>();
        parts.add(calendar.get(Calendar.YEAR));
        // Calendar months start at 0, hence the +1.
        parts.add(calendar.get(Calendar.MONTH) + 1);
        parts.add(calendar.get(Calendar.DAY_OF_MONTH));
        return parts;
    }

    public static boolean isLeapYear(int year) {
        return new GregorianCalendar().isLeapYear(year);
    }

    /**
     * Days in a month counted from 1 (January) to 12; 0 stands for the December before and 13
     * for the January after.
     */
    public static int getDaysOfMonth(boolean isLeapYear, int month) {
        // Wraps any month into 1..12. Month 0 gives ((-1 % 12) + 12) % 12 + 1 = 12, and 13 gives
        // (12 % 12 + 12) % 12 + 1 = 1. The leap flag only matters when the result is 2.
        int m = ((month - 1) % 12 + 12) % 12 + 1;
        switch (m) {
            case 2:
                return isLeapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * Weekday of the first of the month, 0 for Sunday up to 6 for Saturday: the number of blank
     * cells before day 1 in a Sunday-first month grid. Month counts from 1.
     */
    public static int getWeekdayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Clearing zeroes the time fields, so only the date set below counts.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives 0..6.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * Now, as a calendar.
     */
    public static Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }

    /**
     * "yyyy-MM-dd" of the calendar.
     */
    public static String formatToString(Calendar calendar) {
        // Formats in the default time zone, not the calendar's own.
        return new SimpleDateFormat(DateTimeUtils.DATE_PATTERN, Locale.getDefault()).format(calendar.getTime());
    }
}
