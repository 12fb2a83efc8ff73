/*
 * An Android activity that shows once and closes itself the next time it comes back to the
 * foreground. Each lifecycle override reports to the NBS instrumentation agent around the matching
 * super call. The only state is a flag that onResume sets on the first resume and checks on every
 * later resume.
 */
package com.velralio.merchant.funtion.pay;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

public class WXPayEntryActivity extends Activity {
    /**
     * Starts false. The first onResume sets it to true. Every later resume of the same instance
     * then calls finish().
     */
    private boolean leavePageNext = false;
    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the end marker follows it. The same
        // begin/super/end bracketing is repeated in the other lifecycle overrides.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        // 第二次回到此页时直接关闭
        if (leavePageNext) {
            // finish() only schedules the close, so the rest of this method, including
            // super.onResume, still runs.
            finish();
        }
        // The flag is set after the check, so the first resume shows the page. Only a later
        // return, for example after another screen on top is closed, closes it.
        leavePageNext = true;
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pure delegation, so key handling is the framework default.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
