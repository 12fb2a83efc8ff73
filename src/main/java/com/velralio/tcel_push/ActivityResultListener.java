/*
 * Flutter activity event listener that only logs the simple class name of the foreground activity
 * when the activity is created or receives a new intent. Every other callback does nothing, and
 * the ones that return a boolean return false, so the event is reported as not handled and stays
 * available to other listeners. The activity given to the constructor supplies the Context used
 * for that lookup.
 */
package com.velralio.tcel_push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import io.flutter.app.FlutterActivityEvents;

/** Logs the top activity on Flutter activity events. */
public class ActivityResultListener implements FlutterActivityEvents {

    private static final String TAG = ActivityResultListener.class.getSimpleName();
    private Activity activity;

    public ActivityResultListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()-->getTopActivity = " + getTopActivity(activity));
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent()-->getTopActivity = " + getTopActivity(activity));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // false reports the result as not consumed by this listener.
        return false;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPostResume() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public boolean onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        return false;
    }

    @Override
    public void onUserLeaveHint() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onTrimMemory(int level) {

    }

    /**
     * getRunningTasks(1) asks for at most one task, the most recent one. Since API 21 it is
     * deprecated and returns only the caller's own tasks. The list must be non-empty, or get(0)
     * throws.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        // simple name of the top activity's class
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        // "a.b.MainActivity" gives lastIndexOf 3 and returns "MainActivity". A name with no dot
        // gives -1 + 1 = 0, so the whole name is returned.
        return className.substring(className.lastIndexOf('.') + 1);
    }
}
