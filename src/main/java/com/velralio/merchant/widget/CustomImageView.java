/*
 * An image view that takes over touch handling to raise its own long click after a held, unmoved
 * press. dispatchTouchEvent never calls the superclass and always returns true, so this view
 * receives the whole gesture and the base touch handling is skipped.
 */
package com.velralio.merchant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CustomImageView extends ImageView{
	
	public CustomImageView(Context context) {
		super(context);
	}
	
	public CustomImageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	
	
	
  
    private int mLastMotionX;  
    private int mLastMotionY;  
    private Runnable mLongPressRunnable;  
    /**
     * Raw pixels, not scaled by density, that the finger may move on either axis before the press
     * counts as moved.
     */
    private static final int TOUCH_SLOP = 20;  
    /**
     * Counts pending long-press runnables. Each down adds one and each run subtracts one, so only
     * the newest press can fire. For example, a press at 0s, a release, then a press at 1s gives a
     * count of 2. At 3s the count drops to 1 with no click, and at 4s it reaches 0 and fires if
     * the finger is still held and unmoved.
     */
    private int mCounter;  
    private boolean isReleased;  
    private boolean isMoved;  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {  
        int x = (int) ev.getX();  
        int y = (int) ev.getY();  
        switch (ev.getAction()) {  
        case MotionEvent.ACTION_DOWN:  
            mLastMotionX = x;  
            mLastMotionY = y;  
            mCounter++;  
            isReleased = false;  
            isMoved = false;
            // Long click fires after 3 seconds if the finger stayed down and did not move
            mLongPressRunnable = new Runnable() {
                public void run() { 
                	System.out.println("thread"); 
                	System.out.println("mCounter--->>>"+mCounter);
                	System.out.println("isReleased--->>>"+isReleased);
                	System.out.println("isMoved--->>>"+isMoved);
                    mCounter--;  
                    if (mCounter <= 0 && !isReleased && !isMoved) {  
                        performLongClick();  
                    }  
                }  
            };  
            postDelayed(mLongPressRunnable, 3000L);  
            break;  
        case MotionEvent.ACTION_MOVE:  
            // Once a press is marked as moved it stays moved until the next down.
            if (!isMoved) {  
                int deltaX = mLastMotionX - x;  
                int deltaY = mLastMotionY - y;  
                if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {  
                    isMoved = true;  
                }  
            }  
            break;  
        case MotionEvent.ACTION_UP:  
        case MotionEvent.ACTION_CANCEL:
            isReleased = true;  
            break;  
        }  
       
        return true;  
    }  

}
