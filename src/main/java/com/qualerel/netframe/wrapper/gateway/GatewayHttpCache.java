/*
 * Filters what reaches the default HTTP cache. A response is written only if it has HTTP 200 and
 * its parsed gateway header reports business success. Reads go straight to the default cache.
 */
package com.qualerel.netframe.wrapper.gateway;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.netframe.cache.HttpCache;
import com.qualerel.netframe.entity.ResponseContent;
import com.qualerel.netframe.wrapper.gateway.entity.WrapperJsonResponse;

/**
 * Description : 网关 Wrapper 的 HttpCache
 */
public class GatewayHttpCache implements HttpCache {

    @Override
    public void write(RealRequest context, RealResponse response) {
        // Null responses and non-200 codes are dropped before any parsing.
        if(response == null || response.code() != 200)
            return;

        ResponseContent.Header header = WrapperJsonResponse.parseHeader(response);
        // A null header means the body could not be parsed as gateway JSON, so it is not cached
        // either.
        if(header != null && header.isBizSuccess()) {
            GatewayHttpCache.DEFAULT.write(context, response);
        }
    }

    @Override
    public RealResponse read(RealRequest context) {
        return GatewayHttpCache.DEFAULT.read(context);
    }
}
