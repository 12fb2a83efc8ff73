/*
 * Wraps the WeChat SDK. The constructor builds the API object for the configured app id and
 * registers it. The two public methods differ only in the scene they pass to send, which builds a
 * text message and hands it to WeChat.
 */
package com.velralio.merchant.funtion.share.utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velralio.merchant.R;
import com.velralio.merchant.utils.BMSUtils;

/**
 * Shares the app's text to a WeChat chat or to Moments (the settings' share popup). The app id is
 * the application meta-data entry "WXShareSDK", as ShareQQ reads its own.
 */
public class ShareWeixin {
    private final Context context;
    private final IWXAPI api;

    public ShareWeixin(Context context) {
        this.context = context;
        String appId = BMSUtils.getMetaDataFormApplication(context, "WXShareSDK");
        api = WXAPIFactory.createWXAPI(context, appId);
        // The app id is registered before any send, so WeChat links later requests to this app.
        api.registerApp(appId);
    }

    public void shareToWeixin(String text) {
        send(text, SendMessageToWX.Req.WXSceneSession);
    }

    public void shareToPengyouquan(String text) {
        send(text, SendMessageToWX.Req.WXSceneTimeline);
    }

    private void send(String text, int scene) {
        // Without WeChat installed, the user sees a toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.bms_share_no_weixin, Toast.LENGTH_SHORT).show();
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXTextObject(text));
        // The description repeats the text, so the share shows the same words as the message.
        message.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes from the current time in milliseconds, which distinguishes
        // successive requests.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // The return value of sendReq is not checked, so a rejected request gives no message here.
        api.sendReq(req);
    }
}
