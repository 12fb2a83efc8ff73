/*
 * Describes one hotel in a group's hotel list by hotel ID, name and front-end number, all starting
 * as empty strings. Equality depends on hotelID alone. Two helpers report whether all three fields
 * are filled, or whether all three are empty.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

public class GroupHotelListItemInfo implements Serializable {

	private static final long serialVersionUID = 10000001;
	private String hotelID;
	private String hotelName;
	private String mhotelID;

	public GroupHotelListItemInfo() {
		hotelID = "";
		hotelName = "";
		mhotelID = "";
	}

	public String getHotelID() {
		return hotelID;
	}

	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getMhotelID() {
		return mhotelID;
	}

	public void setMhotelID(String mhotelID) {
		this.mhotelID = mhotelID;
	}

	// Function:重写EquaLs方法
	// 集合元素目前只使用hotelID属性
	public boolean equals(Object item) {
		// Items with the same hotelID but different names compare equal; any other type falls back
		// to identity, and a null hotelID on this item throws when it is compared with another
		// item.
		return (item != null && item instanceof GroupHotelListItemInfo) ? (this.hotelID
				.equals(((GroupHotelListItemInfo) item).getHotelID()))
				: super.equals(item);
	}

	// Function:判断基本信息完整(hotelID,hotelName,mhotelID)
	public boolean isInfoComplete() {
		// Returns false if any field is empty; for example, hotelID "12", name "A" and mhotelID ""
		// gives false. A null field throws instead.
		return hotelID.equals("") || hotelName.equals("") || mhotelID.equals("") ? false
				: true;
	}

	// Function:判断基本信息为空(hotelID,hotelName,mhotelID)
	public boolean isInfoEmpty() {
		return hotelID.equals("") && hotelName.equals("") && mhotelID.equals("") ? true
				: false;
	}

}
