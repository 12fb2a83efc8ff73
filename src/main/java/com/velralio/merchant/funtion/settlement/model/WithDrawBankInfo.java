/*
 * Serializable holder of the payee bank details for a withdrawal; every field is a string that
 * starts empty rather than null.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;

/**
 * 提现
 */

public class WithDrawBankInfo implements Serializable {

    /**
     * A fixed id lets Java serialization accept streams written by earlier shapes of this class.
     * Field initializers do not run during deserialization, so any field missing from the stream
     * comes back null and the empty-string default does not hold for it.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 开户名
     */
    private String accountPayeeName = "";

    /**
     * 银行账号
     */
    private String accountPayeeNumber = "";

    /**
     * 银行城市
     */
    private String bankCityName = "";

    /**
     * 开户银行
     */
    private String bankName = "";

    /**
     * 银行省份
     */
    private String bankProvinceName = "";

    /**
     * 通知手机号码
     */
    private String noticeMobilePhone = "";

    /**
     * 支行名称
     */
    private String subBranch = "";


    public String getAccountPayeeName() {
        return accountPayeeName;
    }

    public void setAccountPayeeName(String accountPayeeName) {
        this.accountPayeeName = accountPayeeName;
    }

    /**
     * The account number is a string, so leading zeros are kept.
     */
    public String getAccountPayeeNumber() {
        return accountPayeeNumber;
    }

    public void setAccountPayeeNumber(String accountPayeeNumber) {
        this.accountPayeeNumber = accountPayeeNumber;
    }

    public String getBankCityName() {
        return bankCityName;
    }

    public void setBankCityName(String bankCityName) {
        this.bankCityName = bankCityName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankProvinceName() {
        return bankProvinceName;
    }

    public void setBankProvinceName(String bankProvinceName) {
        this.bankProvinceName = bankProvinceName;
    }

    /**
     * Free text; no phone format is checked.
     */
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
}
