/*
 * Holds the operator data attached to a price change as three text fields.
 */
package com.velralio.merchant.funtion.price.model;

/**
 * Who changed a price and when; sent with setPriceEffective and setPriceUnEffective.
 */
public class RoomPriceOperatorInfo {
	/**
	 * All three fields start as "" rather than null, so a field that is never set still carries an
	 * empty value.
	 */
	private String operatorId = "";
	private String operatorName = "";
	private String operatorTime = "";

	public String getOperatorId() {
		return operatorId;
	}

	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	public String getOperatorName() {
		return operatorName;
	}

	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	public String getOperatorTime() {
		return operatorTime;
	}

	public void setOperatorTime(String operatorTime) {
		this.operatorTime = operatorTime;
	}
}
