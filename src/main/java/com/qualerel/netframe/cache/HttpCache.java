/*
 * Stores and fetches whole RealResponse objects for a request through the Cache library, keyed by
 * the request body and tag. The DEFAULT implementation builds the same key in write and read and
 * takes the valid time and directory from the request's cache options. Both methods get their
 * context from ChainContext, so ChainContext.init must have run first.
 */
package com.qualerel.netframe.cache;

import com.qualerel.cache.Cache;
import com.qualerel.lib.core.encode.json.JsonHelper;
import com.qualerel.lib.core.encode.md5.MD5;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.netframe.chain.ChainContext;

/**
 * HTTP 缓存接口
 *
 */

public interface HttpCache {
    void write(RealRequest request, RealResponse response);

    RealResponse read(RealRequest request);

    HttpCache DEFAULT = new HttpCache() {

        @Override
        public void write(RealRequest request, RealResponse response) {
            // The key is the MD5 of the body's original data as JSON, followed by the tag, so
            // equal bodies under different tags stay apart; with no body the tag alone is the key.
            // read builds the key the same way, and the two must stay identical or stored entries
            // are never found.
            String cacheName;
            if (request.body() != null) {
                cacheName = MD5.getMD5(JsonHelper.getInstance().toJson(request.body().originalData())) + request.tag();
            } else {
                cacheName = request.tag();
            }
            Cache.with(ChainContext.context())
                    .load()
                    .limit(request.cacheConfig().validTime())
                    .dir(request
                            .cacheConfig().dir())
                    .name(cacheName)
                    .useInner()
                    .writeObject(response, RealResponse.class);
        }

        @Override
        public RealResponse read(RealRequest request) {
            String cacheName;
            if (request.body() != null) {
                cacheName = MD5.getMD5(JsonHelper.getInstance().toJson(request.body().originalData())) + request.tag();
            } else {
                cacheName = request.tag();
            }
            // Uses the same key, limit and directory as write, then casts whatever readObject
            // returns to RealResponse.
            return (RealResponse) Cache.with(ChainContext.context())
                    .load()
                    .limit(request.cacheConfig().validTime())
                    .dir(request
                            .cacheConfig().dir())
                    .name(cacheName)
                    .useInner()
                    .readObject(RealResponse.class);
        }
    };
}
