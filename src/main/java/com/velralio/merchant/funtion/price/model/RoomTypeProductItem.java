/*
 * Holds one room type of the product list answer together with its list of RoomTypeProductRP rate
 * plans.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One room type in the getRoomTypeAndRpList answer: its id and name, whether it sells at the
 * current-day price (isDc 1) and its rate plans.
 */
public class RoomTypeProductItem implements Serializable {
	private String roomTypeId = "";
	private String roomTypeName = "";
	/**
	 * Defaults to 0, so an answer that leaves it out counts as not selling at the current-day
	 * price.
	 */
	private int isDc = 0;
	/**
	 * Starts as an empty list, so an item without rate plans can be looped over without a null
	 * check. setRpList can still replace it with null.
	 */
	private ArrayList<RoomTypeProductRP> rpList = new ArrayList<RoomTypeProductRP>();

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	public int getIsDc() {
		return isDc;
	}

	public void setIsDc(int isDc) {
		this.isDc = isDc;
	}

	public ArrayList<RoomTypeProductRP> getRpList() {
		return rpList;
	}

	public void setRpList(ArrayList<RoomTypeProductRP> rpList) {
		this.rpList = rpList;
	}
}
