/*
 * After a 3000 ms pause, asks OrderReviewConnect.hotelIdIsInGroup about the hotel id "001011834".
 * The response message is logged on success when one is present.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.OrderReviewConnect;

public class TestIsInGroup extends AndroidTestCase implements UICallback {

	public void testIsInGroup() throws Throwable {
		// This test waits 3000 ms, longer than the 2000 ms the other request tests use.
		Thread.sleep(3000);
		OrderReviewConnect orderAudit = new OrderReviewConnect();
		orderAudit.setISUnitTest(true);
		orderAudit.hotelIdIsInGroup("001011834", this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		// Without braces, the if guards only the Log.d call, so a null message is simply skipped.
		if(mUIData.getReponseMessage()!=null)
		Log.d("hotelIdIsInGroup", mUIData.getReponseMessage());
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
