/*
 * Serializable options for a date picker; the constructor leaves both dates null and dateRange
 * zero, and sets a default title, so callers must fill in the dates.
 */
package com.velralio.merchant.model;

import java.io.Serializable;
import java.util.Calendar;

public class FlightDatePickerParam implements Serializable {

	/**
	 * 机票查询,键盘参数类
	 */
	private static final long serialVersionUID = 1L;
	public static final String TAG = "FlightDatepickerParam";
	public Calendar startDate;// 可选的开始日期
	public int dateRange;// 可选的范围（天数）
	public Calendar selectedDay;// 当前选择的日期
	public String title;// 当前日期标题

	public FlightDatePickerParam() {
		startDate = null;
		dateRange = 0;
		selectedDay = null;
		title = "出发日期";
	}

}
