/*
 * Gateway version of BaseWrapper. It supplies a GatewayHttpCache, a SecureStrategyV4, a
 * GatewayResponseCallback for each asynchronous request, and a GatewayJsonBuilder that uses the
 * stored WrapperConfig. The cache and strategy are created once during construction; the builder
 * and callback are created anew for each request.
 */
package com.qualerel.netframe.wrapper.gateway;

import android.os.Handler;

import com.qualerel.netframe.IRequestListener;
import com.qualerel.netframe.Requester;
import com.qualerel.netframe.cache.HttpCache;
import com.qualerel.netframe.chain.gateway.WrapperConfig;
import com.qualerel.netframe.engine.Callback;
import com.qualerel.netframe.engine.NetEngine;
import com.qualerel.netframe.engine.RealBuilder;
import com.qualerel.netframe.serv.Strategy;
import com.qualerel.netframe.serv.strategy.SecureStrategyV4;
import com.qualerel.netframe.track.FlowHandler;
import com.qualerel.netframe.wrapper.BaseWrapper;

/**
 * Description : 网关数据请求 wrapper
 */

public class GatewayTaskWrapper extends BaseWrapper {

    private final WrapperConfig mWrapperConfig;

    public GatewayTaskWrapper(NetEngine netEngine,
                              FlowHandler logHandler,
                              WrapperConfig wrapperConfig) {
        super(netEngine, logHandler);
        // Assigned after super() returns, so it is still null while BaseWrapper's constructor
        // calls httpCache() and strategy(). Only realBuilder(), which runs per request, reads it.
        this.mWrapperConfig = wrapperConfig;
    }

    @Override
    protected HttpCache httpCache() {
        return new GatewayHttpCache();
    }

    @Override
    protected Strategy strategy() {
        return new SecureStrategyV4();
    }

    @Override
    protected Callback callback(Requester requester, IRequestListener listener, Handler mainHandler) {
        return new GatewayResponseCallback(requester, listener, mainHandler);
    }

    @Override
    protected RealBuilder realBuilder() {
        // A new builder is made on each call, and all of them share the same WrapperConfig.
        return new GatewayJsonBuilder(mWrapperConfig);
    }
}
