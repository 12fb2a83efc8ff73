/*
 * Serializable calendar date of year, 1-based month and day, with field-wise equality,
 * chronological comparison and conversions to a zero-padded string and a Date.
 */
package com.velralio.merchant.funtion.price.widget;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateBean implements Serializable {

	private int year;
	private int month;
	private int date;

	public DateBean(int year, int month, int date) {
		this.year = year;
		this.month = month;
		this.date = date;
	}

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

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;

		if (object == null || getClass() != object.getClass())
			return false;

		DateBean dateBean = (DateBean) object;

		if (year != dateBean.year)
			return false;
		if (month != dateBean.month)
			return false;
		if (date != dateBean.date)
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = year;
		result = 31 * result + month;
		result = 31 * result + date;
		return result;
	}

	/**
	 * Orders by year, then month, then day: returns 1 if this date is later than the argument, -1
	 * if earlier and 0 if equal. Example: 2/1 compared with 1/31 of the same year gives 1.
	 */
	public int compare(DateBean dateBean) {
		if (dateBean.getYear() > this.getYear()) {
			return -1;
		} else if (dateBean.getYear() < this.getYear()) {
			return 1;
		} else {
			if (dateBean.getMonth() > this.getMonth()) {
				return -1;
			} else if (dateBean.getMonth() < this.getMonth()) {
				return 1;
			} else {
				if (dateBean.getDate() > this.getDate()) {
					return -1;
				} else if (dateBean.getDate() < this.getDate()) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	}

	@Override
	public String toString() {
		// Round-trips through epoch seconds to normalise the output: the parsed text becomes
		// seconds, which are then formatted as yyyy-MM-dd, so month 3 and day 7 come out as 03 and
		// 07. Both steps use the default time zone.
		return getStrTime(getTime((year + "") + "-" + month + "-" + date,
				"yyyy-M-dd"), "yyyy-MM-dd");
	}

	public Date toDate() {
		// The deprecated Date constructor counts years from 1900 and months from 0, hence the two
		// offsets.
		return new Date(year - 1900, month - 1, date);
	}

	public static String getTime(String user_time, String type) {

		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);

			// The first ten digits are the seconds only while the millisecond value has 13 digits.
			// A parse failure returns null.
			re_time = str.substring(0, 10);

		} catch (ParseException e) {
			e.printStackTrace();

		}
		return re_time;
	}

	public static String getStrTime(String cc_time, String type) {
		SimpleDateFormat sdf = new SimpleDateFormat(type);
		String re_StrTime = null;
		// Turns the seconds back into milliseconds; a null string makes Long.valueOf throw
		// NumberFormatException.
		long lcc_time = Long.valueOf(cc_time);
		re_StrTime = sdf.format(new Date(lcc_time * 1000L));

		return re_StrTime;
	}
}
