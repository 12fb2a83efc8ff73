/*
 * Requests audit room info for one order number through OrderReviewConnect. When the request
 * succeeds, it logs the command type and casts the response to OrderAuditList, but only when the
 * command type matches.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.OrderReviewConnect;
import com.velralio.merchant.model.OrderAuditList;

public class TestGetAuditByOrderRerno extends AndroidTestCase implements UICallback {

	public void testGetAuditByOrderRerno() throws Throwable {
		Thread.sleep(2000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		orderAudit.setISUnitTest(true);
		orderAudit.getAuditRoomInfoByOrderNo("67775174", this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		// Appending "" turns the command type into the String that Log.d takes.
		Log.d("testGetAuditByOrderRerno",mUIData.getCommandType()+"");
		// The command-type check means a response for any other command is never cast. A null
		// response object passes the cast without error.
		if (mUIData.getCommandType()==CommandType.GET_AUDIT_ROOM_INFO_BY_ORDERNO) {
			OrderAuditList alist= (OrderAuditList) mUIData.getResponseObj();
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
