package com.velralio.walleapm;

import android.content.Context;

import com.velralio.walleapm.harvest.INetManager;
import com.velralio.walleapm.harvest.elongimpl.ElongNetManager;
import com.velralio.walleapm.support.LocationSupport;

public class WalleContext {
	/**
	 * 上下文对象
	 */
	private static Context context;
	/**
	 * sdk 访问类
	 */
	private static WalleContext walleContext;
	/**
	 * 数据接收管理类
	 */
	private INetManager mNetManager;
	/**
	 * 控制台输出的开关
	 */
	private boolean debugOn = false;
	
	private LocationSupport mLocationSupport;

	/**
	 * 获取 WalleContext 单例
	 * @return
	 */
	public synchronized static WalleContext getInstance() {
		// Lazy creation; synchronized so two threads cannot each build an instance.
		if (walleContext == null) {
			walleContext = new WalleContext();
		}
		return walleContext;
	}
	/**
	 * 初始化 Context
	 * @param context
	 */
	public static void init(Context context) {
		// Keeps the application context so an activity passed in is not held by this static field;
		// getContext returns null until this is called.
		WalleContext.context = context.getApplicationContext();
	}

	/**
	 * 获取 INetManager
	 * @return
	 */
	public synchronized INetManager getINetManager() {
		// The net manager is fetched once and then reused for all later commits.
		if (mNetManager == null) {
			mNetManager = ElongNetManager.getInstence();
		}
		return mNetManager;
	}

	/**
	 * 获取 Context
	 * @return
	 */
	public static Context getContext() {
		return context;
	}

	/**
	 * 
	 * @return the mLocationSupport
	 */
	public LocationSupport getLocationSupport() {
		return mLocationSupport;
	}

	/**
	 * @param mLocationSupport the mLocationSupport to set
	 */
	public void setLocationSupport(LocationSupport mLocationSupport) {
		this.mLocationSupport = mLocationSupport;
	}

	/**
	 * get debug
	 * @return
	 */
	public boolean isDebugOn() {
		return debugOn;
	}

	/**
	 * set debug
	 * @param debugOn
	 */
	public void setDebugOn(boolean debugOn) {
		this.debugOn = debugOn;
	}

}
