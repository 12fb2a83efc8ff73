/*
 * Maps a RealRequest onto an okhttp3.Request. The body becomes a string RequestBody with the
 * parsed media type, headers go through the supplied header converter, and the request always
 * bypasses OkHttp's cache.
 */
package com.qualerel.net.impl.okhttp.convert;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.RealRequestBody;
import com.qualerel.net.convert.RequestConvert;
import com.qualerel.net.convert.RequestHeaderConvert;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class OKHttpRequestConvert extends RequestConvert<okhttp3.Request, Headers> {

    @Override
    public okhttp3.Request getRequest(RealRequest request, RequestHeaderConvert<Headers> rhConvert) {
        RealRequestBody body = request.body();
        RealHeaders headers = request.headers();
        // MediaType.parse gives null for an unparseable type, in which case the body is sent
        // without a Content-Type.
        RequestBody requestBody = body != null ? RequestBody.create(MediaType.parse(body.type()), body.getReqString()) : null;
        // method rejects a body on GET and requires one on POST, so the body must match
        // request.method().
        return new okhttp3.Request.Builder()
                .cacheControl(CacheControl.FORCE_NETWORK)
                .url(request.url())
                .headers(rhConvert.getRequestHeaders(headers))
                .method(request.method(), requestBody)
                .build();
    }
}
