/*
 * Serializable record of one room type's name, prices, hold time, held room count, commission rate
 * and breakfast and broadband flags, each in a private field behind a getter and setter that pass
 * the value through unchanged.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

public class RoomType implements Serializable {
	/**
	 * Serialization id; changing it stops earlier serialized RoomType data, including arrays
	 * inside RoomPriceInfo, from loading.
	 */
	private static final long serialVersionUID = 10000005l;

	/**
	 * room_name 房型名称
	 */
	private String roomTypeName = "";

	/**
	 * retail_price 销售价格
	 */

	private String retailPrice = "";

	/**
	 * preferential_price 优惠价格
	 */
	private String preferentialPrice = "";

	/**
	 * elong_price 艺龙价格
	 */
	private String elongPrice = "";

	/**
	 * settlement_price 挂牌价格
	 */
	private String settlementPrice = "";

	/**
	 * retention_time 保留时间
	 */
	private String retentionTime = "";

	/**
	 * reserved_rooms 保留房间数
	 */
	private int reservedRooms = 0;

	/**
	 * commission_rate 佣金比例
	 */
	private String commissionRate = "";

	/**
	 * isContainBreakfast 是否含有早餐
	 */
	private int isContainBreakfast = 0;

	/**
	 * isContaionbroadband 是否包含宽带
	 */
	private String isContaionbroadband = "";

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}

	/**
	 * All four prices are kept as text and never parsed here, so "" is returned until one is set,
	 * and any arithmetic needs a parse by the caller.
	 */
	public String getRetailPrice() {
		return retailPrice;
	}

	public void setRetailPrice(String retailPrice) {
		this.retailPrice = retailPrice;
	}

	public String getPreferentialPrice() {
		return preferentialPrice;
	}

	public void setPreferentialPrice(String preferentialPrice) {
		this.preferentialPrice = preferentialPrice;
	}

	public String getElongPrice() {
		return elongPrice;
	}

	public void setElongPrice(String elongPrice) {
		this.elongPrice = elongPrice;
	}

	public String getSettlementPrice() {
		return settlementPrice;
	}

	public void setSettlementPrice(String settlementPrice) {
		this.settlementPrice = settlementPrice;
	}

	public String getRetentionTime() {
		return retentionTime;
	}

	public void setRetentionTime(String retentionTime) {
		this.retentionTime = retentionTime;
	}

	/**
	 * Defaults to 0, which cannot be told apart from an explicit zero.
	 */
	public int getReservedRooms() {
		return reservedRooms;
	}

	public void setReservedRooms(int reservedRooms) {
		this.reservedRooms = reservedRooms;
	}

	public String getCommissionRate() {
		return commissionRate;
	}

	public void setCommissionRate(String commissionRate) {
		this.commissionRate = commissionRate;
	}

	/**
	 * Breakfast is an int flag while broadband below is a String, so the two need different
	 * checks.
	 */
	public int getIsContainBreakfast() {
		return isContainBreakfast;
	}

	public void setIsContainBreakfast(int isContainBreakfast) {
		this.isContainBreakfast = isContainBreakfast;
	}

	public String getIsContaionbroadband() {
		return isContaionbroadband;
	}

	public void setIsContaionbroadband(String isContaionbroadband) {
		this.isContaionbroadband = isContaionbroadband;
	}

}
