package com.velralio.payment.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 功能：新版查询银行卡信息 <br>
 */
public class VerifyCreditCardForNewResponse implements Serializable {

	/**
	 * The serialVersionUID is fixed at 1L. Changing it makes data serialized under the old value
	 * fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
	// 是否错误 true 错误； false 成功
	private boolean IsError;
	// 错误信息
	private String ErrorMessage;
	// 错误码
	private String ErrorCode;
	// 验证卡结果 0为失败，1为成功
	private int validResult;
	// 卡类型 1、借记卡，2、贷记卡
	private int cardCategoryId;
	// 验证结果信息码
	private String validDescCode;
	// 验证结果信息
	private String validDescMessage;
	// 是否国际卡 1：国际卡 0：国内卡
	private int internationalCard;
	// 银行手续费
	private BigDecimal bankServiceRate;
	// 银行卡类型
	private int bankcardType;
	// 支付产品ID
	private int paymentProductId;
	// 支付类型ID
	private int paymentTypeId;
	// 支付标签ID
	private int paymentTagsId;
	// 预卡类型 商品码
	private String productCode;
	// 预卡类型 商品子码
	private String productSubCode;
	// 是否包含cvv信息 0否 1是
	private int needCvv;
	// 是否包含身份证信息 0否 1是
	private int needCertificateNo;
	// 是否包含持卡人信息 0否 1是
	private int needCardHolders;
	// 是否包含有效期信息 0否 1是
	private int needExpireDate;
	// 是否需要输入积分密码 0否 1是
	private int needPaymentPassword;
	// 是否包含电话信息 0否 1是
	private int needCardHoldersPhone;
	// 是否支持CA支付 0否 1是
	private int supportCa;
	// 是否支持优惠券 0否 1是
	private int supportCoupon;
	// 是否支持积分 0否 1是
	private int supportPoint;
	// 是否需要采集国际卡信息 0否 1是
	private int collectIntercardInfo;
	// 是否需要输入短信验证码 0否 1是
	private int needPhoneVerificationCode;
	// 短信验证码是否需要加密 0否 1是
	private int needPhoneCodeSec;

	/**
	 * @return isError
	 */
	public boolean isIsError() {
		// The accessor is named isIsError to match the field IsError. Renaming it changes the
		// property name that bean-based JSON mapping derives from it.
		return IsError;
	}

	/**
	 * @param isError
	 */
	public void setIsError(boolean isError) {
		IsError = isError;
	}

	/**
	 * @return ErrorMessage
	 */
	public String getErrorMessage() {
		return ErrorMessage;
	}

	/**
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		ErrorMessage = errorMessage;
	}

	/**
	 * @return ErrorCode
	 */
	public String getErrorCode() {
		return ErrorCode;
	}

