/*
 * Wraps the settlement information array of one signing line.
 */
package com.velralio.merchant.model;

/**
 * A settlement line of a signing (SupplierInfoDetail.settlements) with its settlement information.
 */
public class CovenantSettlementsInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty array so readers can loop without a null check, though the setter accepts
     * null.
     */
    private SettlementInfos[] settlementInfos = new SettlementInfos[0];

    public SettlementInfos[] getSettlementInfos() {
        return settlementInfos;
    }

    public void setSettlementInfos(SettlementInfos[] settlementInfos) {
        this.settlementInfos = settlementInfos;
    }

}
