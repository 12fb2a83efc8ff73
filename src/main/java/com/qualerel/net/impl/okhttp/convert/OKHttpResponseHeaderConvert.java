/*
 * Copies OkHttp response headers into a new RealHeaders, one addHeader call per value. Null input
 * or a null name set yields an empty RealHeaders instead of failing.
 */
package com.qualerel.net.impl.okhttp.convert;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.convert.ResponseHeaderConvert;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class OKHttpResponseHeaderConvert extends ResponseHeaderConvert<okhttp3.Headers> {

    @Override
    public RealHeaders getResponseHeaders(okhttp3.Headers headers) throws IOException {
        RealHeaders header = new RealHeaders();
        if (headers == null) {
            return header;
        }
        // OkHttp compares header names case-insensitively, so lines such as "Set-Cookie" and
        // "set-cookie" come back under a single name.
        Set<String> headerNames = headers.names();
        if (headerNames == null) {
            return header;
        }
        for (String name : headerNames) {
            List<String> resValues = headers.values(name);
            if (resValues == null) {
                continue;
            }
            for (String value : resValues) {
                header.addHeader(name,value);
            }
        }
        return header;
    }
}
