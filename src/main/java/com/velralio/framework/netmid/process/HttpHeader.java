/*
 * Builds a lazily created, process-wide map of base HTTP headers, with the device and app lookups
 * that seed it. The channel ID is read from private SharedPreferences. When it is empty it is
 * taken from manifest meta-data and saved back, so later launches reuse the stored value. Every
 * lookup goes through NetConfig.getContext(), which must be ready before the first call.
 */
package com.velralio.framework.netmid.process;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.velralio.framework.netmid.NetConfig;

import java.util.Map;

public class HttpHeader {

	private static final String SP_FILE_NAME = "HttpHeader";

	/**
	 * Created on the first getHttpHeader call; BaseProcess writes its per-request headers into
	 * this same instance.
	 */
	private static Map<String, String> httpHeader;// 全局变量

	public final static Map<String, String> getHttpHeader() {
		if (httpHeader == null) {
			httpHeader = new WrapperConcurrentHashMap<String, String>();
			// A null channel ID leaves the key absent instead of throwing, and BaseProcess then
			// supplies a fallback.
			httpHeader.put("ChannelId", getChannelId());
			// getClientType parses this value, so it must stay numeric.
			httpHeader.put("ClientType", "3");
			httpHeader.put("Version", getAppVersion());
			httpHeader.put("AuthCode", "");
			httpHeader.put("OsVersion", "android_" + Build.VERSION.RELEASE);
			httpHeader.put("AppName", getPackageName());
		}
		return httpHeader;
	}

	public final static String getChannelId() {
		String channelId = getLocalChannelId();
		// Preferences return "" when nothing is stored, which triggers the manifest lookup.
		if (channelId == null || channelId.length() < 1) {
			channelId = getXMLChannelId();
			saveChannelId(channelId);
		}
		return channelId;
	}

	private final static String getLocalChannelId() {
		SharedPreferences preferences = NetConfig.getContext().getSharedPreferences(SP_FILE_NAME,
				Context.MODE_PRIVATE);
		return preferences.getString("channelId", "");
	}

	private final static void saveChannelId(String channelId) {
		SharedPreferences.Editor editor = NetConfig.getContext().getSharedPreferences(SP_FILE_NAME, Context.MODE_PRIVATE).edit();
		editor.putString("channelId", channelId);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	private final static String getXMLChannelId() {
		Context context = NetConfig.getContext();
		// This default survives only when getApplicationInfo throws; a missing meta-data bundle or
		// key yields null.
		String channelId = "ewandroid";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			channelId = appInfo.metaData != null ? appInfo.metaData.getString("UMENG_CHANNEL") : null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return channelId;
	}

	public final static String getDeviceId() {
		String deviceId = "";
		Context context = NetConfig.getContext();
		try {
			final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// If this ID is empty, or the call throws (for example without phone-state
			// permission), the Android ID is used instead.
			deviceId = tm.getDeviceId();
			if (TextUtils.isEmpty(deviceId))
				deviceId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		return deviceId;
	}

	public final static String getAppVersion() {
		Context context = NetConfig.getContext();
		String version = "";

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

			// Stays "" when the package lookup throws.
			version = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return version;
	}

	/**
	 * 获取程序包名
	 */
	public final static String getPackageName() {
		String pkName = "";
		Context context = NetConfig.getContext();
		try {
			pkName = context.getPackageName();
		} catch (Exception e) {
		}
		return pkName;
	}

	public final static int getClientType() {
		// "3" gives 3; a missing or non-numeric header would throw here.
		return Integer.valueOf(getHttpHeader().get("ClientType"));
	}
}
