/*
 * On each alarm broadcast, sends network queries through ConnectFactory with this receiver as the
 * callback. In onSucess the results go to UI callbacks when the app's package is in the
 * foreground, and to system notifications otherwise. Users who are not ebooking users get a
 * hotel-message poll. When an ebooking user exists, a foreground poll fetches the to-do order
 * count and a background poll asks for new orders since the stored search time. The context and
 * searchTime fields carry state from onReceive to the callback.
 */
package com.velralio.merchant.notification;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.activity.BMSIndexActivity;
import com.velralio.merchant.activity.BMSMainTabActivity;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.model.HotelUser;
import com.velralio.merchant.utils.BMSUtils;

import java.util.List;

public class BMSNotificationReceiver extends BroadcastReceiver implements
		UICallback {

	private Context context;
	/** When this poll's new-order search was sent; stored as the next one's start once it answers. */
	private String searchTime;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.print("BMSNotificationReceiver");

		// Uses the application context, not the broadcast's, so it stays valid when the network
		// callbacks arrive later.
		this.context = BMSApplication.getInstance();

		if (!BMSUtils.isEbookingUser()) {
			ConnectFactory.pollHotelMessage(BMSNotificationReceiver.this);
		}

		HotelUser hotelUser = BMSUtils.getEbookingUser();
		if (hotelUser != null) {
			String groupID = hotelUser.getGroupID() + "";

			if (context.getApplicationInfo().packageName.equals(
					getForegroundPackage(context))) {
				// 查询是否有代办订单信息
				ConnectFactory.getTodoOrderCount(groupID,
						BMSNotificationReceiver.this);
			} else {
				String lastSearchTime = BMSSharedPreferences
						.getString("newOrderLastSearchTime");
				// Taken before the request is sent. It is saved only when the search succeeds, so
				// after a failure the next poll searches the same window again.
				searchTime = String.valueOf(System.currentTimeMillis());
				ConnectFactory.hasNewOrder(groupID, lastSearchTime,
						BMSNotificationReceiver.this);
			}
		}

	}

	/**
	 * 获取前台运行 package
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String getForegroundPackage(Context context) {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RecentTaskInfo> list = activityManager
				.getRecentTasks(1, 2);
		// An empty list gives null, which never matches the app's package, so callers treat that
		// case as background.
		return list.isEmpty() ? null : list.get(0).baseIntent.getComponent()
				.getPackageName();
	}

	@Override
	public void onSucess(UIData mUIData) {
		// Either activity callback may be null, so each is checked before use.
		NotificationCallback commentCallBack = BMSIndexActivity
				.getNotificationCallback();
		switch (mUIData.getCommandType()) {
		case POLL_HOTEL_MESSAGE:// 消息
			MessageDao msgDao = new MessageDao(BMSApplication.getInstance());
			// Read from the local database after the poll has succeeded.
			int i = msgDao.getUnReadMessageCount(0);

			if (context.getApplicationInfo().packageName.equals(
					getForegroundPackage(context))) {
				NotificationCallback MainTabNotificationCallback = BMSMainTabActivity
						.getNotificationCallback();
				if (MainTabNotificationCallback != null) {
					MainTabNotificationCallback.messageCount(i);
				}
				if (commentCallBack != null) {
					// The index callback gets 0 here and 1 in the to-do case, so the number tells
					// it which query finished.
					commentCallBack.messageCount(0);
				}
			} else {
				BMSUtils.sendMessageNotification(i);
			}
			break;

		case GETTODOORDERCOUNT:// 代办
			if (context.getApplicationInfo().packageName.equals(
					getForegroundPackage(context))) {
				if (commentCallBack != null) {
					commentCallBack.messageCount(1);
				}
			}
			break;
		case HASNEWORDER:// 新订单
			// Moves the next search's start to the time this search was sent.
			BMSSharedPreferences.putString("newOrderLastSearchTime", searchTime);

			if (!context.getApplicationInfo().packageName.equals(
					getForegroundPackage(context))) {
				// The stored "isNewOrder" flag is passed on unchanged to the notification helper.
				Boolean isShow = BMSSharedPreferences.getBoolean("isNewOrder");
				BMSUtils.sendOrderNotification(isShow);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Network errors and failures are ignored; for a new-order search they leave the stored time
	 * as it was.
	 */
	@Override
	public void onNetError(UIData mUIData) {

	}

	@Override
	public void onFail(UIData mUIData) {
	}

	@Override
	public void onUIStart(HttpPriority mHttpPriority) {

	}

	@Override
	public void onNetCancel() {

	}

}
