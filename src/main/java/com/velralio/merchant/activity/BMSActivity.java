/*
 * Gives the app's screens no-op defaults for the BaseBMSActivity callbacks and shows a toast on
 * connection errors. It also runs each subclass's initConnect once, just before the window is
 * first drawn. The pre-draw listener is registered in onCreate, so a subclass can call
 * setContentView after super.onCreate and still have its views built before the request starts.
 * onStart and onStop forward to Countly.
 */
package com.velralio.merchant.activity;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.velralio.baseframe.baseui.BaseBMSActivity;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;

import ly.count.android.api.Countly;

public abstract class BMSActivity extends BaseBMSActivity implements
		ViewTreeObserver.OnPreDrawListener {
	/**
	 * Guard flag: the listener stays registered and fires before every frame, so this limits
	 * initConnect to one call per activity instance.
	 */
	private boolean isInitRequested = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Never removed, so onPreDraw runs before each draw for the activity's whole life.
		getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public CharSequence setTitleText() {
		return null;
	}

	@Override
	public int[] setOverridePendingTransitionOnCreat() {
		return null;
	}

	@Override
	public int[] setOverridePendingTransitionFinish() {
		return null;
	}

	@Override
	public void setButtonLeft(Button buttonLeft) {

	}

	@Override
	public boolean buttonLeftOnClick() {
		return false;
	}

	@Override
	public void setButtonRight(Button buttonRight) {

	}

	@Override
	public boolean buttonRightOnClick() {
		return false;
	}

	@Override
	public void custombuttomLeftOnClick() {

	}

	@Override
	public void custombuttomRightOnClick() {

	}

	@Override
	public void onConnectStart() {

	}

	@Override
	public void onConnectFinish(UIData uiData) {

	}

	@Override
	public void onConnectError(UIData uiData) {
		// Default error handling; subclasses override this to react differently.
		baseShowToast(R.string.bms_net_error);
	}

	@Override
	public void onConnectCancel() {

	}

	public abstract void initConnect();

	// 首次绘制前只发起一次初始请求
	@Override
	public boolean onPreDraw() {
		if (!isInitRequested) {
			isInitRequested = true;
			initConnect();
		}

		// Returning true lets the frame draw; false would cancel it.
		return true;
	}
	@Override
	protected void onStart() {
		super.onStart();
		Countly.sharedInstance().onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
		Countly.sharedInstance().onStop();
	}
}
