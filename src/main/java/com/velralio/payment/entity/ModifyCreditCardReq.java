/*
 * Request for changing a bound credit card. It carries an access token, a card number held as a
 * string, a nested CreditCard and a password. The getters fix capitalised keys such as
 * "AccessToken" and "Pwd", which differ in case from the lower-case keys of AddCreditCardReq.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;

public class ModifyCreditCardReq extends RequestOption {

	@JSONField(name = "AccessToken")
	public String getAccessToken() {
		return AccessToken;
	}

	public void setAccessToken(String accessToken) {
		AccessToken = accessToken;
	}

	@JSONField(name = "CardNo")
	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	@JSONField(name = "CreditCard")
	public CreditCard getCreditCard() {
		return CreditCard;
	}

	public void setCreditCard(CreditCard creditCard) {
		CreditCard = creditCard;
	}

	@JSONField(name = "Pwd")
	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}

	private String AccessToken;

	private String CardNo;

	private CreditCard CreditCard;

	private String Pwd;
}
