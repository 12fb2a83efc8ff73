/*
 * Holds one calendar day as year, month, day and weekday number, with display strings derived from
 * them. setDay rebuilds the year/month text from the year and month already stored, so those two
 * must be set before the day.
 */
package com.velralio.merchant.funtion.room.model;

import java.io.Serializable;

public class DateBean implements Serializable {

	private static final long serialVersionUID = -1705601471726343676L;
	private int year;
	private int month;
	private int day;
	private int week;
	private String strYearMonth;
	private String strWeek;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
		setStrYearMonth(year, month, day);
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		setStrWeek(week);
		this.week = week;
	}

	public String getStrYearMonth() {
		return strYearMonth;
	}

	/**
	 * Gives an empty string if any part is zero, and the day is checked but not shown. For 2023,
	 * 7, 5 the year's third and fourth digits and the padded month give 23/07.
	 */
	private void setStrYearMonth(int intYear, int intMonth, int intDay) {

		if (intYear == 0 || intMonth == 0 || intDay == 0) {
			strYearMonth = "";
			return;
		}

		String year = String.valueOf(intYear).substring(2, 4);

		String month;
		if (intMonth < 10) {
			month = "0" + intMonth;
		} else {
			month = String.valueOf(intMonth);
		}
		strYearMonth = year + "/" + month;
	}

	public String getStrWeek() {
		return strWeek;
	}

	/**
	 * Values outside 0 to 6 leave strWeek unchanged.
	 */
	private void setStrWeek(int intrWeek) {

		switch (intrWeek) {
		case 0:
			strWeek = "周日";
			break;
		case 1:
			strWeek = "周一";
			break;
		case 2:
			strWeek = "周二";
			break;
		case 3:
			strWeek = "周三";
			break;
		case 4:
			strWeek = "周四";
			break;
		case 5:
			strWeek = "周五";
			break;
		case 6:
			strWeek = "周六";
			break;

		}
	}
	/**
	 * Year, month and day decide equality, and week is ignored. Other types fall back to identity.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof DateBean) {
			DateBean bean = (DateBean)o;
			if (bean.getYear() == year && bean.getMonth() == month && bean.getDay() == day) {
				return true;
			} else {
				return false;
			}
		}
		return super.equals(o);
	}
	
	/**
	 * For example, 2023, 7, 5 gives 20230705.
	 */
	@Override
	public String toString() {
		return year + ""+ (month < 10 ? "0" +month : month) + "" + (day < 10 ? "0" +day : day);
	}

}
