/*
 * Adds network requests to the payment screens: requestHttp starts a request through
 * RequestExecutor with this activity as the callback and tracks it. The task callbacks drive a
 * loading dialog and a timeout dialog, of which only one shows at a time. onPause cancels eligible
 * requests that haven't reached the network and parks them in a waiting list; onResume retries
 * them, and onDestroy cancels what remains. Requests with queue level 0 are left alone by all
 * three. checkResponseIsError reads a raw JSON reply's IsError flag and shows its message.
 */
package com.velralio.payment.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.payment.PaymentConfig;
import com.velralio.payment.dialogutil.CancelLoadingListener;
import com.velralio.payment.dialogutil.HttpLoadingDialog;
import com.velralio.payment.dialogutil.HttpTimeoutDialog;
import com.velralio.payment.dialogutil.IHttpErrorConfirmListener;
import com.velralio.payment.dialogutil.PaymentDialogUtil;
import com.velralio.payment.utils.PaymentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要功能:网络基类
 */
@SuppressWarnings("unchecked")
public abstract class BaseNetActivity<T extends IResponse<?>> extends BaseActivity implements IResponseCallback,
		IHttpErrorConfirmListener {
	// 网络请求队列
	private List<ElongRequest> runningList = new ArrayList<ElongRequest>();
	// 无网络时本地加入等待队列
	private List<ElongRequest> waitingList = new ArrayList<ElongRequest>();
	/**
	 * Read once by initDialog, so a subclass must assign it before BaseActivity.onCreate finishes
	 * its hooks, or the loading dialog receives null.
	 */
	protected CancelLoadingListener cancelListener;
	private HttpLoadingDialog loadingDialog;
	private HttpTimeoutDialog timeoutDialog;
	private static final int CODE_NETWORK_ERROR = 101;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialogs exist only from here on, after BaseActivity.onCreate has already run every hook,
		// requestServerData included.
		initDialog();
	}

	private void initDialog() {
		loadingDialog = new HttpLoadingDialog(this, cancelListener);
		timeoutDialog = new HttpTimeoutDialog(this);
	}

	/**
	 * Points both dialogs at one request and makes this activity the timeout dialog's confirm
	 * listener; onTaskReady calls it for dialog requests.
	 */
	public void bindDialogRequest(ElongRequest request) {
			loadingDialog.bindRequest(request);
			timeoutDialog.bindRequest(request);
			timeoutDialog.bindHttpErrorConfirmListener(this);
	}

	public void showLoading() {
		if (loadingDialog.isShowing()) {
			return;
		}
		// Showing either dialog first dismisses the other, so loading and timeout never appear
		// together.
		dismissAllDialog();
		loadingDialog.show();
	}

	public void showTimeout() {
		if (timeoutDialog.isShowing()) {
			return;
		}
		dismissAllDialog();
		timeoutDialog.show();
	}

	public void showError(boolean isNetWorkError) {
	}

	public void dismissAllDialog() {
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		if (timeoutDialog.isShowing()) {
			timeoutDialog.dismiss();
		}
	}

	public void onHttpContinue(ElongRequest ElongRequest) {
		showLoading();
	}

	/**
	 * Defaults to a request without a dialog.
	 */
	public ElongRequest requestHttp(RequestOption option, IHusky payTask, Class<? extends IResponse<?>> modelClass) {
		return requestHttp(option, payTask, modelClass, false);
	}

	public ElongRequest requestHttp(RequestOption option, IHusky payTask,
			Class<? extends IResponse<?>> modelClass, boolean indialog) {
		// Without a model class the reply is parsed as a plain BaseResponse.
		if (modelClass != null) {
			option.setBeanClass(modelClass);
		} else {
			option.setBeanClass(BaseResponse.class);
		}
		option.setHusky(payTask);
		ElongRequest request = RequestExecutor.executeRequest(option.process(), this);
		request.setShowDialog(indialog);
		// Entries leave this list only when onPause moves them to waitingList.
		runningList.add((ElongRequest) request);
		if (PaymentConfig.DEBUG) {
		}
		return request;
	}

	@Override
	public void onTaskReady(ElongRequest request) {
		if (request.isShowDialog()) {
			bindDialogRequest((ElongRequest) request);
			showLoading();
		}
	}

	@Override
	public void onTaskDoing(ElongRequest request) {

	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		// Nothing is done for a null request or response, so a dialog shown for it stays up.
		if(request==null||response==null){
			return;
		}
		if (request.isShowDialog()) {
			dismissAllDialog();
		}
		if (PaymentConfig.DEBUG) {
		}
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		if (request.isShowDialog()) {
			showTimeout();
		}

	}

	@Override
	public void onTaskError(ElongRequest theRequest, NetFrameworkError error) {
		// Only dialog requests get feedback: error code 101 shows the server-link message and any
		// other code the network-link message. Requests without a dialog are ignored here.
		if (theRequest.isShowDialog()) {
			dismissAllDialog();
			if (error.getErrorCode() != CODE_NETWORK_ERROR) {
				PaymentUtil.showToast(this, R.string.payment_network_link_error, true);
			} else {
				PaymentUtil.showToast(this, R.string.payment_server_link_error, true);
			}
		}

	}

	@Override
	public void onHttpErrorConfirm(ElongRequest elongRequest) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When PaymentConfig.DEBUG is on, the menu key offers to open the configured debug HTTP
		// screen; confirming starts an activity of that object's class. The key event still goes
		// on to BaseActivity, which handles Back.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (PaymentConfig.DEBUG) {
				PaymentDialogUtil.ShowConfirmEx(this, null, "进入网络应用调试页面", "确认", "取消",
						new IHttpErrorConfirmListener() {

							@Override
							public void onHttpErrorConfirm(ElongRequest elongRequest) {
								if (PaymentConfig.getDebugHttpActivity() != null)
									startActivity(new Intent(BaseNetActivity.this, PaymentConfig.getDebugHttpActivity()
											.getClass()));
							}

							@Override
							public void onHttpContinue(ElongRequest elongRequest) {
							}
						}
						);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTaskCancel(ElongRequest request) {

	}

	@Override
	protected void onResume() {
		// Requests are collected first and moved after the loop, so waitingList isn't changed
		// while it is being iterated. Retries run before super.onResume.
		List<ElongRequest> runList = new ArrayList<ElongRequest>();
		for (ElongRequest request : waitingList) {
			request.retry();
			runList.add(request);
		}
		if (!runList.isEmpty()) {
			runningList.addAll(runList);
			waitingList.removeAll(runList);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		List<ElongRequest> waitList = new ArrayList<ElongRequest>();
		for (ElongRequest request : runningList) {
			// Level 0 requests are never parked, and requests no longer processing or already in
			// network transfer keep running. E.g. a level-1 request still queued is cancelled here
			// and retried on the next onResume.
			if (request.getRequestOption().getQueneLev() == 0) {
				continue;
			}
			if (!request.isProcess()) {
				continue;
			}
			if (request.isInNetworkProcess()) {

			} else {
				request.cancel();
				waitList.add((ElongRequest) request);
				continue;
			}
		}
		if (waitList.size() > 0) {
			runningList.removeAll(waitList);
			waitingList.addAll(waitList);
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cancels in-process running requests and every waiting request, in both cases only above
		// queue level 0, before the activity goes away.
		for (ElongRequest request : runningList) {
			if (request.getRequestOption().getQueneLev() == 0) {
				continue;
			}
			if (!request.isProcess()) {
				continue;
			}
			request.cancel();
		}
		for (ElongRequest request : waitingList) {
			if (request.getRequestOption().getQueneLev() == 0) {
				continue;
			}
			request.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 验证请求返回结果如果出错则 可以提示错误信息
	 * 
	 * @param result
	 *            返回数据
	 */
	public boolean checkResponseIsError(String result) {
		// Default text used when the reply has no message or can't be parsed.
		String msgString = getString(R.string.payment_unknown_error);
		try {
			JSONObject jsonobject = JSON.parseObject(result);
			// E.g. {"IsError":true,"ErrorMessage":""} shows the unknown-error text and returns
			// true, while {"IsError":false} returns false without a message.
			Boolean isErr = jsonobject.getBooleanValue("IsError");
			if (jsonobject != null && isErr) {
				if (!PaymentUtil.isEmptyString(jsonobject.getString("ErrorMessage")))
					msgString = jsonobject.getString("ErrorMessage");
				PaymentUtil.showInfo(this, msgString);
				return true;
			}
			return false;
		} catch (Exception e) {
			PaymentUtil.showInfo(this, msgString);
			return true;
		}
	}
}
