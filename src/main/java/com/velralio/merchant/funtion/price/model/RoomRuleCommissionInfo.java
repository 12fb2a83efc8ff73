/*
 * Holds one commission rule as three plain values with defaults.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;

/**
 * The commission rule that applies to a hotel's prices: its type (0 = fixed amount), its id (-1
 * when there is no threshold price) and its amount.
 */
public class RoomRuleCommissionInfo implements Serializable {
	/**
	 * Defaults to 0, the fixed-amount type, until the answer sets it.
	 */
	private int ruleType = 0;
	private int ruleId = -1;
	/**
	 * Starts at -1 until the answer sets it. A real amount is never negative, so -1 marks an unset
	 * value.
	 */
	private double ruleAmount = -1;

	public int getRuleType() {
		return ruleType;
	}

	public void setRuleType(int ruleType) {
		this.ruleType = ruleType;
	}

	public int getRuleId() {
		return ruleId;
	}

	public void setRuleId(int ruleId) {
		this.ruleId = ruleId;
	}

	public double getRuleAmount() {
		return ruleAmount;
	}

	public void setRuleAmount(double ruleAmount) {
		this.ruleAmount = ruleAmount;
	}
}
