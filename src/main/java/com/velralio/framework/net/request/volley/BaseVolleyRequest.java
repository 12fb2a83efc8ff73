/*
 * Turns one BaseIRequestImpl into a Volley request whose result is the raw response bytes. Its
 * headers and body come from the wrapper's option. The ready, doing, cancel, success and error
 * hooks pass each event to the wrapper's callback. On success, RsaSupportManager.checkAesSession
 * decides whether the bytes reach the callback. If they do not, this request is finished, the
 * option is reset and the wrapper resubmits.
 */
package com.velralio.framework.net.request.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.VolleyErrorConverter;
import com.velralio.framework.net.request.BaseRequestOption;
import com.velralio.framework.net.request.IRequest;
import com.velralio.framework.net.request.callback.INetworkCallback;
import com.velralio.framework.rsasupport.RsaSupportManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseVolleyRequest extends Request<byte[]> {

	private static final int WHAT_EVENT_TIMEOUT = 0;

	private final BaseIRequestImpl elongRequest;

	private final INetworkCallback responseCallback;

	/**
	 * getHeaders creates this on first use; the LinkedHashMap keeps headers in the order they were
	 * put.
	 */
	private Map<String, String> headers;

	/**
	 * 参考volley框架自定义实现
	 * 
	 * @param method
	 * @param url
	 * @param listener
	 * @param elongRequest
	 */
	public BaseVolleyRequest(int method, String url, Response.ErrorListener listener,
			BaseIRequestImpl elongRequest) {
		super(method, url, listener);

		this.elongRequest = elongRequest;
		// This check runs before the wrapper is first dereferenced, so a null wrapper fails with
		// this message rather than with a NullPointerException.
		if (elongRequest == null)
			throw new IllegalArgumentException("elongRequest cannot be null!!!");
		responseCallback = elongRequest.getIResponseCallback();
		initHeaders(elongRequest.getReqOption());
	}

	private void initHeaders(BaseRequestOption requestOption) {

		// When the option has no headers, RsaSupportManager is not called here, and the map is not
		// created until something calls getHeaders.
		if (requestOption.getHttpHeader() != null
				&& requestOption.getHttpHeader().size() != 0) {

			try {
				Map<String, String> headers = getHeaders();
				headers.putAll(requestOption.getHttpHeader());
				// This runs after the option headers are copied and works on the same map, so
				// whatever it sets is sent with the request.
				RsaSupportManager.setRsaSupportHeader(requestOption,
						headers);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {

		if (headers == null)
			headers = new LinkedHashMap<String, String>(); // 防止客户端重复调用

		return headers;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The option's post data is returned as is on every call.
		return elongRequest.getReqOption().getPostData();
	}

	public void setHeader(String key, String value) throws AuthFailureError {
		getHeaders().put(key, value);
	}

	public void setHeader(Map<String, String> headers) throws AuthFailureError {
		getHeaders().putAll(headers);
	}

	public IRequest getIRequest() {
		return elongRequest;
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
		try {

			// The body bytes pass through without decoding, along with a cache entry built from
			// the response headers. Any exception becomes a ParseError, which reaches the callback
			// through deliverError.
			return Response.success(response.data,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	@Deprecated
	protected void deliverResponse(byte[] response) {
	}

	@Override
	public void deliverResponse(boolean istrue, byte[] response) {

		if (responseCallback != null) {
			byte[] ret = null;

			// The parameter is already a byte[], so this test is false only for null, which leaves
			// ret null.
			if (response instanceof byte[])
				ret = response;
			// 检测session是否过期
			if (RsaSupportManager.checkAesSession(elongRequest.getReqOption(),
					response)) {
				responseCallback.onPost(elongRequest, ret);
			} else {
				// 取消请求
				finish("BadAesSession");
				elongRequest.getReqOption().reset();
				elongRequest.retry();
			}

		}
	}

	@Override
	public void deliverError(VolleyError error) {
		// The Volley error goes through VolleyErrorConverter before reaching the callback; without
		// a callback it is dropped.
		if (responseCallback != null)
			responseCallback.onError(elongRequest,
					VolleyErrorConverter.convert(error));
	}

	@Override
	public void deliveryReady() {
		// With a null callback, these lifecycle events are silently dropped.
		if (responseCallback != null)
			responseCallback.onReady(elongRequest);
	}

	@Override
	public void deliveryDoing() {
		if (responseCallback != null)
			responseCallback.onDoing(elongRequest);
	}

	@Override
	public void deliveryCancel() {
		if (responseCallback != null)
			responseCallback.onCancel(elongRequest);
	}

}
