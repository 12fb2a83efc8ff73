/*
 * Wraps an app's CompoundButton.OnCheckedChangeListener so that each check change first reads a
 * "status" string from the "savior_savior_savior" preferences. The matching mode is stored in the
 * static Config.mode, and the event is then routed by that mode. In AutomaticDot mode,
 * AutomaticDotMessageCenter logs the change before the wrapped listener runs. In ConfigDot mode, a
 * ClickDotChooseDialog decides between opening the dot-config flow and running the wrapped
 * listener. Config.mode is static state shared with the other agents and is overwritten on each
 * event.
 */
package com.velralio.android.tracelessdot.agent;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.Mode;
import com.velralio.android.tracelessdot.automaticdot.AutomaticDotMessageCenter;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;
import com.velralio.android.tracelessdot.dialog.ClickDotChooseDialog;

public class OnCheckedChangeListenerAgent implements CompoundButton.OnCheckedChangeListener {

    /**
     * The app's own listener. When it is null, events are dropped both before dispatch and in the
     * catch block.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
    private String packageName;
    public OnCheckedChangeListenerAgent(CompoundButton.OnCheckedChangeListener onCheckedChangeListener, String packageName) {
        this.onCheckedChangeListener = onCheckedChangeListener;
        this.packageName = packageName;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        try {
            if (onCheckedChangeListener == null) return;
            // Mode 0 is Context.MODE_PRIVATE. Reading the status on every event lets a change to
            // the stored value take effect on the next check change without wrapping the button
            // again.
            SharedPreferences preferences = buttonView.getContext().getApplicationContext().getSharedPreferences("savior_savior_savior", 0);
            if (preferences != null) {
                // A fresh one-element array replaces the shared static value. If the preferences
                // object is null, this block is skipped and the loop uses whatever Config.mode
                // already held.
                Config.mode = new Mode[1];
                String status = preferences.getString("status", "nothing");
                if (status.equals("nothing")) {
                    Config.mode[0] = Mode.Nothing;
                } else if (status.equals("config")) {
                    Config.mode[0] = Mode.ConfigDot;
                } else if (status.equals("automatic")) {
                    Config.mode[0] = Mode.AutomaticDot;
                } else {
                    // Any unknown status, such as "off", falls back to Nothing, the same as
                    // "nothing" or a missing key.
                    Config.mode[0] = Mode.Nothing;
                }
            }
            // In the Nothing mode the wrapped listener is called directly with no dot work.
            for (Mode mode : Config.mode) {
                switch (mode) {
                    case Nothing:
                        onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                        break;
                    case AutomaticDot:
                        AutomaticDotMessageCenter.init().onCheckedChanged(buttonView, isChecked, packageName);
                        onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                        break;
                    case ConfigDot:
                        // The wrapped listener is not called on this path. It runs only when the
                        // dialog invokes gogogo(), while dot() opens configuration for this
                        // button.
                        new ClickDotChooseDialog(){
                            @Override
                            public void dot() {
                                ConfigDotCenter.init().onCheckedChanged(buttonView, isChecked, packageName);
                            }
                            @Override
                            public void gogogo() {
                                onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                            }
                        }.show(buttonView,packageName);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception in the mode lookup or dot handling ends up here, and the event is then
            // passed to the wrapped listener so the app still sees the change.
            if (onCheckedChangeListener == null) return;
            onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
        }


    }
}
