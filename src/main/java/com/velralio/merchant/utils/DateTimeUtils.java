/*
 * Turns dates into text and back, and counts whole days. A formatter is created on each call with
 * the default locale, so no formatter is shared between threads. Text that can't be parsed gives
 * null or 0 instead of an exception. Day counts go through dayNumber, which moves each calendar's
 * local date to midnight UTC so that daylight saving and the time of day can't shift the result.
 * The holiday helpers build this year's and next year's fixed holidays from two parallel arrays.
 */
package com.velralio.merchant.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formatting and day arithmetic for the order, room, price, review and promotion screens.
 * Dates are shown as "yyyy-MM-dd", times as "yyyy-MM-dd HH:mm:ss".
 */
public class DateTimeUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Exact in UTC, which has no daylight-saving days.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    public static String DateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter on each call, because SimpleDateFormat keeps mutable state while it
        // formats.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(String pattern, Date date) {
        return DateToString(date, pattern);
    }

    /**
     * Parses text in the given pattern; null when it doesn't match.
     */
    public static Date strDate2Date(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            // Parsing is lenient here by default, so an out-of-range field such as month 13 rolls
            // into the next year instead of failing.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Epoch milliseconds of a date or date-time text ("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
     * "yyyy/MM/dd ..." or "yyyy-MM-dd"); 0 when the text is none of these.
     */
    public static long stringDate2Long(String text) {
        if (text == null) {
            return 0;
        }
        // Normalizes separators first, so text like "yyyy/MM/dd'T'HH:mm" becomes "yyyy-MM-dd
        // HH:mm" and the dash patterns below can read it.
        String value = text.trim().replace('/', '-').replace('T', ' ');
        // Longest pattern first. parse accepts a matching prefix and ignores the rest, so trying
        // the date-only pattern first would silently drop the time of day.
        String[] patterns = {DATE_TIME_PATTERN, "yyyy-MM-dd HH:mm", DATE_PATTERN};
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict, so a month 13 or a minute 61 fails this pattern instead of rolling over.
            format.setLenient(false);
            try {
                return format.parse(value).getTime();
            } catch (ParseException ignored) {
            }
        }
        return 0;
    }

    public static String timestamp2String(Long millis, String pattern) {
        if (millis == null) {
            return "";
        }
        return DateToString(new Date(millis), pattern);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" of epoch milliseconds.
     */
    public static String long2String(long millis) {
        return DateToString(new Date(millis), DATE_TIME_PATTERN);
    }

    /**
     * "yyyy-MM-dd" of epoch milliseconds.
     */
    public static String long2StringDate(long millis) {
        return DateToString(new Date(millis), DATE_PATTERN);
    }

    public static String formatCalendarToDateString(Calendar calendar) {
        return DateToString(calendar.getTime(), DATE_PATTERN);
    }

    /**
     * The calendar's date and time, read in the calendar's own time zone.
     */
    public static String formatCalendarToDateTimeString(Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.getDefault());
        // Without this the formatter would use the default zone and could show a different hour or
        // date than the calendar holds.
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * The calendar's date as seen in the given time zone.
     */
    public static String formatCalendarToDateStringForTimeZone(Calendar calendar, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_PATTERN, Locale.getDefault());
        // The same instant can fall on different dates in different zones; this picks the zone
        // that decides.
        format.setTimeZone(timeZone);
        return format.format(calendar.getTime());
    }

    /**
     * Nights between an arrival and a departure: the number of calendar days from the first
     * calendar's date to the second's (each read in its own time zone).
     */
    public static int getIntervalTimes(Calendar begin, Calendar end) {
        return getIntDaysBetween(begin, end);
    }

    /**
     * Calendar days from the first date to the second; negative when the second is earlier.
     * Times of day are ignored.
     */
    public static int getIntDaysBetween(Calendar from, Calendar to) {
        // From 23:00 on one day to 01:00 on the next gives 1, since only the dates are compared.
        return (int) ((dayNumber(to) - dayNumber(from)));
    }

    /**
     * Days in a month; month counts from 1 (January) to 12.
     */
    public static int getMonthDaysCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // After clear and setting day 1, the actual maximum follows the year, so February gives 28
        // or 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * A day count since the epoch for the calendar's local date.
     */
    private static long dayNumber(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Copies year, month and day as read in the calendar's own zone. The UTC midnight of that
        // date is always an exact multiple of DAY_MILLIS after the epoch, so the division leaves
        // no remainder.
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY_MILLIS;
    }

    // ---- old date picker ----

    public static Calendar getCurrentDateTime() {
        return Calendar.getInstance();
    }

    private static final int[][] FIXED_HOLIDAYS = {{Calendar.JANUARY, 1}, {Calendar.MAY, 1}, {Calendar.OCTOBER, 1}};
    /**
     * Parallel to FIXED_HOLIDAYS: entry i names holiday i, so both arrays must keep the same order
     * and length.
     */
    private static final String[] FIXED_HOLIDAY_NAMES = {"元旦", "劳动节", "国庆节"};

    /** The fixed-date public holidays of this year and the next, by day. */
    public static java.util.HashMap<Calendar, String> genHolidays() {
        java.util.HashMap<Calendar, String> holidays = new java.util.HashMap<>();
        for (WeekendHolidayBean bean : genWeekendHolidays()) {
            // The bean's index points into FIXED_HOLIDAY_NAMES. A lookup only hits when
            // Calendar.equals agrees with the key: the same instant and the same calendar
            // settings.
            holidays.put(bean.getKey(), FIXED_HOLIDAY_NAMES[bean.index]);
        }
        return holidays;
    }

    /** The days off (holidays) of this year and the next that the picker colours like weekends. */
    public static java.util.List<WeekendHolidayBean> genWeekendHolidays() {
        java.util.List<WeekendHolidayBean> days = new java.util.ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Two years times three holidays gives six entries, this year's first.
        for (int y = year; y <= year + 1; y++) {
            for (int i = 0; i < FIXED_HOLIDAYS.length; i++) {
                Calendar day = Calendar.getInstance();
                // Cleared so the day starts at midnight, with no time carried over from now.
                day.clear();
                day.set(y, FIXED_HOLIDAYS[i][0], FIXED_HOLIDAYS[i][1]);
                days.add(new WeekendHolidayBean(day, true, i));
            }
        }
        return days;
    }

    public static class WeekendHolidayBean {
        private final Calendar key;
        /**
         * Every bean built in genWeekendHolidays sets this to true.
         */
        private final boolean holiday;
        /**
         * Position in FIXED_HOLIDAYS, used by genHolidays to find the name.
         */
        private final int index;

        WeekendHolidayBean(Calendar key, boolean holiday, int index) {
            this.key = key;
            this.holiday = holiday;
            this.index = index;
        }

        public Calendar getKey() {
            return key;
        }

        public boolean isHoliday() {
            return holiday;
        }
    }
}
