/*
 * Serializable holder for a hotel's room types, its breakfast and extra-cost text and an int for
 * other matters, kept in private fields behind plain getters and setters.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

public class RoomPriceInfo implements Serializable {

	/**
	 * Java serialization checks this id, so changing it makes previously serialized instances fail
	 * to load.
	 */
	private static final long serialVersionUID = 10000004l;

	/**
	 * 房型数组
	 */
	private RoomType[] roomType = {};

	/**
	 * 中式早餐
	 */
	private String chineseBreakfast = "";

	/**
	 * 西式早餐
	 */
	private String westernBreakfast = "";

	/**
	 * 自助早餐
	 */
	private String buffet = "";

	/**
	 * 额外收取费用
	 */
	private String extraCost = "";

	/**
	 * 
	 * 其他事项
	 */
	private int addtionalMatters = 0;

	/**
	 * Returns the stored array itself, which starts empty rather than null; changing its elements
	 * changes this object.
	 */
	public RoomType[] getRoomType() {
		return roomType;
	}

	/**
	 * Stores the given array reference; null is accepted and then returned by the getter.
	 */
	public void setRoomType(RoomType[] roomType) {
		this.roomType = roomType;
	}

	public String getChineseBreakfast() {
		return chineseBreakfast;
	}

	public void setChineseBreakfast(String chineseBreakfast) {
		this.chineseBreakfast = chineseBreakfast;
	}

	public String getWesternBreakfast() {
		return westernBreakfast;
	}

	public void setWesternBreakfast(String westernBreakfast) {
		this.westernBreakfast = westernBreakfast;
	}

	public String getBuffet() {
		return buffet;
	}

	public void setBuffet(String buffet) {
		this.buffet = buffet;
	}

	public String getExtraCost() {
		return extraCost;
	}

	public void setExtraCost(String extraCost) {
		this.extraCost = extraCost;
	}

	public int getAddtionalMatters() {
		return addtionalMatters;
	}

	public void setAddtionalMatters(int addtionalMatters) {
		this.addtionalMatters = addtionalMatters;
	}

}
