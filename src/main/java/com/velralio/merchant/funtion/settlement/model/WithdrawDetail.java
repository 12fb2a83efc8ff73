/*
 * Serializable record of withdrawal amounts for one currency code. The amounts are doubles that
 * start at 0. remittanceState also starts at 0, so an unset state cannot be told apart from a
 * state set to 0.
 */
package com.velralio.merchant.funtion.settlement.model;

import java.io.Serializable;

public class WithdrawDetail implements Serializable{

	/**
	 * Fixed at 1. Field initializers do not run during deserialization, so any field absent from
	 * the stream reads as 0, or null for currencyCode, not its declared default.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 可提现金额
	 */
	private double canRemittanceAmount = 0;
	
	/**
	 * 币种
	 */
	private String currencyCode ="";
	
	
	/**
	 * Starts at 0; nothing here relates it to canRemittanceAmount.
	 */
	private double loanAmount = 0;
	
	/**
	* 剩余发票金额
	*/
	private double remainInvoiceAmount = 0;
	
	/**
	* 提现状态
	*/
	private int remittanceState = 0;
	
	/**
	* 未收到发票金额
	*/
	private double unReceiveInvoiceAmount = 0;
	
	/**
	 * Stored as given, not derived from the other amounts.
	 */
	private double vaAccountRemain = 0;

	public double getCanRemittanceAmount() {
		return canRemittanceAmount;
	}

	public void setCanRemittanceAmount(double canRemittanceAmount) {
		this.canRemittanceAmount = canRemittanceAmount;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public double getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(double loanAmount) {
		this.loanAmount = loanAmount;
	}

	public double getRemainInvoiceAmount() {
		return remainInvoiceAmount;
	}

	public void setRemainInvoiceAmount(double remainInvoiceAmount) {
		this.remainInvoiceAmount = remainInvoiceAmount;
	}

	public int getRemittanceState() {
		return remittanceState;
	}

	public void setRemittanceState(int remittanceState) {
		this.remittanceState = remittanceState;
	}

	public double getUnReceiveInvoiceAmount() {
		return unReceiveInvoiceAmount;
	}

	public void setUnReceiveInvoiceAmount(double unReceiveInvoiceAmount) {
		this.unReceiveInvoiceAmount = unReceiveInvoiceAmount;
	}

	public double getVaAccountRemain() {
		return vaAccountRemain;
	}

	public void setVaAccountRemain(double vaAccountRemain) {
		this.vaAccountRemain = vaAccountRemain;
	}
	
}
