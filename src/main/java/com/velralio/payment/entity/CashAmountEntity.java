/*
 * Response model for a cash-account balance query, filled by fastjson through the annotated
 * setters. Each getter and setter pair is bound to an exact JSON key, such as "IsError" or
 * "Remainingamount". IsError and ErrorMessage report a failed call. The other fields hold amounts,
 * a year, an expiry date string and flags for the payment password and account availability. Every
 * amount is an int except Remainingamount, which is a double.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CashAmountEntity {

	/**
	 * The accessor is named getIsError rather than isError, so the annotation is what pins the
	 * JSON key to "IsError".
	 */
	@JSONField(name = "IsError")
	public boolean getIsError() {
	return IsError;
	}

	@JSONField(name = "IsError")
	public void setIsError(boolean IsError) {
	this.IsError = IsError;
	}

	@JSONField(name = "ErrorMessage")
	public String getErrorMessage() {
	return ErrorMessage;
	}

	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String ErrorMessage) {
	this.ErrorMessage = ErrorMessage;
	}

	@JSONField(name = "Year")
	public int getYear() {
	return Year;
	}

	@JSONField(name = "Year")
	public void setYear(int Year) {
	this.Year = Year;
	}

	@JSONField(name = "BackAmount")
	public int getBackAmount() {
	return BackAmount;
	}

	@JSONField(name = "BackAmount")
	public void setBackAmount(int BackAmount) {
	this.BackAmount = BackAmount;
	}

	@JSONField(name = "ExpenditureAmount")
	public int getExpenditureAmount() {
	return ExpenditureAmount;
	}

	@JSONField(name = "ExpenditureAmount")
	public void setExpenditureAmount(int ExpenditureAmount) {
	this.ExpenditureAmount = ExpenditureAmount;
	}

	/**
	 * This is the only fractional amount. Its key is spelled with a lower-case "amount", unlike
	 * the other amount keys, and is kept exactly as written here.
	 */
	@JSONField(name = "Remainingamount")
	public double getRemainingamount() {
	return Remainingamount;
	}

	@JSONField(name = "Remainingamount")
	public void setRemainingamount(double Remainingamount) {
	this.Remainingamount = Remainingamount;
	}

	@JSONField(name = "LockedAmount")
	public int getLockedAmount() {
	return LockedAmount;
	}

	@JSONField(name = "LockedAmount")
	public void setLockedAmount(int LockedAmount) {
	this.LockedAmount = LockedAmount;
	}

	@JSONField(name = "WillExpireAmount")
	public int getWillExpireAmount() {
	return WillExpireAmount;
	}

	@JSONField(name = "WillExpireAmount")
	public void setWillExpireAmount(int WillExpireAmount) {
	this.WillExpireAmount = WillExpireAmount;
	}

	/**
	 * Held as a plain string with no date parsing in this class, so its format is whatever the
	 * response sends.
	 */
	@JSONField(name = "OverDueDate")
	public String getOverDueDate() {
	return OverDueDate;
	}

	@JSONField(name = "OverDueDate")
	public void setOverDueDate(String OverDueDate) {
	this.OverDueDate = OverDueDate;
	}

	/**
	 * Serialized under "ExistPaymentPassword" and read as false when the response omits the key.
	 */
	@JSONField(name = "ExistPaymentPassword")
	public boolean getExistPaymentPassword() {
	return ExistPaymentPassword;
	}

	@JSONField(name = "ExistPaymentPassword")
	public void setExistPaymentPassword(boolean ExistPaymentPassword) {
	this.ExistPaymentPassword = ExistPaymentPassword;
	}

	@JSONField(name = "CacheAccountAvailable")
	public boolean getCacheAccountAvailable() {
	return CacheAccountAvailable;
	}

	@JSONField(name = "CacheAccountAvailable")
	public void setCacheAccountAvailable(boolean CacheAccountAvailable) {
	this.CacheAccountAvailable = CacheAccountAvailable;
	}

	@JSONField(name = "BackCashAmount")
	public int getBackCashAmount() {
	return BackCashAmount;
	}

	@JSONField(name = "BackCashAmount")
	public void setBackCashAmount(int BackCashAmount) {
	this.BackCashAmount = BackCashAmount;
	}

	@JSONField(name = "UniversalAmount")
	public int getUniversalAmount() {
		return UniversalAmount;
	}

	@JSONField(name = "UniversalAmount")
	public void setUniversalAmount(int UniversalAmount) {
		this.UniversalAmount = UniversalAmount;
	}

	@JSONField(name = "SpecifiedAmount")
	public int getSpecifiedAmount() {
		return SpecifiedAmount;
	}

	@JSONField(name = "SpecifiedAmount")
	public void setSpecifiedAmount(int SpecifiedAmount) {
		this.SpecifiedAmount = SpecifiedAmount;
	}

	@JSONField(name = "GiftCardAmount")
	public int getGiftCardAmount() {
		return GiftCardAmount;
	}

	@JSONField(name = "GiftCardAmount")
	public void setGiftCardAmount(int GiftCardAmount) {
		this.GiftCardAmount = GiftCardAmount;
	}

	/**
	 * The fields come after the accessors. Primitive fields default to false or 0 when their key
	 * is missing, so a response without IsError reads as no error.
	 */
	private boolean IsError;

	private String ErrorMessage;

	private int Year;

	private int BackAmount;

	private int ExpenditureAmount;

	private double Remainingamount;

	private int LockedAmount;

	private int WillExpireAmount;

	private String OverDueDate;

	private boolean ExistPaymentPassword;

	private boolean CacheAccountAvailable;

	private int BackCashAmount;

	//通用券
	private int UniversalAmount;

	//酒店券
	private int SpecifiedAmount;

	//酒店大礼卡
	private int GiftCardAmount;
}
