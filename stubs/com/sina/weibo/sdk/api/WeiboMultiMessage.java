// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): a share message with several parts.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
