/*
 * Lets the gesture listener report left and right flings back to its activity.
 */
package com.velralio.baseframe.baseui;

public interface GestureActivityCallback {
	
	/**
	 * 向左偏移
	 */
	public void onFlingLeft();
	
	/**
	 * 向右偏移
	 */
	public void onFlingRight();
}
