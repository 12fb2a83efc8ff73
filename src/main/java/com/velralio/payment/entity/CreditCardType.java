/*
 * Bean bound from capitalised JSON keys into public fields; only Id and Name have getters, and the
 * rest are read directly.
 */
package com.velralio.payment.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A card bank (category) a credit card can be of: its id and name, whether its cards need the CVV
 * code and the certificate number (1 = needed) and the payment product codes.
 */
public class CreditCardType implements Serializable {

    @JSONField(name = "Id")
    public String Id;

    @JSONField(name = "Name")
    public String Name;

    /**
     * Cvv and IdentityCard are 0 when their keys are missing.
     */
    @JSONField(name = "Cvv")
    public int Cvv;

    @JSONField(name = "IdentityCard")
    public int IdentityCard;

    @JSONField(name = "ProductCode")
    public String ProductCode;

    @JSONField(name = "ProductSubCode")
    public String ProductSubCode;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }
}
