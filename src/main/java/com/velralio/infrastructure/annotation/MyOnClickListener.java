/*
 * Wraps a click listener so that clicks arriving within 500 ms of the last accepted click are
 * dropped and the rest are forwarded to the wrapped listener. Every click, dropped or not, is
 * bracketed by the instrumentation enter and exit calls.
 */
package com.velralio.infrastructure.annotation;

import android.os.SystemClock;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class MyOnClickListener implements View.OnClickListener{
    
    private final View.OnClickListener mListener;
    private long clickTime;
    private static final long interval_time = 500;
    
    public MyOnClickListener() {
        this(null);
    }
    
    public MyOnClickListener(View.OnClickListener clickListener) {
		this.mListener = clickListener;
	}

	@Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentTime = SystemClock.elapsedRealtime();
        // The gap is measured from the last accepted click only: clicks at 1000, 1300 and 1600 ms
        // are passed, dropped and passed.
        if (currentTime - clickTime < interval_time) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        clickTime = currentTime;
        if (mListener != null) {
            mListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    
}
