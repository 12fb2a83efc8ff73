/*
 * Groups one supplier's details with its shotels and settlements so they travel together; each
 * getter hands back the stored object itself.
 */
package com.velralio.merchant.model;

public class SupplierInfoDetail {
	private CovenantSupplierInfo supplierInfo = new CovenantSupplierInfo();
	/**
	 * Starts as an empty array so loops work before any setter runs; a setter can still store
	 * null.
	 */
	private CovenantShotelsInfo[] shotels = new CovenantShotelsInfo[0];
	private CovenantSettlementsInfo[] settlements = new CovenantSettlementsInfo[0];

	public CovenantSupplierInfo getSupplierInfo() {
		return supplierInfo;
	}

	public void setSupplierInfo(CovenantSupplierInfo supplierInfo) {
		this.supplierInfo = supplierInfo;
	}

	public CovenantShotelsInfo[] getShotels() {
		return shotels;
	}

	public void setShotels(CovenantShotelsInfo[] shotels) {
		this.shotels = shotels;
	}

	public CovenantSettlementsInfo[] getSettlements() {
		return settlements;
	}

	public void setSettlements(CovenantSettlementsInfo[] settlements) {
		this.settlements = settlements;
	}

}
