// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): a text share object.
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
