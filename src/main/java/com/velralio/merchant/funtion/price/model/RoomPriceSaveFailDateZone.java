/*
 * Holds one failed date span as a pair of text timestamps.
 */
package com.velralio.merchant.funtion.price.model;

import java.io.Serializable;

/**
 * A date range ("yyyy-MM-dd HH:mm:ss" at both ends) whose prices batchSavePrice could not write.
 */
public class RoomPriceSaveFailDateZone implements Serializable {
	/**
	 * Both ends start as "". Parse them with the format named in the class comment.
	 */
	private String beginDate = "";
	private String endDate = "";

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