	/**
	 * @param errorCode
	 */
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}

	/**
	 * @return validResult
	 */
	public int getValidResult() {
		// Only 1 means success. Because an int defaults to 0, a response that never had this set
		// reads as a failed validation.
		return validResult;
	}

	/**
	 * @param validResult
	 */
	public void setValidResult(int validResult) {
		this.validResult = validResult;
	}

	/**
	 * @return cardCategoryId
	 */
	public int getCardCategoryId() {
		// The values are 1 for debit and 2 for credit. The default 0 matches neither, so callers
		// must handle an unset category.
		return cardCategoryId;
	}

	/**
	 * @param cardCategoryId
	 */
	public void setCardCategoryId(int cardCategoryId) {
		this.cardCategoryId = cardCategoryId;
	}

	/**
	 * @return validDescCode
	 */
	public String getValidDescCode() {
		return validDescCode;
	}

	/**
	 * @param validDescCode
	 */
	public void setValidDescCode(String validDescCode) {
		this.validDescCode = validDescCode;
	}

	/**
	 * @return validDescMessage
	 */
	public String getValidDescMessage() {
		return validDescMessage;
	}

	/**
	 * @param validDescMessage
	 */
	public void setValidDescMessage(String validDescMessage) {
		this.validDescMessage = validDescMessage;
	}

	/**
	 * @return internationalCard
	 */
	public int getInternationalCard() {
		// The default 0 reads as a domestic card whenever the value was never set.
		return internationalCard;
	}

	/**
	 * @param internationalCard
	 */
	public void setInternationalCard(int internationalCard) {
		this.internationalCard = internationalCard;
	}

	/**
	 * @return bankServiceRate
	 */
	public BigDecimal getBankServiceRate() {
		// This is the only numeric field held as an object, so it can be null when never set,
		// while every int field falls back to 0.
		return bankServiceRate;
	}

	/**
	 * @param bankServiceRate
	 */
	public void setBankServiceRate(BigDecimal bankServiceRate) {
		this.bankServiceRate = bankServiceRate;
	}

	/**
	 * @return bankcardType
	 */
	public int getBankcardType() {
		return bankcardType;
	}

	/**
	 * @param bankcardType
	 */
	public void setBankcardType(int bankcardType) {
		this.bankcardType = bankcardType;
	}

	/**
	 * @return paymentProductId
	 */
	public int getPaymentProductId() {
		return paymentProductId;
	}

	/**
	 * @param paymentProductId
	 */
	public void setPaymentProductId(int paymentProductId) {
		this.paymentProductId = paymentProductId;
	}

	/**
	 * @return paymentTypeId
	 */
	public int getPaymentTypeId() {
		return paymentTypeId;
	}

	/**
	 * @param paymentTypeId
	 */
	public void setPaymentTypeId(int paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	/**
	 * @return paymentTagsId
	 */
	public int getPaymentTagsId() {
		return paymentTagsId;
	}

	/**
	 * @param paymentTagsId
	 */
	public void setPaymentTagsId(int paymentTagsId) {
		this.paymentTagsId = paymentTagsId;
	}

	/**
	 * @return productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * @param productCode
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * @return productSubCode
	 */
	public String getProductSubCode() {
		return productSubCode;
	}

	/**
	 * @param productSubCode
	 */
	public void setProductSubCode(String productSubCode) {
		this.productSubCode = productSubCode;
	}

	/**
	 * @return needCvv
	 */
	public int getNeedCvv() {
		// All the need and support flags use 0 for no and 1 for yes. Because an int defaults to 0,
		// a flag missing from the data means not needed or not supported.
		return needCvv;
	}

	/**
	 * @param needCvv
	 */
	public void setNeedCvv(int needCvv) {
		this.needCvv = needCvv;
	}

	/**
	 * @return needCertificateNo
	 */
	public int getNeedCertificateNo() {
		return needCertificateNo;
	}

	/**
	 * @param needCertificateNo
	 */
	public void setNeedCertificateNo(int needCertificateNo) {
		this.needCertificateNo = needCertificateNo;
	}

	/**
	 * @return needCardHolders
	 */
	public int getNeedCardHolders() {
		return needCardHolders;
	}

	/**
	 * @param needCardHolders
	 */
	public void setNeedCardHolders(int needCardHolders) {
		this.needCardHolders = needCardHolders;
	}

	/**
	 * @return needExpireDate
	 */
	public int getNeedExpireDate() {
		return needExpireDate;
	}

	/**
	 * @param needExpireDate
	 */
	public void setNeedExpireDate(int needExpireDate) {
		this.needExpireDate = needExpireDate;
	}

	/**
	 * @return needPaymentPassword
	 */
	public int getNeedPaymentPassword() {
		return needPaymentPassword;
	}

	/**
	 * @param needPaymentPassword
	 */
	public void setNeedPaymentPassword(int needPaymentPassword) {
		this.needPaymentPassword = needPaymentPassword;
	}

	/**
	 * @return needCardHoldersPhone
	 */
	public int getNeedCardHoldersPhone() {
		return needCardHoldersPhone;
	}

	/**
	 * @param needCardHoldersPhone
	 */
	public void setNeedCardHoldersPhone(int needCardHoldersPhone) {
		this.needCardHoldersPhone = needCardHoldersPhone;
	}

	/**
	 * @return supportCa
	 */
	public int getSupportCa() {
		return supportCa;
	}

	/**
	 * @param supportCa
	 */
	public void setSupportCa(int supportCa) {
		this.supportCa = supportCa;
	}

	/**
	 * @return supportCoupon
	 */
	public int getSupportCoupon() {
		return supportCoupon;
	}

	/**
	 * @param supportCoupon
	 */
	public void setSupportCoupon(int supportCoupon) {
		this.supportCoupon = supportCoupon;
	}

	/**
	 * @return supportPoint
	 */
	public int getSupportPoint() {
		return supportPoint;
	}

	/**
	 * @param supportPoint
	 */
	public void setSupportPoint(int supportPoint) {
		this.supportPoint = supportPoint;
	}

	/**
	 * @return collectIntercardInfo
	 */
	public int getCollectIntercardInfo() {
		return collectIntercardInfo;
	}

	/**
	 * @param collectIntercardInfo
	 */
	public void setCollectIntercardInfo(int collectIntercardInfo) {
		this.collectIntercardInfo = collectIntercardInfo;
	}

	/**
	 * @return needPhoneVerificationCode
	 */
	public int getNeedPhoneVerificationCode() {
		// A missing value leaves 0, so no SMS code is asked for.
		return needPhoneVerificationCode;
	}

	/**
	 * @param needPhoneVerificationCode
	 */
	public void setNeedPhoneVerificationCode(int needPhoneVerificationCode) {
		this.needPhoneVerificationCode = needPhoneVerificationCode;
	}

	/**
	 * @return needPhoneCodeSec
	 */
	public int getNeedPhoneCodeSec() {
		// This flag is read separately from needPhoneVerificationCode, and both default to 0.
		return needPhoneCodeSec;
	}

	/**
	 * @param needPhoneCodeSec
	 */
	public void setNeedPhoneCodeSec(int needPhoneCodeSec) {
		this.needPhoneCodeSec = needPhoneCodeSec;
	}
}
