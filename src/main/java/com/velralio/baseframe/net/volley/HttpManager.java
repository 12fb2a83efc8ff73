/*
 * Holds process-wide networking state: the application context the shared Volley queue is built
 * from, a lazily created singleton whose add methods just call send on the command, a logging
 * flag, and cancellation of queued requests by tag. initContext must run before the first request,
 * because the queue is created from the stored context on first use.
 */
package com.velralio.baseframe.net.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.baseframe.net.volley.request.HttpMultiCommand;

public class HttpManager {

	private static boolean logable = true;
	private static Context context;
	private static HttpManager instance;

	public static void initContext(Context context) {
		HttpManager.context = context;
	}
	public static Context getGlobalContext(){
		return context;
	}

	public static synchronized HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	public  void addCommand(HttpCommand command) {
		command.send();
	}


	public  void addMultiCommand(HttpMultiCommand command) {
		command.send();
	}


	/**
	 * Cancels only the one tag made of the callback's class name plus the UI priority value.
	 * removeAllCallBack instead matches every tag that begins with that class name, whatever
	 * follows it.
	 */
	public static void removeForeCallBack(UICallback uiCallback)
	{

		VolleyManager.getInstance().cancelAll(uiCallback.getClass().getSimpleName()+HttpPriority.UIPriority.getValue());
	}
	public static void removeAllCallBack(final UICallback uiCallback)
	{
		VolleyManager.getInstance().cancelAll(new RequestQueue.RequestFilter() {
			
			@Override
			public boolean apply(Request<?> request) {
				// Assumes every queued request carries a String tag.
				String tag = (String) request.getTag();
				return (tag.startsWith(uiCallback.getClass().getSimpleName()));
			}
		});
	}


	/**
	 * Stops the queue and drops it, so a later request builds and starts a new one.
	 */
	public static void shutDown() {
		VolleyManager.getInstance().stop();
		VolleyManager.mRequestQueue = null;
		instance = null;
	}
	public static boolean logable() {
		return logable;
	}
	public static void setLogable(boolean logable) {
		HttpManager.logable = logable;
	}

}
