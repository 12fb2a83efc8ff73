// Stand-in for the QQ open SDK (com.tencent.connect.share): share to QQ, with the bundle keys the
// app fills. Shares go the same way as Tencent.shareToQQ (kept, answered "not installed").
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQShare {
    public static final String SHARE_TO_QQ_KEY_TYPE = "qq.share.type";
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TARGET_URL = "qq.share.target_url";
    public static final String SHARE_TO_QQ_TITLE = "qq.share.title";
    public static final String SHARE_TO_QQ_APP_NAME = "qq.share.app_name";
    public static final String SHARE_TO_QQ_SUMMARY = "qq.share.summary";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qq.share.image_url";
    public static final String SHARE_TO_QQ_EXT_INT = "qq.share.ext_int";

    /**
     * The context and token are not kept, so every QQShare behaves alike, and shareToQQ hands only
     * the params and listener to Tencent.share.
     */
    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Tencent.share(params, listener);
    }
}
