/*
 * Schedules a repeating one-minute wake-up broadcast to BMSNotificationReceiver through
 * AlarmManager, but only when the stored "isNotify" flag is set. One instance, created when the
 * class loads, keeps the context, the alarm service and the PendingIntent; start() and cancel()
 * use that same PendingIntent, so cancel() stops the alarm that start() set.
 */
package com.velralio.merchant.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velralio.merchant.BMSApplication;
import com.velralio.baseframe.config.BMSSharedPreferences;

/**
 * 消息通知管理
 *
 */
public class BMSNotificationManager {

	/**
	 * Built when the class first loads, so BMSApplication.getInstance() must already give a usable
	 * context by then.
	 */
	private static BMSNotificationManager mBMSNotificationManager = new BMSNotificationManager();

	private Context context;
	private PendingIntent pendingIntent;
	private AlarmManager alarm;

	private BMSNotificationManager() {
		this.context = BMSApplication.getInstance();
		this.alarm = (AlarmManager) this.context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this.context, BMSNotificationReceiver.class);
		// FLAG_CANCEL_CURRENT replaces any earlier matching PendingIntent with this one.
		pendingIntent = PendingIntent.getBroadcast(this.context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
	}

	public static BMSNotificationManager getInstance() {
		return mBMSNotificationManager;
	}

	public void start() {
		Boolean isNotify = BMSSharedPreferences.getBoolean("isNotify");

		// The first broadcast fires at once, then one follows every 60000 ms, waking the device if
		// needed.
		if (isNotify) {
			// 每分钟轮询一次
			alarm.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime(),
					60000L, pendingIntent);
		}
	}

	public void cancel() {
		// cancel alarm
		alarm.cancel(pendingIntent);
	}

}
