/*
 * A date picker dialog that keeps a title supplied by the caller. The title is set in both
 * constructors and set again after each super.onDateChanged call. A null or empty title leaves the
 * base dialog's titling untouched.
 */
package com.velralio.merchant.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

public class CustomDatePickerDialog extends DatePickerDialog
{

	private String customerTitle = "";

	public CustomDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, String title)
	{
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		customerTitle = title;
		if (customerTitle != null && !customerTitle.equals(""))
		{
			setTitle(customerTitle);
		}
	}

	public CustomDatePickerDialog(Context context, OnDateSetListener callBack,
			int year, int monthOfYear, int dayOfMonth, String title)
	{
		super(context, callBack, year, monthOfYear, dayOfMonth);
		customerTitle = title;
		if (customerTitle != null && !customerTitle.equals(""))
		{
			setTitle(customerTitle);
		}
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth)
	{
		super.onDateChanged(view, year, month, dayOfMonth);
		// Runs after the super call, so the custom title is the last title set on each date
		// change.
		if (customerTitle != null && !customerTitle.equals(""))
		{
			setTitle(customerTitle);
		}
	}

}
