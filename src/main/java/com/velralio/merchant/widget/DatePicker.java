/*
 * Shows a date picker dialog for a view and hands the chosen date to the subclass through getDate,
 * both as numbers and as a "yyyy-MM-dd" string. showDialog stores the view and builds the dialog
 * in onCreateDialog, which starts from an int[] tag on the view or from today and can apply min
 * and max limits. mDateSetListener copies the picked date into mYear, mMonth and mDay, rebuilds
 * the shared mStringBuffer and calls getDate. getDateToday writes the same fields and buffer.
 */
package com.velralio.merchant.widget;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import java.util.Calendar;

public abstract class DatePicker {
	Context context;
	/**
	 * Receives the view passed to showDialog, the zero-based month from the picker, and the
	 * string, whose month is one-based and zero-padded.
	 */
	public abstract void getDate(View v,int year,int month,int day,String date);
	 private int mYear;
     private int mMonth;
     private int mDay;
     private StringBuffer mStringBuffer = new StringBuffer();
     /**
      * Epoch milliseconds for the picker limits; 0 means the limit is not applied.
      */
     private long  minDate=0;
     private long  maxDate=0;
     private String mTitleText="";
     private View v;
     private CustomDatePickerDialog mDialog;
     public DatePicker(Context context)
     {
         this.context = context;
     }
	@TargetApi(11)
	protected Dialog onCreateDialog() 
	{// 这里使用你自定义的DatePicerDialog就可以了
		if (v != null && v.getTag() != null) {

			// The tag is read as {year, zero-based month, day}, and this path returns before the
			// min and max limits below are set.
			int[] date = (int[]) v.getTag();
			return new CustomDatePickerDialog(context, mDateSetListener, date[0],
					date[1], date[2], mTitleText);
		}

		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
		mDialog = new CustomDatePickerDialog(context, mDateSetListener, mYear,
				mMonth, mDay, mTitleText);
		// setMinDate and setMaxDate on the dialog's picker exist from API 11, which matches the
		// TargetApi(11) annotation.
		if (Build.VERSION.SDK_INT > 10) {
			if (minDate != 0) {
				mDialog.getDatePicker().setMinDate(minDate);
			}
			if (maxDate != 0) {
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
     public void showDialog(View v){
    	 this.v =v;
    	 onCreateDialog().show(); 
     }
     
   public String getDateToday(){
	    final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DATE);
        if(mStringBuffer != null){
      mStringBuffer.delete(0,mStringBuffer.length());
        }
       // Calendar.MONTH counts from 0, hence the +1. pad turns 3 into "03" and leaves 12 as "12".
       mStringBuffer.append(mYear).append("-").
         append(pad(mMonth + 1)).append("-").
         append(pad(mDay));
       return mStringBuffer.toString();
    }
     
    private DatePickerDialog.OnDateSetListener mDateSetListener =
         new DatePickerDialog.OnDateSetListener() {
         public void onDateSet(android.widget.DatePicker view, int year, 
         int monthOfYear, int dayOfMonth) {
        	 mYear = year;
 			mMonth = monthOfYear;
 			mDay = dayOfMonth;
             if(mStringBuffer != null){
                    mStringBuffer.delete(0,mStringBuffer.length());
                      }
                     mStringBuffer.append(mYear).append("-").
                       append(pad(mMonth + 1)).append("-").
                       append(pad(mDay));
                    getDate(v, mYear, mMonth, mDay, mStringBuffer.toString());
           }
	};
	private static String pad(int c)
	  {
	      if (c >= 10)
	      {
	          return String.valueOf(c);
	      }
	      else
	      {
	          return "0" + String.valueOf(c);
	      }
	  }
}
