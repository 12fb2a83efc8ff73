package com.velralio.baseframe.net.volley.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A request for retrieving a {@link JSONObject} at a given URL. 针对不同的类型
 * 这里做了 请求body 的封装 结果解析的封装,header 的封装（慎用 虽然这里支持设置优先级)
 * 
 * 
 */
public abstract class FastJsonRequest extends Request<JSONObject> {

	private final Response.Listener<JSONObject> mListener;
	/**
	 * Requests default to HIGH priority instead of Volley's usual NORMAL.
	 */
	private Priority mPriority = Priority.HIGH;
	/**
	 * The method is kept here and overrides getMethod, so the value passed to super matters only
	 * until setMethod is called.
	 */
	protected int mMethod = Method.POST;
	/**
	 * The default type 1 selects the JSON body path in BaseBodyConstructor.
	 */
	protected int requestType  = 1;      
    
	/**
	 * Creates a new request with the given method.
	 * 
	 * @param method
	 *            the request {@link Method} to use
	 * @param url
	 *            URL to fetch the string at
	 * @param listener
	 *            Listener to receive the String response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public FastJsonRequest(int method, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;		
		mMethod = method;
	}

	/**
	 * Creates a new GET request.
	 * 
	 * @param url
	 *            URL to fetch the string at
	 * @param listener
	 *            Listener to receive the String response
	 * @param errorListener
	 *            Error listener, or null to ignore errors
	 */
	public FastJsonRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		this(Method.GET, url, listener, errorListener);
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		mListener.onResponse(response);
	}
	
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		Response<JSONObject> result;
		try {
			// 通知 statusCode
			setStatusCode(response.statusCode);
			String parsed;
			// processRawResponse handles decryption or decompression; its IOException surfaces as
			// a plain VolleyError.
			parsed = new String(processRawResponse(response.data), HttpHeaderParser.parseCharset(response.headers));

			// A body of invalid JSON makes fastjson throw an unchecked exception that is not
			// caught here.
			result = Response.success(JSON.parseObject(parsed), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			result = Response.error(new ParseError(e));
		} catch (IOException e) {
			result = Response.error(new VolleyError(e));
		}
		return result;
	}
	/**
	 * 提供原始信息的校对转换
	 * @param rawResponse
	 * @return
	 */
	protected abstract byte[] processRawResponse(byte[] rawResponse)throws IOException;

	@Override
	public Priority getPriority() {
		return mPriority;
	}

	public void setPriority(Priority mPriority) {
		this.mPriority = mPriority;
	}

	@Override
	public int getMethod() {
		return mMethod;
	}

	public void setMethod(int mMethod) {
		this.mMethod = mMethod;
	}
	
	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	/**
	 * 获取请求body
	 * @return
	 */
	public abstract JSONObject getRequestBody();
	
	public abstract void setRequestBody(JSONObject requestBody);
	
	/**
	 * 外部 statusCode
	 * @param statusCode
	 */
	protected abstract void setStatusCode(int statusCode);

}
