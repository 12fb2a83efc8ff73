/*
 * Turns an OkHttp response into a RealResponse by reading the whole body into a string, recording
 * its charset, and converting the headers and status code.
 */
package com.qualerel.net.impl.okhttp.convert;

import com.qualerel.net.RealResponse;
import com.qualerel.net.RealResponseBody;
import com.qualerel.net.convert.ResponseConvert;
import com.qualerel.net.convert.ResponseHeaderConvert;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class OKHttpResponseConvert extends ResponseConvert<okhttp3.Response, Headers> {
    @Override
    public RealResponse getResponse(okhttp3.Response response, ResponseHeaderConvert<Headers> rhConvert) throws IOException {
        //解决response.string再次使用时不能再次使用的问题
        ResponseBody responseBody = response.body();
        // string() buffers the entire body into memory and closes it, so from here on only the
        // copy in RealResponseBody can be read.
        RealResponseBody temp = new RealResponseBody(responseBody.string());
        MediaType mediaType = responseBody.contentType();
        if (mediaType != null) {
            // charset(UTF_8) yields the declared charset or UTF-8 when Content-Type has none; with
            // no Content-Type at all, setCharset is not called and RealResponseBody keeps its own
            // default.
            temp.setCharset(mediaType.charset(Util.UTF_8));
        }
        return new RealResponse.Builder()
                .headers(rhConvert.getResponseHeaders(response.headers()))
                .response(temp)
                .code(response.code())
                .build();
    }
}
