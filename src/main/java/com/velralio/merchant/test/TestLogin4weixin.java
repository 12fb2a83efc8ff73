/*
 * Calls RecordConnect.login4weixin with four fixed strings and a null final argument, without the
 * pause the other request tests use. onSucess logs the response message, and the other callbacks
 * are empty.
 */
package com.velralio.merchant.test;

import android.test.AndroidTestCase;

import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.connect.RecordConnect;

public class TestLogin4weixin extends AndroidTestCase implements UICallback{
	public void testLogin4weixin() throws Throwable {
		RecordConnect loginAPI = new RecordConnect();
		loginAPI.setISUnitTest(true);
		// The fifth argument is null rather than this.
		loginAPI.login4weixin("apptest", "192.168.10.1", "android", "1.5.0", null);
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
