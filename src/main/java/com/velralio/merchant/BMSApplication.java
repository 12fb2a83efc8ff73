/*
 * Sets up process-wide services when the app starts: base config, crash reporting, URL setup from
 * a stored int, a default uncaught-exception handler, Countly, the Baidu map SDK and Umeng
 * analytics. It also keeps a static reference to itself, which getInstance returns.
 */
package com.velralio.merchant;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.baseframe.net.api.CrashAPI;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.DefaultExceptionHandler;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import ly.count.android.api.Countly;

public class BMSApplication extends Application {
	private static final String TAG = "BMSApplication";
	private static BMSApplication mInstance = null;
	public static boolean canKickOut = true;// 默认值是true

	@Override
	public void onCreate() {
		super.onCreate();
		BaseConfig.initApplication(this,false);
		int urlInit = BMSSharedPreferences.getInt("urlInit");

		CrashAPI.init(this);

		BMSUtils.initUrl(urlInit);
		Log.d(TAG, urlInit+"");
		// Replaces the handler used for uncaught exceptions on every thread, passing the
		// application context.
		Thread
				.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(
						getApplicationContext()));
		
		Countly.sharedInstance().init(this, BaseConfig.COUNTLY_URL,BaseConfig.COUNTLY_KEY);
		mInstance = this;
		BMSSharedPreferences.initSharedPrefences();
		// mInstance must already be assigned (above), since getInstance() returns that static
		// field and would give null otherwise.
		SDKInitializer.initialize(getInstance());
		AnalyticsConfig.setAppkey(BaseConfig.UMENG_KEY);
		MobclickAgent.updateOnlineConfig(this);
		AnalyticsConfig.enableEncrypt(true);
		MobclickAgent.setDebugMode(false);
	}

	/**
	 * Returns null until onCreate has reached the mInstance assignment.
	 */
	public static BMSApplication getInstance() {
		return mInstance;
	}

}
