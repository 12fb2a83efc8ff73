/*
 * Identifies a product by hotel, rate plan and room type IDs, each empty by default; with no
 * equals or hashCode override, two instances holding the same IDs compare unequal and hash apart.
 */
package com.velralio.merchant.funtion.price.model;

public class RoomPriceProductID {
	private String hotelID = "";
	private String ratePlanID = "";
	private String roomTypeID = "";
	public String getHotelID() {
		return hotelID;
	}
	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}
	public String getRatePlanID() {
		return ratePlanID;
	}
	public void setRatePlanID(String ratePlanID) {
		this.ratePlanID = ratePlanID;
	}
	public String getRoomTypeID() {
		return roomTypeID;
	}
	public void setRoomTypeID(String roomTypeID) {
		this.roomTypeID = roomTypeID;
	}
	
}
