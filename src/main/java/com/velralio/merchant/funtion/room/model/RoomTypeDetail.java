/*
 * Holds one room type's inventory figures for a hotel: status, contract, overbooking and add-room
 * flags and counts, and the number sold. It is the element type of the roomTypeDetail array in
 * InventoryDetailsResponse, and equality rests on roomTypeId alone.
 */
package com.velralio.merchant.funtion.room.model;

import java.io.Serializable;

/**
 * 类说明: 数据: 日历码表-房型信息
 */
public class RoomTypeDetail implements Serializable {

	/**
	 * With a fixed version id, Java serialization checks this value rather than a computed one, so
	 * adding or removing fields does not by itself break compatibility.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 酒店编号
	 */
	private String hotelId;
	/**
	 * 房型id 字符串
	 */
	private String roomTypeId;
	/**
	 * 房型名称 字符串
	 */
	private String roomTypeName;
	/**
	 * 房型状态 数字
	 */
	private Integer roomTypeStatus;
	/**
	 * 协议房状态 数字
	 */
	private Integer contractRoomStatus;
	/**
	 * 协议房数量 数字
	 */
	private Integer contractRoomCount;
	/**
	 * 超预定状态 数字
	 */
	private Integer overbookingStatus;
	/**
	 * 机动房状态 数字
	 */
	private Integer addStatus;
	/**
	 * 机动房数量 数字
	 */
	private Integer addCount;
	/**
	 * 售卖数量 数字
	 */
	private Integer sellCount;
	/**
	 * Every numeric field is an Integer wrapper, so each may be null when not set, and callers
	 * that unbox one must check first.
	 */
	public String getHotelId() {
		return hotelId;
	}
	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
	
	public String getRoomTypeName() {
		return roomTypeName;
	}
	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
	public Integer getRoomTypeStatus() {
		return roomTypeStatus;
	}
	public void setRoomTypeStatus(Integer roomTypeStatus) {
		this.roomTypeStatus = roomTypeStatus;
	}
	public Integer getContractRoomStatus() {
		return contractRoomStatus;
	}
	public void setContractRoomStatus(Integer contractRoomStatus) {
		this.contractRoomStatus = contractRoomStatus;
	}
	public Integer getContractRoomCount() {
		return contractRoomCount;
	}
	public void setContractRoomCount(Integer contractRoomCount) {
		this.contractRoomCount = contractRoomCount;
	}
	public Integer getOverbookingStatus() {
		return overbookingStatus;
	}
	public void setOverbookingStatus(Integer overbookingStatus) {
		this.overbookingStatus = overbookingStatus;
	}
	public Integer getAddStatus() {
		return addStatus;
	}
	public void setAddStatus(Integer addStatus) {
		this.addStatus = addStatus;
	}
	public Integer getAddCount() {
		return addCount;
	}
	public void setAddCount(Integer addCount) {
		this.addCount = addCount;
	}
	public Integer getSellCount() {
		return sellCount;
	}
	public void setSellCount(Integer sellCount) {
		this.sellCount = sellCount;
	}
	/**
	 * equals uses roomTypeId as its key, so changing it changes which details match.
	 */
	public String getRoomTypeId() {
		return roomTypeId;
	}
	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}
	
	/**
	 * Two details with the same roomTypeId are equal even if names, counts or hotelId differ: two
	 * rows with id "A" but different sellCount match. Without such a match, identity decides.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof RoomTypeDetail ) {
			RoomTypeDetail other = (RoomTypeDetail)o;
			// A null roomTypeId on either object never matches by id.
			if (roomTypeId != null && roomTypeId.equals(other.getRoomTypeId())) {
				return true;
			}
		}
		return super.equals(o);
	}

}
