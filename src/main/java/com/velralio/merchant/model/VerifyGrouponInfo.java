/*
 * Holds the display data of one redeemed group-buying voucher: booking time in two string forms,
 * product name, voucher code and linked store, each a plain string property with no checks.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

/**
 * 核销团购详情
 * @ClassName: VerifyGrouponInfo
 * 
 */
public class VerifyGrouponInfo implements Serializable {
	/**
	 * A fixed value keeps previously serialized instances readable after the class changes;
	 * altering it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 2316685262219701757L;
	/**
	 * 预定时间
	 */
	private String preBookingDateLong;
	/**
	 * preBookingDateLong and preBookingDate are independent strings; setting one never updates the
	 * other.
	 */
	public String getPreBookingDateLong() {
		return preBookingDateLong;
	}

	public void setPreBookingDateLong(String preBookingDateLong) {
		this.preBookingDateLong = preBookingDateLong;
	}

	public String getPreBookingDate() {
		return preBookingDate;
	}

	public void setPreBookingDate(String preBookingDate) {
		this.preBookingDate = preBookingDate;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getQuanCode() {
		return quanCode;
	}

	public void setQuanCode(String quanCode) {
		this.quanCode = quanCode;
	}

	public String getRelStoreName() {
		return relStoreName;
	}

	public void setRelStoreName(String relStoreName) {
		this.relStoreName = relStoreName;
	}

	private String preBookingDate;
	/**
	 * 产品名
	 */
	private String prodName;
	/**
	 * 优惠券号
	 */
	private String quanCode;
	/**
	 * 关联的门店
	 */
	private String relStoreName;
}
