/*
 * Logs in through LoginConnect with fixed account strings and two empty strings. On success, it
 * requires a non-empty String ticket in the response object and fails the test otherwise.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.LoginConnect;

public class TestLogin extends AndroidTestCase implements UICallback {

	public void testLogin() throws Throwable {
		Thread.sleep(2000);
		LoginConnect loginAPI = new LoginConnect();
		loginAPI.setISUnitTest(true);
		loginAPI.login("demo_user", "PASSWORD_PLACEHOLDER", "", "", this);
	}

	@Override
	public void onSucess(UIData mUIData) {
		Log.d("TestLogin", mUIData.getReponseMessage());
		// The cast throws ClassCastException if the response object is not a String. A null value
		// casts without error and is then caught by the check below.
		String ticket=(String) mUIData.getResponseObj();
		// The null test comes first, so equals is never called on a null ticket.
		if(ticket==null||ticket.equals(""))
			fail("没有token");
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
