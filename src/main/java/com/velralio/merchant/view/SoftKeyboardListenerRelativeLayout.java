package com.velralio.merchant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout that reports the soft keyboard: when the window resizes it and the layout loses
 * more than a fifth of its height, {@link OnSoftKeyboardListener#onShown()} is called; when it
 * grows back, {@link OnSoftKeyboardListener#onHidden()}.
 */
public class SoftKeyboardListenerRelativeLayout extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void onShown();

        void onHidden();
    }

    private OnSoftKeyboardListener mListener;
    private boolean mKeyboardShown;

    public SoftKeyboardListenerRelativeLayout(Context context) {
        super(context);
    }

    public SoftKeyboardListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SoftKeyboardListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldh == 0 || w != oldw) {
            // First layout or a rotation: no keyboard change.
            return;
        }
        int threshold = Math.max(oldh, h) / 5;
        if (!mKeyboardShown && oldh - h > threshold) {
            mKeyboardShown = true;
            if (mListener != null) {
                mListener.onShown();
            }
        } else if (mKeyboardShown && h - oldh > threshold) {
            mKeyboardShown = false;
            if (mListener != null) {
                mListener.onHidden();
            }
        }
    }
}
