/*
 * Small helpers that read the app's package name from a Context and build its cache directory path
 * from it.
 */
package com.dp.android.elong.crash.utils;

import android.content.Context;

/**
 * 包管理
 */

public class PackageUtils {

	public static String getPackageName(Context context) {

		return context.getPackageName();
	}

	/**
	 * Builds the path as text only, e.g. "/data/data/<package>/cache/", without checking that the
	 * directory exists.
	 */
	public static String getCacheDir(Context context) {

		return "/data/data/" + getPackageName(context) + "/cache/";
	}
}
