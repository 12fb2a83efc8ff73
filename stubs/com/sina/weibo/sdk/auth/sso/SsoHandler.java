// Stand-in for the Weibo SDK (com.sina.weibo.sdk): single sign-on handler (used only as a field type).
package com.sina.weibo.sdk.auth.sso;

public class SsoHandler {
}
