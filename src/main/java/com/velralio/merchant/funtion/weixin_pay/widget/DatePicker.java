/*
 * Abstract helper that opens a date dialog for an anchor view and passes the chosen date to the
 * subclass's getDate, both as fields and as a zero-padded year-month-day string. Callers set the
 * title and any min/max bounds, then call showDialog, which stores the anchor and builds the
 * dialog. The shared listener fills the reused buffer and reports back through getDate.
 * getDateToday formats today's date through the same buffer and fields.
 */
package com.velralio.merchant.funtion.weixin_pay.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Calendar;

public abstract class DatePicker {
	
    /**
     * Shared by onDateSet and getDateToday, and cleared before each write, so earlier text never
     * leaks into a new result.
     */
    private StringBuffer mStringBuffer = new StringBuffer();
	
    Context context;
    
    private int mYear;
    private int mMonth;
    private int mDay;
    
	/**
	 * Zero means no bound. Any other value is in epoch milliseconds and is handed to the picker's
	 * setMinDate or setMaxDate.
	 */
	private long minDate = 0;
	private long maxDate = 0;
	
	private String mTitleText = "";
	
	private CustomDatePickerDialog mDialog;
	
	private View mAnchorView;
	
	public DatePicker(Context context) {
		this.context = context;
	}
	
	protected Dialog onCreateDialog() {
		// An anchor whose tag is an int array of year, zero-based month and day opens at that
		// date. This path applies no min/max bounds and does not assign mDialog.
		if(mAnchorView != null && mAnchorView.getTag() != null){
			int[] dates = (int[])mAnchorView.getTag();
			return new CustomDatePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog, mDateSetListener, dates[0], dates[1], dates[2], mTitleText);
		}
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DATE);
		mDialog = new CustomDatePickerDialog(context, android.R.style.Theme_DeviceDefault_Dialog, mDateSetListener, mYear, mMonth, mDay, mTitleText);
		// Bounds are applied only above API level 10, and only when they are nonzero.
		if (Build.VERSION.SDK_INT > 10) {
			if(minDate != 0){
				mDialog.getDatePicker().setMinDate(minDate);
			}
			if(maxDate != 0){
				mDialog.getDatePicker().setMaxDate(maxDate);
			}
		}
		return mDialog;
	}
	
	public void setMinDate(long minDate){
		this.minDate = minDate;
	}
	
	public void setMaxDate(long maxDate){
		this.maxDate = maxDate;
	}
	
	public void setTitle(String title){
		mTitleText = title;
	}
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		
		@Override
		public void onDateSet(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			if(mStringBuffer != null){
				mStringBuffer.delete(0, mStringBuffer.length());
			}
			// The month is stored zero-based, so one is added for display. For example, month
			// index 8 becomes "09" after pad.
			mStringBuffer.append(mYear).append("-").append(pad(mMonth + 1)).append("-").append(pad(mDay));
			
			// The anchor from showDialog is passed back so a subclass can tell which view the date
			// was picked for. The month argument is still zero-based here.
			getDate(mAnchorView, mYear, mMonth, mDay, mStringBuffer.toString());
		}
	};
	
	// 显示日期控件
	public void showDialog(View v){
		mAnchorView = v;
		// mAnchorView must be set before onCreateDialog, because both the initial date and the
		// getDate callback read it.
		onCreateDialog().show();
	}
	
	
	// 返回选取的日期数据
	public abstract void getDate(View v, int year, int month, int day, String date);
	
	/**
	 * 返回当前系统的时间1970-01-01
	 * @return
	 */
	public String getDateToday(){
		Calendar calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DATE);
		if(mStringBuffer != null){
			mStringBuffer.delete(0, mStringBuffer.length());
		}
		mStringBuffer.append(mYear).append("-").append(pad(mMonth + 1)).append("-").append(pad(mDay));
		return mStringBuffer.toString();
	}
	
	/**
     * Pads an integer to 2 characters.
     *
     * @param c the integer to pad
     * @return the padded string
     */
    private static String pad(int c) {
        // Only single digits get a leading zero: 5 gives "05", while 12 stays "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }
}
