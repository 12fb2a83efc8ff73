/*
 * Ties one command to one Volley request. The constructor fixes the target URL and calls
 * onPreExecute on the API object. createRequest or createMultiRequest then builds a POST request
 * that uses this object as both its success and error listener, and sendRequest hands it to the
 * shared queue. Success JSON and errors, turned into error JSON, are both passed to
 * BaseAPI.onDataResponse with the command type. The property setters act on the request created
 * last, so they must run after a create call; setters for the other request kind are ignored, and
 * their getters return false or null.
 */
package com.velralio.baseframe.net.volley;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.velralio.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.velralio.android.volley.ServerError;
import com.velralio.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.api.BaseAPI;
import com.velralio.baseframe.net.api.BaseConfig;
import com.velralio.baseframe.net.volley.request.FastJsonRequest;
import com.velralio.baseframe.net.volley.request.HttpCommand;
import com.velralio.baseframe.net.volley.request.WrapedFastJsonRequest;
import com.velralio.baseframe.net.volley.request.WrapedMultiFastJsonRequest;
import com.velralio.baseframe.net.volley.utils.DefaultJSONConstructor;
import com.velralio.baseframe.net.volley.utils.Log;

public class VolleyResponseHelper implements Response.Listener<JSONObject>, Response.ErrorListener {

	/**
	 * 超时
	 */
	public static final int ERRORCODE_TIMEOUT = 0;
	/**
	 * 网络
	 */
	public static final int ERRORCODE_NET = 1;
	/**
	 * Set by createRequest or createMultiRequest and null until then; setRequestType and
	 * setRequestBody dereference it.
	 */
	private FastJsonRequest request;
	private String rootURL;
	private CommandType commandType;
	private Context context;
	private BaseAPI mBaseAPI;
	private JSONObject requestBody;
	private String requestURL;
	private static String TAG = HttpCommand.class.getSimpleName();
	
	

	/**
	 * 结果处理
	 * 
	 * @param mBaseAPI
	 *            请求API
	 * @param context
	 *            上下文
	 * @param rootURL
	 *            rootURL
	 * @param commandType
	 *            url
	 */
	public VolleyResponseHelper(Context context, String rootURL, CommandType commandType,BaseAPI mBaseAPI) {
		this.context = context;
		this.rootURL = rootURL;
		this.commandType = commandType;
		this.mBaseAPI = mBaseAPI;
		// onPreExecute runs as soon as the helper is built, before any request exists, so mBaseAPI
		// must be non-null here even though the callbacks check it later.
		this.mBaseAPI.onPreExecute();
		// A root URL equal to UPDATE_URL is used as is; any other root gets the command path
		// appended.
		if (rootURL != null && rootURL.equals(BaseConfig.UPDATE_URL)) {
			requestURL = rootURL;
		}else{
			// For example, a root R and a command value "/user/login" give R/user/login. No
			// separator is added, so the root and the command value must already fit together.
			requestURL = rootURL+commandType.getEnumValue();
		}
	}

	protected Context getContext() {
		return context;
	}

	public WrapedFastJsonRequest createRequest() {
		request = new WrapedFastJsonRequest(Request.Method.POST, requestURL, this, this);
		initRequest((WrapedFastJsonRequest) request);
		return (WrapedFastJsonRequest) request;
	}

	private void initRequest(WrapedFastJsonRequest request) {
		request.setRootURL(rootURL);
		request.setCommandType(commandType);
		request.setMethod(Request.Method.POST);
		// Plain requests default to encrypted and compressed bodies; setISEncrypt and
		// setISCompress can turn these off afterwards. Multi requests get neither flag.
		request.setISEncrypt(true);
		request.setISCompress(true);
	}

	public WrapedMultiFastJsonRequest createMultiRequest() {
		request = new WrapedMultiFastJsonRequest(Request.Method.POST, requestURL, this, this);
		initMultiRequest((WrapedMultiFastJsonRequest) request);
		return (WrapedMultiFastJsonRequest) request;
	}

