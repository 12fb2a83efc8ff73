/*
 * A Switch with no behavior of its own. Its three constructors forward to Switch so it can be
 * built in code or inflated from XML, where the two-argument one is used.
 */
package com.velralio.payment.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the cash-account deduction on the payment counter.
 */
public class PaymentSwitch extends Switch {

    public PaymentSwitch(Context context) {
        super(context);
    }

    public PaymentSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaymentSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
