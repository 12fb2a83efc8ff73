package com.velralio.merchant.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The stack of open screens: BaseVolleyActivity adds itself when created, finishAll closes every
 * screen (session expired, logout), and getSize/getActivity let a screen look at the one below it.
 * Screens that have finished or been destroyed drop out of the stack on the next call.
 */
public class BaseActivityManager {

    private static BaseActivityManager sInstance = null;

    private final ArrayList<Activity> mActivities = new ArrayList<Activity>();

    private BaseActivityManager() {
    }

    public static synchronized BaseActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new BaseActivityManager();
        }
        return sInstance;
    }

    public synchronized void addActivity(Activity activity) {
        prune();
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * Index 0 is the oldest open screen; an index outside the stack gives null.
     */
    public synchronized Activity getActivity(int index) {
        prune();
        if (index < 0 || index >= mActivities.size()) {
            return null;
        }
        return mActivities.get(index);
    }

    public synchronized int getSize() {
        prune();
        return mActivities.size();
    }

    /**
     * Finishes every open screen, newest first, and empties the stack.
     */
    public synchronized void finishAll() {
        ArrayList<Activity> copy = new ArrayList<Activity>(mActivities);
        mActivities.clear();
        for (int i = copy.size() - 1; i >= 0; i--) {
            Activity activity = copy.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    private void prune() {
        Iterator<Activity> iterator = mActivities.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                iterator.remove();
            }
        }
    }
}
