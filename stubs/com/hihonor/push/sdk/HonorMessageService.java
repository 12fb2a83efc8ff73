// Stand-in for the Honor push SDK (com.hihonor.push.sdk): the app's service for new tokens and data
// messages. The stand-in HonorPushClient calls these on the subclass the app declares in its manifest.
package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HonorMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onMessageReceived(HonorPushDataMsg message) {
    }
}
