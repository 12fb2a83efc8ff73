/*
 * Broadcast receiver that polls the server for hotel messages and orders whenever it is triggered.
 * Hotel messages are polled only for users who are not eBooking users. For a hotel user, the
 * pending-order count is queried if the app's package owns the most recent task; otherwise it
 * checks for new orders since the stored last search time. Answers arrive in onSucess and are
 * dispatched by command type: in the foreground, counts go to the tab and index screen callbacks;
 * in the background, system notifications are posted. The context and searchTime fields carry
 * state from onReceive to the responses.
 */
package com.velralio.merchant.notification;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;
import com.velralio.merchant.BMSApplication;
import com.velralio.merchant.Log;
import com.velralio.merchant.activity.BMSIndexActivity;
import com.velralio.merchant.activity.BMSMainTabActivity;
import com.velralio.merchant.connect.ConnectFactory;
import com.velralio.merchant.db.MessageDao;
import com.velralio.merchant.model.DetailHotelUser;
import com.velralio.merchant.utils.BMSUtils;

import java.util.List;

public class BMSNotificationReceiverBackUp extends BroadcastReceiver implements UICallback {

	/**
	 * Set to the application instance on each broadcast; onSucess reads it, so responses are only
	 * handled after onReceive has run.
	 */
	private Context		context;
	/** When this poll's new-order search was sent; stored as the next one's start once it answers. */
	private String searchTime;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.print("BMSNotificationReceiver");
		this.context = BMSApplication.getInstance();
		//非 eBooking 用户时轮询酒店消息
		if(!BMSUtils.isEbookingUser()) {
			ConnectFactory.pollHotelMessage(this);
		}
	
		DetailHotelUser mDetailHotelUser = BMSUtils.getDetailEbookingUser();
		// Without an eBooking user record, neither order query is sent, though the message poll
		// above has already gone out.
		if(mDetailHotelUser==null)return;
		
		// Concatenating with "" turns the group ID into the string hotel id used by both order
		// queries.
		String hotelIds = mDetailHotelUser.getGroupID()+"";
		
			try {			
				// The foreground check picks the query: pending-order count while the app is on
				// top, new-order check while it is not.
				if (getForegroundPackage(context).equals(context.getApplicationInfo().packageName)) {
					//查询待处理订单数
					ConnectFactory.getTodoOrderCount(hotelIds, this);
				} else{
					String	lastSearchTime= BMSSharedPreferences.getString("newOrderLastSearchTime");//上次查询时间
					//查询新订单
					searchTime = String.valueOf(System.currentTimeMillis());
					ConnectFactory.hasNewOrder(hotelIds, lastSearchTime, this);
				}
			} catch (NullPointerException e) {
				Log.print(e.getStackTrace());
			}
		
	}
	/**
	 * [获取最近任务栈的包名]
	 * 
	 * @param context
	 * 
	 * @return 最近任务的{@code PackageName}，没有任务时为 null <br>
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private String getForegroundPackage(final Context context) {

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Only one task, the most recent one, is requested, and unavailable tasks are left out.
		List<ActivityManager.RecentTaskInfo> tasks = activityManager.getRecentTasks(1, ActivityManager.RECENT_IGNORE_UNAVAILABLE);// 系统api，可以获取最近的任务栈。

		if (tasks.isEmpty()) {
			return null;
		}

		return tasks.get(0).baseIntent.getComponent().getPackageName();

	}
	@Override
	public void onSucess(UIData mUIData) {
		NotificationCallback mNotificationCallback = BMSIndexActivity.getNotificationCallback();
		//获取命令类型
		CommandType commandType = mUIData.getCommandType();
		switch (commandType) {
		/**
		 * 提醒
		 */
		case POLL_HOTEL_MESSAGE:
			MessageDao msgDao = new MessageDao(BMSApplication.getInstance());
			// The unread count for argument 0 is what both the in-app badge and the system
			// notification show.
			int messageNum = msgDao.getUnReadMessageCount(0);
				
				// A null package means there is no recent task, so the comparison is false.
				if (context.getApplicationInfo().packageName.equals(getForegroundPackage(context))) {
					NotificationCallback notificationCallback = BMSMainTabActivity.getNotificationCallback();	
					if (null != notificationCallback) {
						notificationCallback.messageCount(messageNum);
					}
					
					// The index screen's count is reset to 0, while the tab screen gets the real
					// unread count.
					if (mNotificationCallback != null) {
						mNotificationCallback.messageCount(0);
					}
				} else {
					
					BMSUtils.sendMessageNotification(messageNum);
				}
			
			break;
			/**
			 * 查询待处理数量
			 */
		case GETTODOORDERCOUNT:
			if (context.getApplicationInfo().packageName.equals(getForegroundPackage(context))) {
				if (mNotificationCallback != null) {
					int size = 1;
					mNotificationCallback.messageCount(size);
				}
				// 在最前端
			}
			
			break;
			/**
			 * 查询是否有新订单
			 */
		case HASNEWORDER:
			// Saved before the foreground check, so the next query starts from this poll's send
			// time even when no notification is posted.
			BMSSharedPreferences.putString("newOrderLastSearchTime", searchTime);
			if (!context.getApplicationInfo().packageName.equals(getForegroundPackage(context))) {
				// 不在最前端
				Boolean isShow = BMSSharedPreferences.getBoolean("isNewOrder");
				BMSUtils.sendOrderNotification(isShow);
			}
			break;
		default:
			break;
		}
		
		
	}
	
	/**
	 * Failures, net errors, cancels and start events do nothing, so a failed new-order check
	 * leaves the stored last search time unchanged.
	 */
	@Override
	public void onFail(UIData mUIData) {
	}

	@Override
	public void onUIStart(HttpPriority mHttpPriority) {

	}

	@Override
	public void onNetError(UIData mUIData) {

	}

	@Override
	public void onNetCancel() {

	}
}
