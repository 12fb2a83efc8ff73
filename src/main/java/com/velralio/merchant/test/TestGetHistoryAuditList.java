/*
 * Asks OrderReviewConnect.recentOrderAudit for audits, passing an empty hotel-id array and the
 * arguments 20 and 0. It then logs how many OrderAudit entries the success response holds.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.OrderReviewConnect;
import com.velralio.merchant.model.OrderAudit;

import java.util.ArrayList;

public class TestGetHistoryAuditList extends AndroidTestCase implements UICallback {

	public void testGetOrderAuditList() throws Throwable {
		Thread.sleep(2000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		orderAudit.setISUnitTest(true);
		// A zero-length array rather than null is passed, so the callee receives no ids.
		String[] hids={};
		orderAudit.recentOrderAudit(hids, 20, 0, this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		// Both UIData and its response object are null-checked before the cast, so a missing
		// result logs nothing. This OrderAudit is the com.velralio.merchant.model type, not the
		// one in the batch test.
		if (mUIData!=null&&mUIData.getResponseObj()!=null) {
			ArrayList<OrderAudit> arr=((ArrayList<OrderAudit>)mUIData.getResponseObj());
			Log.d("TestGetHistoryAuditList", arr.size()+"");
		}
		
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
