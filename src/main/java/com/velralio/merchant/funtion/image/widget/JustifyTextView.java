/*
 * Adds no behaviour: each constructor passes its arguments straight to the parent view. Layouts
 * can name this class and get exactly the parent's drawing and measuring.
 */
package com.velralio.merchant.funtion.image.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The justified hotel-name text of the image area's hotel search rows; the same view as
 * com.velralio.merchant.view.JustifyTextView, under the name the image adapter imports.
 */
public class JustifyTextView extends com.velralio.merchant.view.JustifyTextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
