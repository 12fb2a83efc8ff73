/*
 * Serializable data holder for one supplier's record against a room type, grouping hotel, city,
 * supplier and currency fields, each read and written only through its own getter and setter with
 * no other logic.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;

public class RoomTypeSupplierInfo implements Serializable {

    /**
     * Both int fields start at -1 rather than 0, so a value of 0 only appears once a setter
     * assigns it.
     */
    private int additional_Status = -1;
    //城市id
	private String cityID = "";
    /**
     * The String fields from here to supplierName default to the empty string, so their getters
     * return "" rather than null until set.
     */
    private String mHotelID = "";
    private String sHotelName = "";

	private String sHotel_Status = "";
	private String supplierAbbr = "";
    private String supplierID = "";
	private String supplierName = "";
	private int supplierType = -1;

	/**
	 * Unlike the fields above, the currency fields have no initializer and their getters return
	 * null until set.
	 */
	private String currencyId;
	private String currencyName;
	private String currencyNameEN;

	public int getAdditional_Status() {
		return additional_Status;
	}
	public void setAdditional_Status(int additional_Status) {
		this.additional_Status = additional_Status;
	}
	public String getCityID() {
		return cityID;
	}
	/**
	 * Setters store the argument without checks, so passing null replaces the "" default with
	 * null.
	 */
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public String getmHotelID() {
		return mHotelID;
	}
	public void setmHotelID(String mHotelID) {
		this.mHotelID = mHotelID;
	}
	public String getsHotelName() {
		return sHotelName;
	}
	public void setsHotelName(String sHotelName) {
		this.sHotelName = sHotelName;
	}
	public String getsHotel_Status() {
		return sHotel_Status;
	}
	public void setsHotel_Status(String sHotel_Status) {
		this.sHotel_Status = sHotel_Status;
	}
	public String getSupplierAbbr() {
		return supplierAbbr;
	}
	public void setSupplierAbbr(String supplierAbbr) {
		this.supplierAbbr = supplierAbbr;
	}
	public String getSupplierID() {
		return supplierID;
	}
	public void setSupplierID(String supplierID) {
		this.supplierID = supplierID;
	}
	public String getSupplierName() {
		return supplierName;
	}
	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}
	public int getSupplierType() {
		return supplierType;
	}
	public void setSupplierType(int supplierType) {
		this.supplierType = supplierType;
	}
	public String getCurrencyId() {
		return currencyId;
	}
	public void setCurrencyId(String currencyId) {
		this.currencyId = currencyId;
	}
	public String getCurrencyName() {
		return currencyName;
	}
	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}
	public String getCurrencyNameEN() {
		return currencyNameEN;
	}
	public void setCurrencyNameEN(String currencyNameEN) {
		this.currencyNameEN = currencyNameEN;
	}
    
}
