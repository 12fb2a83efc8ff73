/*
 * Holds one bank account's details as separate text fields, each non-null until a setter stores
 * null. Nothing here checks formats or links fields together, so what the fields hold is up to
 * whoever fills them. It implements Serializable, so an instance can be written and read back
 * whole with Java serialization.
 */
package com.velralio.merchant.model;

/**
 * The bank account a settlement is paid to (SettlementInfos.bankAccountInfo).
 */
public class BankAccountInfo implements java.io.Serializable {

    /**
     * Java serialization compares this number when reading; keeping it fixed lets added fields
     * still read older data, while removed or retyped fields may not.
     */
    private static final long serialVersionUID = 1L;

    private String accountName = "";

    /**
     * Held as a String, so leading zeros and long numbers are kept exactly as given.
     */
    private String accountNumber = "";

    private String accountTypeName = "";

    private String bankName = "";

    private String otherBankName = "";

    /**
     * Province, city, sub-branch and address are free text with no shared format.
     */
    private String provinceName = "";

    private String cityName = "";

    private String subbranch = "";

    private String bankAddress = "";

    /**
     * A plain String with no length or character check.
     */
    private String swiftCode = "";

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccountTypeName() {
        return accountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        this.accountTypeName = accountTypeName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getOtherBankName() {
        return otherBankName;
    }

    public void setOtherBankName(String otherBankName) {
        this.otherBankName = otherBankName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSubbranch() {
        return subbranch;
    }

    public void setSubbranch(String subbranch) {
        this.subbranch = subbranch;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public void setBankAddress(String bankAddress) {
        this.bankAddress = bankAddress;
    }

    public String getSwiftCode() {
        return swiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        this.swiftCode = swiftCode;
    }

}
