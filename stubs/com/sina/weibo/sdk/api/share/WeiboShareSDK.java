// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): creates the share API. There is no Weibo
// client on this host, so by default the client counts as not installed and requests are not sent;
// a test may set a client with setWeiboApp and hand back an answer in an intent extra.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class WeiboShareSDK {
    /** Int extra holding an answer's errCode; handleWeiboResponse reads it. */
    public static final String EXTRA_ERR_CODE = "standin.weibo.errCode";

    private static boolean sInstalled;
    private static int sSupportApi;
    private static final List<BaseRequest> SENT = new ArrayList<>();

    /** For tests: pretend a Weibo client is installed (supportApi > 0) or not (0). */
    public static void setWeiboApp(int supportApi) {
        sInstalled = supportApi > 0;
        sSupportApi = supportApi;
    }

    /** The requests sent to the client so far, for tests. */
    public static List<BaseRequest> sent() {
        return SENT;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = sInstalled;
                return registered;
            }

            @Override
            public boolean sendRequest(BaseRequest request) {
                if (!sInstalled || !registered) {
                    return false;
                }
                SENT.add(request);
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
                if (intent == null || response == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResponse answer = new BaseResponse();
                answer.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                response.onResponse(answer);
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean isWeiboAppSupportAPI() {
                return sInstalled && sSupportApi > 0;
            }

            @Override
            public int getWeiboAppSupportAPI() {
                return sInstalled ? sSupportApi : -1;
            }

            // showDialog is ignored, so no prompt to install Weibo ever appears and a listener
            // passed to registerWeiboDownloadListener is never told onCancel; the Weibo SDK can
            // show that download prompt when the client is missing.
            @Override
            public boolean checkEnvironment(boolean showDialog) {
                return sInstalled;
            }

            @Override
            public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
            }
        };
    }
}
