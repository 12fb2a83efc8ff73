/*
 * Connects the framework's driver interface to the volley scheduler: initialize starts the shared
 * scheduler, and getRequest builds a request with an id from this driver's counter, wrapping the
 * callback in a debug proxy when the debug flag is on.
 */
package com.velralio.framework.net.volley;

import android.content.Context;

import com.velralio.framework.net.debug.NetworkCallbackProxyHandler;
import com.velralio.framework.net.driver.IRequestDriver;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.net.request.volley.BaseIRequestImpl;
import com.velralio.framework.netmid.NetConfig;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

public class VolleyRequestDriver implements IRequestDriver {

	/**
	 * incrementAndGet yields ids 1, 2, 3 and so on without duplicates across threads.
	 */
	private AtomicInteger mIdGenerator = new AtomicInteger();

	@Override
	public void initialize(Context context) {
		RequestScheduler.getInstance().initialize(context);
	}
	
	@Override
	public IRequest getRequest(BaseRequestOption requestOption, INetworkCallback callback) {
		if(requestOption == null) {
			throw new IllegalArgumentException("RequestOption can not be null.");
		}
		return new BaseIRequestImpl(mIdGenerator.incrementAndGet(), requestOption, getRequestCallback(callback));
	}
	
	private INetworkCallback getRequestCallback(INetworkCallback callback) {
		// Checked per request, so toggling debug affects only requests built afterwards; the proxy
		// handler is given the original callback.
		if(NetConfig.isDebugOn()) {
			Object proxyObj = Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class<?>[] {INetworkCallback.class},
					new NetworkCallbackProxyHandler(callback));
			return (INetworkCallback) proxyObj;
		} else {
			return callback;
		}
	}
}
