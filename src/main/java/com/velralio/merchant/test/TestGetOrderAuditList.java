/*
 * Calls OrderReviewConnect.getOrderAuditList with a leading 0, an empty hotel array, 20 and 0. It
 * logs the response message when the request succeeds.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.OrderReviewConnect;

public class TestGetOrderAuditList extends AndroidTestCase implements UICallback {

	public void testGetOrderAuditList() throws Throwable {
		// Pauses the test thread for 2000 ms before the connector is built.
		Thread.sleep(2000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		orderAudit.setISUnitTest(true);
		// A zero-length array is passed, so no hotel ids reach the call.
		String[] hels={};
		orderAudit.getOrderAuditList(0, hels, 20, 0, this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		Log.d("TestLogin", mUIData.getReponseMessage());
	}

	@Override
	public void onFail(UIData mUIData) {
	}

	@Override
	public void onNetError(UIData mUIData) {
		
	}

	@Override
	public void onNetCancel() {
		
	}

	@Override
	public void onUIStart(HttpPriority mHttpPriority) {
		
	}
}
