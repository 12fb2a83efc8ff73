/*
 * Groups hotel data, supplier data, a list of product items and rule commission data for a hotel's
 * room types and rate plans. Each part is created when the object is built, so getters return
 * non-null until a setter receives null; setters keep the passed objects and list themselves, so
 * changes the caller makes afterwards show here.
 */
package com.velralio.merchant.funtion.price.model;

import java.util.ArrayList;

public class RoomTypeAndRPList {
	private RoomTypeHotelInfo hotelInfo = new RoomTypeHotelInfo();
	private RoomTypeSupplierInfo supplierInfo = new RoomTypeSupplierInfo();
	private ArrayList<RoomTypeProductItem> productsList = new ArrayList<RoomTypeProductItem>();
	private RoomRuleCommissionInfo ruleCommissionInfo = new RoomRuleCommissionInfo();
	public RoomTypeHotelInfo getHotelInfo() {
		return hotelInfo;
	}
	public void setHotelInfo(RoomTypeHotelInfo hotelInfo) {
		this.hotelInfo = hotelInfo;
	}
	public RoomTypeSupplierInfo getSupplierInfo() {
		return supplierInfo;
	}
	public void setSupplierInfo(RoomTypeSupplierInfo supplierInfo) {
		this.supplierInfo = supplierInfo;
	}
	public ArrayList<RoomTypeProductItem> getProductsList() {
		return productsList;
	}
	public void setProductsList(ArrayList<RoomTypeProductItem> productsList) {
		this.productsList = productsList;
	}
	public RoomRuleCommissionInfo getRuleCommissionInfo() {
		return ruleCommissionInfo;
	}
	public void setRuleCommissionInfo(RoomRuleCommissionInfo ruleCommissionInfo) {
		this.ruleCommissionInfo = ruleCommissionInfo;
	}
	

}
