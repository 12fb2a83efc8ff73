package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Hotel info that defines the weekend as a span of weekdays from weekEndStart to weekEndEnd.
 */
public class RoomTypeHotelInfo implements Serializable {
	/**
	 * Both ends default to -1. With those defaults the difference is 0, so the wrap branch runs
	 * and adds only the days 0 to 6 (stored 7 becomes 0 first), and every valid checkDay counts as
	 * a weekend day.
	 */
	private int weekEndEnd = -1;
	private int weekEndStart = -1;
	//checkDay 0-周日；1-周一；2-周二；3-周三；4-周四；5-周五，6-周六
	public boolean isWeekendDay(int checkDay){
		boolean isWeekend = false;
		int weekendEnd = weekEndEnd;
		int weekendStart = weekEndStart;
		// A stored 7 means Sunday and is mapped to 0 to match the checkDay numbering.
		if(weekendEnd == 7){
			weekendEnd = 0;
		}
		if(weekendStart == 7){
			weekendStart = 0;
		}
		ArrayList<Integer> dayList = new ArrayList<Integer>();
		// The span runs forward only when the end is after the start: with start 5 and end 6, days
		// 5 and 6 are weekend days. An equal start and end is a one-day weekend, except the unset defaults.
		if((weekendEnd - weekendStart) > 0 || (weekendEnd == weekendStart && weekendStart >= 0)){
			for(int i = weekendStart; i <= weekendEnd; i++)
				dayList.add(i);
		} else{
			// weekend wraps around Sunday
			for(int i = weekendStart; i <= 6; i++)
				dayList.add(i);
			// Example of the wrap: start 5 and end 0 (Sunday) give 5, 6, then 0.
			for(int i = 0; i <= weekendEnd; i++)
				dayList.add(i);
		}
		if(dayList.contains(checkDay)){
			isWeekend = true;
		}
		return isWeekend;
	}
	
	public int getWeekEndEnd() {
		return weekEndEnd;
	}
	public void setWeekEndEnd(int weekEndEnd) {
		this.weekEndEnd = weekEndEnd;
	}
	public int getWeekEndStart() {
		return weekEndStart;
	}
	public void setWeekEndStart(int weekEndStart) {
		this.weekEndStart = weekEndStart;
	}
	
}
