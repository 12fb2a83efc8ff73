package com.velralio.merchant.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a date dialog and hands the chosen date to {@link #getDate}: the month argument is
 * zero-based and the string is "yyyy-MM-dd" (March 5, 2024 arrives as month 2 and "2024-03-05").
 * The dialog opens on today, or on the {year, month, day} int[] tag of the view given to
 * {@link #showDialog(View)}.
 */
public abstract class DatePicker {

    private final Context context;
    private String mTitleText = "";
    private View mView;

    public DatePicker(Context context) {
        this.context = context;
    }

    public abstract void getDate(View view, int year, int month, int day, String date);

    public void setTitle(String title) {
        mTitleText = title;
    }

    /** Opens the dialog; view (may be null) is handed back to getDate. */
    public void showDialog(View view) {
        mView = view;
        int year;
        int month;
        int day;
        if (view != null && view.getTag() instanceof int[] && ((int[]) view.getTag()).length >= 3) {
            int[] date = (int[]) view.getTag();
            year = date[0];
            month = date[1];
            day = date[2];
        } else {
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker picker, int y, int m, int d) {
                getDate(mView, y, m, d, String.format(Locale.US, "%04d-%02d-%02d", y, m + 1, d));
            }
        }, year, month, day);
        if (mTitleText != null && mTitleText.length() > 0) {
            dialog.setTitle(mTitleText);
        }
        dialog.show();
    }
}
