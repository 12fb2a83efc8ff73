/*
 * Tracks activity creation to log page-show events and a one-time startup event. init registers
 * lifecycle callbacks on the Application only when Config.switchLifecycleShow is set. Each created
 * activity goes through activityCreated. It resolves the real class for two wrapper class names,
 * reads the page's dot config and, when asked, derives a business line from Savior.businessMap by
 * package prefix. The firstPage flag is the only state, and it makes sendStartUp act once per
 * instance. Destroyed activities are only logged.
 */
package com.velralio.android.tracelessdot.tracelessEvent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velralio.android.tracelessdot.Config;
import com.velralio.android.tracelessdot.DLog;
import com.velralio.android.tracelessdot.Savior;
import com.velralio.android.tracelessdot.Utils;
import com.velralio.android.tracelessdot.configdot.ConfigDotCenter;

public class TracelessShowLifecycleImpl implements TracelessShowI {

    private boolean firstPage = true;

    @Override
    public void init(Application application) {
        // Only creation and destruction do any work; the other callbacks are empty.
        Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                DLog.log("activityDestory:" + activity.getClass().getName());
                activityDestroyed(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCreated(activity);
                // The full dot configuration is logged after every activity creation.
                ConfigDotCenter.logAllDotConfig();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        };
        // Without the switch the callbacks are built but never registered, so nothing in this
        // class is tracked.
        if (Config.switchLifecycleShow) {
            DLog.log("registerActivityLifecycleCallbacks,context:" + application.toString());
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public void activityCreated(Activity activity) {
        String activityName = activity.getClass().getName();
        String tempPageName = activity.getClass().getSimpleName();
        DLog.log("activityCreated:" + activityName);
        // These two class names are treated as wrappers, and the superclass name stands in for the
        // page in both the config lookup and the page name.
        if ("com.velralio.mobile.plugin.baseactivity".equals(activityName)
                || "com.velralio.mobile.plugin.baseactivity_translucent".equals(activityName)) {
            activityName = activity.getClass().getSuperclass().getName();
            tempPageName = activity.getClass().getSuperclass().getSimpleName();
            DLog.log("activityCreated" + activityName);
        }
        // The config value is split on a space into page name and business name; the value
        // not_config marks a page with no entry.
        String valueConfig = ConfigDotCenter.init().getDotConfig(activityName);
        String businessName = "";
        String PageName = "";
        // Unconfigured pages only reach the startup log, under their simple class name, and record
        // no show event; the business line looked up here is discarded.
        if (valueConfig.equals("not_config")) {
            findBusinessLine(activityName);
            sendStartUp("default", tempPageName);
            return;
        }
        String[] tempValue = valueConfig.split(" ");
        // A value with a single token leaves businessName empty: the index error is caught and
        // logged, and the show event is still sent with an empty business name.
        try {
            PageName = tempValue[0];
            DLog.log("activityCreated,PageName:" + PageName);
            businessName = tempValue[1];
        } catch (Exception e) {
            DLog.log("activityCreated,getBusiness plan A:" + e.toString());
        }
        // x asks for the business line to be derived from the class name. For example, "OrderPage
        // x" takes OrderPage as the page name and looks the business up by package.
        if (businessName.equals("x")) {
            businessName = findBusinessLine(activityName);
        }
        sendStartUp(businessName, PageName);
        Savior.getInstance().recordShowEvent(businessName, PageName, 1);

    }

    /**
     * Tries the full class name in Savior.businessMap, then shorter dotted prefixes. For
     * com.a.b.c.d.Main (six segments) it tries com.a.b.c.d, com.a.b.c, com.a.b and com.a in turn.
     * Each later step runs only while the result is still null.
     */
    public String findBusinessLine(String activityName) {
        String businessName = "";
        try {
            businessName = Savior.businessMap.get(activityName);
            if (!Utils.isEmptyString(businessName)) {
                return businessName;
            } else {
                String[] t = activityName.split("\\.");
                String tempKey;
                if (t.length > 5) {
                    tempKey = t[0] + "." + t[1] + "." + t[2] + "." + t[3] + "." + t[4];
                    businessName = Savior.businessMap.get(tempKey);
                }
                if (t.length > 4 && businessName == null) {
                    tempKey = t[0] + "." + t[1] + "." + t[2] + "." + t[3];
                    businessName = Savior.businessMap.get(tempKey);
                }
                if (t.length > 3 && businessName == null) {
                    tempKey = t[0] + "." + t[1] + "." + t[2];
                    businessName = Savior.businessMap.get(tempKey);
                }
                if (t.length > 2 && businessName == null) {
                    tempKey = t[0] + "." + t[1];
                    businessName = Savior.businessMap.get(tempKey);
                }
            }
        } catch (Exception e) {
            DLog.log("activityCreated,getBusiness plan B,error:" + e);
        }
        // No match, or an exception thrown before any match, falls back to default.
        if (businessName == null) {
            businessName = "default";
        }
        DLog.log("activityCreated,businessName:" + businessName);
        return businessName;
    }

    /**
     * Only the first call logs startup, and it uses a fixed business label instead of the
     * businessName argument; flipping firstPage makes every later call do nothing.
     */
    public void sendStartUp(String businessName, String PageName) {
        if (firstPage) {
            firstPage = !firstPage;
            DLog.log("recordStartupLog,businessName:mofun,PageName:" + PageName);
            Savior.getInstance().recordStartupLog("mofun", PageName);
        }
    }

    /**
     * Resolves the same wrapper names as activityCreated but only logs the result.
     */
    public void activityDestroyed(Activity activity) {
        String activityName = activity.getClass().getName();
        if ("com.velralio.mobile.plugin.baseactivity".equals(activityName)
                || "com.velralio.mobile.plugin.baseactivity_translucent".equals(activityName)) {
            activityName = activity.getClass().getSuperclass().getName();
        }
        DLog.log("activityDestroyed" + activityName);
    }
}
