/*
 * Wraps an AdapterView.OnItemClickListener with the same mode switch as the other agents. The
 * "status" string from the "savior_savior_savior" preferences is mapped into the shared static
 * Config.mode, and each item click is then dispatched by that mode. AutomaticDot passes parent,
 * view, position and id to AutomaticDotMessageCenter, which may record a show event from a stored
 * config, before calling the app's listener. ConfigDot hands the choice to a ClickDotChooseDialog.
 */
package com.velralio.android.tracelessdot.agent;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.Mode;
import com.velralio.android.tracelessdot.automaticdot.AutomaticDotMessageCenter;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;
import com.velralio.android.tracelessdot.dialog.ClickDotChooseDialog;

public class OnItemClickListenerAgent implements AdapterView.OnItemClickListener {

    /**
     * The app listener. It receives every item click directly in Nothing and AutomaticDot modes,
     * and in ConfigDot mode only through gogogo().
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private String packageName;

    public OnItemClickListenerAgent(AdapterView.OnItemClickListener onItemClickListener, String packageName) {
        this.onItemClickListener = onItemClickListener;
        this.packageName = packageName;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        try {
        if (onItemClickListener == null) return;
        // The context comes from the clicked row view rather than from the AdapterView parent. The
        // parameters are final so the anonymous dialog below can capture them.
        SharedPreferences preferences = view.getContext().getApplicationContext().getSharedPreferences("savior_savior_savior", 0);
        if (preferences != null) {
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
                    onItemClickListener.onItemClick(parent,view,position, id);
                    break;
                case AutomaticDot:
                    // AutomaticDotMessageCenter looks up the row's path id in the saved config and
                    // records a show event only when an entry exists for that id.
                    AutomaticDotMessageCenter.init().onItemClick(parent,view,position, id ,packageName);
                    onItemClickListener.onItemClick(parent,view,position, id);
                    break;
                case ConfigDot:
                    new ClickDotChooseDialog(){
                        @Override
                        public void dot() {
                            ConfigDotCenter.init().onItemClick(parent,view,position, id,packageName);
                        }
                        @Override
                        public void gogogo() {
                            onItemClickListener.onItemClick(parent,view,position, id);
                        }
                    }.show(view,packageName);
                    break;
            }
        }
        } catch (Exception e) {
            // Any exception falls back to a plain item click with the original parent, view,
            // position and id.
            if (onItemClickListener == null) return;
            onItemClickListener.onItemClick(parent,view,position, id);
        }


    }


}
