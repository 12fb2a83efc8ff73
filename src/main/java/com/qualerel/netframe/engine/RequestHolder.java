/*
 * Runs one request, either synchronously or through the queue, and records its steps in a
 * RequestFlow. The order is fixed: prepare, then the request interceptor, then a cache read. If
 * the cache gives nothing, the network is used. The response interceptor runs last. A cached
 * response that the response interceptor rejects is fetched again from the network. Cancelling
 * only sets a flag. The asynchronous path checks it before and after running, and reports a
 * cancelled request as a failure with code -4.
 */
package com.qualerel.netframe.engine;

import com.qualerel.net.HttpTask;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.cache.HttpCache;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.exception.NetworkException;
import com.qualerel.netframe.serv.Strategy;
import com.qualerel.netframe.track.FlowHandler;
import com.qualerel.netframe.track.RequestFlow;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 请求持有者 提供异步和同步请求
 */
public class RequestHolder {

    // 所属请求体
    private final RealRequest mRequest;

    // 请求引擎
    private final NetEngine mNetEngine;

    // 步骤跟踪
    private final RequestFlow mRequestFlow;

    // 步骤跟踪 回调
    private final FlowHandler mFlowHandler;

    // 缓存机制
    private final HttpCache mHttpCache;

    // 自定义拦截器
    private Strategy mInterceptor;

    /**
     * Written by cancel() and read by the queue's thread, with no locking or volatile.
     */
    private boolean isCanceled;

    // 请求 url 的 host
    private String mHost;

    RequestHolder(NetEngine netEngine, RealRequest request, FlowHandler flowHandler, HttpCache httpCache, Strategy customInterceptor) {
        this.mNetEngine = netEngine;
        this.mRequest = request;
        this.mRequestFlow = new RequestFlow(request);

        // Null arguments are replaced by the DEFAULT objects, so the rest of the class calls them
        // without null checks.
        this.mFlowHandler = get(flowHandler, FlowHandler.DEFAULT);
        this.mHttpCache = get(httpCache, HttpCache.DEFAULT);
        this.mInterceptor = get(customInterceptor, Strategy.DEFAULT);
        // The host is worked out once. A malformed or null url gives "", so all such requests
        // share one host bucket for the per-host limit.
        this.mHost = splitUrl(request.url());
    }

    /**
     * 同步请求
     */
    public RealResponse executed() throws HttpException {
        RealResponse response = null;
        try {
            // The holder is registered before running so that cancel(key) can reach it. The
            // finally block always ends the flow and unregisters it, even when request() throws;
            // in that case the response is not cached.
            taskQueue().executed(this);
            response = this.request();

            // Responses that came from the cache are not written back.
            if (!response.getCacheFlag()) {
                this.toCache(response);
            }
            return response;

        } finally {
            handleRequestEnd();

            taskQueue().finished(this);
        }
    }

    /**
     * 执行请求 优先读取缓存 缓存数据校验失败时重新请求网络
     */
    private RealResponse request() throws HttpException {

        RealResponse response;

        handleRequestPrepare();

        // 自定义拦截
        interceptRequest();

        // Gives null when caching is off or nothing is stored; only then is the network used.
        response = withCache();

        if (response == null) {
            // 网络请求
            response = withNetwork();
        }

        boolean isCacheData = response.getCacheFlag();
        try {
            interceptResponse(response);

        } catch (HttpException e) {
            // A rejected network response is passed on to the caller. A rejected cached response
            // gets one network retry, and if that response is rejected too, that exception
            // propagates.
            if (!isCacheData) {
                throw e;
            }

            response = withNetwork();
            interceptResponse(response);
        }

        return response;
    }

    /**
     * 异步请求
     */
    public void enqueue(Callback callback) {
        taskQueue().enqueue(new AsyncRequestHolder(callback));
    }


    /**
     * 终止本次业务请求
     */
    public boolean cancel() {
        // Only sets the flag; any HTTP call already running keeps going.
        this.isCanceled = true;
        return true;
    }

    public boolean isCanceled() {
        return this.isCanceled;
    }

    public String key() {
        return this.mRequest.key();
    }

    public String host() {
        return this.mHost == null ? "" : mHost;
    }


    /**
     * 请求开始前的准备
     */
    private void handleRequestPrepare() {
        mRequestFlow.prepare();

        mFlowHandler.onRequestPrepare(mRequestFlow);
    }

    /**
     * 开始请求
     */
    private void handleRequestStart() {
        mFlowHandler.onRequestStart(mRequestFlow);
    }

    /**
     * 请求结束
     */
    private void handleRequestEnd() {

        mFlowHandler.onRequestEnd(mRequestFlow);
    }

    // 自定义拦截器 请求拦截
    private void interceptRequest() throws HttpException {
        mInterceptor.interceptRequest(this.mRequest);
    }

    // 自定义拦截器 响应拦截
    private void interceptResponse(RealResponse response) throws HttpException {
        mInterceptor.interceptResponse(response);

        // Reached only when the interceptor did not throw, so the flow is marked finished only for
        // accepted responses.
        mRequestFlow.setFinished(response);
    }

