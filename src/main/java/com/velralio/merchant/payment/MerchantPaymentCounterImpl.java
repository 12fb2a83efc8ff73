/*
 * Payment counter screen whose only own behaviour is fixing bizType at 1015.
 */
package com.velralio.merchant.payment;

import com.velralio.payment.AbsPaymentCounterActivity;

public class MerchantPaymentCounterImpl extends AbsPaymentCounterActivity {

	@Override
	protected void setBizType() {
		bizType = 1015;

	}
}
