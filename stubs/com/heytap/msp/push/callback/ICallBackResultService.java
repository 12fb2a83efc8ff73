// Stand-in for the OPPO (HeyTap) push SDK (com.heytap.msp.push.callback): results of push calls.
package com.heytap.msp.push.callback;

public interface ICallBackResultService {
    void onRegister(int code, String registerId, String message, String callbackString);

    void onUnRegister(int code, String callbackString, String message);

    void onSetPushTime(int code, String pushTime);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onError(int code, String message, String cache1, String cache2);
}
