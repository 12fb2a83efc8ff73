/*
 * A Serializable id-and-name pair for an account type.
 */
package com.velralio.merchant.model;

/**
 * The type of a virtual account (VirtualAccountInfo.virtualAccountTypeInfo): its id and name.
 */
public class VirtualAccountTypeInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 0 until set, with no range check; name starts as "" rather than null.
     */
    private int id;

    private String name = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
