package com.velralio.merchant.model;

/**
 * 发票明细
 * 
 */
public class InvoceInfo {
    /**
     * 发票抬头
     */
    private String invoceTitle = "";
    
    /**
     * 发票邮寄地址
     */
    private String mailingAddress = "";

    /**
     * @return the invoceTitle
     */
    public String getInvoceTitle() {
        return invoceTitle;
    }

    /**
     * @param invoceTitle the invoceTitle to set
     */
    public void setInvoceTitle(String invoceTitle) {
        this.invoceTitle = invoceTitle;
    }

    /**
     * @return the mailingAddress
     */
    public String getMailingAddress() {
        return mailingAddress;
    }

    /**
     * @param mailingAddress the mailingAddress to set
     */
    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }
 
}
