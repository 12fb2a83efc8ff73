/*
 * Builds a map of common request headers once and caches it in a static field, so later calls get
 * the same map with the same TraceId and UserTraceId. Values come from device build data, package
 * info, LogWriter's support object and the channel id. The channel id is read from
 * SharedPreferences and, when absent, from the manifest meta-data, then saved back.
 * LogWriter.context and LogWriter.logSupport must be set before the first call, since every lookup
 * goes through them.
 */
package com.dp.android.elong.crash.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dp.android.elong.crash.LogWriter;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 为HTTPCLIENT的HEADER提供共通头信息
 */
public class HttpHeader {

	/**
	 * Null until the first getHttpHeader call and never rebuilt afterwards, so its values are
	 * fixed for the life of the process.
	 */
	private static Map<String, String> httpHeader;
	private static final String SP_FILE_NAME = "HttpHeader";

	public static final Map<String, String> getHttpHeader() {

		if (httpHeader == null) {
			httpHeader = new HashMap<String, String>();
			httpHeader.put("ChannelId", getChannelId());
			httpHeader.put("DeviceId",
					LogWriter.logSupport.getDeviceId());
			// Fixed client type; getClientType parses this entry back, giving 3.
			httpHeader.put("ClientType", "3");
			httpHeader.put("Version", getAppVersion());
			httpHeader.put("AuthCode", "");
			httpHeader.put("OsVersion", "android_" + Build.VERSION.RELEASE);
			httpHeader.put("UserTraceId", UUID.randomUUID().toString());
			String uuid = UUID.randomUUID().toString();
			httpHeader.put("TraceId", uuid);
			httpHeader.put("SessionToken",
					LogWriter.logSupport.getSessionToken());
			httpHeader.put("appname",
					PackageUtils.getPackageName(LogWriter.context));
			String mobile = Build.MODEL;
			httpHeader.put("PhoneModel", mobile);
		}
		return httpHeader;
	}

	public static final String getChannelId() {
		String channelId = getLocalChannelId();
		if (channelId == null || channelId.length() < 1) {
			channelId = getXMLChannelId();
			// Saves whatever the manifest gave, so the next call finds it locally and skips the
			// package lookup.
			saveChannelId(channelId);
		}
		return channelId;
	}

	private static final String getLocalChannelId() {
		SharedPreferences prefs = LogWriter.context.getSharedPreferences(
				SP_FILE_NAME, Context.MODE_PRIVATE);
		return prefs.getString("channelId", "");
	}

	private static final void saveChannelId(String channelId) {
		SharedPreferences prefs = LogWriter.context.getSharedPreferences(
				SP_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("channelId", channelId);
		editor.commit();
	}

	private static final String getXMLChannelId() {
		String channelId = "";
		Context context = LogWriter.context;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				// getString returns null when the entry is absent; a missing package gives an
				// empty string instead.
				channelId = ai.metaData.getString("UMENG_CHANNEL");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		return channelId;
	}

	public static final String getAppVersion() {
		Context context = LogWriter.context;
		try {
			PackageInfo packinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// An unknown package gives an empty version rather than an exception.
			return packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static final int getClientType() {
		return Integer.valueOf(getHttpHeader().get("ClientType"));
	}
}
