/*
 * Gives activities swipe handling by passing each touch event to a GestureDetector whose listener
 * calls back onFlingLeft or onFlingRight on this same activity. A fling callback that is enabled
 * sets isFlingSuccess, and dispatchTouchEvent then returns false for that event instead of
 * dispatching it normally. By default, left flings are ignored and right flings finish the
 * activity. Subclasses switch this with the protected setters.
 */
package com.velralio.baseframe.baseui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velralio.merchant.Log;

@SuppressLint("Registered")
public class BaseGestureActivity extends Activity implements
		GestureActivityCallback {

	// 手势操作
	private GestureDetector gestureDetector;

	/**
	 * 手势屏蔽开关
	 */
	private boolean isGesture = true; 
 
	/**
	 * 向左滑屏蔽开关
	 */
	private boolean isFlingLeft = false; 

	/**
	 * 向右滑屏蔽开关
	 */
	private boolean isFlingRight = true;

	/**
	 * 滑屏成功后屏蔽触摸事件
	 */
	private boolean isFlingSuccess = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 手势注册
		gestureDetector = new GestureDetector(this,
				new GestureActivityListener(this, this));
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		// isFlingSuccess is reset per event, also with gestures off, so only an event on which the
		// detector reports an accepted fling is withheld from the normal dispatch.
		isFlingSuccess = false;
		if (isGesture) {
			// onTouchEvent runs the listener's onFling synchronously, so any flag the callbacks
			// set is already visible when the return value is chosen below.
			gestureDetector.onTouchEvent(event);
		}

		return isFlingSuccess == true ? false : super
				.dispatchTouchEvent(event);
		
	}

	@Override
	public void onFlingLeft() {
		if(isFlingLeft){
			Log.print("onFlingLeft");
			isFlingSuccess = true;
		}
	}

	@Override
	public void onFlingRight() {
		if(isFlingRight){
			Log.print("onFlingRight");
			isFlingSuccess = true;
			// Closes the page on an accepted right swipe, after the flag is set so the same event
			// is not dispatched further.
			finish();
		}
	}


	protected boolean isGesture() {
		return isGesture;
	}

	protected void setGesture(boolean isGesture) {
		this.isGesture = isGesture;
	}

	protected boolean isFlingLeft() {
		return isFlingLeft;
	}

	protected void setFlingLeft(boolean isFlingLeft) {
		this.isFlingLeft = isFlingLeft;
	}

	protected boolean isFlingRight() {
		return isFlingRight;
	}

	protected void setFlingRight(boolean isFlingRight) {
		this.isFlingRight = isFlingRight;
	}
}
