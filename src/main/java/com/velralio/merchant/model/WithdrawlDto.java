/*
 * Carries one withdrawal request as a serializable bean: the domestic bank account and region
 * codes, amount and currency, supplier and operator audit data, a pre-check result, a second set
 * of bank and region fields, overseas bank details and payee data. Every value is a String except
 * the isForeign flag, and every accessor stores or returns its value unchanged, so the format
 * rules in the field notes are left to callers.
 */
package com.velralio.merchant.model;

import java.io.Serializable;

public class WithdrawlDto implements Serializable {
	/**
	 * A fixed version id lets previously serialized instances still deserialize after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	// 银行帐号信息
	private String BankAccountName;
	/**
	 * Kept as text, like every number in this class, so leading zeros survive and long account
	 * numbers cannot overflow a numeric type.
	 */
	private String BankAccountNo;
	/**
	 * 银行卡类型<br>
	 * 1位 1：储蓄卡2：信用卡
	 */
	private String BankAccountType;
	/**
	 * 
	 * 银行代码<br>
	 * 目前支持的银行代码请参考可变数据查询中的“银行代码查询”接口
	 */
	private String BankCode;
	/**
	 * 
	 * 支行名称<br>
	 * 支行名称必须精确到支行即可，最长100位
	 */
	private String SubBankName;
	/**
	 * 
	 * 银行开户省<br>
	 * 如：北京，上海，广东等，最长10位
	 */
	private String BankProvince;
	/**
	 * 
	 * 银行开户城市<br>
	 * 如：南京（不能为江苏），苏州（不能为江苏），最长50位
	 */
	private String BankCity;
	/**
	 * 
	 * 银行开户省代码<br>
	 * 目前支持的银行的省和市的代码请参考可变数据查询中的“银行地区查询”接口
	 */
	private String BankProvinceCode;
	/**
	 * 
	 * 银行开户市代码<br>
	 * 目前支持的银行的省和市的代码请参考可变数据查询中的“银行地区查询”接口
	 */
	private String BankCityCode;
	/**
	 * Backed by accountPayType, declared with the payee fields further down; it has no default, so
	 * it reads null until set.
	 */
	public String getAccountPayType() {
		return accountPayType;
	}

	public void setAccountPayType(String accountPayType) {
		this.accountPayType = accountPayType;
	}

	/**
	 * Backed by accountPayeeType in the payee group below.
	 */
	public String getAccountPayeeType() {
		return accountPayeeType;
	}

	public void setAccountPayeeType(String accountPayeeType) {
		this.accountPayeeType = accountPayeeType;
	}

	/**
	 * 手机号码<br>
	 * 11位 考虑到客户换手机的可能性，所以输入的是手机号码
	 */
	private String Mobile;
	/**
	 * 提现交易流水号<br>
	 * 即“提现申请”接口返回的“VSubAccountId交易号”，和“是否已到账通知接口”中VSubAccountId对应
	 */
	private String VSubAccountId;
	/**
	 * 币种类型<br>
	 * 目前为人民币“1”,默认为“1”
	 */
	private String CurrencyType;
	/**
	 * 转账金额<br>
	 * 金额（RMB），不超过三位的小数，与分单总金额或多个分单总金额一致
	 */
	private String Amount;
	/**
	 * 
	 * 业务类型<br>
	 * 目前为住宿“SURROUNDINGS_HOTEL”
	 */
	private String BusinessType;
	/**
	 * 
	 * 帐号类型<br>
	 * 目前为供应商子现金账户“1”
	 */
	private String VAccountType;
	/**
	 * 币种<br>
	 * 目前为人民币“CNY”
	 */
	private String CurrencyCode;
	/**
	 * 供应商ID<br>
	 * 供应商ID
	 */
	private String SupplierId;
	/**
	 * 
	 * 操作人<br>
	 * 操作员姓名
	 */
	private String Operator;
	/**
	 * 
	 * 操作IP<br>
	 * 操作人的IP
	 */
	private String OperateIP;
	/**
	 * 
	 * 操作时间<br>
	 * 请求时间，格式：YYYY-MM-DD HH:MM:SS
	 */
	private String OperateDate;
	/**
	 * 检查结果 false 不能提现
	 */
	private String checkResult;
	/**
	 * This second group of bank and region fields sits beside BankCode, BankProvinceCode,
	 * BankCityCode and the like; nothing in the class keeps the two groups in step, so a caller
	 * filling one must fill the other itself if both are read.
	 */
	private String bankName;// 银行名
	private String bankID;
	private String bank_ProvinceID;
	private String bank_ProvinceName;
	private String bank_CountryID;
	private String bank_CountryName;
	private String bank_CityID;
	private String bank_CityName;
	/**
	 * Separate from Mobile; the two can hold different numbers and neither setter touches the
	 * other.
	 */
	private String noticeMobilePhone;
	private String subBranch;
	/**
	 * The SWIFT code and overseas fields below are plain values; setting them does not change
	 * isForeign, which must be set on its own through setForeign.
	 */
	private String bankSwiftCode;
	private String foreignBankName;// 海外分行名称
	private String foreignBankAddress;// 海外分行地址
	private String foreignBankAccountName;// 海外分行户名
	private String foreignBankAccountNumber;// 海外分行账号
	// 收款人
	private String accountPayeeName;
	/**
	 * Payee name, number, type and pay type form their own group with no link to BankAccountNo.
	 */
	private String accountPayeeNumber;
	private String accountPayeeType;
	private String accountPayType;

