/*
 * Turns a push payload into a Flutter call. The message's server content is parsed as a JSON
 * object, and its "url" string is sent to Flutter under onReceiveNotification. Empty content,
 * unparseable JSON and a missing or empty url each stop the flow quietly, with nothing sent.
 */
package com.velralio.tcel_push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.push.bean.CommonPushMessage;

import java.util.HashMap;
import java.util.Map;

public class PushMessageHandle {

    private static final String TAG = PushMessageHandle.class.getSimpleName();

    /**
     * 在线推送消息处理
     */
    public static void processOnlineMessageData(Context context, CommonPushMessage pushMessage) {
        String type = "1";
        processXMMessageData(context, pushMessage, type);
    }

    /**
     * 处理推送内容，将其中的url传给flutter
     */
    private static void processXMMessageData(Context context, CommonPushMessage pushMessage, String type) {

        String content = pushMessage.pushServerContent;
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Log.e(TAG, "content = " + content);
        JSONObject contentObj = null;
        try {
            // Parse errors are caught and leave contentObj null, so the check below ends
            // processing.
            contentObj = JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (contentObj == null) {
            return;
        }

        String pushUrl = "";
        //解析content中的url字段，传给flutter
        try {
            // For content {"url":"page/a"}, pushUrl becomes "page/a" and Flutter receives the map
            // {url: "page/a"}. A missing key yields null, which the empty check then rejects.
            pushUrl = contentObj.getString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG,"pushUrl = " + pushUrl);
        if(TextUtils.isEmpty(pushUrl)){
            return;
        }

        Map<String, Object> nativeMsg = new HashMap<>();
        nativeMsg.put("url",pushUrl);

        // If the plugin is not attached, the URL is dropped without being retried.
        if (TcelPushPlugin.getInstance() != null) {
            TcelPushPlugin.getInstance().nativeCallFlutter(PushConstants.FlutterMethodName.onReceiveNotification, nativeMsg);
        }
    }

}
