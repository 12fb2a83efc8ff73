/*
 * Implements the push Strategy for Honor devices. initPush checks device support, initializes the
 * Honor client and asks for a token through a callback. When the token arrives, pending unread
 * messages are reported to the web service, and a push_register broadcast tagged channel_honor is
 * sent through PushUtil. setBadge writes the launcher badge count through a content provider,
 * while open and close do nothing. In a single-channel configuration, initPush ends by throwing
 * PushInitException.
 */
package com.velralio.push.channel.honor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.core.PushInitException;
import com.velralio.push.core.TEPushManager;
import com.velralio.push.interfaces.Strategy;
import com.velralio.push.utils.PushUtil;
import com.velralio.push.webservice.PushParameter;
import com.velralio.push.webservice.reqbody.UnReadMessageBoxReqBody;
import com.velralio.push.webservice.resbody.EmptyBody;
import com.hihonor.push.sdk.HonorPushCallback;
import com.hihonor.push.sdk.HonorPushClient;
import com.hihonor.push.sdk.HonorPushDataMsg;
import com.qualerel.lib.core.encode.json.JsonHelper;
import com.qualerel.netframe.IRequestListener;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.RequesterFactory;
import com.qualerel.netframe.WebService;
import com.qualerel.netframe.WrapperFactory;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.entity.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 华为荣耀机型推送服务
 */
public class HonorFactory implements Strategy {

    private final static String TAG = "HonorFactory";

    /**
     * 荣耀厂商初始化
     *
     * @param context context
     */
    @Override
    public void initPush(Context context) {
        // An unsupported device only gets a log line: no broadcast is sent and the single-channel
        // PushInitException is not thrown.
        if(HonorPushClient.getInstance().checkSupportHonorPush(context.getApplicationContext())) {
            HonorPushClient.getInstance().init(context.getApplicationContext(), true);
            // The token arrives in this callback, so everything inside it may run after initPush
            // has already returned or thrown.
            HonorPushClient.getInstance().getPushToken(new HonorPushCallback<String>() {
                @Override
                public void onSuccess(String token) {
                    Log.e(TAG, "----------honor push init success" + token);
                    Intent stateIntent = new Intent();
                    stateIntent.putExtra("message_status", "push_register");
                    // An empty token still produces a push_register broadcast, but it carries
                    // error code 10000 and a description in place of PUSH_TOKEN.
                    if(!TextUtils.isEmpty(token)) {
                        stateIntent.putExtra("PUSH_TOKEN", token);
                    }else {
                        stateIntent.putExtra("push_err_code","10000");
                        stateIntent.putExtra("push_err_desc","push token is empty");
                    }
                    // 上报未读消息
                    reporterUnReadMessageBox();
                    // The unread report runs on its own SDK and network callbacks, so its outcome
                    // neither delays nor changes this broadcast.
                    PushUtil.sendBroadcast(context, stateIntent, "channel_honor");
                }

                @Override
                public void onFailure(int i, String e) {
                    // Failure is only logged, so listeners receive no push_register or error
                    // broadcast for a failed token request.
                    Log.e(TAG, "----------honor push init failure~");
                }
            });
            // This throw follows the token request right away and does not wait for its callback.
            if (TEPushManager.getPushManager().getConfig().isSingleChannel()) {
                throw new PushInitException("-----------honor push init finish~");
            }
        }else {
            Log.e(TAG, "----------cur mobile is not support honor push!");
        }
    }

    /**
     * A provider counts as present when getType on its URI is non-empty. The Bundle is built even
     * when neither provider is found; only the call is skipped. Any exception from the call is
     * printed, not thrown.
     */
    @Override
    public void setBadge(Context context, ComponentName componentName, int count) {
        //优先使用荣耀桌面角标提供者,不可用时回退到华为桌面角标提供者
        Uri mUri = Uri.parse("content://com.hihonor.android.launcher.settings/badge/");
        if (TextUtils.isEmpty(context.getContentResolver().getType(mUri))) {
            mUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
            if (TextUtils.isEmpty(context.getContentResolver().getType(mUri))) {
                mUri = null;
            }
        }

        try {
            Bundle extra = new Bundle();
            extra.putString("package", context.getPackageName());
            extra.putString("class", componentName.getClassName());
            extra.putInt("badgenumber", count);
            if (null != mUri) {
                context.getContentResolver().call(mUri, "change_badge", null, extra);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Open and close are no-ops for Honor: there is no SDK call and no broadcast.
     */
    @Override
    public void openPush(Context context) {
    }

    @Override
    public void closePush(Context context) {
    }


    /**
     * Fetches the Honor unread message box. If it holds any messages, each message's data is
     * parsed as JSON into UnReadMessageBoxReqBody.Message, and all of them go in one request to
     * PushParameter.MESSAGE_PUSH; for example, three unread messages give a three-element
     * honorMessageList. An empty box sends nothing. SDK and network failures are ignored, and only
     * success is logged.
     */
    public void reporterUnReadMessageBox(){
        HonorPushClient.getInstance().getUnReadMessageBox(new HonorPushCallback<List<HonorPushDataMsg>>() {
            @Override
            public void onSuccess(List<HonorPushDataMsg> honorPushDataMsgs) {
                if(!honorPushDataMsgs.isEmpty()) {
                    List<UnReadMessageBoxReqBody.Message> messages = new ArrayList<>();
                    for (int i=0;i<honorPushDataMsgs.size();i++){
                        Log.e(TAG, "----------honorPushDataMsgs" + honorPushDataMsgs.get(i).getData());
                        messages.add(JsonHelper.getInstance().fromJson(honorPushDataMsgs.get(i).getData(), UnReadMessageBoxReqBody.Message.class));
                    }
                    UnReadMessageBoxReqBody body = new UnReadMessageBoxReqBody();
                    body.honorMessageList = messages;
                    // The response maps to EmptyBody, so only success or failure matters, and the
                    // request goes through the background wrapper.
                    Requester push = RequesterFactory.create(new WebService(PushParameter.MESSAGE_PUSH), body, EmptyBody.class);
                    WrapperFactory.createBackground().sendRequest(push, new IRequestListener() {
                        @Override
                        public void onSuccess(JsonResponse jsonResponse, RequestInfo requestInfo) {
                            Log.e(TAG, "report unread message box success");
                        }

                        @Override
                        public void onBizError(JsonResponse jsonResponse, RequestInfo requestInfo) {

                        }

                        @Override
                        public void onCanceled(CancelInfo cancelInfo) {

                        }

                        @Override
                        public void onError(ErrorInfo errorInfo, RequestInfo requestInfo) {

                        }
                    });

                }
            }
            @Override
            public void onFailure(int i, String e) {
            }
        });
    }
}
