/*
 * Holds one group hotel's ID and name. Both start as empty strings, so isInfoEmpty is true until
 * both are set, and two items are equal when their IDs match, whatever their names.
 */
package com.velralio.merchant.funtion.home.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 集团酒店切换item
 */
public class GroupHotelItem implements Serializable {

	private static final long serialVersionUID = 10000001L;
	/** 集团酒店ID **/
	private String shotelID = "";

	/** 集团酒店名 **/
	private String shotelName = "";

	public String getShotelID() {
		return shotelID;
	}

	public void setShotelID(String shotelID) {
		this.shotelID = shotelID;
	}

	public String getShotelName() {
		return shotelName;
	}

	public void setShotelName(String shotelName) {
		this.shotelName = shotelName;
	}

	// 判断酒店信息是否为空
	public boolean isInfoEmpty() {
		// Either field missing is enough: an item with an ID but an empty name still counts as
		// empty.
		return TextUtils.isEmpty(shotelID) || TextUtils.isEmpty(shotelName);
	}

	/**
	 * 集团酒店ID相同 认为属于同一个集团酒店
	 */
	@Override
	public boolean equals(Object ob) {
		if (ob instanceof GroupHotelItem) {
			// Names are ignored, so ("7", "A") equals ("7", "B").
			return getShotelID().equals(((GroupHotelItem) ob).getShotelID());
		}
		return false;
	}

}
