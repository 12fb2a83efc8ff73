// Stand-in for the vivo push SDK (com.vivo.push.sdk): the app's receiver for push events. The
// stand-in PushClient calls these methods on the subclass the app declares in its manifest.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /** No broadcast carries vivo events here; PushClient calls the methods below directly. */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
