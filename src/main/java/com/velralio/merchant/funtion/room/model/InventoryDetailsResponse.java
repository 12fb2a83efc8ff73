/*
 * Carries one calendar day's inventory for a hotel: the date as yyyy-MM-dd text, a status, a total
 * and an array of RoomTypeDetail rows. Accessors also turn the date into a short month.day label
 * and shift weekday 0 to 7. Equality compares the date text only.
 */
package com.velralio.merchant.funtion.room.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 类说明: 数据: 日历码表
 */
public class InventoryDetailsResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * One formatter is shared by every instance, and getUIDate uses it to parse the dateTime text.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

	/**
	 * 酒店编码
	 */
	private String hotelId;
	/**
	 * 日历时间 字符串
	 */
	private String dateTime;

	/**
	 * 房型状态 数字
	 */
	private Integer roomTypeStatus;

	private Integer totalAmout;
	/**
	 * <code>roomTypeDetail</code> 房型信息 {@link RoomTypeDetail}
	 */
	private RoomTypeDetail[] roomTypeDetail;

	/**
	 * 星期
	 */
	private Integer weekInteger;

	public Integer getTotalAmout() {
		return totalAmout;
	}

	public void setTotalAmout(Integer totalAmout) {
		this.totalAmout = totalAmout;
	}

	public Integer getRoomTypeStatus() {
		return roomTypeStatus;
	}

	public void setRoomTypeStatus(Integer roomTypeStatus) {
		this.roomTypeStatus = roomTypeStatus;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	/**
	 * Maps 0 to 7 and returns other values as stored, so input from 0 to 6 reads as 1 to 7.
	 */
	public Integer getWeekInteger() {
		if (weekInteger == 0) {
			return 7;
		}
		return weekInteger;
	}

	public void setWeekInteger(Integer weekInteger) {
		this.weekInteger = weekInteger;
	}

	public RoomTypeDetail[] getRoomTypeDetail() {
		return roomTypeDetail;
	}

	public void setRoomTypeDetail(RoomTypeDetail[] roomTypeDetail) {
		this.roomTypeDetail = roomTypeDetail;
	}

	/**
	 * Date.getMonth is zero-based, hence the +1: "2023-07-05" gives 7.5. Text of five characters
	 * or fewer, or text that fails to parse, gives an empty string.
	 */
	public String getUIDate() {
		if (null != dateTime && dateTime.length() > 5) {
			try {
				Date date = sdf.parse(dateTime);
				return date.getMonth() + 1 + "." + date.getDate();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	
	/**
	 * Objects with the same dateTime are equal. Otherwise identity decides.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof InventoryDetailsResponse) {
			InventoryDetailsResponse other = (InventoryDetailsResponse) o;
			if (other.getDateTime().equals(getDateTime())) {
				return true;
			}
		}
		return super.equals(o);
	}
}
