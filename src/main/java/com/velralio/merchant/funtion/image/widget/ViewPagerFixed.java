/*
 * Wraps both touch entry points in the same guard, so a bad pointer index during interception or
 * handling ends only that event instead of propagating.
 */
package com.velralio.merchant.funtion.image.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen image pager. A ViewPager throws IllegalArgumentException ("pointerIndex out of
 * range") when a second finger comes and goes during a drag; this one drops such an event
 * instead of crashing.
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false reports the event as not handled; the pager's drag state stays as
            // the exception left it.
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Not intercepting leaves this event to the child views.
            return false;
        }
    }
}
