/*
 * Single entry point for sending requests. The constructor wires a subclass's flow handler,
 * strategy and cache into the NetEngine. Every send binds a fresh builder from the subclass to the
 * Requester before building it. Synchronous sends block and return a WrapperJsonResponse.
 * Asynchronous sends enqueue with a subclass callback that is given a main-looper Handler, and
 * return the requester key used for cancelling.
 */
package com.qualerel.netframe.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.IRequestListener;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.TaskWrapper;
import com.qualerel.netframe.cache.HttpCache;
import com.qualerel.netframe.engine.Callback;
import com.qualerel.netframe.engine.NetEngine;
import com.qualerel.netframe.engine.RealBuilder;
import com.qualerel.netframe.entity.JsonResponse;
import com.qualerel.netframe.serv.Strategy;
import com.qualerel.netframe.track.FlowHandler;
import com.qualerel.netframe.wrapper.gateway.entity.WrapperJsonResponse;

/**
 * Description :  只对外一个统一入口
 */

public abstract class BaseWrapper implements TaskWrapper {

    private final Handler mHandler;
    private final NetEngine mNetEngine;

    public BaseWrapper(NetEngine netEngine, FlowHandler logHandler) {
        this.mNetEngine = netEngine;
        netEngine.setFlowHandler(logHandler);
        // strategy() and httpCache() are called from this constructor, before subclass fields are
        // assigned, so implementations must not depend on those fields.
        netEngine.setStrategy(strategy());
        netEngine.setCache(httpCache());
        // The Handler is bound to the main looper so that callbacks can post listener calls onto
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public JsonResponse sendRequest(Requester requester) throws HttpException {
        // A new builder is bound on every call, before build(), which relies on it.
        requester.bindRealBuilder(realBuilder());
        // Blocks the calling thread; engine failures propagate as HttpException.
        RealResponse realResponse = mNetEngine.newRequestHolder(requester.build()).executed();
        return new WrapperJsonResponse(realResponse, requester.responseType());
    }

    @Override
    public String sendRequest(Requester requester, IRequestListener listener) {
        requester.bindRealBuilder(realBuilder());
        mNetEngine.newRequestHolder(requester.build()).enqueue(callback(requester, listener, mHandler));
        // Returns the key immediately; pass it to cancelRequest to stop this request.
        return requester.key();
    }


    @Override
    public void cancelRequest(String key) {
        mNetEngine.cancel(key);
    }

    @Override
    public void destroyRequests() {
        // Acts on the whole engine, not on a single request key.
        mNetEngine.destroy();
    }

    protected abstract HttpCache httpCache();

    protected abstract Strategy strategy();

    protected abstract Callback callback(Requester requester, IRequestListener listener, Handler handler);

    protected abstract RealBuilder realBuilder();
}
