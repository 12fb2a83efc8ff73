/*
 * Holds one request's callback, priority and latest result, and moves results from the network
 * thread to the callback's looper. The per-instance mUIData is overwritten on every answer, so an
 * instance handles one answer at a time. All delivery goes through post(), which runs inline on
 * the target looper or in unit tests and otherwise posts a Handler message.
 */
package com.velralio.baseframe.net.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.velralio.baseframe.config.BMSSharedPreferences;
import com.velralio.baseframe.net.CommandType;
import com.velralio.baseframe.net.HttpPriority;
import com.velralio.baseframe.net.UICallback;
import com.velralio.baseframe.net.UIData;

/**
 * The base of every old API (the *Connect classes, CrashAPI): it tells the screen that a request
 * starts (onPreExecute, called by HttpCommand), turns the transport's own answers (a network
 * error, a kicked-out session) into UIData, and hands the UIData that the subclass filled to the
 * screen's UICallback on the main thread (callBack2UI).
 * <p>
 * A subclass's onDataResponse calls super first, then fills mUIData from the answer only when it
 * is still null, then calls callBack2UI.
 */
public class BaseAPI {

    protected String TAG = getClass().getSimpleName();

    /**
     * Shared by every API instance; while it is unset, post() falls back to the main looper.
     */
    private static Looper sLooper;

    /**
     * Read when onPreExecute or callBack2UI runs; a null callback means starts and results are
     * dropped without notice.
     */
    public UICallback mUICallBack;

    public UIData mUIData;

    private HttpPriority mHttpPriority = HttpPriority.UIPriority;

    /**
     * In a unit test the callbacks run at once on the calling thread.
     */
    private boolean mUnitTest = false;

    /**
     * The thread the callbacks run on (BaseConfig.initApplication gives the main looper).
     */
    public static void setLooper(Looper looper) {
        sLooper = looper;
    }

    public void setHttpPriority(HttpPriority httpPriority) {
        mHttpPriority = httpPriority;
    }

    public HttpPriority getHttpPriority() {
        return mHttpPriority;
    }

    public void setISUnitTest(boolean unitTest) {
        mUnitTest = unitTest;
    }

    /**
     * Puts the ticket of the logged-in account into a request body.
     */
    public void addBaseTicket(JSONObject jo) {
        // The same key names both the stored preference and the body field.
        jo.put(BaseConfig.KEY_TICKET, BMSSharedPreferences.getString(BaseConfig.KEY_TICKET));
    }

    /**
     * A request is about to be sent: the screen hears onUIStart with this API's priority.
     */
    public void onPreExecute() {
        // Captured now, so the posted runnable uses this callback even if mUICallBack changes; the
        // priority, though, is read when the runnable runs.
        final UICallback callback = mUICallBack;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUIStart(mHttpPriority);
                }
            });
        }
    }

    /**
     * Starts each answer with a fresh mUIData: code 2 with the message for a network error, code
     * 4 for a kicked-out session; null otherwise, for the subclass to fill.
     */
    public void onDataResponse(JSONObject response, CommandType commandType) {
        // Overwrites any earlier result, so a subclass must fill mUIData after this call and never
        // before.
        mUIData = transportUIData(response, commandType);
    }

    /**
     * The UIData of the transport's own answers: code 2 with the message for a network error, 4
     * for a kicked-out session; null for an answer of the server.
     */
    protected static UIData transportUIData(JSONObject response, CommandType commandType) {
        UIData uiData = null;
        // The presence of the key alone marks a network error, whatever its value, and it wins
        // over a kickout flag in the same answer.
        if (response.containsKey(BaseConfig.KEY_ISNETERROR)) {
            uiData = new UIData();
            uiData.setCommandType(commandType);
            uiData.setResponseCode(2);
            uiData.setReponseMessage(response.getString(BaseConfig.KEY_ERROR_MESSAGE));
        } else if (response.getBooleanValue(BaseConfig.KEY_IS_KICKOUT)) {
            uiData = new UIData();
            uiData.setCommandType(commandType);
            uiData.setResponseCode(4);
        }
        return uiData;
    }

    public void callBack2UI(CommandType commandType) {
        // An explicit command type already set by the subclass is kept.
        if (mUIData != null && mUIData.getCommandType() == null) {
            mUIData.setCommandType(commandType);
        }
        callBack2UI();
    }

    /**
     * Hands mUIData to the callback by its response code: 0 and 4 onSucess, 1 onFail, 2
     * onNetError, 3 onNetCancel.
     */
    public void callBack2UI() {
        // Both are captured now, so a later answer that replaces mUIData doesn't change what this
        // delivery sends.
        final UICallback callback = mUICallBack;
        final UIData data = mUIData;
        if (callback == null || data == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                switch (data.getResponseCode()) {
                    case 0:
                    case 4:
                        callback.onSucess(data);
                        break;
                    case 2:
                        callback.onNetError(data);
                        break;
                    case 3:
                        callback.onNetCancel();
                        break;
                    // Code 1 and any unknown code, such as 5, end up in onFail.
                    default:
                        callback.onFail(data);
                        break;
                }
            }
        });
    }

    private void post(Runnable runnable) {
        Looper looper = sLooper != null ? sLooper : Looper.getMainLooper();
        // When the caller is already on the target looper, delivery finishes before callBack2UI
        // returns; a main-thread call, for example, runs onSucess synchronously.
        if (mUnitTest || looper == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(looper).post(runnable);
        }
    }
}
