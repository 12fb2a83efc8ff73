/*
 * Keeps one lazily created, process-wide list of activities so they can be looked up by position
 * or all finished at once. Activities add and remove themselves. Only getInstance is synchronized;
 * the list itself is not.
 */
package com.velralio.baseframe.baseui;

import android.app.Activity;

import com.velralio.baseframe.log.Manx;

import java.util.ArrayList;

/**
 * 描述：activity 管理者 提供全类消除activity
 */
public class BaseActivityManager {
    private static BaseActivityManager sInstance = null;
    private ArrayList<Activity> mArrayList = null;

    private BaseActivityManager() {
        mArrayList = new ArrayList<Activity>();
    }

    /**
     * Synchronized so only one instance is created; the first creation also calls Manx.onArchive.
     */
    public static synchronized BaseActivityManager getInstance() {
        if (sInstance == null) {
            Manx.onArchive();
            sInstance = new BaseActivityManager();
        }
        return sInstance;
    }

    public void removeActivity(Activity activity) {
        mArrayList.remove(activity);
    }

    public void addActivity(Activity activity) {
        mArrayList.add(activity);
    }

    public Activity getActivity(int index) {
        // An index past the end gives null, but a negative index is not checked.
        return index < mArrayList.size() ? mArrayList.get(index) : null;
    }

    public ArrayList<Activity> getActivityList() {
        // Returns the live list rather than a copy, so changes made by the caller change the
        // manager.
        return mArrayList;
    }

    public int getSize() {
        return mArrayList.size();
    }

    /**
     * Finishing does not remove entries; each activity leaves the list through removeActivity,
     * which BaseBMSActivity calls in onDestroy.
     */
    public void finishAll() {
        for (int i = 0; i < getSize(); i++) {
            mArrayList.get(i).finish();
        }
    }
}
