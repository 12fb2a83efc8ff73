/*
 * Holds one process-wide theme value that changeToTheme sets and onActivityCreateSetTheme reads.
 * The value lives only in memory, so a new process starts again at 0.
 */
package com.velralio.merchant.utils;

import android.app.Activity;
import android.content.Intent;

import com.velralio.merchant.R;

/**
 * Switches a screen between the normal theme (0) and the guide-overlay theme (1): the choice is
 * kept here, the screen is recreated, and its onCreate applies it before setContentView.
 */
public class ThemeUtils {

    private static int sTheme = 0;

    public static int getTheme() {
        return sTheme;
    }

    /**
     * Remembers the theme and restarts the activity with its own intent so that it takes effect.
     */
    public static void changeToTheme(Activity activity, int theme) {
        sTheme = theme;
        Intent intent = new Intent(activity, activity.getClass());
        // Copies the extras so the restarted screen gets the same input data.
        if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            intent.putExtras(activity.getIntent().getExtras());
        }
        activity.finish();
        activity.startActivity(intent);
        // Zero animations make the finish-and-start look like a switch in place.
        activity.overridePendingTransition(0, 0);
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        // Any value other than 1 gives the normal theme.
        activity.setTheme(sTheme == 1 ? R.style.BMSGuideTheme : R.style.BMSTheme);
    }
}
