/*
 * Sends every message, with or without a Throwable, to Android's error-level log under the
 * caller's tag, including the one documented as a normal log.
 */
package com.velralio.myelong.usermanager.log;

import android.util.Log;

/**
 * 封装Log
 *
 */
public class MyElongLog {

	
	/**
	 * 记录log
	 * @param TAG
	 * @param msg
	 * @param tr
	 */
	public static void log(String TAG, String msg, Throwable tr) {
		Log.e(TAG, msg, tr);
	}
	
	/**
	 * 记录正常的log
	 * @param TAG
	 * @param msg
	 */
	public static void log(String TAG, String msg) {
		Log.e(TAG, msg);
	}
}
