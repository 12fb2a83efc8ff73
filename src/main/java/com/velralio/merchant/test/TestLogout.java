/*
 * Calls LoginConnect.logout with this test as the callback and logs the response message on
 * success. It neither pauses nor sets the unit-test flag first.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.LoginConnect;

public class TestLogout extends AndroidTestCase implements UICallback {

	public void testLogin() throws Throwable {
		LoginConnect loginAPI = new LoginConnect();
		// logout takes only the callback, so no account data is passed.
		loginAPI.logout( this);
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
