/*
 * Process-wide holder of the request driver. getInstance hands out one shared manager, and init
 * must run with a non-null Context before the driver is used. execute then builds a request
 * through that driver and starts it.
 */
package com.velralio.framework.net.driver;

import android.content.Context;

import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;

public class NetFrameworkManager {
	
	private Context mContext;
	
	private IRequestDriver mRequestDriver;

	private boolean hasInit;
	
	private static NetFrameworkManager mNetRequestManager;
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized NetFrameworkManager getInstance(){
		if(mNetRequestManager == null){
			mNetRequestManager = new NetFrameworkManager();
		}
		return mNetRequestManager;
	}
	
	public void init(Context mContext){
		this.mContext = mContext;
		if(mContext == null){
			throw new IllegalArgumentException("init method param context can not be null.");
		}
		try {
			// The driver is built by reflection from the class name in DriverConfig.DRIVER_CLASS.
			// Any failure in loading, casting or initializing becomes a RuntimeException, and
			// hasInit then stays false.
			mRequestDriver = (IRequestDriver) Class.forName(DriverConfig.DRIVER_CLASS).newInstance();
			mRequestDriver.initialize(this.mContext);
		} catch (Exception e) {
			throw new RuntimeException("Exception when new IRequestDriver instance.", e);
		}
		
		hasInit = true;
	}

	public IRequestDriver getRequestDriver() {
	    checkInit();
	    return mRequestDriver;
	}

	private void checkInit() {
	    if (!hasInit) {
	        throw new IllegalStateException("ELNetManager has'nt init. call ELNetManager init method in your application's oncreate.");
	    }
	}
	
	public Context getContext(){
		return mContext;
	}

	@Deprecated
	public IRequest execute(BaseRequestOption requestOption, INetworkCallback callback) {

	    // Goes through getRequestDriver, so a call before init throws IllegalStateException.
	    IRequest request = getRequestDriver().getRequest(requestOption, callback);

		request.execute();
		return request;
	}
}
