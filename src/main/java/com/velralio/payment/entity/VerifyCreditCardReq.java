/*
 * Request body for a bank card verification call. It carries an access token, a card number, a
 * verify code and several int and long selectors, and has only getters and setters. Fastjson
 * builds the JSON from the getters, and two of them set capitalized keys.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;

public class VerifyCreditCardReq extends RequestOption {

	private String accessToken;

	/**
	 * Primitive fields default to 0, so an id or type that was never set is sent as 0 rather than
	 * left out.
	 */
	private int bankCardType;

	private int businessType;

	private long cardHistoryId;

	private int cardHistoryType;

	private String channelId;

	private int clientType;

	/**
	 * 卡类型 1、借记卡，2、贷记卡
	 */
	private int creditCardCategory;
	/**
	 * Capitalized field name; the JSON key comes from the annotation on its getter, not from this
	 * field.
	 */
	private String CreditCardNo;

	private String elongCardNo;

	private String VerifyCode;

	public int getCreditCardCategory() {
		return creditCardCategory;
	}

	public void setCreditCardCategory(int creditCardCategory) {
		this.creditCardCategory = creditCardCategory;
	}

	/**
	 * Without this name, fastjson would derive the key creditCardNo from the getter name; the
	 * annotation keeps the capital C.
	 */
	@JSONField(name = "CreditCardNo")
	public String getCreditCardNo() {
		return CreditCardNo;
	}

	public void setCreditCardNo(String creditCardNo) {
		CreditCardNo = creditCardNo;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public int getBankCardType() {
		return bankCardType;
	}

	public void setBankCardType(int bankCardType) {
		this.bankCardType = bankCardType;
	}

	public int getBusinessType() {
		return businessType;
	}

	public void setBusinessType(int businessType) {
		this.businessType = businessType;
	}

	public long getCardHistoryId() {
		return cardHistoryId;
	}

	public void setCardHistoryId(long cardHistoryId) {
		this.cardHistoryId = cardHistoryId;
	}

	public int getCardHistoryType() {
		return cardHistoryType;
	}

	public void setCardHistoryType(int cardHistoryType) {
		this.cardHistoryType = cardHistoryType;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public int getClientType() {
		return clientType;
	}

	public void setClientType(int clientType) {
		this.clientType = clientType;
	}

	public String getElongCardNo() {
		return elongCardNo;
	}

	public void setElongCardNo(String elongCardNo) {
		this.elongCardNo = elongCardNo;
	}

	/**
	 * Same reason as the card number: it forces the key VerifyCode instead of verifyCode.
	 */
	@JSONField(name = "VerifyCode")
	public String getVerifyCode() {
		return VerifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		VerifyCode = verifyCode;
	}

}
