/*
 * Holds one entry of the payment-method list: its type, promotion text, product code, tag index
 * and cash-account support. It may also hold a saved bank card or a ci card. PayMethodAdapter
 * chooses the row layout by methodType and reads historyCard for bank-card rows and ciCard for
 * other rows.
 */
package com.velralio.payment.paymethod.pay;

import com.velralio.payment.collectinfo.citool.CreditCard;
import com.velralio.payment.entity.Bankcard;

import java.io.Serializable;

public class PayMethodBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private PayMethodType methodType;
	private String promotionText;
	private int tagIndex;
	private String productCode;
	private boolean isSupportPayWithCA;

	/**
	 * Read by the adapter for BANKCARD rows, and assumed to be set for them.
	 */
	private Bankcard historyCard;
	/**
	 * When set, its bank description replaces the type's default name in common rows.
	 */
	private CreditCard ciCard;

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getPromotionText() {
		return promotionText;
	}

	public void setPromotionText(String promotionText) {
		this.promotionText = promotionText;
	}

	public int getTagIndex() {
		return tagIndex;
	}

	public void setTagIndex(int tagIndex) {
		this.tagIndex = tagIndex;
	}

	public boolean isSupportPayWithCA() {
		return isSupportPayWithCA;
	}

	public void setSupportPayWithCA(boolean isSupportPayWithCA) {
		this.isSupportPayWithCA = isSupportPayWithCA;
	}

	public PayMethodType getMethodType() {
		return methodType;
	}

	public void setMethodType(PayMethodType methodType) {
		this.methodType = methodType;
	}

	public Bankcard getHistoryCard() {
		return historyCard;
	}

	public void setHistoryCard(Bankcard historyCard) {
		this.historyCard = historyCard;
	}

	public CreditCard getCiCard() {
		return ciCard;
	}

	public void setCiCard(CreditCard ciCard) {
		this.ciCard = ciCard;
	}

}
