package com.velralio.android.volley;

import com.android.volley.VolleyError;

/**
 * 重试接口，关于超时时间如果处理异常
 */
public interface RetryPolicy {

    /**
     * 返回当前超时时间。
     */
    public int getCurrentTimeout();

    /**
     * 返回当前重试次数。
     */
    public int getCurrentRetryCount();

    /**
     * 准备重试.如果不重试请抛出异常.
     *
     * 该方法将是通过线程的睡眠或其他手段，让客户端等待重复操作之间，和抛出的错误的，跳出该方法和不重复 />
     *
     * @param error 当前超时或ConnectionError
     * @throws VolleyError
     */
    public void retry(VolleyError error) throws VolleyError;
}
