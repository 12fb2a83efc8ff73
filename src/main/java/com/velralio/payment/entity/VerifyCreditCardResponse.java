package com.velralio.payment.entity;

/**
 * Booleans here use getIsX accessors rather than isX. As a result, bean-derived property names
 * keep the Is prefix, for example "isValid".
 */
public class VerifyCreditCardResponse extends BasePaymentResponse {
	/**
	 * 功能：银行卡类型 - 借记卡或是贷记卡 2 - 贷记卡
	 * 
	 */
	private int CreditCardCategory;
	/**
	 * 功能：银行卡类型 - 银行 <br>
	 */
	private CreditCardType CreditCardType;
	/**
	 * 是否验证有效性
	 */
	private boolean IsValid;
	/**
	 * 是否黑名单
	 */
	private boolean IsInBlackList;
	/**
	 * 是否含有密码或短信验证码
	 */
	private boolean HasVerifyCode;
	/**
	 * 是否国际卡
	 */
	private boolean InternationalCard;
	/**
	 * 信用卡额度
	 */
	private int CreditLevel;
	/**
	 * 信用卡评分
	 */
	private float Rating;

	/**
	 * 是否验证有效性
	 * 
	 * @return
	 */
	public boolean getIsValid() {
		// The get prefix on a boolean gives the property name "isValid". Switching to an
		// is-prefixed accessor would change it to "valid".
		return IsValid;
	}

	/**
	 * 是否验证有效性
	 * 
	 * @param isValid
	 */
	public void setIsValid(boolean isValid) {
		IsValid = isValid;
	}

	/**
	 * 是否黑名单
	 * 
	 * @return
	 */
	public boolean getIsInBlackList() {
		return IsInBlackList;
	}

	/**
	 * 是否黑名单
	 * 
	 * @param isInBlackList
	 */
	public void setIsInBlackList(boolean isInBlackList) {
		IsInBlackList = isInBlackList;
	}

	/**
	 * 是否含有密码或短信验证码
	 * 
	 * @return
	 */
	public boolean getHasVerifyCode() {
		return HasVerifyCode;
	}

	/**
	 * 是否含有密码或短信验证码
	 * 
	 * @param hasVerifyCode
	 */
	public void setHasVerifyCode(boolean hasVerifyCode) {
		HasVerifyCode = hasVerifyCode;
	}

	/**
	 * 是否国际卡
	 * 
	 * @return
	 */
	public boolean getInternationalCard() {
		return InternationalCard;
	}

	/**
	 * 是否国际卡
	 * 
	 * @param internationalCard
	 */
	public void setInternationalCard(boolean internationalCard) {
		InternationalCard = internationalCard;
	}

	/**
	 * 信用卡额度
	 * 
	 * @return
	 */
	public int getCreditLevel() {
		return CreditLevel;
	}

	/**
	 * 信用卡额度
	 * 
	 * @param creditLevel
	 */
	public void setCreditLevel(int creditLevel) {
		CreditLevel = creditLevel;
	}

	/**
	 * 信用卡评分
	 * 
	 * @return
	 */
	public float getRating() {
		return Rating;
	}

	/**
	 * 信用卡评分
	 * 
	 * @param rating
	 */
	public void setRating(float rating) {
		Rating = rating;
	}

	/**
	 * 功能：银行卡类型 - 借记卡或是贷记卡
	 * 
	 * @return
	 */
	public int getCreditCardCategory() {
		// The value is 2 for a credit card. An int that was never set reads as 0.
		return CreditCardCategory;
	}

	/**
	 * 功能：银行卡类型 - 借记卡或是贷记卡
	 * 
	 * @param creditCardCategory
	 */
	public void setCreditCardCategory(int creditCardCategory) {
		CreditCardCategory = creditCardCategory;
	}

	/**
	 * 功能：银行卡类型 - 银行 <br>
	 * 
	 * @return
	 */
	public CreditCardType getCreditCardType() {
		// This returns null when no bank type was set.
		return CreditCardType;
	}

	/**
	 * 功能：银行卡类型 - 银行 <br>
	 * 
	 * @param creditCardType
	 */
	public void setCreditCardType(CreditCardType creditCardType) {
		CreditCardType = creditCardType;
	}

}
