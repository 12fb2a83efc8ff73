/*
 * Holds the id and name of one rate plan as text.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;

/**
 * One rate plan (product) of a room type: its id and its name.
 */
public class RoomTypeProductRP implements Serializable {
	/**
	 * The id is kept as text, and both fields start as "" rather than null.
	 */
	private String ratePlanId = "";
	private String ratePlanName = "";

	public String getRatePlanId() {
		return ratePlanId;
	}

	public void setRatePlanId(String ratePlanId) {
		this.ratePlanId = ratePlanId;
	}

	public String getRatePlanName() {
		return ratePlanName;
	}

	public void setRatePlanName(String ratePlanName) {
		this.ratePlanName = ratePlanName;
	}
}
