/*
 * Base screen for the payment flow that fixes the creation order of every subclass and sends both
 * the header back button and the hardware Back key through one back() path. onCreate checks
 * connectivity, then calls four empty hooks in order: local data, content view, views from local
 * data, and the server request. It wires the back button between the second and third hooks. It
 * also supplies 500 ms click and touch debouncing, helpers for the payment_head_title view, and
 * price formatting that picks a symbol from a currency code.
 */
package com.velralio.payment.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dp.android.elong.R;
import com.velralio.payment.utils.PaymentNetworkUtil;
import com.velralio.payment.utils.PaymentUtil;

import java.util.Observable;
import java.util.Observer;

/**
 * 主要功能: 基类Activity
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, Observer {
	public static final String TAG = "BaseActivity";
	public static final String RMB = "￥";
	public static final String CURRENCY_RMB = "RMB";
	public static final String CURRENCY_HKD = "HKD";
	public static final String PRICESYMBOL_HKD = "HK$";
	/**
	 * Timestamps from SystemClock.elapsedRealtime of the last accepted click and touch. Starting
	 * at 0 lets the first call through once the device has been up more than 500 ms.
	 */
	protected long mLastOnClickTime = 0;
	protected long mLastOnTouchTime = 0;

	/**
	 * Activity.getString and other lookups made through this activity resolve against the
	 * application's resources. getPluginResources gives the activity's own base-context resources
	 * instead.
	 */
	@Override
	public Resources getResources() {
		return this.getApplicationContext().getResources();// 根据最外层的Context取当前的Resources对象
	}

	public Resources getPluginResources() {
		return this.getBaseContext().getResources();// 根据本层的Context取当前的Resources对象
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_head_back) {
			back();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shared exit path for the header button and the Back key: it hides the soft keyboard,
	 * finishes, then plays the back transition. An override that blocks leaving therefore covers
	 * both paths.
	 */
	public void back() {
		PaymentUtil.hideSoftKeyboard(this);
		finish();
		PaymentUtil.backAnimation(this);
	}

	/**
	 * Both start overrides play the forward transition after launching, so every screen started
	 * from here animates the same way.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		PaymentUtil.startAnimation(this);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		PaymentUtil.startAnimation(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result is not used here: with no network a toast appears and creation still goes on.
		checkNetworkAvaialbe();
		initLocalData(savedInstanceState);
		initContentView();
		// The layout set in initContentView must contain common_head_back; otherwise findViewById
		// returns null and this line throws.
		findViewById(R.id.common_head_back).setOnClickListener(this);
		initViewByLocalData();
		requestServerData();
	}

	protected void initLocalData(Bundle savedInstanceState) {

	}

	protected void initContentView() {

	}

	protected void initViewByLocalData() {

	}

	protected void requestServerData() {

	}

	protected void setHeader(String title) {
		View o = (View) findViewById(R.id.payment_head_title);
		if (o instanceof TextView) {
			((TextView) o).setText(title);
		}
	}

	protected void setHeader(int resId) {
		if (findViewById(R.id.payment_head_title) != null) {
			// -1 means no title and clears the text; nothing happens when the layout has no title
			// view.
			if (resId == -1)
				setHeader("");
			else
				setHeader(getString(resId));
		}
	}

	protected String getHeader() {
		View o = (View) findViewById(R.id.payment_head_title);
		if (o instanceof TextView) {
			return ((TextView) o).getText().toString().trim();
		}
		return "";
	}

	protected boolean checkNetworkAvaialbe() {
		if (!PaymentNetworkUtil.isNetworkAvaiable(this)) {

			PaymentUtil.showToast(this, R.string.payment_network_error, true);

			return false;
		} else {
			return true;
		}
	}

	public boolean isWindowLocked() {
		long current = SystemClock.elapsedRealtime();
		// A call more than 500 ms after the last accepted one is let through and becomes the new
		// reference; calls inside the window return true without moving it. E.g. accepted at 1000,
		// then 1300 is locked (300 ≤ 500) and 1600 passes (600 > 500).
		if (current - mLastOnClickTime > 500) {
			mLastOnClickTime = current;
			return false;
		}
		return true;

	}

	protected boolean isWindowTouchLocked() {
		long current = SystemClock.elapsedRealtime();
		if (current - mLastOnTouchTime > 500) {
			mLastOnTouchTime = current;
			return false;
		}
		return true;

	}

	/**
	 * The optional first argument is a currency code. "HKD" (exact case) gives "HK$ 120", and any
	 * code other than RMB in any case gives e.g. "USD 120". RMB or no argument falls back to the
	 * payment_price_pattern string. A null code throws at toUpperCase.
	 */
	public String getPriceString(int price, Object... parm) {
		if (parm.length > 0) {
			String currency = (String) parm[0];
			if (CURRENCY_HKD.equals(currency)) {
				return PRICESYMBOL_HKD + " " + price;
			} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
				return currency + " " + price;
			}
		}
		return String.format(getString(R.string.payment_price_pattern), price);
	}

	/**
	 * Same currency rules as getPriceString, returning only the symbol; RMB maps to the
	 * payment_price_symbol string.
	 */
	public String getPriceSymble(String currency) {
		if (CURRENCY_HKD.equals(currency)) {
			return PRICESYMBOL_HKD;
		} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
			return currency;
		}
		return getString(R.string.payment_price_symbol);
	}

	/**
	 * String variant of the same rules; the RMB fallback uses payment_price_pattern_str.
	 */
	public String getPriceString(String price, Object... parm) {
		if (parm.length > 0) {
			String currency = (String) parm[0];
			if (CURRENCY_HKD.equals(currency)) {
				return PRICESYMBOL_HKD + " " + price;
			} else if (!CURRENCY_RMB.equals(currency.toUpperCase())) {
				return currency + " " + price;
			}
		}
		return String.format(getString(R.string.payment_price_pattern_str), price);
	}

	@Override
	public void update(Observable observable, Object data) {

	}
}
