package com.velralio.android.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;

/**
 * 网络接口
 *
 */
public interface Network {
    /**
     * 执行网络请求。
     * @param request 所需的请求信息
     */
    public NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
