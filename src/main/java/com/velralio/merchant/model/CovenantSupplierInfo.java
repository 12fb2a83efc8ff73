/*
 * A Serializable bean for the supplier part of a signing: its name, a contact, and a sub-type
 * number.
 */
package com.velralio.merchant.model;

/**
 * The supplier of a signing (SupplierInfoDetail.supplierInfo).
 */
public class CovenantSupplierInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The text fields start as "" so they read as empty rather than null until they are set.
     */
    private String supplierName = "";

    private String contactPerson = "";

    private String contactPhone = "";

    /**
     * A number whose meanings this class does not define; it starts at 0 and has no range check.
     */
    private int subSupplierType;

    public String getSupplierName() {
        return supplierName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public int getSubSupplierType() {
        return subSupplierType;
    }

    public void setSubSupplierType(int subSupplierType) {
        this.subSupplierType = subSupplierType;
    }

}
