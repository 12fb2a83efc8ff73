// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the share API handle.
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(BaseRequest request);

    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

    boolean isWeiboAppInstalled();

    boolean isWeiboAppSupportAPI();

    int getWeiboAppSupportAPI();

    boolean checkEnvironment(boolean showDialog);

    void registerWeiboDownloadListener(IWeiboDownloadListener listener);
}
