package com.velralio.merchant.activity.review;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.velralio.baseframe.baseui.GestureActivityCallback;
import com.velralio.baseframe.baseui.GestureActivityListener;

/***
 * 作用：所有的手势操作都在该基类实现，如果需要实现手势直接继承该类
 */
@SuppressLint("Registered")
public class BaseGestureFragmentActivity extends FragmentActivity implements
        GestureActivityCallback {
    private GestureDetector gestureDetector;
    /** 是否可使用手势 */
    private boolean isGesture = true;
    // 向左划动是否有效
    private boolean isFlingLeft = false;
    // 向右划动是否有效
    private boolean isFlingRight = true;

    private boolean isFlingSuccess = false;// 划动生效后不再分发该触摸事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化手势监听器
        gestureDetector = new GestureDetector(this,
                new GestureActivityListener(this, this));

    }

    /** Simply forward the touch events to our gesture detector */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Once a fling is recognised, that event returns false rather than reaching views.
        boolean consume = false;
        // The flag is reset for every event, also with gestures off, so only the event on which
        // the detector reports the fling is withheld from the views.
        isFlingSuccess = false;
        if (isGesture) {
            gestureDetector.onTouchEvent(event);
        }
        if (!isFlingSuccess) {
            consume = super.dispatchTouchEvent(event);
        }
        return consume;
    }

    /**
     * 向左划动
     */
    public void onFlingLeft() {
        // Left flings are off by default; enabling them only suppresses the event and has no other
        // action.
        if (isFlingLeft) {
            isFlingSuccess = true;
        }
    }

    /**
     * Right Slide Left Previous Page 右 划动上一页
     */
    public void onFlingRight() {
        // Right swipe means back, on by default, and it goes through the overridden finish with
        // its exit animation.
        if (isFlingRight) {
            isFlingSuccess = true;
            finish();
        }
    }

    protected boolean isGesture() {
        return isGesture;
    }

    /**
     * 设置手势功能是否开启
     * 
     * @param isGesture
     */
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
