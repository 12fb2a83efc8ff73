// Stand-in for the QQ open SDK (com.tencent.tauth): the QQ / Qzone share entry. There is no QQ client
// on this host, so each share is kept (see shares()) and answered with an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    /** errorCode given when no QQ client can take a share. */
    public static final int ERROR_QQ_NOT_INSTALLED = -1;

    private static final List<Bundle> SHARES = new ArrayList<>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }


    /** The QQ client never answers here, so no activity result belongs to it. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(params, listener);
    }

    /** The shares handed over so far, for tests. */
    public static List<Bundle> shares() {
        return SHARES;
    }

    /** Also used by connect.share.QQShare. */
    public static void share(Bundle params, IUiListener listener) {
        SHARES.add(new Bundle(params));
        // Only onError is ever called here; with the QQ SDK, the result comes back from the QQ
        // client and can reach onComplete or onCancel.
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ client is not installed"));
        }
    }
}
