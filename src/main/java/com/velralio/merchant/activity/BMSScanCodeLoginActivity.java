/*
 * Runs a two-step QR code login confirmation. First the uuid from the launching intent, with the
 * current user and hotel, is sent with status 1, and a result of 1 switches the screen to a
 * confirm view. The submit button then either sends status 2 to confirm, closing the screen on
 * success, or, after a failure, reopens the scanner. Cancel, the left title button and the back
 * key all send status 3 and close the screen. scanCodeStatus records which step the latest request
 * belongs to, so onConnectFinish can tell a check reply from a confirm reply.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.Log;
import com.velralio.merchant.R;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.CountlyUitls;
import com.velralio.merchant.utils.DateTimeUtils;
import com.google.zxing.client.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 二维码登录页面（移动客户端扫码登录）
 */
public class BMSScanCodeLoginActivity extends BMSActivity {
	private String uuid = "";// 字符型，需扫描的二维码包含的uuid
	private String userName = "";// 用户
	private String hotelId = "";// 酒店ID
	private String hotelName = "";// 酒店名称
	private int scanCodeType = 1;// 使用类型
	/**
	 * Set to 1 for the check, 2 for the confirm and 3 for the cancel, by initConnect, submitLogin
	 * and onCancel.
	 */
	private int scanCodeStatus = 1;// 连接方式

	private ImageView iv_result;// 操作结果提示图标
	private TextView tv_result;// 操作结果文字
	private TextView tv_tips;// 操作提示文字
	private Button btn_submit;
	private Button btn_cancel;

