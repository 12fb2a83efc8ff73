/*
 * Keeps one shared alarm that, while the stored isNotify flag is true, fires a broadcast to
 * BMSNotificationReceiverBackUp at once and then about each minute; cancel stops it.
 */
package com.velralio.merchant.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.merchant.BMSApplication;

public class BMSNotificationManagerBackUp {
    private Context context;
    private AlarmManager alarm;
    private PendingIntent pendingIntent;

    /**
     * Built when the class is first used, so BMSApplication.getInstance() must already return the
     * context by then.
     */
    private static BMSNotificationManagerBackUp mBMSNotificationManager = new BMSNotificationManagerBackUp();

    private BMSNotificationManagerBackUp() {
        context = BMSApplication.getInstance();
        alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, BMSNotificationReceiverBackUp.class);
        // FLAG_CANCEL_CURRENT replaces any matching pending broadcast; start and cancel reuse this
        // one object.
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public static BMSNotificationManagerBackUp getInstance() {
        return mBMSNotificationManager;
    }

    public void start() {
        boolean isNotify = BMSSharedPreferences.getBoolean("isNotify");

        if (isNotify) {
            // First trigger is now, then every 60,000 ms, waking the device; when isNotify is
            // false an existing alarm stays set.
            alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1 * 60 * 1000, pendingIntent);
        }

    }

    public void cancel() {
        alarm.cancel(pendingIntent);
    }
}
