/*
 * Fills the header map taken from the request with default headers and lets callers add, remove or
 * replace entries. The stored ticket, API version, accepted encodings, platform and app version
 * name are put on construction.
 */
package com.velralio.baseframe.net.volley.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.api.BaseConfig;

import java.util.Map;

public final class BaseHeaderConstructor
{
	private Map<String, String> headers;

	public BaseHeaderConstructor(FastJsonRequest request)
	{
		try
		{
			this.headers = request.getHeaders();
		}
		catch (AuthFailureError e)
		{

			e.printStackTrace();
		}
		headers.put("ticket", BMSSharedPreferences.getString("ticket"));
		headers.put("version", BaseConfig.APIVERSION);
		headers.put("Accept-Encoding", "gzip, deflate");
		headers.put("platform", "android");
		headers.put("AppVersion", getAppVersionName(BaseConfig.getApplicationContext()));
		// When the stored flag is false, this header is left out rather than sent as 0.
		if (BMSSharedPreferences.getBoolean("ebookingUser"))
			headers.put("ebookingUser", "1");
	}

	public void removeAllHeaders()
	{
		headers.clear();
	}

	public void removeTokenHeader()
	{
		headers.remove("ticket");
	}

	public Map<String, String> getRequestHeaders()
	{
		return headers;
	}

	/**
	 * From then on, add and remove work on the given map instead of the one read from the request.
	 */
	public void setHeaders(Map<String, String> headers)
	{
		this.headers = headers;
	}

	public void addHeader(Map<String, String> Header)
	{
		if (headers != null)
		{
			headers.putAll(Header);
		}
	}

	public void removeHeader(String key)
	{
		if (headers != null)
		{
			headers.remove(key);
		}
	}

	/**
	 * Returns an empty string when the version name is null or empty, and also when the package
	 * lookup throws.
	 */
	public String getAppVersionName(Context context)
	{
		String versionName = "";
		try
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName))
			{
				return "";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

}
