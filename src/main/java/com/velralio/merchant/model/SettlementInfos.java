/*
 * Holds a settlement setup: settlement type, account type and cycle, each as a numeric code paired
 * with a description string, plus bank, virtual-account and invoice-mailing objects, invoice
 * options and an array of SettlementContactInfo contacts. Each code and its description are
 * separate fields and nothing here keeps them in step. Nested objects and the contacts array start
 * non-null, while every Integer code starts null.
 */
package com.velralio.merchant.model;

/**
 * @category 结算信息
 *
 */
public class SettlementInfos {

	/**
	 * // 结算方式
	 */
	private Integer settlementType;
	/**
	 * // 结算方式描述
	 */
	private String settlementTypeName = "";
	/**
	 * // 结算户型
	 */
	private Integer accountType;
	/**
	 * // 结算户型描述
	 */
	private String accountTypeName = "";

	/**
	 * // 银行卡信息
	 */
	private BankAccountInfo bankAccountInfo = new BankAccountInfo();

	/**
	 * // 虚拟户信息
	 */
	private VirtualAccountInfo virtualAccountInfo = new VirtualAccountInfo();

	/**
	 * // 结算周期
	 */
	private Integer settlementCycle;
	/**
	 * // 结算周期描述
	 */
	private String settlementCycleName = "";

	/**
	 * // 发票邮寄信息
	 */
	private InvoceInfo invoceInfo = new InvoceInfo();
	/**
	 * // 发票方式：1：返单发，2：按月发
	 */
	private Integer invoceMode;

	/**
	 * // 是否需要发票：0：否，1：是
	 */
	private Integer isWhetherInvoce;

	/**
	 * Starts as an empty array, so callers can loop over it without a null check until a setter
	 * stores null.
	 */
	private SettlementContactInfo[] settlementContactInfos = {};

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public SettlementContactInfo[] getSettlementContactInfos() {
		return settlementContactInfos;
	}

	public void setSettlementContactInfos(
			SettlementContactInfo[] settlementContactInfos) {
		this.settlementContactInfos = settlementContactInfos;
	}

	/**
	 * Integer codes are null until set; assigning one to an int unboxes it and throws
	 * NullPointerException when null.
	 */
	public Integer getSettlementType() {
		return settlementType;
	}

	public void setSettlementType(Integer settlementType) {
		this.settlementType = settlementType;
	}

	public String getSettlementTypeName() {
		return settlementTypeName;
	}

	public void setSettlementTypeName(String settlementTypeName) {
		this.settlementTypeName = settlementTypeName;
	}

	public Integer getAccountType() {
		return accountType;
	}

	public void setAccountType(Integer accountType) {
		this.accountType = accountType;
	}

	public String getAccountTypeName() {
		return accountTypeName;
	}

	public void setAccountTypeName(String accountTypeName) {
		this.accountTypeName = accountTypeName;
	}

	/**
	 * Returns the live nested object, so changes made through it show up in this SettlementInfos.
	 */
	public BankAccountInfo getBankAccountInfo() {
		return bankAccountInfo;
	}

	public void setBankAccountInfo(BankAccountInfo bankAccountInfo) {
		this.bankAccountInfo = bankAccountInfo;
	}

	public VirtualAccountInfo getVirtualAccountInfo() {
		return virtualAccountInfo;
	}

	public void setVirtualAccountInfo(VirtualAccountInfo virtualAccountInfo) {
		this.virtualAccountInfo = virtualAccountInfo;
	}

	public Integer getSettlementCycle() {
		return settlementCycle;
	}

	public void setSettlementCycle(Integer settlementCycle) {
		this.settlementCycle = settlementCycle;
	}

	public String getSettlementCycleName() {
		return settlementCycleName;
	}

	public void setSettlementCycleName(String settlementCycleName) {
		this.settlementCycleName = settlementCycleName;
	}

	public InvoceInfo getInvoceInfo() {
		return invoceInfo;
	}

	public void setInvoceInfo(InvoceInfo invoceInfo) {
		this.invoceInfo = invoceInfo;
	}

	public Integer getInvoceMode() {
		return invoceMode;
	}

	public void setInvoceMode(Integer invoceMode) {
		this.invoceMode = invoceMode;
	}

	/**
	 * Null here means neither 0 nor 1 was stored.
	 */
	public Integer getIsWhetherInvoce() {
		return isWhetherInvoce;
	}

	public void setIsWhetherInvoce(Integer isWhetherInvoce) {
		this.isWhetherInvoce = isWhetherInvoce;
	}

}
