/*
 * Bound credit card record that also serves as a request body and can convert itself into the
 * GlobalCreditCard form. The conversion reads the public fields directly, fastjson reads the
 * annotated getters, and toString returns the JSON text. The conversion copies the card number,
 * verify code, holder and certificate number, and builds the expiry as "year-month". It then maps
 * the certificate type through BankCardUtil.getIdType to one of three fixed codes.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.payment.paymethod.pay.BankCardUtil;

/**
 * 绑定信用卡信息
 */
public class CreditCardInfo extends RequestOption {
	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "CreditCardInfo";

	/**
	 * 绑定信用卡的历史类型
	 */
	@JSONField(name = "CardHistoryType")
	public int getCardHistoryType() {
		return CardHistoryType;
	}

	@JSONField(name = "BankCardType")
	public int getBankCardType() {
		return BankCardType;
	}
	
	@JSONField(name = "Id")
	public long getId() {
		return Id;
	}
	@JSONField(name = "Id")
	public void setId(long id) {
		this.Id = id;
	}
	public long Id = 0;

	@JSONField(name = "ElongCardNo")
	public long getElongCardNo() {
		return ElongCardNo;
	}
	public long ElongCardNo = 0;
	
	/**
	 * 信用卡类型
	 */
	@JSONField(name = "CreditCardType")
	public CreditCardType getCreditCardType() {
		return CreditCardType;
	}
	public CreditCardType CreditCardType;
	/**
	 * 信用卡号
	 */
	@JSONField(name = "CreditCardNumber")
	public String getCreditCardNumber() {
		return CreditCardNumber;
	}
	public String CreditCardNumber;
	/**
	 * 持卡人
	 */
	@JSONField(name = "HolderName")
	public String getHolderName() {
		return HolderName;
	}
	public String HolderName;
	
	/**
	 * 信用卡验证码
	 */
	@JSONField(name = "VerifyCode")
	public String getVerifyCode() {
		return VerifyCode;
	}
	public String VerifyCode;
	
	/**
	 * 证件类型
	 */
	@JSONField(name = "CertificateType")
	public String getCertificateType() {
		return CertificateType;
	}

	/**
	 * CertificateType and certificateType each declare their own key. getCertificateType returns
	 * only the capitalised field, and that is the field the conversion uses.
	 */
	@JSONField(name = "CertificateType")
	public String CertificateType;

	@JSONField(name = "certificateType")
	public String certificateType;
	/**
	 * 证件号码
	 */
	@JSONField(name = "CertificateNumber")
	public String getCertificateNumber() {
		return CertificateNumber;
	}
	public String CertificateNumber;
	/**
	 * 有效期年
	 */
	@JSONField(name = "ExpireYear")
	public int getExpireYear() {
		return ExpireYear;
	}
	public int ExpireYear;
	/**
	 * 有效期月
	 */
	@JSONField(name = "ExpireMonth")
	public int getExpireMonth() {
		return ExpireMonth;
	}
	public int ExpireMonth;
	/**
	 * 是否过期
	 */
	@JSONField(name = "IsOverdue")
	public boolean isIsOverdue() {
		return IsOverdue;
	}
	public boolean IsOverdue;
	/**
	 * 手机号
	 */
	@JSONField(name = "Mobile")
	public String getMobile() {
		return Mobile;
	}

	public int CardHistoryType;

	public int BankCardType;

	public String Mobile;
	
	
	/**
	 * Returns fastjson's JSON text for this object, built from the annotated getters and public
	 * fields.
	 */
	@Override
	public String toString(){
		return JSON.toJSONString(this);
	}
	
    /// 转换为国际信用卡数据结构。
	@JSONField(serialize = false)
    public GlobalCreditCard convertToGlobalCreditCard()
    {
        GlobalCreditCard globalCard = new GlobalCreditCard();
        globalCard.setCertificateNO(this.CertificateNumber);
        globalCard.setCertificateType(getGlobalCertificateType(this.CertificateType));
        globalCard.setCreditCardNO(this.CreditCardNumber);
        globalCard.setCreditVerifyCode(this.VerifyCode);
        // The month is not zero-padded, so ExpireYear 30 with ExpireMonth 7 yields "30-7".
        globalCard.setExpiredTime(ExpireYear + "-" + ExpireMonth);
        globalCard.setHolderName(this.HolderName);
        // CreditCardType must be set before calling, because its Name is read with no null check
        // and a null type throws NullPointerException.
        globalCard.setPaymentCreditCardType(this.CreditCardType.Name);
        return globalCard;
    }

	@JSONField(serialize = false)
    private int getGlobalCertificateType(String certificateType)
    {
		// BankCardUtil.getIdType may run twice on the same input. A result of 0 gives 8001, a
		// result of 4 gives 8002, and any other result gives 8020. For example, a type string for
		// which getIdType returns 4 maps to 8002.
		if (BankCardUtil.getIdType(certificateType) == 0)
		{
			return 8001;
		}
		if (BankCardUtil.getIdType(certificateType) == 4)
		{
			return 8002;
		}
        return 8020;
    }
}
