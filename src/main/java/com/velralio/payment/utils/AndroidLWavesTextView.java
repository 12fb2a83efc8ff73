/*
 * Makes itself clickable in every constructor and recomputes its alpha whenever its drawable state
 * changes. Its look therefore follows the enabled and pressed state with no extra calls from the
 * screens.
 */
package com.velralio.payment.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The payment screens' text button. It dims while pressed or disabled, so a tap and the disabled
 * state are visible.
 */
public class AndroidLWavesTextView extends TextView {

    public AndroidLWavesTextView(Context context) {
        super(context);
        init();
    }

    public AndroidLWavesTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AndroidLWavesTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clickable so that a touch sets the pressed state even when no click listener is
        // attached.
        setClickable(true);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled wins over pressed: disabled gives 0.4, enabled and pressed gives 0.7, otherwise
        // 1.
        setAlpha(!isEnabled() ? 0.4f : (isPressed() ? 0.7f : 1f));
    }
}
