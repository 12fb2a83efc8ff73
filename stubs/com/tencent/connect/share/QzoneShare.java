// Stand-in for the QQ open SDK (com.tencent.connect.share): bundle keys for a Qzone share.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QZONE_KEY_TYPE = "qzone.share.type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "qq.share.title";
    public static final String SHARE_TO_QQ_TARGET_URL = "qq.share.target_url";
    public static final String SHARE_TO_QQ_IMAGE_URL = "qq.share.image_url";
}
