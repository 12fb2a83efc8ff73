/*
 * Receives callbacks from the Getui push service and turns the useful ones into broadcast Intents
 * sent through PushUtil.sendBroadcast with the "channel_getui" tag. Each Intent carries a
 * message_status extra that names the event: push_register, transmission_msg_arrived,
 * notification_msg_arrived or notification_msg_clicked. Message events add a title, a content
 * string, the raw server content and a Bundle of message ids. The service pid, online-state and
 * command-result callbacks are left empty, so those events produce no broadcast.
 */
package com.velralio.push.channel.getui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.utils.PushUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GT推送消息接收器
 */

public class GTPushReceiver extends GTIntentService {

    /**
     * Instance field rather than static, but it holds the same simple class name for every
     * instance.
     */
    private final String TAG = GTPushReceiver.class.getSimpleName();

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String pushToken) {
        Log.e(TAG, "onReceiveClientId -> pushToken = " + pushToken);

        Intent intent = new Intent();
        intent.putExtra("message_status", "push_register");
        // An empty or null token is sent as an error, with code 10000 and a description, in place
        // of PUSH_TOKEN. The broadcast still goes out either way, so listeners learn of the
        // failure.
        if (!TextUtils.isEmpty(pushToken)) {
            intent.putExtra("PUSH_TOKEN", pushToken);
        } else {
            intent.putExtra("push_err_code", "10000");
            intent.putExtra("push_err_desc", "push token is empty");
        }

        PushUtil.sendBroadcast(context, intent, "channel_getui");
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();
        byte[] payload = gtTransmitMessage.getPayload();
        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();

        Log.e(TAG, "onReceiveMessageData -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);

        // A null payload is only logged; no broadcast is sent for that message.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null");
        } else {
           // Decoded with the platform default charset.
           String pushContent = new String(payload);
            try {
                Log.e(TAG, "receiver payload = " + pushContent);
                // 服务端推送过来的是JSON格式
                JSONObject jObject = new JSONObject(pushContent);
                Intent intent = new Intent();
                intent.putExtra("message_status", "transmission_msg_arrived");
                // optString returns an empty string when title or content is absent, so a payload
                // such as {"content":"x"} still gives a broadcast with an empty title.
                intent.putExtra("push_title", jObject.optString("title"));
                intent.putExtra("push_content", jObject.optString("content"));
                // 将远端推送的内容数据返回给客户端
                intent.putExtra("push_server_content", pushContent);

                // The transmission Bundle carries clientId as well as the task and message ids;
                // the notification Bundles below leave clientId out.
                Bundle args = new Bundle();
                args.putString("taskId", taskid);
                args.putString("messageId", messageid);
                args.putString("clientId", cid);
                intent.putExtra("push_bundle_params", args);

                PushUtil.sendBroadcast(context, intent, "channel_getui");
            } catch (JSONException e) {
                // On invalid JSON the stack trace is printed and no broadcast is sent, so the
                // message is dropped.
                e.printStackTrace();
           }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.e(TAG, "onNotificationMessageArrived -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());

        Intent intent = new Intent();
        intent.putExtra("message_status", "notification_msg_arrived");
        intent.putExtra("push_title", msg.getTitle());
        intent.putExtra("push_content", msg.getContent());
        // Notifications have no raw server payload, so an empty string is put here to keep the
        // same extras as transmission messages.
        intent.putExtra("push_server_content", "");

        Bundle args = new Bundle();
        args.putString("taskId", msg.getTaskId());
        args.putString("messageId", msg.getMessageId());
        intent.putExtra("push_bundle_params", args);

        PushUtil.sendBroadcast(context, intent, "channel_getui");
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Log.e(TAG, "onNotificationMessageClicked -> appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid + "\ntitle = " + msg.getTitle() + "\ncontent = " + msg.getContent());

        Intent intent = new Intent();
        intent.putExtra("message_status", "notification_msg_clicked");
        intent.putExtra("push_title", msg.getTitle());
        intent.putExtra("push_content", msg.getContent());
        intent.putExtra("push_server_content", "");

        Bundle args = new Bundle();
        args.putString("taskId", msg.getTaskId());
        args.putString("messageId", msg.getMessageId());
        intent.putExtra("push_bundle_params", args);

        PushUtil.sendBroadcast(context, intent, "channel_getui");
    }
}
