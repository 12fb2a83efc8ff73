/*
 * Copies RealHeaders into OkHttp Headers, adding one header line per value so that multi-valued
 * keys are kept. Keys whose value list is null are skipped.
 */
package com.qualerel.net.impl.okhttp.convert;

import android.text.TextUtils;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.convert.RequestHeaderConvert;

import java.util.List;

import okhttp3.Headers;

public class OKHttpRequestHeaderConvert extends RequestHeaderConvert<Headers> {
    @Override
    public Headers getRequestHeaders(RealHeaders realHeaders) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : realHeaders.keys()) {
            List<String> headerValues = realHeaders.getHeaders(key);
            if (headerValues == null) {
                continue;
            }
            for (String value : headerValues) {
                // Null and empty values are dropped, because add throws on a null value and an
                // empty one would go out as a blank header.
                if (!TextUtils.isEmpty(value)) {
                    builder.add(key, value);

                }
            }
        }
        return builder.build();
    }

}