    /**
     * 缓存写入
     */
    private void toCache(RealResponse response) {
        if (mRequest.isUseCache()) {
            mHttpCache.write(mRequest, response);
        }
    }

    /**
     * 缓存读取 未开启缓存时返回 null
     */
    private RealResponse withCache() {
        // Marking the response with setCacheFlag is what lets request() and the caching steps tell
        // cached data from network data.
        if (!mRequest.isUseCache()) return null;

        RealResponse response = this.mHttpCache.read(mRequest);
        if (response != null) response.setCacheFlag();
        return response;
    }

    /**
     * 进行网络请求
     */
    private RealResponse withNetwork() throws HttpException {

        // With no connection this throws NetworkException(-50) before onRequestStart, and no
        // timing is recorded.
        checkNetwork();

        handleRequestStart();

        long timeStart = -1;
        RealResponse response;
        try {
            timeStart = System.currentTimeMillis();
            mRequestFlow.addProperties("KEY_TIME_START", timeStart);
            response = httpTask().executed(mRequest);

        } finally {
            // Runs in finally, so the round-trip time is stored even when the HTTP call throws.
            long timeEnd = System.currentTimeMillis();
            long validTime = timeEnd - timeStart;

            long validRttMillis = validTime == -1 ? System.currentTimeMillis() - timeStart : validTime;
            mRequestFlow.addProperties("validTime-rtt", validRttMillis);
        }
        return response;
    }

    private HttpTask httpTask() {
        return mNetEngine.getHttpTask();
    }

    private TaskQueue taskQueue() {
        return mNetEngine.getTaskQueue();
    }

    // 网络检测
    private void checkNetwork() throws NetworkException {
        if (!ChainContext.networkChecker().isConnected()) {
            throw new NetworkException(-50, "Check your network !");
        }
    }

    /**
     * Errors are swallowed, so the result is the URL host, or "" when the url cannot be parsed.
     */
    private String splitUrl(String url) {
        String mHost = "";
        try {
            mHost = new URL(url).getHost();
        } catch (MalformedURLException e) {
        }
        return mHost;
    }

    // default
    private static <T> T get(T settings, T defaultValue) {
        return settings == null ? defaultValue : settings;
    }

    /**
     * The queued form of this holder. Each of its paths ends in exactly one of three handlers:
     * cancelled, error or success. Each handler reports to the callback, ends the flow and
     * dequeues, which frees a running slot.
     */
    public class AsyncRequestHolder implements Runnable {
        private final Callback responseCallback;
        private final String threadName;

        /**
         * The request url is kept and appended to the worker thread's name while this task runs.
         */
        AsyncRequestHolder(Callback responseCallback) {
            this.responseCallback = responseCallback;
            // 线程名称 标识
            this.threadName = mRequest.url();
        }

        public String key() {
            return RequestHolder.this.key();
        }

        public void cancel() {
            RequestHolder.this.cancel();
        }

        public boolean isCanceled() {
            return RequestHolder.this.isCanceled();
        }

        public String host() {
            return RequestHolder.this.host();
        }

        /**
         * The callback fires before the flow is marked cancelled and before the holder leaves the
         * running queue.
         */
        private void handleCanceled(String msg) {
            HttpException e = new HttpException(-4, msg);
            // 回调
            responseCallback.onFailure(mRequest, e);

            // 步骤跟踪
            mRequestFlow.setCanceled(e);
            handleRequestEnd();

            // 取出队列
            taskQueue().dequeue(this);
        }

        private void handleError(HttpException e) {

            responseCallback.onFailure(mRequest, e);

            mRequestFlow.setError(e);
            handleRequestEnd();

            taskQueue().dequeue(this);
        }

        /**
         * The caller receives the response before it is written to the cache.
         */
        private void handleSuccess(RealResponse response) throws HttpException {
            responseCallback.onResponse(response);
            if (!response.getCacheFlag()) {
                RequestHolder.this.toCache(response);
            }

            handleRequestEnd();

            taskQueue().dequeue(this);
        }

        void execute() {
            if (isCanceled()) {
                handleCanceled("Canceled before!");
                return;
            }

            RealResponse response;
            try {
                // 调用 同步请求
                response = RequestHolder.this.request();

            } catch (HttpException e) {
                // A failure that happens after cancel() is reported as a cancellation, not as the
                // real error.
                if (isCanceled()) {
                    handleCanceled("Canceled after!");
                } else {
                    handleError(e);
                }
                return;
            }

            // Even a successful response is dropped if cancel() arrived while it was running.
            if (isCanceled()) {
                handleCanceled("Canceled after!");
                return;
            }

            // success
            try {
                handleSuccess(response);
            } catch (HttpException e) {
                handleError(e);
            }
        }

        @Override
        public void run() {
            // 对线程进行命名
            String oName = Thread.currentThread().getName();
            // For example, a pool thread named "Raz-NetFrame-main" runs as "Raz-NetFrame-main
            // <url>", and the finally block restores the old name.
            Thread.currentThread().setName(oName + " " + threadName);
            try {
                execute();
            } finally {
                // restore
                Thread.currentThread().setName(oName);
            }
        }
    }
}
