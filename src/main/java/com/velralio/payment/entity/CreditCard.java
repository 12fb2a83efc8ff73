/*
 * Credit card details nested inside the add-card and modify-card requests. Every getter carries a
 * fastjson name equal to the capitalised field name. Only the BankCardType and CardHistoryType
 * setters are annotated, so the other setters rely on fastjson's own property matching when JSON
 * is read. The card type is a nested CreditCardType object, not a numeric code.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class CreditCard {

	@JSONField(name = "BankCardType")
	public int getBankCardType() {
	return BankCardType;
	}

	@JSONField(name = "BankCardType")
	public void setBankCardType(int BankCardType) {
	this.BankCardType = BankCardType;
	}

	@JSONField(name = "CardHistoryType")
	public int getCardHistoryType() {
	return CardHistoryType;
	}

	@JSONField(name = "CardHistoryType")
	public void setCardHistoryType(int CardHistoryType) {
	this.CardHistoryType = CardHistoryType;
	}

	@JSONField(name = "CertificateNumber")
	public String getCertificateNumber() {
	return CertificateNumber;
	}

	public void setCertificateNumber(String CertificateNumber) {
	this.CertificateNumber = CertificateNumber;
	}

	@JSONField(name = "CreditCardNumber")
	public String getCreditCardNumber() {
	return CreditCardNumber;
	}

	public void setCreditCardNumber(String CreditCardNumber) {
	this.CreditCardNumber = CreditCardNumber;
	}

	@JSONField(name = "CreditCardType")
	public CreditCardType getCreditCardType() {
	return CreditCardType;
	}

	public void setCreditCardType(CreditCardType CreditCardType) {
	this.CreditCardType = CreditCardType;
	}

	@JSONField(name = "ElongCardNo")
	public long getElongCardNo() {
	return ElongCardNo;
	}

	public void setElongCardNo(long ElongCardNo) {
	this.ElongCardNo = ElongCardNo;
	}

	@JSONField(name = "ExpireMonth")
	public int getExpireMonth() {
	return ExpireMonth;
	}

	public void setExpireMonth(int ExpireMonth) {
	this.ExpireMonth = ExpireMonth;
	}

	@JSONField(name = "ExpireYear")
	public int getExpireYear() {
	return ExpireYear;
	}

	public void setExpireYear(int ExpireYear) {
	this.ExpireYear = ExpireYear;
	}

	@JSONField(name = "HolderName")
	public String getHolderName() {
	return HolderName;
	}

	public void setHolderName(String HolderName) {
	this.HolderName = HolderName;
	}

	@JSONField(name = "Id")
	public long getId() {
	return Id;
	}

	public void setId(long Id) {
	this.Id = Id;
	}

	@JSONField(name = "IsOverdue")
	public boolean getIsOverdue() {
	return IsOverdue;
	}

	public void setIsOverdue(boolean IsOverdue) {
	this.IsOverdue = IsOverdue;
	}

	@JSONField(name = "Mobile")
	public String getMobile() {
	return Mobile;
	}

	public void setMobile(String Mobile) {
	this.Mobile = Mobile;
	}

	@JSONField(name = "VerifyCode")
	public String getVerifyCode() {
	return VerifyCode;
	}

	public void setVerifyCode(String VerifyCode) {
	this.VerifyCode = VerifyCode;
	}

	/**
	 * The getter writes the key "CertificateType", while the backing field is the lower-case
	 * certificateType. The unannotated setter has the same setCertificateType name, so reading and
	 * writing go through one matching accessor pair.
	 */
	@JSONField(name = "CertificateType")
	public int getCertificateType() {
	return certificateType;
	}

	public void setCertificateType(int certificateType) {
	this.certificateType = certificateType;
	}

	private int BankCardType;

	private int CardHistoryType;

	private String CertificateNumber;

	private String CreditCardNumber;

	/**
	 * A nested object rather than an int code, so its own fields are serialized inside the
	 * "CreditCardType" key.
	 */
	private com.velralio.payment.entity.CreditCardType CreditCardType;

	/**
	 * A long, so numbers beyond int range fit; it defaults to 0 when never set.
	 */
	private long ElongCardNo;

	/**
	 * Month and year are separate ints with no range check here, so a month outside 1 to 12 is
	 * stored exactly as given.
	 */
	private int ExpireMonth;

	private int ExpireYear;

	private String HolderName;

	private long Id;

	/**
	 * The getter is named getIsOverdue, and the annotation fixes its key to "IsOverdue".
	 */
	private boolean IsOverdue;

	private String Mobile;

	private String VerifyCode;

	private int certificateType;

}
