/*
 * Serializable wrapper around a list of VPaymentResult; data stays null until setData is called.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VPaymentResultList implements Serializable{

	private ArrayList<VPaymentResult> data;

	public ArrayList<VPaymentResult> getData() {
		return data;
	}

	public void setData(ArrayList<VPaymentResult> data) {
		this.data = data;
	}

}
