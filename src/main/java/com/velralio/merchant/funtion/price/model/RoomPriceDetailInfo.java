/*
 * Stores the price of one room type and rate plan for a day or date range, keyed by hotel, room
 * type and rate plan IDs kept as plain strings rather than a RoomPriceProductID. It carries
 * weekday and weekend net rates, commission calculation values, sale costs and prices, profit
 * bounds, status flags, operator details and ranking and level data. isDayToday is the only method
 * that works on the data; it matches currentDate's month and day against its arguments. All other
 * members are plain getters and setters over non-null defaults.
 */
package com.velralio.merchant.funtion.price.model;

import java.util.Date;

public class RoomPriceDetailInfo {
	private double addBedPrice = 0;
	private int allowAddBed = 0;
	/**
	 * auditStatus starts at 1, while the other status ints start at 0 or -1, so a fresh record
	 * already reads as having an audit status.
	 */
	private int auditStatus = 1;
	private Date beginDate = new Date();
	/**
	 * -1 is the starting value here and for ebPriceType, isEffective, weekDay, commissionLevel and
	 * doorSillPriceLevel, so a test for an unset value in these fields must compare with -1, not
	 * 0.
	 */
	private int commissionCalculationTypeLocal = -1;
	/**
	 * Defaults to the construction moment; isDayToday reads it, so unless setCurrentDate is called
	 * the check is made against the day the object was built.
	 */
	private Date currentDate = new Date();
	private int ebPriceType = -1;
	private Date endDate = new Date();
	private double genSaleCost = 0;
	private double genSalePrice = 0.0;
	private boolean hasRules = false;
	/**
	 * The product key is three separate strings here, all empty by default; RoomPriceCalDetailInfo
	 * and RoomPriceDetailRequest hold the same three IDs inside a RoomPriceProductID instead.
	 */
	private String hotelID = "";
	private int isEffective = -1;
	private int isNullPrice = 0;
	private int isPriceSet = 0;
	private double maxProfit = 0;
	private double minProfit = 0;
	private String operateIP = "";
	private long operateTime = 0;
	private String operator = "";
	private int rateCalculationModelTypeLocal = 0;
	private String ratePlanCode = "";
	private String ratePlanID = "";
	private String roomTypeID = "";
	private int settlementType = 0;
	/**
	 * weekDay is stored on its own and is not derived from currentDate, so setting one does not
	 * update the other and they can disagree.
	 */
	private int weekDay = -1;
	/**
	 * Weekday and weekend amounts come in pairs: weekdayCommissionCalculationValue with
	 * weekendCommissionCalculationValue, weekdayNetRate with weekendNetRate, and genSaleCost and
	 * genSalePrice with weekendSaleCost and weekendSalePrice.
	 */
	private double weekdayCommissionCalculationValue = 0;
	private double weekdayNetRate = 0;
	private double weekendCommissionCalculationValue = 0;
	private double weekendNetRate = 0;
	private double weekendSaleCost = 0.0;
	private double weekendSalePrice = 0.0;
	
