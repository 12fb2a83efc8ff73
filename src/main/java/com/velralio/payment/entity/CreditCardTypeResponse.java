/*
 * Response model for a list of credit card types, filled by fastjson through three annotated
 * setters whose keys match the public fields. IsError starts false and ErrorMessage starts empty.
 * The list stays null when "CreditCardTypeList" is absent.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 信用卡类型
 */
public class CreditCardTypeResponse implements Serializable {
	@JSONField(name = "IsError")
	public void setIsError(boolean isError) {
		IsError = isError;
	}
	@JSONField(name = "ErrorMessage")
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}
	@JSONField(name = "CreditCardTypeList")
	public void setCreditCards(List<CreditCardType> creditCards) {
		this.CreditCardTypeList = creditCards;
	}
	private static final long serialVersionUID = 1L;
	public boolean IsError = false;
	public String ErrorMessage = "";
	public List<CreditCardType> CreditCardTypeList;
}
