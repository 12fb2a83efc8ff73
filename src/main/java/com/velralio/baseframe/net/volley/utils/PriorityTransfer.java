/*
 * Maps request priorities between the app's HttpPriority and Volley's Request.Priority. The two
 * directions are not inverses: NORMAL and IMMEDIATE both come back as UIPriority. So
 * ServicePriority to LOW and back holds, but NORMAL to UIPriority to HIGH never restores NORMAL.
 */
package com.velralio.baseframe.net.volley.utils;

import com.android.volley.Request.Priority;
import com.velralio.baseframe.net.HttpPriority;

/**
 * 接口请求优先级转换
 */
public class PriorityTransfer {
	/**
	 * mApi接口的优先级转换成Volley的
	 */
	public static Priority Priority_APIToVolley(HttpPriority mApiPriority) {
		Priority mVolleyPriority;
		// Switching on a null enum throws NullPointerException, so callers must pass a value.
		switch (mApiPriority) {
		case UIPriority:
			mVolleyPriority = Priority.HIGH;
			break;
		case ServicePriority:
			mVolleyPriority = Priority.LOW;
			break;

		// Any HttpPriority besides the two named constants becomes NORMAL.
		default:
			mVolleyPriority = Priority.NORMAL;
			break;
		}
		return mVolleyPriority;
	}

	/**
	 * Volley的优先级，转换成mApi中的
	 */
	public static HttpPriority Priority_VolleyToAPI(Priority mVolleyPriority) {
		HttpPriority mApiPriority;
		switch (mVolleyPriority) {

		case HIGH:
			mApiPriority = HttpPriority.UIPriority;
			break;
		case LOW:
			mApiPriority = HttpPriority.ServicePriority;
			break;

		case NORMAL:
			mApiPriority = HttpPriority.UIPriority;
			break;
		case IMMEDIATE:
			mApiPriority = HttpPriority.UIPriority;
			break;
		default:
			mApiPriority = HttpPriority.UIPriority;
			break;
		}
		return mApiPriority;
	}
}
