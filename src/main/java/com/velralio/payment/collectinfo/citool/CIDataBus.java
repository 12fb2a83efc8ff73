package com.velralio.payment.collectinfo.citool;

import android.util.SparseArray;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.velralio.payment.collectinfo.BaseViewController;
import com.velralio.payment.paymethod.pay.PayMethodAdapter;
import com.velralio.payment.paymethod.pay.PayMethodBean;

import java.util.List;

/** 交互过程中临时存储数据,负责所有数据的释放。
 * 
 *
 */
public class CIDataBus {

	/** 支付类型 */
	private int					bizType;
	
	private String				orderId;
	private String				prodDescription;
	private double				totalPrice;
	
	private boolean				canBack;
	
	private ScrollView newcardContainer;
	
	/**
	 * Sent as the notify URL in the card payment request.
	 */
	private String				notifyUrl;	//信用卡支付结果

	//当前支付方式
	private CurrentPayCard currentPayCard;

	/**支付方式adapter*/
	private PayMethodAdapter paymethodAdapter;

	/**选择支付方式列表*/
	private ListView paymethod_container;
	
	/**保存支付方式对象*/
	private SparseArray<PayMethodBean> orderlyPayMenthods;

	private String supportPayModeInfo;
	/**存储获取信用卡列表中得数据*/
	private List<CreditCard> supportBankList;

	/**当前支付状态*/
	private BaseViewController.PayStateType currentPayStateType;
	/**
	 * @return the bizType
	 */
	public int getBizType() {
		return bizType;
	}

	/**
	 * @param bizType the bizType to set
	 */
	public void setBizType(int bizType) {
		this.bizType = bizType;
	}

	/**
	 * @return the orderId
	 */
	public String getOrderId() {
		return orderId;
	}

	/**
	 * @param orderId the orderId to set
	 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * @return the prodDescription
	 */
	public String getProdDescription() {
		return prodDescription;
	}

	/**
	 * @param prodDescription the prodDescription to set
	 */
	public void setProdDescription(String prodDescription) {
		this.prodDescription = prodDescription;
	}

	/**
	 * @return the totalPrice
	 */
	public double getTotalPrice() {
		return totalPrice;
	}

	/**
	 * @param totalPrice the totalPrice to set
	 */
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	/**
	 * @return the notifyUrl
	 */
	public String getNotifyUrl() {
		return notifyUrl;
	}

	/**
	 * @param notifyUrl the notifyUrl to set
	 */
	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	/**
	 * @return the supportPayModeInfo
	 */
	public String getSupportPayModeInfo() {
		return supportPayModeInfo;
	}

	/**
	 * @param supportPayModeInfo the supportPayModeInfo to set
	 */
	public void setSupportPayModeInfo(String supportPayModeInfo) {
		this.supportPayModeInfo = supportPayModeInfo;
	}

	/**
	 * @return the canBack
	 */
	public boolean isCanBack() {
		return canBack;
	}

	/**
	 * @param canBack the canBack to set
	 */
	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	/**
	 * @return the paymethod_container
	 */
	public ListView getPaymethod_container() {
		return paymethod_container;
	}

	/**
	 * @param paymethod_container
	 *            the paymethod_container to set
	 */
	public void setPaymethod_container(ListView paymethod_container) {
		this.paymethod_container = paymethod_container;
	}

	/**
	 * @return the paymethodAdapter
	 */
	public PayMethodAdapter getPaymethodAdapter() {
		return paymethodAdapter;
	}

	/**
	 * @param paymethodAdapter the paymethodAdapter to set
	 */
	public void setPaymethodAdapter(PayMethodAdapter paymethodAdapter) {
		this.paymethodAdapter = paymethodAdapter;
	}

	/**
	 * @return the orderlyPayMenthods
	 */
	public SparseArray<PayMethodBean> getOrderlyPayMenthods() {
		// Created lazily, so this getter never returns null even after releaseData.
		if(orderlyPayMenthods == null){
			setOrderlyPayMenthods(new SparseArray<PayMethodBean>());
		}
		return orderlyPayMenthods;
	}

	/**
	 * @param orderlyPayMenthods the orderlyPayMenthods to set
	 */
	public void setOrderlyPayMenthods(SparseArray<PayMethodBean> orderlyPayMenthods) {
		this.orderlyPayMenthods = orderlyPayMenthods;
	}

	/**
	 * @return the newcardContainer
	 */
	public ScrollView getNewcardContainer() {
		return newcardContainer;
	}

	/**
	 * @param newcardContainer the newcardContainer to set
	 */
	public void setNewcardContainer(ScrollView newcardContainer) {
		this.newcardContainer = newcardContainer;
	}

	/**
	 * @return the currentPayStateType
	 */
	public BaseViewController.PayStateType getCurrentPayStateType() {
		// Defaults to PAYMETHOD when unset or after releaseData, so callers never see null.
		if(currentPayStateType == null){
			setCurrentPayStateType(BaseViewController.PayStateType.PAYMETHOD);
		}
		return currentPayStateType;
	}

	/**
	 * @param currentPayStateType the currentPayStateType to set
	 */
	public void setCurrentPayStateType(BaseViewController.PayStateType currentPayStateType) {
		this.currentPayStateType = currentPayStateType;
	}

	/**
	 * @return the supportBankList
	 */
	public List<CreditCard> getSupportBankList() {
		return supportBankList;
	}

	/**
	 * @param supportBankList the supportBankList to set
	 */
	public void setSupportBankList(List<CreditCard> supportBankList) {
		this.supportBankList = supportBankList;
	}

	/**
	 * @return the currentPayCard
	 */
	public CurrentPayCard getCurrentPayCard() {
		return currentPayCard;
	}

	/**
	 * @param currentPayCard the currentPayCard to set
	 */
	public void setCurrentPayCard(CurrentPayCard currentPayCard) {
		this.currentPayCard = currentPayCard;
	}

	/**
	 * Resets every field so the bus can be reused; strings become empty rather than null and
	 * bizType becomes -1.
	 */
	public void releaseData(){

		bizType = -1;
		orderId = "";
		prodDescription = "";
		totalPrice = 0;
		notifyUrl ="";
		supportPayModeInfo = "";
		this.currentPayStateType = null;
		this.currentPayCard = null;

		this.paymethodAdapter = null;
		this.paymethod_container = null;
		// Collections are cleared before the reference is dropped, so any other holder of the same
		// list or array also sees it emptied.
		if(orderlyPayMenthods != null){
			orderlyPayMenthods.clear();
			this.orderlyPayMenthods = null;
		}

		if(supportBankList != null){
			supportBankList.clear();
			this.supportBankList = null;
		}
		if(newcardContainer != null){
			// Child views are removed from the cached container before the reference is dropped;
			// the ScrollView itself stays in the activity.
			if(newcardContainer.getChildAt(0) instanceof LinearLayout){
				((LinearLayout)newcardContainer.getChildAt(0)).removeAllViews();
			}
			this.newcardContainer = null;
		}
	}
}
