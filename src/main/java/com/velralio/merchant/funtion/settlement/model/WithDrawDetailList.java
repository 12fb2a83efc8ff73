/*
 * Serializable holder pairing a deductState value with a list of WithdrawDetail; deductState is 0
 * and list is null until set.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WithDrawDetailList implements Serializable {

	private int deductState;

	private ArrayList<WithdrawDetail> list;

	public int getDeductState() {
		return deductState;
	}

	public void setDeductState(int deductState) {
		this.deductState = deductState;
	}

	public ArrayList<WithdrawDetail> getList() {
		return list;
	}

	public void setList(ArrayList<WithdrawDetail> list) {
		this.list = list;
	}

}
