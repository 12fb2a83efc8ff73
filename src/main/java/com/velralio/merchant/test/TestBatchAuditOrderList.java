/*
 * Builds one OrderAudit record with fixed field values, puts it in a list and sends that list
 * through OrderReviewConnect.batchAuditOrder with this test as the UICallback. Every callback
 * method here is empty, so no response is inspected.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.connect.OrderReviewConnect;
import com.velralio.merchant.funtion.review.model.OrderAudit;

import java.util.ArrayList;

public class TestBatchAuditOrderList extends AndroidTestCase implements UICallback{
	
	public void testBatchAuditOrderList() throws Throwable {
		// Blocks the test thread for 2000 ms before the connector is created or any request is
		// made.
		Thread.sleep(2000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		// The unit-test flag is set on the connector before the request method is called.
		orderAudit.setISUnitTest(true);
		ArrayList<OrderAudit> orders=new ArrayList<OrderAudit>();
		OrderAudit orderAudit2=new OrderAudit();
		// The l suffix makes the literal a long. hotelConfirmNo and roomNo below are given the
		// same string.
		orderAudit2.leaveDate=1420070400000l;
		orderAudit2.auditType=1;
		orderAudit2.ebookingReserRoomID="8013917";
		orderAudit2.guestID="222127897";
		orderAudit2.guestName="wEswv wEs";
		orderAudit2.hotelConfirmNo="69536552";
		orderAudit2.hotelID="90000064";
		orderAudit2.orderItemID="71037361";
		orderAudit2.reserNo="67789391";
		orderAudit2.roomNo="69536552";
		orders.add(orderAudit2);
		orderAudit.batchAuditOrder(orders,this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		
		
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
