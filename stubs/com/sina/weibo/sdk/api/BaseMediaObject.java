// Stand-in for the Weibo share SDK (com.sina.weibo.sdk, old 2.x share API): base of the share objects.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
