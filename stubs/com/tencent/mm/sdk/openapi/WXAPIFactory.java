// Stand-in for the WeChat SDK (com.tencent.mm.sdk): creates the WeChat API handle. There is no
// WeChat on this host: it counts as not installed (support level 0), no request is sent and nothing
// is ever paid. Only a test may pretend WeChat is there (setWeChat); then requests are kept
// (sentRequests) but still never answered, so nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    private static boolean sInstalled;
    private static int sSupportApi;
    private static final List<BaseReq> SENT = new ArrayList<>();

    /** For tests: pretend WeChat is installed with this support level (0 = not installed). */
    public static void setWeChat(int supportApi) {
        sInstalled = supportApi > 0;
        sSupportApi = supportApi;
    }

    /** For tests: the requests handed to WeChat, oldest first. */
    public static List<BaseReq> sentRequests() {
        return SENT;
    }


    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = sInstalled;
                return registered;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!registered) {
                    return false;
                }
                SENT.add(req);
                return true;
            }

            // This always returns false, and the handler's onReq and onResp are never called; the
            // WeChat SDK reads WeChat's data from the intent and hands it to the handler.
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public int getWXAppSupportAPI() {
                return sSupportApi;
            }
        };
    }
}