	private void initMultiRequest(WrapedMultiFastJsonRequest request) {
		request.setRootURL(rootURL);
		request.setCommandType(commandType);
		request.setMethod(Request.Method.POST);
	}
	public void sendRequest(FastJsonRequest request) {
		VolleyManager.addRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		JSONObject jsonObject = new JSONObject();
		// The checks run in order: a timeout first; then server and auth failures, which report
		// the same text and code 0 as a timeout; then network and no-connection errors with code
		// 1; and any other error with code 1 and a general message.
		if (error instanceof TimeoutError) {
			// 超时
			jsonObject = DefaultJSONConstructor.getErrorJson("网络超时", String.valueOf(ERRORCODE_TIMEOUT));
		} else if (isServerProblem(error)) {
			// 超时
			jsonObject = DefaultJSONConstructor.getErrorJson("网络超时", String.valueOf(ERRORCODE_TIMEOUT));
		} else if (isNetworkProblem(error)) {
			jsonObject = DefaultJSONConstructor.getErrorJson("网络异常", String.valueOf(ERRORCODE_NET));
		} else {
			jsonObject = DefaultJSONConstructor.getErrorJson("网络错误", String.valueOf(ERRORCODE_NET));
		}
		// After removeCallBack, mBaseAPI is still set, so the error JSON is still delivered; only
		// the UI callback inside it has been cleared.
		if (mBaseAPI != null) {
			Log.i(TAG, rootURL+commandType.getEnumValue()+"--error: \n" + jsonObject.toJSONString());
			mBaseAPI.onDataResponse(jsonObject, commandType);
		}
	}

	@Override
	public void onResponse(JSONObject response) {
		Log.i(TAG, commandType.getEnumValue()+"--response: \n" + response.toJSONString());
		if (mBaseAPI != null) {
			mBaseAPI.onDataResponse(response, commandType);
		}
	}

	public boolean isISEncrypt() {
		return request instanceof WrapedFastJsonRequest ? ((WrapedFastJsonRequest) request).isISEncrypt() : false;
	}

	public void setISEncrypt(boolean iSEncrypt) {
		if (request instanceof WrapedFastJsonRequest) {
			((WrapedFastJsonRequest) request).setISEncrypt(iSEncrypt);
		}
	}

	public boolean isISCompress() {
		return request instanceof WrapedFastJsonRequest ? ((WrapedFastJsonRequest) request).isISCompress() : false;
	}

	public void setISCompress(boolean iSCompress) {
		if (request instanceof WrapedFastJsonRequest) {
			((WrapedFastJsonRequest) request).setISCompress(iSCompress);
		}
	}

	public String getFilePath() {
		return request instanceof WrapedMultiFastJsonRequest ? ((WrapedMultiFastJsonRequest) request).getFilePath() : null;
	}

	public void setFilePath(String filePath) {
		if (request instanceof WrapedMultiFastJsonRequest) {
			((WrapedMultiFastJsonRequest) request).setFilePath(filePath);
		}
	}

	public String getJsonKey() {
		return request instanceof WrapedMultiFastJsonRequest ? ((WrapedMultiFastJsonRequest) request).getJsonKey() : null;
	}

	public void setJsonKey(String jsonKey) {
		if (request instanceof WrapedMultiFastJsonRequest) {
			((WrapedMultiFastJsonRequest) request).setJsonKey(jsonKey);
		}
	}

	public String getFileKey() {
		return request instanceof WrapedMultiFastJsonRequest ? ((WrapedMultiFastJsonRequest) request).getFileKey() : null;
	}

	public void setFileKey(String fileKey) {
		if (request instanceof WrapedMultiFastJsonRequest) {
			((WrapedMultiFastJsonRequest) request).setFileKey(fileKey);
		}
	}

	public int getRequestType() {
		return request.getMethod();
	}

	/**
	 * requestType is stored unchanged for the body constructor, and the HTTP method is derived
	 * from it. Volley's GET 0 and POST 1 pass through, while anything above 1 becomes POST, so
	 * type 4 is sent as POST.
	 */
	public void setRequestType(int requestType) {
		request.setRequestType(requestType);
		if (requestType > 1) {
			request.setMethod(Request.Method.POST);
		} else {
			request.setMethod(requestType);
		}

	}
	/**
	 * 判断是否为服务端问题
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * 判断是否为网络问题
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);

	}

	/**
	 * Clears only the API's UI callback field; the API object stays, so responses still reach
	 * onDataResponse.
	 */
	public void removeCallBack() {
		if(mBaseAPI!=null){
			mBaseAPI.mUICallBack = null;
		}
	}
	public UICallback getUICallBack() {
		return mBaseAPI.mUICallBack;
	}
	public JSONObject getRequestBody() {
		return requestBody;
	}

	public void setRequestBody(JSONObject requestBody) {
		request.setRequestBody(requestBody);
	}

	public void setBaseAPI(BaseAPI mBaseAPI) {
		this.mBaseAPI = mBaseAPI;
	}

	public BaseAPI getBaseAPI() {
		return this.mBaseAPI;		 
	}

}