	/**
	 * Decides what submitLogin does: confirm the login when true, rescan when false.
	 */
	private boolean flag_status = false;// 扫描二维码连接接口返回结果[返回1为true,返回0,2为false]

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bms_scancode_login);

		initView();
		initData();

		baseSetTitleText(R.string.bms_scancode_login_title);
		baseSetButtonLeftText(R.string.bms_back);
	}

	/**
	 * Runs in onCreate, so the uuid and the hotel and user values are set before any request uses
	 * them.
	 */
	private void initData() {

		try {
			uuid = getIntent().getStringExtra("uuid");
		} catch (Exception e) {
			// If reading the extra throws, an empty uuid is still sent.
			uuid = "";
			Log.e("KK", "uuid获取失败");
		}
		userName = BMSUtils.getUserName();
		hotelId = BMSUtils.getBasicHotelInfo().getHotelID();
		hotelName = BMSUtils.getBasicHotelInfo().getHotelName();
		scanCodeStatus = 1;
	}

	private void initView() {
		iv_result = (ImageView) findViewById(R.id.iv_result);
		tv_result = (TextView) findViewById(R.id.tv_result);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	private void changeView4Success() {
		iv_result.setImageResource(R.drawable.bms_scancode_login_result_success);
		tv_result.setText(getString(R.string.bms_scancode_login_result_success));
		tv_tips.setText(getString(R.string.bms_scancode_login_tips_success));
		tv_tips.setTextColor(getResources().getColor(R.color.black));
		btn_submit.setText(getString(R.string.bms_scancode_login_btn_submit));
		btn_cancel.setVisibility(View.VISIBLE);
	}

	private void changeView4Failure() {
		iv_result.setImageResource(R.drawable.bms_scancode_login_result_failure);
		tv_result.setText(getString(R.string.bms_scancode_login_result_failure));
		tv_tips.setText(getString(R.string.bms_scancode_login_tips_failure));
		tv_tips.setTextColor(getResources().getColor(R.color.red));
		btn_submit.setText(getString(R.string.bms_scancode_login_btn_again));
		btn_cancel.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initConnect() {
		// Resetting to 1 makes the reply be handled as the check step, not as a confirm.
		scanCodeStatus = 1;
		Log.e("KK", "入参:uuid=" + uuid + "; userName=" + userName + "; hotelId=" + hotelId + "; hotelName=" + hotelName);
		ConnectFactory.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus, this);
	}

	@Override
	public void onConnectFinish(UIData uiData) {
		// Any response code other than 0 is handled like a network error: toast, flag cleared,
		// failure view.
		if (0 == uiData.getResponseCode()) {
			int result = (Integer) uiData.getResponseObj();
			Log.e("KK", "返回值:result=" + result);

			if (0 == result || 2 == result) {
				flag_status = false;
				changeView4Failure();
				uMengAndCountly("BMS_QR_LOGIN", "failure");
			} else if (1 == result) {
				// A result of 1 means different things per step. After the check it shows the
				// confirm view and arms the flag. After the confirm it logs success and closes.
				if (1 == scanCodeStatus) {
					changeView4Success();
					flag_status = true;
				} else if (2 == scanCodeStatus) {
					uMengAndCountly("BMS_QR_LOGIN", "success");

					Toast.makeText(this, getString(R.string.bms_scancode_login_toast_success), Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				// A result outside 0 to 2 changes neither the view nor the flag.
				Log.e("KK", "未知错误(结果码不在[0,2]内),result=" + result);
			}
		} else {
			Log.e("KK", "接口返回错误");
			Toast.makeText(this, getString(R.string.bms_net_error), Toast.LENGTH_LONG).show();
			flag_status = false;
			changeView4Failure();
		}
	}

	@Override
	public void onNetError(UIData uiData) {
		Log.e("KK", "onNetError");
		Toast.makeText(this, getString(R.string.bms_net_error), Toast.LENGTH_LONG).show();
		flag_status = false;
		changeView4Failure();
		super.onNetError(uiData);
	}

	public void submitLogin(View view) {
		// For example, after a reply of 1 to status 1 the flag is true, so a tap sends status 2.
		// After a reply of 0 or 2 the button reads as a retry and restarts scanning instead.
		if (flag_status) {
			scanCodeStatus = 2;
			ConnectFactory.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus, this);
		} else {
			baseStartActivity(CaptureActivity.class);
			finish();
		}
	}

	public void submitCancel(View view) {
		onCancel();
	}

	//取消登录请求
	private void onCancel() {
		uMengAndCountly("BMS_QR_LOGIN", "cancel");
		scanCodeStatus = 3;
		// With a null callback no onConnectFinish runs for the cancel, and the screen closes at
		// once.
		ConnectFactory.setScanCodeStatus(uuid, userName, hotelId, hotelName, scanCodeStatus, null);
		Toast.makeText(this, getString(R.string.bms_scancode_login_toast_cancel), Toast.LENGTH_LONG).show();
		finish();
	}

	@Override
	public boolean buttonLeftOnClick() {
		onCancel();
		return super.buttonLeftOnClick();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so closing happens only through onCancel.
			result = true;
			onCancel();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Sends one event to both Umeng and Countly with the result, hotel, user, device id and
	 * current time. The locals shadow the fields and are read again here, staying empty if the
	 * lookup throws. The hotel id comes from getMhotelID, while initData uses getHotelID.
	 */
	private void uMengAndCountly(String eventTag, String result) {
		Calendar c = Calendar.getInstance();
		String hotelId = "";
		String hotelName = "";
		String userName = "";
		try {
			hotelId =BMSUtils.getBasicHotelInfo().getMhotelID();
			hotelName =BMSUtils.getBasicHotelInfo().getHotelName();
			userName = BMSUtils.getUserName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("result", result);
		map.put("hotelName", hotelName);
		map.put("hotelId", hotelId);
		map.put("confirmer", userName);
		map.put("deviceId", BMSUtils.getDeviceId(this));
		map.put("dateTime", DateTimeUtils.formatCalendarToDateTimeString(c));
		MobclickAgent.onEvent(this, eventTag, map);
		CountlyUitls.record(eventTag, map, 1);
		Log.e("KK", "uMengAndCountly: " + eventTag + " : " + map.toString());
	}
}
