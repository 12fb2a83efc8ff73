/*
 * Receives Honor push service callbacks and passes them on as broadcasts tagged channel_honor,
 * sent with the context held by TEPushManager rather than the service's own.
 */
package com.velralio.push.channel.honor;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.velralio.push.core.TEPushManager;
import com.velralio.push.utils.PushUtil;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

public class HonorPushMessageService extends HonorMessageService {

    private final static String TAG = "HonorPushMessageService";

    /**
     * A refreshed token is broadcast as push_register, in the same form as the token from
     * HonorFactory.initPush, with error code 10000 when the token is empty.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.i(TAG, "received refresh token:" + token);
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "push_register");
        if(!TextUtils.isEmpty(token)) {
            stateIntent.putExtra("PUSH_TOKEN", token);
        }else {
            stateIntent.putExtra("push_err_code","10000");
            stateIntent.putExtra("push_err_desc","push token is empty");
        }
        PushUtil.sendBroadcast(TEPushManager.getPushManager().getContext(), stateIntent, "channel_honor");
    }
    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
        super.onMessageReceived(msg);
        // A null message is logged and dropped without any broadcast.
        if (msg == null) {
            Log.e(TAG, "Received message entity is null!");
            return;
        }
        Log.i(TAG, "onMessageReceived is called" + msg);
        Log.i(TAG, "onMessageReceived msg data" + msg.getData());

        int type = msg.getType();
        if(type == 0){

        }else if(type ==1){

        }

        // Every non-null message, whatever its type, is broadcast as transmission_msg_arrived with
        // its raw data string in push_server_content.
        Intent stateIntent = new Intent();
        stateIntent.putExtra("message_status", "transmission_msg_arrived");
        stateIntent.putExtra("push_server_content", msg.getData());
        PushUtil.sendBroadcast(TEPushManager.getPushManager().getContext(), stateIntent, "channel_honor");
    }
}
