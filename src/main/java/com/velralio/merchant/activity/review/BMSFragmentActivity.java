/*
 * Base activity that gives empty defaults for title, transitions, buttons and connection
 * callbacks, and shows a network toast on connection errors. It registers itself as a pre-draw
 * listener on the window's view tree in onCreate, so the subclass's initConnect runs just before
 * the first frame is drawn. isInitRequested keeps later redraws from repeating the request.
 * onStart and onStop are paired with Countly's start and stop.
 */
package com.velralio.merchant.activity.review;

import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.Button;

import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.R;

import ly.count.android.api.Countly;

public abstract class BMSFragmentActivity extends
		BaseBMSFragmentActivity implements ViewTreeObserver.OnPreDrawListener {

	private boolean isInitRequested = false;
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is never removed, so onPreDraw fires on every redraw and relies on the
		// flag.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnPreDrawListener(this);

	}

	public abstract void initConnect();

	@Override
	public CharSequence setTitleText() {

		return null;
	}

	// 打开画面时设置Activity动画
	@Override
	public int[] setOverridePendingTransitionOnCreat() {

		return null;
	}

	// 关闭画面时设置Activity动画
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

		baseShowToast(R.string.bms_net_error);
	}

	@Override
	public void onConnectCancel() {

	}

	// android 监控布局加载，预绘制
	@Override
	public boolean onPreDraw() {
		if (!isInitRequested) {
			isInitRequested = true;
			initConnect();
		}
		// Returning true lets the pending draw go ahead.
		return true;
	}
	
	@Override
	protected void onStart()
	{
	        super.onStart();
	        Countly.sharedInstance().onStart();
	}
	 
	@Override
	protected void onStop()
	{
	        super.onStop();
	        Countly.sharedInstance().onStop();
	}

}
