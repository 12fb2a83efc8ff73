/*
 * Carries one price edit for a product and date span: a single set of add value, commission value,
 * net value, sale cost and sale price with profit bounds, extra-bed settings and currency, where
 * RoomPriceCalDetailInfo keeps separate general and weekend groups. Fields start non-null and are
 * read and written only through getters and setters.
 */
package com.velralio.merchant.funtion.price.model;

public class RoomPriceDetailRequest {
	private String commissionTypeLocal = "";
	private String computingMethodLocal = "";
	/**
	 * The start and end times are plain strings, not Dates as in RoomPriceCalDetailInfo; nothing
	 * here parses them or checks that the start comes before the end, so their format is whatever
	 * callers write.
	 */
	private String staDTime = "";
	private String endDTime = "";
	private double addBedPrice = 0.0;
	private double addValue = 0.0;
	private int allowAddBed = 0;
	private double commissionValue = 0.0;
	private String currencyCode = "";
	/**
	 * 0.d is a double literal equal to 0.0; isEffective is a double here as in
	 * RoomPriceCalDetailInfo, but an int in RoomPriceDetailInfo.
	 */
	private double isEffective = 0.d;
	private double maxProfit = 0.0;
	private double minProfit = 0.0;
	private double netValue = 0.0;
	/**
	 * Starts as a new empty RoomPriceProductID; setProductID keeps the caller's object, so later
	 * edits to it change this request.
	 */
	private RoomPriceProductID productID = new RoomPriceProductID();
	private double saleCost = 0.0;
	private double salePrice = 0.0;
	public String getCommissionTypeLocal() {
		return commissionTypeLocal;
	}
	public void setCommissionTypeLocal(String commissionTypeLocal) {
		this.commissionTypeLocal = commissionTypeLocal;
	}
	public String getComputingMethodLocal() {
		return computingMethodLocal;
	}
	public void setComputingMethodLocal(String computingMethodLocal) {
		this.computingMethodLocal = computingMethodLocal;
	}
	public String getStaDTime() {
		return staDTime;
	}
	public void setStaDTime(String staDTime) {
		this.staDTime = staDTime;
	}
	public String getEndDTime() {
		return endDTime;
	}
	public void setEndDTime(String endDTime) {
		this.endDTime = endDTime;
	}
	public double getAddBedPrice() {
		return addBedPrice;
	}
	public void setAddBedPrice(double addBedPrice) {
		this.addBedPrice = addBedPrice;
	}
	public double getAddValue() {
		return addValue;
	}
	public void setAddValue(double addValue) {
		this.addValue = addValue;
	}
	public int getAllowAddBed() {
		return allowAddBed;
	}
	public void setAllowAddBed(int allowAddBed) {
		this.allowAddBed = allowAddBed;
	}
	public double getCommissionValue() {
		return commissionValue;
	}
	public void setCommissionValue(double commissionValue) {
		this.commissionValue = commissionValue;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public double getIsEffective() {
		return isEffective;
	}
	public void setIsEffective(double isEffective) {
		this.isEffective = isEffective;
	}
	public double getMaxProfit() {
		return maxProfit;
	}
	public void setMaxProfit(double maxProfit) {
		this.maxProfit = maxProfit;
	}
	public double getMinProfit() {
		return minProfit;
	}
	public void setMinProfit(double minProfit) {
		this.minProfit = minProfit;
	}
	public double getNetValue() {
		return netValue;
	}
	public void setNetValue(double netValue) {
		this.netValue = netValue;
	}
	public RoomPriceProductID getProductID() {
		return productID;
	}
	public void setProductID(RoomPriceProductID productID) {
		this.productID = productID;
	}
	public double getSaleCost() {
		return saleCost;
	}
	public void setSaleCost(double saleCost) {
		this.saleCost = saleCost;
	}
	public double getSalePrice() {
		return salePrice;
	}
	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	
	
}
