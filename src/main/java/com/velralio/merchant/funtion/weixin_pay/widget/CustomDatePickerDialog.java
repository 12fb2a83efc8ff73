/*
 * Wraps the platform date picker dialog so that a title supplied by the caller stays shown. Each
 * constructor sets that title once when it is non-empty, and every date change sets it again after
 * the superclass has run.
 */
package com.velralio.merchant.funtion.weixin_pay.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public class CustomDatePickerDialog extends DatePickerDialog {

    private String customerTitle = "";

    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, String title) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
        customerTitle = title;

        // A null or empty title leaves the dialog's default title in place.
        if (null != title && !title.equals("")) {
            setTitle(customerTitle);
        }
    }

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, String title) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        customerTitle = title;
        if (null != title && !title.equals("")) {
            setTitle(customerTitle);
        }
    }

    @Override
    public void onDateChanged(android.widget.DatePicker view, int year, int month, int day) {
        super.onDateChanged(view, year, month, day);
        // This runs after the superclass call, so any title change made there is overwritten by
        // the custom one.
        if (null != customerTitle && !customerTitle.equals("")) {
            setTitle(customerTitle);
        }

    }
}
