/*
 * Provides a base fragment that sends JSON requests through RequestExecutor, tracks them across
 * the lifecycle and turns responses into UICallback events. Subclasses fill in initView, initData
 * and setListener, which run in that order from onActivityCreated, and then call requestHttp. The
 * network framework calls back onTaskReady, onTaskPost, onTaskTimeoutMessage, onTaskError or
 * onTaskCancel on this fragment. Requests flagged to show a dialog drive one loading dialog and
 * one timeout dialog, and showLoading and showTimeout keep at most one of them open. Pausing parks
 * eligible requests in a waiting list that resuming retries, and destroying cancels the rest.
 */
package com.velralio.merchant.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.merchant.CEQApplication;
import com.velralio.merchant.PageRouter;
import com.velralio.merchant.R;
import com.velralio.merchant.net.UICallback;
import com.velralio.merchant.net.UIData;
import com.velralio.merchant.utils.AppUtils;
import com.velralio.merchant.utils.BMSUtils;
import com.velralio.merchant.utils.LogUtils;
import com.velralio.merchant.utils.StringUtils;
import com.velralio.merchant.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseVolleyFragment<T extends IResponse<?>>
		extends PluginBaseFragment implements IResponseCallback, IHttpErrorConfirmListener,UICallback
{

	/**
	 * Requests started by requestHttp or re-sent by onResume; onPause moves eligible entries out
	 * into waitingList.
	 */
	private List<ElongRequest> runningList = new ArrayList<ElongRequest>();
	
	/**
	 * Requests cancelled by onPause; onResume retries them and moves them back, and onDestroy
	 * cancels them.
	 */
	private List<ElongRequest> waitingList = new ArrayList<ElongRequest>();
	
	private HttpLoadingDialog loadingDialog;
	
	private HttpTimeoutDialog timeoutDialog;
	
	/**
	 * One callback shared by all requests: each requestHttp call replaces it, so onTaskPost
	 * reports every response to the callback passed most recently.
	 */
	private UICallback uiCallback=null;
	
	/**
	 * A single UIData instance reused for every response, overwritten field by field in onTaskPost
	 * before each callback.
	 */
	private UIData uiData=new UIData();
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Dialogs are built here, so showLoading, showTimeout, dismissAllDialog and
		// bindDialogRequest assume onCreate has already run.
		initDialog();
	}
	
	private void initDialog()
	{
		loadingDialog = new HttpLoadingDialog(getActivity(), R.style.MyLoadingDialogStyle);
		timeoutDialog = new HttpTimeoutDialog(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/**
	 * Both dialogs act on the bound request: the loading dialog's close button cancels it, and the
	 * timeout dialog's continue button reaches onHttpContinue below.
	 */
	public void bindDialogRequest(final ElongRequest request)
	{
		loadingDialog.bindRequest(request);
		timeoutDialog.bindRequest(request);
		timeoutDialog.bindHttpErrorConfirmListener(this);
	}
	public void showLoading()
	{
		// An open loading dialog is left alone; otherwise the timeout dialog is closed first so
		// the two never stack, and nothing is shown when the fragment has no activity or it is
		// finishing.
		if (loadingDialog.isShowing())
		{
			return;
		}

		dismissAllDialog();
		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}
		loadingDialog.show();
	}
	public void showTimeout()
	{
		if (timeoutDialog.isShowing())
		{
			return;
		}

		dismissAllDialog();
		if (getActivity() == null || getActivity().isFinishing())
		{
			return;
		}
		timeoutDialog.show();
	}
	public void dismissAllDialog()
	{
		if (loadingDialog.isShowing())
		{
			loadingDialog.dismiss();
		}
		if (timeoutDialog.isShowing())
		{
			timeoutDialog.dismiss();
		}
	}
	/**
	 * Confirm and continue both show the loading dialog again and re-send the same request through
	 * retry.
	 */
	@Override
	public void onHttpErrorConfirm(ElongRequest request)
	{
		showLoading();
		request.retry();
	}
	@Override
	public void onHttpContinue(ElongRequest request)
	{
		showLoading();
		request.retry();
	}
	/**
	 * Expects a StringResponse body; when IsError is true it shows ErrorMessage in an info dialog,
	 * with a fixed fallback text if that is empty, and a null response or null parse result shows
	 * nothing.
	 */
	public void showTaskError(IResponse response){
		if (response != null)
        {
			JSONObject jsonResult = (JSONObject) JSONObject
					.parse(((StringResponse) response).getContent());
			if (jsonResult == null)
			{
				return;
			}
			if (jsonResult.getBooleanValue("IsError"))
			{
				String message = jsonResult.getString("ErrorMessage");
				if (StringUtils.isEmpty(message))
				{
					message = "网络错误，请稍后重试！";
				}
				Utils.showInfo(getActivity(), null, message);
			}
        }
	}
	
	/**
	 * Convenience overloads: without isShowDialog no loading or timeout dialog is used, and
	 * getOption wraps the JSON body and IHusky type into a RequestOption.
	 */
	public ElongRequest requestHttp(JSONObject json, IHusky type,
			Class<? extends IResponse<?>> responseType,
			UICallback callback){
		return requestHttp(json,type,responseType,callback,false);
	}
	
	public ElongRequest requestHttp(JSONObject json, IHusky type,
			Class<? extends IResponse<?>> responseType,
			UICallback callback,boolean isShowDialog){
		return requestHttp(getOption(json,type),type,responseType,callback,isShowDialog);
	}
	
	private ElongRequest requestHttp(RequestOption option, IHusky type, Class<? extends IResponse<?>> responseType,UICallback callback){
		return requestHttp(option,type,responseType,callback,false);
	}
	
	/**
	 * Builds, sends and tracks one request. If anything inside the try throws, it returns null and
	 * the request is neither tracked nor flagged, so callers must handle a null result.
	 */
	private ElongRequest requestHttp(RequestOption option, IHusky type, Class<? extends IResponse<?>> responseType,UICallback callback,boolean isShowDialog){
		this.uiCallback=callback;
		// Without an explicit response type, the body is bound to BaseResponse.
		if (responseType != null)
		{
			option.setBeanClass(responseType);
		}
		else
		{
			option.setBeanClass(BaseResponse.class);
		}
		option.setHusky(type);
		ElongRequest mElongRequest = null;
		try
		{
		option = option.process();
		Map<String, String> getHeaderMap = new HashMap<String, String>();
		getHeaderMap = option.getHttpHeader();
		// Headers added on top of those from process(): the session token, a millisecond timestamp
		// as trace id, the BMS session id or the literal ghost when it is empty, and a fixed
		// source.
		getHeaderMap.put("sessionToken", AppUtils.getSession());
		getHeaderMap.put("traceid", String.valueOf(System.currentTimeMillis()));
		getHeaderMap.put("ticket",TextUtils.isEmpty(BMSUtils.getSessionID())?"ghost":BMSUtils.getSessionID());
		getHeaderMap.put("source", "app");
		option.setHttpHeader(getHeaderMap);
		JSONObject jsonType = option.getJsonParam();
		// The body gets a builder marker and a nested header object carrying device id, app
		// version, city and fixed platform and source values.
		jsonType.put("_post_entity_builder", "StringEntityBuilder");
		JSONObject headerObject = new JSONObject();
		headerObject.put("deviceId",Utils.getDeviceID(CEQApplication.getInstance()));
		headerObject.put("version", AppUtils.getAppVersionName(CEQApplication.getInstance()));
		headerObject.put("cityArea",BMSUtils.getCity());
		headerObject.put("platform", "1");
		headerObject.put("useSource", "app");
		jsonType.put("header", headerObject);
		option.setJsonParam(jsonType);
		mElongRequest = RequestExecutor.executeRequest(option, this);
		}catch(Exception e){
			e.printStackTrace();
		}
		if (mElongRequest == null)
		{
			return null;
		}
		// The task callbacks read this flag to decide whether to touch the dialogs.
		mElongRequest.setShowDialog(isShowDialog);
		runningList.add(mElongRequest);
		return mElongRequest;
	}
	
	private RequestOption getOption(JSONObject json  , IHusky type){
		RequestOption option=new RequestOption();
		option.setJsonParam(json);
		option.setHusky(type);
		return option;
	}
	
	@Override
	public void onTaskReady(ElongRequest request)
	{
		if (request.isShowDialog())
		{
			bindDialogRequest(request);
			showLoading();
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response)
	{
		if (request.isShowDialog())
		{
			dismissAllDialog();
		}


		com.alibaba.fastjson.JSONObject jsonResult;
		// A body that fastjson cannot parse is logged and reported by a toast, and no UICallback
		// method runs.
		try {
			jsonResult = (com.alibaba.fastjson.JSONObject) com.alibaba.fastjson.JSONObject
					.parse(((com.velralio.framework.netmid.response.StringResponse) response).getContent());
			LogUtils.e("elong request:result",String.valueOf(jsonResult));
		} catch (com.alibaba.fastjson.JSONException e) {
			LogWriter.logException("BaseActivity","",e);
			Utils.showToast(getActivity(), "解析字符串失败", true);
			return;
		}
		// A top-level IsError of true means the body is an error envelope, not the retcode/data
		// shape; ErrorCode "-100" finishes all activities and opens the login page.
		if(jsonResult!=null&&jsonResult.getBooleanValue("IsError")){
			if(jsonResult.getString("ErrorCode").equalsIgnoreCase("-100")){
				Utils.showToast(getActivity(), R.string.openapi_error, true);
				BaseActivityManager.getInstance().finishAll();
				PageRouter.toApplicationLoginPage(getActivity());
			}else{
				Utils.showToast(getActivity(), R.string.network_error, true);
			}
			return;
		}
		// With a parsed body and a callback, retcode picks the branch, and fastjson's getIntValue
		// returns 0 when retcode is missing, so such a body counts as success. For example,
		// {retcode:0,data:{...}} reaches onConnectFinish with data, while {retcode:3,retdesc:"x"}
		// reaches onConnectError with code 3 and message x.
		if (jsonResult != null&&uiCallback!=null)
        {
			uiData.setCommandType(request.getRequestOption().getHusky());
			int retcode=jsonResult.getIntValue("retcode");
			String message = jsonResult.getString("retdesc");
			uiData.setResponseCode(retcode);
			if(retcode==0){
				uiData.setResponseObj(jsonResult.get("data"));
				uiCallback.onConnectFinish(uiData);
			}else{
				uiData.setReponseMessage(TextUtils.isEmpty(message) ? "" :message);
				uiData.setResponseObj(jsonResult.get("data"));
				uiCallback.onConnectError(uiData);
			}
        }else{
        	// A null body, or no callback set, ends in a generic network error toast even though
        	// the server answered.
        	Utils.showToast(getActivity(), R.string.network_error, true);
        	return;
        }
	}
	
	public void showError(boolean isShow){
		
	}

	@Override
	public void onTaskCancel(ElongRequest request)
	{
		// Only requests flagged for dialogs change the dialogs on cancel, timeout or error; other
		// requests get no feedback here.
		if (request.isShowDialog())
		{
			dismissAllDialog();
		}
	}

	@Override
	public void onTaskDoing(ElongRequest request)
	{

	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request)
	{

		if (request.isShowDialog())
		{
			// The timeout dialog replaces the loading one, and its continue button leads to
			// onHttpContinue, which retries.
			showTimeout();
		}
	}

	@Override
	public void onTaskError(final ElongRequest request, NetFrameworkError err)
	{
		if (request.isShowDialog())
		{
			dismissAllDialog();
			Utils.showToast(getActivity(), R.string.network_error, true);
		}
	}

	

	@Override
	public void onResume()
	{

		// Each parked request is re-sent and returned to runningList, and the waiting list is then
		// cleared, so it is retried once per resume.
		for(ElongRequest request : waitingList){
			request.retry();
			runningList.add(request);
		}
		waitingList.clear();
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// An explicit iterator is needed because entries are removed while looping.
		Iterator<ElongRequest> iter = runningList.iterator();
		while(iter.hasNext()){
			ElongRequest request = iter.next();
			// Requests at queue level 0, ones not in process and ones already in network transfer
			// keep running; only the rest are cancelled and parked for onResume.
			if(request.getRequestOption().getQueneLev() == 0)
			{
			    continue;
			}
			if(!request.isProcess())
			{
			    continue;
			}
			//不取消正在网络请求的任务
			if(request.isInNetworkProcess())
			{
				continue;
			}
			request.cancel();
			iter.remove();
			waitingList.add(request);
		}
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		 // Running requests are cancelled only if their queue level is nonzero and they are in
		 // process, while waiting requests need only a nonzero level.
		 List<ElongRequest> iter =runningList;
		 for(ElongRequest request : iter){
			 if(request.getRequestOption().getQueneLev() == 0)
			 {
				    continue;
			 }
			if (!request.isProcess()){
				continue;
			}
			request.cancel();
		}
		 
		 for(ElongRequest request : waitingList){
			 if(request.getRequestOption().getQueneLev() == 0)
			 {
				    continue;
				}
			 request.cancel();
		 }
		dismissAllDialog();
		super.onDestroy();
	}
	

	/**
	 * 处理IsError 判断，true 表示有错误，并不继续执行.
	 * 
	 * @param req
	 * @param json
	 * @return
	 */
	protected boolean handleIsError(final ElongRequest req, JSONObject json)
			
	{
		// A null request or body is reported through onTaskError with code -1. With IsError set, a
		// session timeout takes precedence over the verify-code window, and any other error falls
		// through to handleServerIsError.
		if (req == null || json == null)
		{
			onTaskError(req, new NetFrameworkError("返回数据为空",
					-1));
			return true;
		}
		if (json.getBooleanValue("IsError"))
		{
			if (isLoginForSessionTimeout(json))
			{
				loginForSessionTimeout();
				return true;
				
			}
			if (isNeedVerifyCode(json))
			{
				showInputVerifyCodeWindow(json);
				return true;
			}

			handleServerIsError(json);
			return true;
		}
		return false;
	}
	
	/**
	 * 默认处理code方式
	 * 
	 * @param jsonResult
	 */
	protected void handleServerIsError(JSONObject jsonResult)
	{
		if(jsonResult == null)
		{
			return;
		}
		if(!jsonResult.getBooleanValue("IsError"))
		{
			return;
		}
		//登录过期处理
		if(isLoginForSessionTimeout(jsonResult))
		{
			loginForSessionTimeout();
		}else if(!isNoLoginForSessionTimeout(jsonResult))
		{
			if (isNeedVerifyCode(jsonResult))
			{
				showInputVerifyCodeWindow(jsonResult);
			}
			
		}
		//错误码输出
		String message = jsonResult
				.getString("ErrorMessage");
		// Every IsError case reaches this point, after any session or verify-code handling above,
		// so the error text is shown even when a login redirect has started; unknown_error
		// replaces an empty message.
		if (StringUtils.isEmpty(message))
		{
			message = getString(R.string.unknown_error);
		}
		Utils.showInfo(getActivity(), null, message);
	}
	

}
