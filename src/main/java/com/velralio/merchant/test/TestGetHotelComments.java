/*
 * Requests comments for hotel "00101183" between two long values through CommentConnect and logs
 * the response message on success. Unlike most tests here, it does not set the unit-test flag.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.CommentConnect;

public class TestGetHotelComments extends AndroidTestCase implements UICallback {

	public void testLogin() throws Throwable {
		Thread.sleep(2000);
		CommentConnect commentAPI = new CommentConnect();
		// The second long is larger than the first, so the pair is passed in ascending order.
		commentAPI.getHotelComments("00101183", 1400000000000l, 1420339016000l, this);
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
