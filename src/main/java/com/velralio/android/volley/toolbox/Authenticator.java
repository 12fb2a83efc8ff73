package com.velralio.android.volley.toolbox;

import com.android.volley.AuthFailureError;

/**
 * 获取认证token用于网络HTTP认证
 *
 */
public interface Authenticator {
    /**
     * @return 当前认证的token.
     * @throws AuthFailureError 如果一个错误发生
     */
    public String getAuthToken() throws AuthFailureError;

    /**
     * 无效的token认证字符串.
     */
    public void invalidateAuthToken(String authToken);

}
