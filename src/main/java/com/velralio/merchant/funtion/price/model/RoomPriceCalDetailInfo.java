/*
 * Holds one calculated room price for a product over a date range, with a general group of figures
 * (add rate and value, commission rate and value, net value, sale cost, sale price) and a weekend
 * group that mirrors it field for field, plus profit bounds, extra-bed settings and currency.
 * Nothing is computed here; values move in and out only through paired getters and setters. Every
 * field starts non-null, and each setter stores the given reference as is, so a Date or
 * RoomPriceProductID passed in stays shared with the caller.
 */
package com.velralio.merchant.funtion.price.model;

import java.util.Date;

public class RoomPriceCalDetailInfo {
	private double addBedPrice = 0.0;
	private int allowAddBed = 0;
	/**
	 * Both beginDate and endDate default to the moment of construction, taken by two separate Date
	 * calls, so a new record's range is empty or a few milliseconds long until real dates are set.
	 */
	private Date beginDate = new Date();
	/**
	 * The commission type and computing method are strings here, while RoomPriceCommissionInfo
	 * keeps its commission type as an int and starts its computing method at "-1" instead of an
	 * empty string, so moving values between them needs explicit conversion.
	 */
	private String commissionTypeLocal = "";
	private String computingMethodLocal = "";
	private String currencyCode = "";
	private Date endDate = new Date();
	/**
	 * The gen fields run from here to genSalePrice; weekendAddRate onward repeats the same seven
	 * figures, so adding a figure to one group means adding its twin to the other.
	 */
	private double genAddRate = 0.0;
	private double genAddValue = 0.0;
	private double genCommissionRate = 0.0;
	private double genCommissionValue = 0.0;
	private double genNetValue = 0.0;
	private double genSaleCost = 0.0;
	private double genSalePrice = 0.0;
	/**
	 * isEffective is a double starting at 0.0, whereas RoomPriceDetailInfo stores it as an int
	 * starting at -1, so copying between the two needs a cast and a check of which default is in
	 * play.
	 */
	private double isEffective = 0.0;
	private double maxProfit = 0.0;
	private double minProfit = 0.0;
	/**
	 * Package-private, unlike the other fields, so classes in this package can reach it without
	 * getProductID; it starts as an empty RoomPriceProductID, so a read never returns null unless
	 * setProductID was given null.
	 */
	RoomPriceProductID productID = new RoomPriceProductID(); 
	private double weekendAddRate = 0.0;
	private double weekendAddValue = 0.0;
	private double weekendCommissionRate = 0.0;
	private double weekendCommissionValue = 0.0;
	private double weekendNetValue = 0.0;
	private double weekendSaleCost = 0.0;
	private double weekendSalePrice = 0.0;
	
	public double getAddBedPrice() {
		return addBedPrice;
	}
	public void setAddBedPrice(double addBedPrice) {
		this.addBedPrice = addBedPrice;
	}
	public int getAllowAddBed() {
		return allowAddBed;
	}
	public void setAllowAddBed(int allowAddBed) {
		this.allowAddBed = allowAddBed;
	}
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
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
	public String getCurrencyCode() {
		return currencyCode;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
	public double getGenAddRate() {
		return genAddRate;
	}
	public void setGenAddRate(double genAddRate) {
		this.genAddRate = genAddRate;
	}
	public double getGenAddValue() {
		return genAddValue;
	}
	public void setGenAddValue(double genAddValue) {
		this.genAddValue = genAddValue;
	}
	public double getGenCommissionRate() {
		return genCommissionRate;
	}
	public void setGenCommissionRate(double genCommissionRate) {
		this.genCommissionRate = genCommissionRate;
	}
	public double getGenCommissionValue() {
		return genCommissionValue;
	}
	public void setGenCommissionValue(double genCommissionValue) {
		this.genCommissionValue = genCommissionValue;
	}
	public double getGenNetValue() {
		return genNetValue;
	}
	public void setGenNetValue(double genNetValue) {
		this.genNetValue = genNetValue;
	}
	public double getGenSaleCost() {
		return genSaleCost;
	}
	public void setGenSaleCost(double genSaleCost) {
		this.genSaleCost = genSaleCost;
	}
	public double getGenSalePrice() {
		return genSalePrice;
	}
	public void setGenSalePrice(double genSalePrice) {
		this.genSalePrice = genSalePrice;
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
	
	
	public RoomPriceProductID getProductID() {
		return productID;
	}
	public void setProductID(RoomPriceProductID productID) {
		this.productID = productID;
	}
	public double getWeekendAddRate() {
		return weekendAddRate;
	}
	public void setWeekendAddRate(double weekendAddRate) {
		this.weekendAddRate = weekendAddRate;
	}
	public double getWeekendAddValue() {
		return weekendAddValue;
	}
	public void setWeekendAddValue(double weekendAddValue) {
		this.weekendAddValue = weekendAddValue;
	}
	public double getWeekendCommissionRate() {
		return weekendCommissionRate;
	}
	public void setWeekendCommissionRate(double weekendCommissionRate) {
		this.weekendCommissionRate = weekendCommissionRate;
	}
	public double getWeekendCommissionValue() {
		return weekendCommissionValue;
	}
	public void setWeekendCommissionValue(double weekendCommissionValue) {
		this.weekendCommissionValue = weekendCommissionValue;
	}
	public double getWeekendNetValue() {
		return weekendNetValue;
	}
	public void setWeekendNetValue(double weekendNetValue) {
		this.weekendNetValue = weekendNetValue;
	}
	public double getWeekendSaleCost() {
		return weekendSaleCost;
	}
	public void setWeekendSaleCost(double weekendSaleCost) {
		this.weekendSaleCost = weekendSaleCost;
	}
	public double getWeekendSalePrice() {
		return weekendSalePrice;
	}
	public void setWeekendSalePrice(double weekendSalePrice) {
		this.weekendSalePrice = weekendSalePrice;
	}
	

}
