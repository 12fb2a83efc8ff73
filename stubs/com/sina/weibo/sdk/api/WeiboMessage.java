// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): a single-object share message.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public BaseMediaObject mediaObject;
}
