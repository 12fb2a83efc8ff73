/*
 * Static facade that sends analytics events through Countly.sharedInstance(). init must store a
 * config before any record method runs; otherwise getConfig throws IllegalStateException. The
 * record methods catch that exception and log it, so the event is dropped. Show and info events
 * add channelId and appt="3" to the caller's map, and all three event kinds add status. The map is
 * then recorded under the key "show", "click" or "info" with count 1. Exceptions are logged
 * through LogWriter with code 0 and never propagated.
 */
package com.velralio.mobile.countly;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.mobile.countly.support.Countly;
import com.velralio.mobile.countly.support.CountlyConfig;

import java.util.Map;

/**
 * 统计
 * 
 * 流程：
 * 
 * <ol>
 * <li>应用启动：{@link #init(CountlyConfig)} 初始化</li>
 * <li>Activity显示（显示的从一个activity到另一个）{@link #onStart()}</li>
 * <li>Activity隐藏（隐藏的从一个activity到另一个）{@link #onStop()}</li>
 * <li>展示数据：{@link #recordShowEvent(Map)}</li>
 * <li>点击事件：{@link #recordClickEvent(Map)}</li>
 * <li>信息事件：{@link #recordInfoEvent(Map)}</li>
 * </ol>
 * 
 */
public class ElongCountly {

	// 日志标识
	private static final String TAG = "ElongCountly";

	// 配置信息
	private static CountlyConfig countlyConfig;

	/**
	 * 初始化
	 * 
	 * @param config
	 *            配置信息
	 */
	public static void init(CountlyConfig config) {
		// A later call replaces the config for all following events; passing null makes later
		// getConfig calls throw.
		countlyConfig = config;
	}

	/**
	 * 获取配置信息
	 * 
	 * 在调用{@link #init(CountlyConfig)}之后才会有值
	 * 
	 * @return 配置信息
	 */
	public static CountlyConfig getConfig() {
		if (countlyConfig == null) {
			throw new IllegalStateException("ElongCountly has not init.");
		}
		return countlyConfig;
	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		// The default is returned only when the package lookup fails; if the manifest has
		// meta-data without this key, Bundle.getString returns null.
		String channelId = "1.0";
		try {
			channelId = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			// 这个基本不可能发生
		}
		return channelId;
	}

	/**
	 * 在每一个Activity的{@link Activity#onStart()}中调用此方法（非所有activity都要调用，只有显示的从一个activity到另一个时才调用，比如我们之前Activity中弹出一个Dialog，这个Actviity的onStart方法就不会调用。）
	 */
	public static final void onStart() {
		// Analytics failures are logged and swallowed so an activity's lifecycle callback never
		// fails because of them.
		try {
			Countly.sharedInstance().onStart();
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, e);
		}
	}

	/**
	 * 在每一个Activity的{@link Activity#onStop()}中调用此方法。（非所有activity都要调用，只有隐藏的从一个activity到另一个时才调用，比如我们之前Activity中弹出一个Dialog，这个Actviity的onStart方法就不会调用。）
	 */
	public static final void onStop() {
		try {
			Countly.sharedInstance().onStop();
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, e);
		}
	}

	/**
	 * 记录展示类事件
	 * 
	 * @param segmentation
	 * @see {@link #recordEvent(String, Map, int)}
	 */
	public static void recordShowEvent(Map<String, Object> segmentation) {
		// A null map records nothing.
		if (segmentation != null) {
			try {
				// The caller's map is changed in place; any existing channelId, appt or status
				// entries are overwritten.
				segmentation.put("channelId",
						getChannelId(getConfig().getContext()));
				segmentation.put("appt", "3");

				boolean isLogin = getConfig().getSupport().getUser().isLogin();
				// For example, a logged-in user gives status 1 and anyone else gives 2.
				segmentation.put("status", isLogin ? 1 : 2);

				// Reached only if getConfig succeeded above, so an uninitialised facade records no
				// show event.
				recordEvent("show", segmentation);
			} catch (Exception e) {
				LogWriter.logException(TAG, 0, e);
			}
		}
	}

	/**
	 * 记录点击类事件
	 * 
	 * @param segmentation
	 * @see {@link #recordEvent(String, Map, int)}
	 */
	public static void recordClickEvent(Map<String, Object> segmentation) {
		if (segmentation != null) {
			try {
				// Click events carry only status, without channelId or appt.
				boolean isLogin = getConfig().getSupport().getUser().isLogin();
				segmentation.put("status", isLogin ? 1 : 2);

				recordEvent("click", segmentation);
			} catch (Exception e) {
				LogWriter.logException(TAG, 0, e);
			}
		}
	}

	/**
	 * 记录信息类事件
	 * 
	 * @param segmentation
	 * @see {@link #recordEvent(String, Map, int)}
	 */
	public static void recordInfoEvent(Map<String, Object> segmentation) {
		if (segmentation != null) {
			try {
				// Adds the same three fields as a show event.
				segmentation.put("appt", "3");
				segmentation.put("channelId",
						getChannelId(getConfig().getContext()));

				boolean isLogin = getConfig().getSupport().getUser().isLogin();
				segmentation.put("status", isLogin ? 1 : 2);

				recordEvent("info", segmentation);
			} catch (Exception e) {
				LogWriter.logException(TAG, 0, e);
			}
		}
	}

	/**
	 * 记录用户事件
	 * 
	 * @param key
	 *            事件KEY值
	 * @param segmentation
	 *            事件中的参数
	 */
	private static void recordEvent(String key, Map<String, Object> segmentation) {
		// Not wrapped in its own try, so exceptions reach the catch block of the calling record
		// method.
		Countly.sharedInstance().recordEvent(key, segmentation, 1);
	}

	/**
	 * 记录用户事件
	 * 
	 * @param key
	 *            事件KEY值
	 * @param segmentation
	 *            事件中的参数
	 * @param count
	 *            事件的数量
	 */
	@Deprecated
	public static void recordEvent(String key, Map<String, Object> segmentation,
			int count) {
		// Unlike the record methods, this passes the map unchanged and uses the caller's count.
		try {
			Countly.sharedInstance().recordEvent(key, segmentation, count);
		} catch (Exception e) {
			LogWriter.logException(TAG, 0, e);
		}
	}
}
