// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): told when the user declines to install Weibo.
package com.sina.weibo.sdk.api.share;

public interface IWeiboDownloadListener {
    void onCancel();
}
