package com.velralio.android.volley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 处理返回的响应的中间层
 *
 */
public interface ResponseDelivery {
    /**
     * 解析响应在工作线程之间执行
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 解析响应时候，当工作线程执行，这会显示中间响应。在传递最终反馈信息到UI或者回调之前，该执行在主线程
     */
    public void postResponse(Request<?> request, Response<?> response, Runnable runnable);

    /**
     * 处理error在工作线程之间执行
     */
    public void postError(Request<?> request, VolleyError error);
}
