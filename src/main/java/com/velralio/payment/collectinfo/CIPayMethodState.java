/*
 * Shows the list of payment methods on the counter screen, keeping the list view and its adapter
 * in the shared CIDataBus so later calls reuse them. setDataBus must be called before
 * showPayMehtodContainer, which reads the bus on every call.
 */
package com.velralio.payment.collectinfo;

import android.widget.ListView;

import com.dp.android.elong.R;
import com.velralio.payment.base.BaseActivity;
import com.velralio.payment.collectinfo.citool.CIDataBus;
import com.velralio.payment.collectinfo.citool.CollectInfoUtil;
import com.velralio.payment.paymethod.pay.PayMethodAdapter;
import com.velralio.payment.utils.PaymentUtil;

public class CIPayMethodState {
	protected BaseActivity paymentActivity;
	private CIDataBus dataBus;

	public CIPayMethodState(BaseActivity paymentActivity) {
		this.paymentActivity = paymentActivity;
	}

	public void showPayMehtodContainer() {
		// When the list already has an adapter it is only refreshed. Otherwise the list view and
		// an adapter over the ordered methods are created as needed and attached.
		if (dataBus.getPaymethod_container() != null && dataBus.getPaymethod_container().getAdapter() != null) {
			dataBus.getPaymethodAdapter().notifyDataSetChanged();
		} else {
			if (dataBus.getPaymethod_container() == null)
				dataBus.setPaymethod_container((ListView) paymentActivity
						.findViewById(R.id.payment_counter_method_container));
			if (dataBus.getPaymethodAdapter() == null)
				dataBus.setPaymethodAdapter(new PayMethodAdapter(paymentActivity, dataBus.getOrderlyPayMenthods()));
			dataBus.getPaymethod_container().setAdapter(dataBus.getPaymethodAdapter());
		}
		// The list's height is then sized from the adapter's item count, and the split view's top
		// margin is set to 10.
		PaymentUtil.setListViewHeightBasedOnChildren(dataBus.getPaymethod_container(),
				Integer.valueOf(dataBus.getPaymethodAdapter().getCount()));
		// 减小间距
		CollectInfoUtil.setViewMarginTop(paymentActivity.findViewById(R.id.payment_payview_split), 10);

	}

	public void setDataBus(CIDataBus dataBus) {
		this.dataBus = dataBus;
	}

	public void release() {
		CollectInfoUtil.releaseActivity(paymentActivity);
	}
}
