// Stand-in for the Weibo SDK (com.sina.weibo.sdk): an OAuth access token (used only as a field type).
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
}
