/*
 * Wraps the Weibo share SDK behind one eagerly created instance. initShare creates and registers
 * the static API and remembers the activity; shareText then picks a multi-message or
 * single-message request by the client's API level, while share sends any given text as a single
 * message. bind also uses the static API to pass a returned intent to the response handler, so
 * initShare must run before any other call.
 */
package com.velralio.merchant.share;

import android.app.Activity;
import android.widget.Toast;

import com.velralio.merchant.Log;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class ShareWeibo {
	private static ShareWeibo mShareWeibo = new ShareWeibo();
	/** 微博开放平台分配的 APP_KEY */
	public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	
	/**
	 * Static, so every caller shares the API created by the latest initShare or setWeiboShareAPI.
	 */
	private static IWeiboShareAPI mWeiboShareAPI = null;
	
	private Activity activity;

	public static ShareWeibo getInstance() {
		return mShareWeibo;
	}
	
	/**
	 * The response object must be an Activity, since it is cast to read the intent Weibo returned
	 * to it.
	 */
	public static void bind(IWeiboHandler.Response response){
		mWeiboShareAPI.handleWeiboResponse(((Activity)response).getIntent(), response);
	}
	
	public void initShare(Activity activity){
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();
		this.activity = activity;
	}
	
	public  void share(String msg){
		boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
		// Without the Weibo app only a cancel toast listener is added; the request below is still
		// sent.
		if (!isInstalledWeibo) {
			mWeiboShareAPI.registerWeiboDownloadListener(new IWeiboDownloadListener() {
				@Override
				public void onCancel() {
					Toast.makeText(activity, "取消", Toast.LENGTH_SHORT).show();
				}
			});
		}
			// 初始化微博的分享消息
			WeiboMessage weiboMessage = new WeiboMessage();
			weiboMessage.mediaObject = getTextObj(msg);
			SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
			// The millisecond clock serves as transaction id, so two requests in the same
			// millisecond carry the same id.
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = weiboMessage;
			// 发送请求消息到微博
			mWeiboShareAPI.sendRequest(request);
	}
	
	private TextObject getTextObj(String msg) {
		TextObject textObject = new TextObject();
		textObject.text = msg;
		return textObject;
	}

	public void shareText() {
		// 1. 初始化微博的分享消息
		mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
		// Nothing is sent when either check fails.
		if (mWeiboShareAPI.checkEnvironment(true)
				&& mWeiboShareAPI.isWeiboAppSupportAPI()) {
			// Clients reporting 10351 or above get the multi-message request; 10350 or below falls
			// back to a single message.
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
			Log.d("weibo123", supportApi + "");
			// 新版本客户端支持多消息分享
			if (supportApi >= 10351) {
				shareMultText();
			} else {
				shareSingleText();
			}

		}
	}

	public void shareSingleText() {
		// 1. 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = getTextObj(BMSShareFactory.getShareText()+BMSShareFactory.url);

		// 2. 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);

	}

	public void shareMultText() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj(BMSShareFactory.getShareText()+BMSShareFactory.url);

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(request);
	}

	public static IWeiboShareAPI getWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	public static void setWeiboShareAPI(IWeiboShareAPI mWeiboShareAPI) {
		ShareWeibo.mWeiboShareAPI = mWeiboShareAPI;
	}

}
