/*
 * Wraps one request option and response callback: executeRequest asks the framework's current
 * driver for a request built from the processed option, with this object as its network callback,
 * runs it and arms a main-thread timeout message. Each network event goes to the response callback
 * and then to the static debugger. Post, cancel and error null the callback, so only the first of
 * them reaches it, and they drop any pending timeout message. getId, cancel, retry and the status
 * checks delegate to that request, so they need executeRequest to have run first.
 */
package com.velralio.framework.netmid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velralio.framework.net.driver.NetFrameworkManager;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.netmid.parser.ParseUtils;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

public class ElongRequest implements INetworkCallback {
	
	private static final int WHAT_EVENT_TIMEOUT = 0;
	/**
	 * Interval in milliseconds between timeout notices while the request is still processing.
	 */
	public static final int HTTP_TIMEOUT_MESSAGE = 15000;
	
	protected RequestOption requestOption;
	
	protected IRequest request;
	
	private IResponseCallback responseCallback;
	
	private boolean showDialog;
	// 调试接口，方便测试使用
	private static IResponseCallback requestDebuger;
	public ElongRequest(RequestOption requestOption, IResponseCallback responseCallback) {
		this.requestOption = requestOption;
		this.responseCallback = responseCallback;
	}

	public RequestOption getRequestOption() {
		return requestOption;
	} 

	public static ElongRequest create(RequestOption requestOption, IResponseCallback responseCallback) {
		return new ElongRequest(requestOption, responseCallback);
	}
	
	protected Handler requestHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Re-posts itself every 15000 ms while the request is processing, so a slow request
			// gets notices at 15 s, 30 s and so on; the debugger is told even after the response
			// callback has been cleared.
			if (msg != null && msg.what == WHAT_EVENT_TIMEOUT) {
				if (request.isProcess()) {
					if (responseCallback != null) {
						responseCallback.onTaskTimeoutMessage(ElongRequest.this);
					}
					requestHandler.sendEmptyMessageDelayed(WHAT_EVENT_TIMEOUT, HTTP_TIMEOUT_MESSAGE);
					if (requestDebuger != null) {
						requestDebuger.onTaskTimeoutMessage(ElongRequest.this);
					}
				}
			}
		};
	};
	
	public ElongRequest executeRequest() {
		if(requestOption == null) {
			throw new IllegalArgumentException("requestOption can not be null.");
		}
		// process() is applied to the option before the driver builds the request from it.
		request = NetFrameworkManager.getInstance().getRequestDriver().getRequest(requestOption.process(), this);	
		request.execute();
		requestHandler.sendEmptyMessageDelayed(WHAT_EVENT_TIMEOUT, HTTP_TIMEOUT_MESSAGE);
		return this;
	}

	@Override
	public void onReady(IRequest request) {
		if(responseCallback != null) {
			responseCallback.onTaskReady(this);
			// The debugger is reached here only when a response callback is present, so requests
			// run without one send it nothing for this event.
			if (requestDebuger != null) {
				requestDebuger.onTaskReady(this);
			}
		}
	}

	@Override
	public void onDoing(IRequest request) {
		if (responseCallback != null) {
			responseCallback.onTaskDoing(this);
			if (requestDebuger != null) {
				requestDebuger.onTaskDoing(this);
			}
		}
	}

	@Override
	public void onPost(IRequest request, byte[] results) {
		if(responseCallback != null) {
			// Parsing into the option's bean class happens only when a callback is present to
			// receive it.
			IResponse response = ParseUtils.parse(requestOption.getBeanClass(), results);
			responseCallback.onTaskPost(this, response);
			
			if (requestDebuger != null) {
				requestDebuger.onTaskPost(this, response);
			}
			responseCallback = null;
		}
		// Removing all messages stops the repeating timeout notice, whether or not a callback was
		// still set.
		requestHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onCancel(IRequest request) {
		if(responseCallback != null) {
			responseCallback.onTaskCancel(this);
			
			if (requestDebuger != null) {
				requestDebuger.onTaskCancel(this);
			}
			responseCallback = null;
		}
		requestHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onError(IRequest request, NetFrameworkError error) {
		if(responseCallback != null) {
			responseCallback.onTaskError(this, error);
			if (requestDebuger != null) {
				requestDebuger.onTaskError(this, error);
			}
			responseCallback = null;
		}
		requestHandler.removeCallbacksAndMessages(null);
	}

	public int getId() {
		return request.getId();
	}

	public void cancel() {
		request.cancel();
	}

	public void retry() {
		request.retry();
	}

	/** Returns watched task status */
	public boolean isProcess() {
		return request.isProcess();
	}

	/** Returns watched task if in network process status */
	public boolean isInNetworkProcess() {
		return request.isInNetworkProcess();
	}

	public Boolean isShowDialog() {
		return showDialog;
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}

	public static void setDefaultRequestDebuger(IResponseCallback loger)
	{
		requestDebuger = loger;
	}
}
