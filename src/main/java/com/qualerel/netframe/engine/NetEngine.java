/*
 * Ties a fixed task queue and HTTP executor to optional step tracking, interception and caching,
 * and makes a RequestHolder for each request. The optional parts are passed into each holder when
 * it is created. Setting them later changes only holders made afterwards. Cancelling goes through
 * the shared TaskQueue, which only flags holders; it does not stop work already sent to the HTTP
 * layer.
 */
package com.qualerel.netframe.engine;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.netframe.cache.HttpCache;
import com.qualerel.netframe.serv.Strategy;
import com.qualerel.netframe.track.FlowHandler;

/**
 * 业务请求引擎
 */
public class NetEngine {

    // 总的 请求队列
    private final TaskQueue mTaskQueue;

    // http
    private final HttpTask mHttpTask;

    // 步骤跟踪
    // @nullable
    private FlowHandler mFlowHandler;

    // 自定义拦截器
    // @nullable
    private Strategy mStrategy;

    // 缓存机制
    // @nullable
    private HttpCache mHttpCache;

    public NetEngine(TaskQueue taskQueue, HttpTask httpTask) {
        this.mTaskQueue = taskQueue;
        this.mHttpTask = httpTask;
    }

    /**
     * 配置步骤跟踪
     */
    public void setFlowHandler(FlowHandler flowHandler) {
        mFlowHandler = flowHandler;
    }

    /**
     * 配置请求拦截
     */
    public void setStrategy(Strategy strategy) {
        mStrategy = strategy;
    }

    /**
     * 配置缓存机制
     */
    public void setCache(HttpCache httpCache) {
        mHttpCache = httpCache;
    }

    public TaskQueue getTaskQueue() {
        return mTaskQueue;
    }

    public HttpTask getHttpTask() {
        return mHttpTask;
    }

    /**
     * 通过业务请求 key 终止业务请求
     */
    public void cancel(String key) {
        getTaskQueue().cancel(key);
    }

    /**
     * 退出 释放资源
     */
    public void destroy() {
        getTaskQueue().cancelAll();
    }

    /**
     * 单次请求的持有者
     */
    public RequestHolder newRequestHolder(RealRequest request) {
        // The current flow handler, cache and strategy are copied in here and may be null; the
        // holder swaps any null for its DEFAULT.
        return new RequestHolder(this, request, mFlowHandler, mHttpCache, mStrategy);
    }
}
