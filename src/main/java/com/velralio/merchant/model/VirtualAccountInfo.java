/*
 * A Serializable bean for the account a settlement is paid to, with its type held as a nested
 * VirtualAccountTypeInfo.
 */
package com.velralio.merchant.model;

/**
 * The virtual account a settlement is paid to (SettlementInfos.virtualAccountInfo): the account, its holder's surname and its type.
 */
public class VirtualAccountInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The text fields start as "" and the type starts as a new VirtualAccountTypeInfo, so a reader
     * can chain getVirtualAccountTypeInfo().getName() without null checks until a setter stores
     * null.
     */
    private String account = "";

    private String surname = "";

    private VirtualAccountTypeInfo virtualAccountTypeInfo = new VirtualAccountTypeInfo();

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public VirtualAccountTypeInfo getVirtualAccountTypeInfo() {
        return virtualAccountTypeInfo;
    }

    public void setVirtualAccountTypeInfo(VirtualAccountTypeInfo virtualAccountTypeInfo) {
        this.virtualAccountTypeInfo = virtualAccountTypeInfo;
    }

}
