/*
 * Data holder read from the card-kind JSON list; fastjson fills the two fields through the
 * setters, matching the keys bankcode and bankDesc.
 */
package com.velralio.payment.collectinfo.citool;

import java.io.Serializable;

/**
 * A card kind a booking may be paid with in the collect-info flow: its bank code (e.g. 251019 VISA)
 * and the text shown for it.
 */
public class CreditCard implements Serializable {

    private String bankcode;

    private String bankDesc;

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankDesc() {
        return bankDesc;
    }

    public void setBankDesc(String bankDesc) {
        this.bankDesc = bankDesc;
    }
}
