/*
 * Turns flings into left or right callbacks. A fling counts only when the finger travels more than
 * 400 px horizontally, its horizontal speed exceeds its vertical speed, and its horizontal speed
 * exceeds 200 px/s. For example, x going from 900 to 400 is 500 px of travel; with velocityX =
 * -1500 and velocityY = 300, that is reported as a left fling.
 */
package com.velralio.baseframe.baseui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureActivityListener extends GestureDetector.SimpleOnGestureListener{
	private Context mContext = null;
    private GestureActivityCallback mFloatViewClickListener;
    /**
     * Minimum horizontal travel in pixels, compared against the difference in X between the two
     * events.
     */
    private int verticalMinDistance = 400;  
    private int minVelocity         = 200; 
    
	public GestureActivityListener(Context mContext,GestureActivityCallback listener){
		this.mContext = mContext;
		this.mFloatViewClickListener = listener;
	}

	@Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {  
		
//		e1:开始触摸事件 
//		e2: e1发生后一段时间的轨迹和最后一段触摸事件信息 
//		velocityX: 手指在X轴上的移动速度，像素/秒 
//		velocityY: 手指在Y轴上的移动速度，像素/秒
		
        if (e1.getX() - e2.getX() > verticalMinDistance  
                && Math.abs(velocityX) > Math.abs(velocityY)&& Math.abs(velocityX)>minVelocity) {  
        	mFloatViewClickListener.onFlingLeft();
        }else if(e2.getX() - e1.getX() > verticalMinDistance  
                && Math.abs(velocityX) > Math.abs(velocityY)&& Math.abs(velocityX)>minVelocity) {  
        	mFloatViewClickListener.onFlingRight();
        }  
        // Always reports the fling as not consumed. BaseGestureActivity ignores the detector's
        // return value anyway.
        return false;  
    }  
}
