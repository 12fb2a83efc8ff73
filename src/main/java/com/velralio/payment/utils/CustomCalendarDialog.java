/*
 * Shows a year wheel and, in month mode, a month wheel in an AlertDialog. On OK it reports the
 * first day of the chosen month, pulled back inside the range from the start month to the end
 * month. The range and the initial pick are private clones, set by the constructor and the three
 * setters. show reads them to build the wheels, and the OK handler reads startDay and endDay again
 * when it clamps the pick.
 */
package com.velralio.payment.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a month (year and month) between a start and an end day, e.g. the valid-through date of a
 * credit card. The texts come from a string array whose entries 7 and 8 are the year and month
 * markers (R.array.payment_calendar_text).
 */
public class CustomCalendarDialog {

    /** The calendar fields picked in month mode. */
    public static final int[] CALENDAR_MONTHMODE_RESIDS = new int[]{Calendar.YEAR, Calendar.MONTH};

    /** Hears the picked month (day 1 of it). */
    public interface OnCalendarSelectedListener {
        void onCalendarSelected(Calendar calendar);
    }

    private final Activity activity;
    /**
     * Only the length of this array is read: null or more than one entry adds the month wheel.
     */
    private final int[] fields;
    /**
     * Read once in the constructor; only entries 7 and 8 are used, for the title.
     */
    private final String[] texts;
    private final OnCalendarSelectedListener listener;
    /**
     * Start, end and selected days are always private clones, so later changes to the Calendars a
     * caller passed in do not move them.
     */
    private Calendar startDay;
    private Calendar endDay;
    private Calendar selectedDay;

    /**
     * @param fields    the calendar fields to pick (CALENDAR_MONTHMODE_RESIDS)
     * @param textsRes  string array with the year (index 7) and month (index 8) markers
     * @param style     0 for the default dialog look
     * @param listener  told the picked month on confirm
     * @param selectCount how many values are picked (1)
     */
    public CustomCalendarDialog(Activity activity, int[] fields, int textsRes, int style,
                                OnCalendarSelectedListener listener, int selectCount) {
        this.activity = activity;
        this.fields = fields;
        this.texts = activity.getResources().getStringArray(textsRes);
        this.listener = listener;
        // All three days start from the same instant, so without the setters the year wheel runs
        // from this year to twenty years on and opens on this year.
        Calendar today = Calendar.getInstance();
        this.startDay = (Calendar) today.clone();
        this.endDay = (Calendar) today.clone();
        this.endDay.add(Calendar.YEAR, 20);
        this.selectedDay = (Calendar) today.clone();
    }

    public void setStartDay(Calendar day) {
        startDay = (Calendar) day.clone();
    }

    public void setEndDay(Calendar day) {
        endDay = (Calendar) day.clone();
    }

    public void setSelectedDay(Calendar day) {
        selectedDay = (Calendar) day.clone();
    }

    public void show() {
        final NumberPicker year = new NumberPicker(activity);
        final NumberPicker month = new NumberPicker(activity);
        // Only the years of startDay and endDay bound the wheel; their months are applied at
        // confirm.
        year.setMinValue(startDay.get(Calendar.YEAR));
        year.setMaxValue(endDay.get(Calendar.YEAR));
        // The selected year is clamped into the wheel's range, so a selected year before startDay
        // opens the wheel on startDay's year.
        year.setValue(clamp(selectedDay.get(Calendar.YEAR), year.getMinValue(), year.getMaxValue()));
        month.setMinValue(1);
        month.setMaxValue(12);
        // Calendar months count from 0 and the wheel counts from 1. The month is not checked
        // against the range here, only at confirm.
        month.setValue(selectedDay.get(Calendar.MONTH) + 1);
        // Set after min and max, since changing those resets wrapping. The year wheel then stops
        // at its ends instead of rolling from the last year back to the first; the month wheel
        // keeps its default.
        year.setWrapSelectorWheel(false);

        LinearLayout box = new LinearLayout(activity);
        box.setGravity(Gravity.CENTER);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.addView(year);
        // In year-only mode the month wheel is built but not shown, and its value, the selected
        // month, is still used at confirm.
        if (fields == null || fields.length > 1) {
            box.addView(month);
        }
        // With fewer than nine entries the title is empty.
        String title = texts.length > 8 ? texts[7] + " / " + texts[8] : "";
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(box)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear drops the time and all other fields, so the pick is midnight of
                        // day 1 and compares directly with monthOf results.
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(year.getValue(), month.getValue() - 1, 1);
                        // Keep the pick inside [start month, end month].
                        Calendar first = monthOf(startDay);
                        Calendar last = monthOf(endDay);
                        // Example: with startDay in month 5 of its year, a pick of month 3 of that
                        // year gives month 5, and a pick past endDay's month gives endDay's month.
                        // The listener always gets a new Calendar, never one of the dialog's own
                        // days.
                        if (picked.before(first)) {
                            picked = first;
                        } else if (picked.after(last)) {
                            picked = last;
                        }
                        if (listener != null) {
                            listener.onCalendarSelected(picked);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Gives day 1 at midnight of the given day's month, in the default time zone, with every other
     * field cleared.
     */
    private static Calendar monthOf(Calendar day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1);
        return c;
    }

    /**
     * Example: clamp(30, 10, 20) gives 20 and clamp(5, 10, 20) gives 10; a min above max would
     * give min.
     */
    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }
}
