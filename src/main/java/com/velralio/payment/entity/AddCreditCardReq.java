/*
 * Request body for adding a credit card. It carries the member card number, the card details as a
 * nested CreditCard, a password, the operator's name and IP, and an access token. Every getter and
 * setter pair carries a fastjson name, so the serialized keys match the field names exactly.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;

public class AddCreditCardReq extends RequestOption {
	
	private String cardNo;

	/**
	 * Serialized under the key "CreditCard" with a leading capital, unlike the lower-case keys of
	 * the other fields in this request.
	 */
	private CreditCard CreditCard;

	private String pwd;

	private String operatorName;

	private String operatorIp;

	private String accessToken;

	@JSONField(name = "accessToken")
	public String getAccessToken() {
		return accessToken;
	}

	@JSONField(name = "accessToken")
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@JSONField(name = "cardNo")
		public String getCardNo() {
		return cardNo;
		}

	@JSONField(name = "cardNo")
		public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
		}

	@JSONField(name = "CreditCard")
		public CreditCard getCreditCard() {
		return CreditCard;
		}

	@JSONField(name = "CreditCard")
		public void setCreditCard(CreditCard CreditCard) {
		this.CreditCard = CreditCard;
		}

	@JSONField(name = "operatorIp")
		public String getOperatorIp() {
		return operatorIp;
		}

	@JSONField(name = "operatorIp")
		public void setOperatorIp(String operatorIp) {
		this.operatorIp = operatorIp;
		}

	@JSONField(name = "operatorName")
		public String getOperatorName() {
		return operatorName;
		}

	@JSONField(name = "operatorName")
		public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
		}

	@JSONField(name = "pwd")
		public String getPwd() {
		return pwd;
		}

	@JSONField(name = "pwd")
		public void setPwd(String pwd) {
		this.pwd = pwd;
		}

}
