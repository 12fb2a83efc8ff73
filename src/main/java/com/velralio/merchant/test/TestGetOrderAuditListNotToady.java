/*
 * Sends the same request as TestGetOrderAuditList, except that the leading argument to
 * getOrderAuditList is 1 instead of 0. The success handler logs the response message.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.OrderReviewConnect;

public class TestGetOrderAuditListNotToady extends AndroidTestCase implements UICallback {

	public void testGetOrderAuditList() throws Throwable {
		Thread.sleep(2000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		orderAudit.setISUnitTest(true);
		String[] hels={};
		// The first argument is the only value that differs from the sibling test; the empty
		// array, 20 and 0 are unchanged.
		orderAudit.getOrderAuditList(1, hels, 20, 0, this);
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
