/*
 * Wraps a list of RoomPriceDetailInfo entries; the list has no initializer, so
 * getmCalendarPriceList returns null until setmCalendarPriceList is called.
 */
package com.velralio.merchant.funtion.price.model;

import java.util.ArrayList;

public class RoomPriceDetailInfoList {
	private ArrayList<RoomPriceDetailInfo> mCalendarPriceList;
	public ArrayList<RoomPriceDetailInfo> getmCalendarPriceList() {
		return mCalendarPriceList;
	}
	public void setmCalendarPriceList(ArrayList<RoomPriceDetailInfo> mCalendarPriceList) {
		this.mCalendarPriceList = mCalendarPriceList;
	}
}
