/*
 * Holds the outcome of one parsed request: a success carrying the parsed result and an optional
 * cache entry, or a failure carrying a VolleyError. Instances come only from the static success
 * and error factories, since both constructors are private. isSuccess checks nothing but the error
 * field, so a success whose result is null still counts as a success.
 */
package com.velralio.android.volley;

import com.android.volley.VolleyError;

/**
 * 攻取解析后的响应对象及缓存条目。泛型，T类型为解析后的返回类型
 */
public class Response<T> {

    /**
     * 成功，收集数据
     */
    public interface Listener<T> {
        /** 收集时调用 */
        public void onResponse(T response);
    }

    /**
     * 异常，回回
     */
    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    /** 回调接口，意味着成功 */
    public final T result;

    /** 缓存，如果不需要缓存来返回成功或者错误，就返回{@code null} */
    public final Cache.Entry cacheEntry;

    /** 如果异常返回这个不是NULL */
    public final VolleyError error;

    /** 是否为中间响应 */
    public boolean intermediate = false;

    /**
     *返回一个成功的响应
     */
    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        // The cache entry may be null when nothing should be cached for this response.
        return new Response<T>(result, cacheEntry);
    }

    /**
     *失败的回调信息
     */
    public static <T> Response<T> error(VolleyError error) {
        return new Response<T>(error);
    }

    /** 不要直接暴露，使用{@link #success(Object, Cache.Entry)} 或者 {@link # error(VolleyError)} */
    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        // A null error is what makes isSuccess report true for this response.
        this.error = null;
    }

    /** 不要直接暴露，使用{@link #success(Object, Cache.Entry)} 或者{@link # error(VolleyError)} */
    private Response(VolleyError error) {
        this.result = null;
        // A failure never carries a result or a cache entry, whatever the request had.
        this.cacheEntry = null;
        this.error = error;
    }

    /**
     * 是否成功，即没有错误
     */
    public boolean isSuccess() {
        return error == null;
    }
}
