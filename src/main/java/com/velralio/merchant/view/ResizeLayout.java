package com.velralio.merchant.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

/**
 * Root layout of a form: when it gets shorter (the soft keyboard opened) the scroll view given
 * to {@link #setScroll(ScrollView)} scrolls so the focused field stays in sight.
 */
public class ResizeLayout extends RelativeLayout {

    private ScrollView mScroll;

    public ResizeLayout(Context context) {
        super(context);
    }

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScroll(ScrollView scroll) {
        mScroll = scroll;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroll == null || oldh == 0 || h >= oldh) {
            return;
        }
        mScroll.post(new Runnable() {
            @Override
            public void run() {
                View focus = mScroll.findFocus();
                if (focus == null || focus == mScroll) {
                    return;
                }
                Rect rect = new Rect();
                focus.getDrawingRect(rect);
                mScroll.offsetDescendantRectToMyCoords(focus, rect);
                int visibleBottom = mScroll.getScrollY() + mScroll.getHeight();
                if (rect.bottom > visibleBottom) {
                    mScroll.smoothScrollBy(0, rect.bottom - visibleBottom);
                }
            }
        });
    }
}
