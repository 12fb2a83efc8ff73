package com.velralio.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 一个简单的接口基于{@link HttpClient} and {@link HttpURLConnection}.
 */
public interface HttpStack {
    /**
     * 执行指定的请求.
     * @param request 请求要执行
     * @param additionalHeaders 需要添加的返回额外的头部信息
     * @throws SocketTimeoutException
     * @throws IOException
     * @throws AuthFailureError
     */
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError;
}
