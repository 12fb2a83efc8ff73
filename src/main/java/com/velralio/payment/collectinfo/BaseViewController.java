/*
 * Base for the controllers that show one pay state at a time on a payment screen, sharing the
 * activity and CIDataBus given at construction. switchPaytateView first lets subclasses adjust
 * container visibility, then dispatches to the method-list, history-card or new-card view.
 */
package com.velralio.payment.collectinfo;

import android.view.View;

import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.citool.CIDataBus;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;

public abstract class BaseViewController {
	protected BaseActivity paymentActivity;
	protected static final String TAG = "BaseViewController";
	protected CIDataBus dataBus;

	public BaseViewController(BaseActivity paymentActivity, CIDataBus dataBus) {
		this.paymentActivity = paymentActivity;
		this.dataBus = dataBus;
		// Called from the constructor, so overrides run before the subclass's own fields are
		// initialised and must accept a null result.
		parsePaymentProduct(null);
	}

	public abstract void parsePaymentProduct(Object responseResult);

	public void switchPaytateView(PayStateType payStateType) {
		setPayContainerVisibleAtt(payStateType);
		switch (payStateType) {
		case PAYMETHOD:
			showPayMehtodList();
			break;
		case HISTORYCARD:
			showHistoryCardView();
			break;
		case NEWCARD:
			showNewCardView();
			break;
		}
	}

	public void setConfirmButton(View confirmButton) {

	}

	/**
	 * Releases through CollectInfoUtil using the stored activity.
	 */
	public void releaseControllerData() {
		CollectInfoUtil.releaseActivity(paymentActivity);
	}

	protected void setPayContainerVisibleAtt(
			PayStateType payStateType) {
	}

	protected abstract void showNewCardView();

	protected abstract void showHistoryCardView();

	protected abstract void showPayMehtodList();

	protected abstract void processTask(ElongRequest request, IResponse<?> response);

	public enum PayStateType {
		PAYMETHOD, HISTORYCARD, NEWCARD
	}
}
