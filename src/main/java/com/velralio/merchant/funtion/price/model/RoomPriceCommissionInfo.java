/*
 * Holds the commission setup for a price: type, computing method, value and profit bounds, plus
 * whether rules and a door-sill price apply and the id, type and amount of a rule. It only stores
 * values through getters and setters.
 */
package com.velralio.merchant.funtion.price.model;

public class RoomPriceCommissionInfo {
	private int commissionType = 0;
	private boolean hasRules = false;
	/**
	 * computingMethod is a String that starts at "-1", not empty, so an unset value still passes
	 * an emptiness check.
	 */
	private String computingMethod = "-1";
	private double commissionValue = 0.0;
	private double maxProfit = 0.0;
	private double minProfit = 0.0;
	private boolean hasDoorSillPrice = false;
	private int ruleId = 444;
	private int ruleType = 0;
	/**
	 * ruleAmount starts at -1 while the other amounts start at zero, so a zero amount here has
	 * been set by a caller.
	 */
	private double ruleAmount = -1;
	
	public int getCommissionType() {
		return commissionType;
	}
	public void setCommissionType(int commissionType) {
		this.commissionType = commissionType;
	}
	public boolean isHasRules() {
		return hasRules;
	}
	public void setHasRules(boolean hasRules) {
		this.hasRules = hasRules;
	}
	public String getComputingMethod() {
		return computingMethod;
	}
	public void setComputingMethod(String computingMethod) {
		this.computingMethod = computingMethod;
	}
	public double getCommissionValue() {
		return commissionValue;
	}
	public void setCommissionValue(double commissionValue) {
		this.commissionValue = commissionValue;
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
	public boolean isHasDoorSillPrice() {
		return hasDoorSillPrice;
	}
	public void setHasDoorSillPrice(boolean hasDoorSillPrice) {
		this.hasDoorSillPrice = hasDoorSillPrice;
	}
	public int getRuleId() {
		return ruleId;
	}
	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}
	public int getRuleType() {
		return ruleType;
	}
	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}
	public double getRuleAmount() {
		return ruleAmount;
	}
	public void setRuleAmount(double ruleAmount) {
		this.ruleAmount = ruleAmount;
	}
}