	/**
	 * rankNum and rankTotal are strings starting empty, so any numeric comparison has to parse
	 * them and handle the empty default first.
	 */
	private String rankNum = "";
	private String rankTotal = "";
	private int commissionLevel = -1;
	private int doorSillPriceLevel = -1;
	private boolean hasDoorSillPrice = false;
	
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
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
	public Date getBeginDate() {
		return beginDate;
	}
	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}
	public int getCommissionCalculationTypeLocal() {
		return commissionCalculationTypeLocal;
	}
	public void setCommissionCalculationTypeLocal(int commissionCalculationTypeLocal) {
		this.commissionCalculationTypeLocal = commissionCalculationTypeLocal;
	}
	public Date getCurrentDate() {
		return currentDate;
	}
	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
	}
	public int getEbPriceType() {
		return ebPriceType;
	}
	public void setEbPriceType(int ebPriceType) {
		this.ebPriceType = ebPriceType;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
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
	public boolean isHasRules() {
		return hasRules;
	}
	public void setHasRules(boolean hasRules) {
		this.hasRules = hasRules;
	}
	public String getHotelID() {
		return hotelID;
	}
	public void setHotelID(String hotelID) {
		this.hotelID = hotelID;
	}
	public int getIsEffective() {
		return isEffective;
	}
	public void setIsEffective(int isEffective) {
		this.isEffective = isEffective;
	}
	public int getIsNullPrice() {
		return isNullPrice;
	}
	public void setIsNullPrice(int isNullPrice) {
		this.isNullPrice = isNullPrice;
	}
	public int getIsPriceSet() {
		return isPriceSet;
	}
	public void setIsPriceSet(int isPriceSet) {
		this.isPriceSet = isPriceSet;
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
	public String getOperateIP() {
		return operateIP;
	}
	public void setOperateIP(String operateIP) {
		this.operateIP = operateIP;
	}
	public long getOperateTime() {
		return operateTime;
	}
	public void setOperateTime(long operateTime) {
		this.operateTime = operateTime;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public int getRateCalculationModelTypeLocal() {
		return rateCalculationModelTypeLocal;
	}
	public void setRateCalculationModelTypeLocal(int rateCalculationModelTypeLocal) {
		this.rateCalculationModelTypeLocal = rateCalculationModelTypeLocal;
	}
	public String getRatePlanCode() {
		return ratePlanCode;
	}
	public void setRatePlanCode(String ratePlanCode) {
		this.ratePlanCode = ratePlanCode;
	}
	public String getRatePlanID() {
		return ratePlanID;
	}
	public void setRatePlanID(String ratePlanID) {
		this.ratePlanID = ratePlanID;
	}
	public String getRoomTypeID() {
		return roomTypeID;
	}
	public void setRoomTypeID(String roomTypeID) {
		this.roomTypeID = roomTypeID;
	}
	public int getSettlementType() {
		return settlementType;
	}
	public void setSettlementType(int settlementType) {
		this.settlementType = settlementType;
	}
	public int getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(int weekDay) {
		this.weekDay = weekDay;
	}
	public double getWeekdayCommissionCalculationValue() {
		return weekdayCommissionCalculationValue;
	}
	public void setWeekdayCommissionCalculationValue(
			double weekdayCommissionCalculationValue) {
		this.weekdayCommissionCalculationValue = weekdayCommissionCalculationValue;
	}
	public double getWeekdayNetRate() {
		return weekdayNetRate;
	}
	public void setWeekdayNetRate(double weekdayNetRate) {
		this.weekdayNetRate = weekdayNetRate;
	}
	public double getWeekendCommissionCalculationValue() {
		return weekendCommissionCalculationValue;
	}
	public void setWeekendCommissionCalculationValue(
			double weekendCommissionCalculationValue) {
		this.weekendCommissionCalculationValue = weekendCommissionCalculationValue;
	}
	public double getWeekendNetRate() {
		return weekendNetRate;
	}
	public void setWeekendNetRate(double weekendNetRate) {
		this.weekendNetRate = weekendNetRate;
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
	public String getRankNum() {
		return rankNum;
	}
	public void setRankNum(String rankNum) {
		this.rankNum = rankNum;
	}
	public String getRankTotal() {
		return rankTotal;
	}
	public void setRankTotal(String rankTotal) {
		this.rankTotal = rankTotal;
	}
	public int getCommissionLevel() {
		return commissionLevel;
	}
	public void setCommissionLevel(int commissionLevel) {
		this.commissionLevel = commissionLevel;
	}
	public int getDoorSillPriceLevel() {
		return doorSillPriceLevel;
	}
	public void setDoorSillPriceLevel(int doorSillPriceLevel) {
		this.doorSillPriceLevel = doorSillPriceLevel;
	}
	public boolean isHasDoorSillPrice() {
		return hasDoorSillPrice;
	}
	public void setHasDoorSillPrice(boolean hasDoorSillPrice) {
		this.hasDoorSillPrice = hasDoorSillPrice;
	}
	
	/**
	 * Compares only the month and day of currentDate with the arguments, ignoring the year, so a
	 * date from another year matches too; month is 1-based. For example, with currentDate on 15
	 * March, getMonth gives 2, eMonth becomes 3, and isDayToday(3, 15) is true while isDayToday(2,
	 * 15) is false. The Date accessors read the date in the JVM default time zone, and a null
	 * currentDate throws NullPointerException.
	 */
	public boolean isDayToday(int month, int day) {
		// Date.getMonth counts from 0, so the +1 makes the comparison use 1 for January; dropping
		// it would shift every match by a month.
		int eMonth = currentDate.getMonth() + 1;
		int eDay = currentDate.getDate();
		return (eMonth == month && eDay==day);
	}
}