	public String getNoticeMobilePhone() {
		return noticeMobilePhone;
	}

	public void setNoticeMobilePhone(String noticeMobilePhone) {
		this.noticeMobilePhone = noticeMobilePhone;
	}

	public String getSubBranch() {
		return subBranch;
	}

	public void setSubBranch(String subBranch) {
		this.subBranch = subBranch;
	}

	public String getBankSwiftCode() {
		return bankSwiftCode;
	}

	public void setBankSwiftCode(String bankSwiftCode) {
		this.bankSwiftCode = bankSwiftCode;
	}

	public String getForeignBankAccountName() {
		return foreignBankAccountName;
	}

	public void setForeignBankAccountName(String foreignBankAccountName) {
		this.foreignBankAccountName = foreignBankAccountName;
	}

	public String getForeignBankAccountNumber() {
		return foreignBankAccountNumber;
	}

	public void setForeignBankAccountNumber(String foreignBankAccountNumber) {
		this.foreignBankAccountNumber = foreignBankAccountNumber;
	}

	public String getForeignBankAddress() {
		return foreignBankAddress;
	}

	public void setForeignBankAddress(String foreignBankAddress) {
		this.foreignBankAddress = foreignBankAddress;
	}

	public String getForeignBankName() {
		return foreignBankName;
	}

	public void setForeignBankName(String foreignBankName) {
		this.foreignBankName = foreignBankName;
	}

	public String getBankID() {
		return bankID;
	}

	public void setBankID(String bankID) {
		this.bankID = bankID;
	}

	public String getBank_CityID() {
		return bank_CityID;
	}

	public void setBank_CityID(String bank_CityID) {
		this.bank_CityID = bank_CityID;
	}

	public String getBank_CityName() {
		return bank_CityName;
	}

	public void setBank_CityName(String bank_CityName) {
		this.bank_CityName = bank_CityName;
	}

	public String getBank_CountryID() {
		return bank_CountryID;
	}

	public void setBank_CountryID(String bank_CountryID) {
		this.bank_CountryID = bank_CountryID;
	}

	public String getBank_CountryName() {
		return bank_CountryName;
	}

	public void setBank_CountryName(String bank_CountryName) {
		this.bank_CountryName = bank_CountryName;
	}

	public String getBank_ProvinceID() {
		return bank_ProvinceID;
	}

	public void setBank_ProvinceID(String bank_ProvinceID) {
		this.bank_ProvinceID = bank_ProvinceID;
	}

	public String getBank_ProvinceName() {
		return bank_ProvinceName;
	}

	public void setBank_ProvinceName(String bank_ProvinceName) {
		this.bank_ProvinceName = bank_ProvinceName;
	}

	/**
	 * Static, so it is called on the class; it returns the fixed version id and takes no part in
	 * instance data.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Held as text, so a check must compare strings; "false".equals(getCheckResult()) also returns
	 * false rather than throwing when the value was never set and is null.
	 */
	public String getCheckResult() {
		return checkResult;
	}

