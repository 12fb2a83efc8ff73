/*
 * Holds one request's option, callback and id. On execute or retry it builds a Volley request
 * through VolleyNetSurpport and hands it, with the option, to RequestScheduler. The built request
 * is kept so that cancel, cancelNow, isProcess and isInNetworkProcess can pass through to it.
 * Before the first execute, the cancel methods do nothing and the status methods return false.
 */
package com.velralio.framework.net.request.volley;

import com.android.volley.Request;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.net.volley.RequestScheduler;

/**
 * 
 * 封装网络请求 也是供外部调用的接口
 */
public class BaseIRequestImpl implements IRequest {

	private final BaseRequestOption reqOption;

	private final INetworkCallback responseCallback;

	/**
	 * A new Volley request replaces this each time add2RequstQueue enqueues, so the passthrough
	 * methods always act on the latest one.
	 */
	private Request<?> volleyRequest;

	private int mId;

	public BaseIRequestImpl(int id, BaseRequestOption requestOption,
			INetworkCallback responseCallback) {

		this.reqOption = requestOption;
		this.responseCallback = responseCallback;
		this.mId = id;
	}

	@Override
	public BaseRequestOption getReqOption() {
		return reqOption;
	}

	@Override
	public int getId() {
		return mId;
	}

	@Override
	public void cancel() {
		if (volleyRequest != null) {
			volleyRequest.cancel();
		}
	}

	@Override
	public void retry() {
		add2RequstQueue();
	}

	@Override
	public void execute() {
		add2RequstQueue();
	}

	/**
	 * 加入到网络队列
	 */
	private void add2RequstQueue() {
		// A request that still reports isProcess blocks re-adding, so a second execute or a retry
		// while it is active does nothing.
		if ((volleyRequest == null) || !volleyRequest.isProcess()) // 避免重复添加
		{
			volleyRequest = VolleyNetSurpport.getVolleyRequest(this);
			RequestScheduler.getInstance().schedule(reqOption, volleyRequest);
		}
	}

	@Override
	public boolean isProcess() {
		if (volleyRequest != null)
			return volleyRequest.isProcess();
		return false;
	}

	@Override
	public INetworkCallback getIResponseCallback() {
		return responseCallback;
	}

	@Override
	public boolean isInNetworkProcess() {
		if (volleyRequest != null)
			return volleyRequest.isInNetworkProcess();
		return false;
	}

	@Override
	public void cancelNow() {
		if (volleyRequest != null) {
			volleyRequest.cancelNow();
		}
	}
}
