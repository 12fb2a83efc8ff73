package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * All Integer fields start null, so unboxing before they are set throws NullPointerException.
 */
public class RoomTypeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String hotelId;// 酒店id
	private String roomTypeName;// 房型名称
	private Integer roomTypeStatus;// 房型状态 0已下架，1在线
	private Integer contractRoomStatus; //合约房状态 0关闭，1开启
	private Integer contractRoomCount; // 合约房
	/**
	 * Per the field comment, only meaningful while contractRoomStatus is 1.
	 */
	private Integer overbookingStatus; // 超订 0关闭 1开启合约房时有效
	private Integer addStatus; // 加销售房状态 0关闭 1打开
	private Integer addCount; // 加销售房
	private Integer sellCount;// 销售房
	private String roomTypeId;//房型id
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
	public String getRoomTypeId() {
		return roomTypeId;
	}
	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}
	
	/**
	 * Equal when roomTypeId matches. Otherwise it falls back to identity. A null roomTypeId on
	 * either object never matches by id. hashCode is not overridden, so HashSet and HashMap
	 * lookups will not use this equality.
	 */
	@Override
	public boolean equals(Object o) {
		if(o instanceof RoomTypeDetail){
			RoomTypeDetail rt = (RoomTypeDetail) o;
			if(roomTypeId != null && roomTypeId.equals(rt.getRoomTypeId())){
				return true;
			}
		}
		return super.equals(o);
	}
}
