/*
 * Shows a screen whose title bar displays the current hotel name and whose right title text logs
 * the user out. Back-key presses are consumed, so they do not leave the screen. Logout sends a
 * logout request, clears cached data, finishes every activity tracked by BaseActivityManager and
 * then opens the login screen.
 */
package com.velralio.merchant.funtion.home.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.R;
import com.velralio.merchant.base.BaseActivityManager;
import com.velralio.merchant.base.BaseVolleyActivity;
import com.velralio.merchant.funtion.login.api.LoginApiManager;
import com.velralio.merchant.funtion.login.api.LoginApiParams;
import com.velralio.merchant.funtion.login.ui.BMSLoginActivity;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.SPUtils;
import com.velralio.merchant.utils.TrackAgentUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HeChengTipActivity extends BaseVolleyActivity {

	private TextView mLeftText;
	private TextView mRightText;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_hecheng_tip);
		mLeftText = (TextView) findViewById(R.id.bms_title_left_text);
		mRightText = (TextView) findViewById(R.id.bms_title_right_text);
		mLeftText.setText(BMSUtils.getCurrentHotelName());
		mRightText.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling never finishes this
		// activity; every other key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConnectFinish(UIData result) {
	}

	@Override
	public void onConnectError(UIData result) {
	}

	@Override
	public void onClick(View v) {
		// Only mRightText registers this listener in this file, so any click that arrives here
		// comes from the right title text.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		Logout();
		NBSActionInstrumentation.onClickEventExit();
	}

	private void Logout() {
		BMSUtils.clearSearchHotelIdList();
		final String deviceToken = SPUtils.getString("deviceToken");
		// Hotel ID, user name and session ID are read here, as arguments, before clearCache runs
		// below, so the request still carries the current session's values.
		requestHttp(LoginApiParams.logout4Client(BMSUtils.getHotelID(), BMSUtils.getUserName(), deviceToken,
				BMSUtils.getSessionID()), LoginApiManager.logout4Client, StringResponse.class, this, false);
		TrackAgentUtils.recordClickEvent(this, "TuiChuZhangHao_me");
		BMSUtils.clearCache();// 清空数据缓存
		BaseActivityManager.getInstance().finishAll();// 关闭所有activity
		baseStartActivity(BMSLoginActivity.class, null);// 启动登录页面
	}

}
