/*
 * Wraps a View.OnClickListener so that each click picks a mode from the "status" value in the
 * "savior_savior_savior" preferences. The mode is stored in the static Config.mode shared with the
 * other listener agents, and the click is dispatched by it. AutomaticDot logs the view path
 * through AutomaticDotMessageCenter and then runs the app's click. ConfigDot shows a
 * ClickDotChooseDialog whose dot() opens configuration via ConfigDotCenter and whose gogogo() runs
 * the app's click.
 */
package com.velralio.android.tracelessdot.agent;

import android.content.SharedPreferences;
import android.view.View;

import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.Mode;
import com.velralio.android.tracelessdot.automaticdot.AutomaticDotMessageCenter;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;
import com.velralio.android.tracelessdot.dialog.ClickDotChooseDialog;

public class OnClickListenerAgent implements View.OnClickListener {

    private View.OnClickListener onClickListener;
    private String packageName;

    public OnClickListenerAgent(View.OnClickListener onClickListener, String packageName) {
        this.onClickListener = onClickListener;
        this.packageName = packageName;
    }

    @Override
    public void onClick(final View view) {
        try {
        // A null wrapped listener makes the click a no-op, so no dot handling happens either.
        if (onClickListener == null) return;
        SharedPreferences preferences = view.getContext().getApplicationContext().getSharedPreferences("savior_savior_savior", 0);
        if (preferences != null) {
            // Example: status "automatic" gives Config.mode = {AutomaticDot}, and a missing key
            // reads as "nothing" through the default value.
            Config.mode = new Mode[1];
            String status = preferences.getString("status", "nothing");
            if (status.equals("nothing")) {
                Config.mode[0] = Mode.Nothing;
            } else if (status.equals("config")) {
                Config.mode[0] = Mode.ConfigDot;
            } else if (status.equals("automatic")) {
                Config.mode[0] = Mode.AutomaticDot;
            } else {
                Config.mode[0] = Mode.Nothing;
            }
        }
        // Nothing passes the click straight to the app; AutomaticDot and ConfigDot add dot handling.
        for (Mode mode : Config.mode) {
            switch (mode) {
                case Nothing:
                    onClickListener.onClick(view);
                    break;
                case AutomaticDot:
                    // The dot step runs before the app's handler. If it throws, the catch block
                    // still delivers the click to the wrapped listener.
                    AutomaticDotMessageCenter.init().onClick(view,packageName);
                    onClickListener.onClick(view);
                    break;
                case ConfigDot:
                    new ClickDotChooseDialog(){
                        @Override
                        public void dot() {
                            ConfigDotCenter.init().onClick(view,packageName);
                        }
                        @Override
                        public void gogogo() {
                            onClickListener.onClick(view);
                        }
                    }.show(view,packageName);
                    break;
            }
        }
        } catch (Exception e) {
            // Fallback for any exception during mode lookup, dot handling or dialog display: the
            // click goes straight to the wrapped listener.
            if (onClickListener == null) return;
            onClickListener.onClick(view);
        }


    }
}
