// Stand-in for the Weibo SDK (com.sina.weibo.sdk): sign-in settings (AuthInfo is used only as a field type).
package com.sina.weibo.sdk.auth;

public class WeiboAuth {

    public static class AuthInfo {
    }
}
