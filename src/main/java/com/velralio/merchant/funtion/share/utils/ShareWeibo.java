/*
 * Holds one process-wide Weibo share API in a static field and builds text share requests for it.
 * initShare creates and registers the API, and it must run before bind, share or shareText,
 * because all of them dereference that field. shareText checks the client environment, then sends
 * either a multi-message or a single-message request carrying the share text plus a fixed link.
 * bind hands an activity's current intent to the API as a possible response.
 */
package com.velralio.merchant.funtion.share.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.velralio.merchant.CEQApplication;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class ShareWeibo {
    /** 微博分享接口实例 */
    public static IWeiboShareAPI  mWeiboShareAPI = null;
    private Activity activity;

    private static ShareWeibo mShareWeibo=new ShareWeibo();
    public static ShareWeibo getInstance() {
        return mShareWeibo;
    }
    public static void bind(IWeiboHandler.Response response){

        // Requires response to be an Activity; that activity's current intent is checked for a
        // Weibo result, and any result is delivered to response.
        mWeiboShareAPI.handleWeiboResponse(((Activity) response).getIntent(), response);

    }

    public static final String APP_KEY      = "YOUR_WEIBO_APP_KEY";
    public void initShare(Activity activity){
        // Replaces any previous API, so the activity passed in last wins.
        mWeiboShareAPI= WeiboShareSDK.createWeiboAPI(activity, APP_KEY);
        // 注册第三方应用到微博客户端
        mWeiboShareAPI.registerApp();
    }
    public void share(String txt){
        // Unlike shareText, this path neither registers the app nor checks API support first; a
        // missing client only shows a toast.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Toast.makeText(CEQApplication.getInstance(), "尚未安装微博客户端", Toast.LENGTH_SHORT).show();
        } else {
            // 第一步，创建消息体
            WeiboMessage message = new WeiboMessage();
            //设置文字
            message.mediaObject = getTextObj(txt);
            // 第二步，创建请求
            SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.message = message;
            // 第三步，发送请求
            mWeiboShareAPI.sendRequest(request);
        }
    }
    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */

    private TextObject getTextObj(String txt) {
        TextObject textObject = new TextObject();
        textObject.text = txt;
        return textObject;
    }

    public void shareText(){
        mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端

        // 检查微博客户端环境，并确认客户端支持分享接口
        if (mWeiboShareAPI.checkEnvironment(true) && mWeiboShareAPI.isWeiboAppSupportAPI()) {

            int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
            Log.d("weibo123",supportApi+"");
            // The client's reported support level picks the request form. For example, 10351 or
            // higher goes to shareMultText and 10350 goes to shareSingleText. If the environment
            // check fails, nothing is sent.
            if (supportApi >= 10351) {
                shareMultText();
            }else {
                shareSingleText();
            }
        }
    }

    public void shareSingleText(){
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        // Text and link are joined directly, with no separator between them.
        weiboMessage.mediaObject = getTextObj(BMSShareFactory.getShareText()+ "http://m.merchant.example/Download/dispatchDownload.html?from=bms&id=4");

        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);

    }

    public void shareMultText(){
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        weiboMessage.textObject = getTextObj(BMSShareFactory.getShareText()+ "http://m.merchant.example/Download/dispatchDownload.html?from=bms&id=4");

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }
    /**
     * Returns null until initShare or setWeiboShareAPI has run.
     */
    public static IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    public static void setWeiboShareAPI(IWeiboShareAPI mWeiboShareAPI) {
        ShareWeibo.mWeiboShareAPI = mWeiboShareAPI;
    }
}