	public void setCheckResult(String checkResult) {
		this.checkResult = checkResult;
	}

	public String getVSubAccountId() {
		return VSubAccountId;
	}

	/**
	 * The parameter differs from the field only in its first letter, which lets the assignment
	 * skip this; renaming the parameter to VSubAccountId would turn it into a self-assignment and
	 * leave the field unchanged.
	 */
	public void setVSubAccountId(String vSubAccountId) {
		VSubAccountId = vSubAccountId;
	}

	public String getCurrencyType() {
		return CurrencyType;
	}

	/**
	 * CurrencyType and CurrencyCode are separate fields; setting one leaves the other as it was,
	 * so both need setting.
	 */
	public void setCurrencyType(String currencyType) {
		CurrencyType = currencyType;
	}

	public String getAmount() {
		return Amount;
	}

	/**
	 * Stores the text as given, with no check of sign or decimal places; keeping it a string means
	 * a value such as "0.1" is not rounded the way a double could be.
	 */
	public void setAmount(String amount) {
		Amount = amount;
	}

	public String getBusinessType() {
		return BusinessType;
	}

	public void setBusinessType(String businessType) {
		BusinessType = businessType;
	}

	public String getVAccountType() {
		return VAccountType;
	}

	public void setVAccountType(String vAccountType) {
		VAccountType = vAccountType;
	}

	public String getCurrencyCode() {
		return CurrencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		CurrencyCode = currencyCode;
	}

	public String getSupplierId() {
		return SupplierId;
	}

	public void setSupplierId(String supplierId) {
		SupplierId = supplierId;
	}

	public String getOperator() {
		return Operator;
	}

	public void setOperator(String operator) {
		Operator = operator;
	}

	public String getOperateIP() {
		return OperateIP;
	}

	public void setOperateIP(String operateIP) {
		OperateIP = operateIP;
	}

	public String getOperateDate() {
		return OperateDate;
	}

	/**
	 * Not parsed here; any text is accepted, whatever format the field note expects.
	 */
	public void setOperateDate(String operateDate) {
		OperateDate = operateDate;
	}

	public String getBankAccountName() {
		return BankAccountName;
	}

	public void setBankAccountName(String bankAccountName) {
		BankAccountName = bankAccountName;
	}

	public String getBankAccountNo() {
		return BankAccountNo;
	}

	public void setBankAccountNo(String bankAccountNo) {
		BankAccountNo = bankAccountNo;
	}

	public String getBankAccountType() {
		return BankAccountType;
	}

	public void setBankAccountType(String bankAccountType) {
		BankAccountType = bankAccountType;
	}

	public String getBankCode() {
		return BankCode;
	}

	public void setBankCode(String bankCode) {
		BankCode = bankCode;
	}

	public String getSubBankName() {
		return SubBankName;
	}

	public void setSubBankName(String subBankName) {
		SubBankName = subBankName;
	}

	public String getBankProvince() {
		return BankProvince;
	}

	public void setBankProvince(String bankProvince) {
		BankProvince = bankProvince;
	}

	public String getBankCity() {
		return BankCity;
	}

	public void setBankCity(String bankCity) {
		BankCity = bankCity;
	}

	public String getBankProvinceCode() {
		return BankProvinceCode;
	}

	public void setBankProvinceCode(String bankProvinceCode) {
		BankProvinceCode = bankProvinceCode;
	}

	public String getBankCityCode() {
		return BankCityCode;
	}

	public void setBankCityCode(String bankCityCode) {
		BankCityCode = bankCityCode;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	/**
	 * Defaults to false; with the accessors isForeign() and setForeign(boolean), JavaBeans
	 * introspection names this property foreign, not isForeign.
	 */
	private boolean isForeign = false;

	public boolean isForeign() {
		return isForeign;
	}

	public void setForeign(boolean isForeign) {
		this.isForeign = isForeign;
	}

	public String getAccountPayeeNumber() {
		return accountPayeeNumber;
	}

	public void setAccountPayeeNumber(String accountPayeeNumber) {
		this.accountPayeeNumber = accountPayeeNumber;
	}

	public String getAccountPayeeName() {
		return accountPayeeName;
	}

	public void setAccountPayeeName(String accountPayeeName) {
		this.accountPayeeName = accountPayeeName;
	}

}
