// Stand-in for the QQ open SDK (com.tencent.connect.auth): the app's token for QQ calls.
package com.tencent.connect.auth;

public class QQToken {
    final String appId;

    QQToken(String appId) {
        this.appId = appId;
    }
}
