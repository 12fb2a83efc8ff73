/*
 * Adapts BaseHttpTask to OkHttp. Instances come only from Builder, which starts from fixed
 * timeouts and dispatcher limits, lets callers override TLS, redirects, DNS and event listening,
 * and freezes the result into one OkHttpClient per task. Every task shares the same four static
 * converters. get runs the call synchronously and, when the server still marks the body as gzip,
 * swaps in a decompressing body before the response converter reads it.
 */
package com.qualerel.net.impl.okhttp;

import com.qualerel.net.DnsController;
import com.qualerel.net.convert.RequestConvert;
import com.qualerel.net.convert.RequestHeaderConvert;
import com.qualerel.net.convert.ResponseConvert;
import com.qualerel.net.convert.ResponseHeaderConvert;
import com.qualerel.net.impl.BaseHttpTask;
import com.qualerel.net.impl.okhttp.convert.OKHttpRequestConvert;
import com.qualerel.net.impl.okhttp.convert.OKHttpRequestHeaderConvert;
import com.qualerel.net.impl.okhttp.convert.OKHttpResponseConvert;
import com.qualerel.net.impl.okhttp.convert.OKHttpResponseHeaderConvert;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.internal.tls.OkHostnameVerifier;

import okio.GzipSource;
import okio.Okio;

public class OKHttpTask extends BaseHttpTask<Request, Response, Headers, Headers> {

    /**
     * OkHttp's standard hostname verifier instance, exposed as a public constant.
     */
    public static final HostnameVerifier DEFAULT_HOST_NAME_VERIFIER = OkHostnameVerifier.INSTANCE;

    /**
     * Static and shared by all OKHttpTask instances, so these converters must not hold per-request
     * state.
     */
    private static final OKHttpRequestConvert CONVERT_REQUEST = new OKHttpRequestConvert();
    private static final OKHttpRequestHeaderConvert CONVERT_HEADER_REQUEST = new OKHttpRequestHeaderConvert();

    private static final OKHttpResponseConvert CONVERT_RESPONSE_DATA = new OKHttpResponseConvert();
    private static final OKHttpResponseHeaderConvert CONVERT_HEADER_RESPONSE = new OKHttpResponseHeaderConvert();

    /**
     * Built once by Builder.build and reused for every request this task sends.
     */
    private final OkHttpClient mOkHttpClient;

    /**
     * Private, so a task can only be obtained through Builder.build.
     */
    private OKHttpTask(OkHttpClient client) {
        mOkHttpClient = client;
    }

    @Override
    protected RequestConvert<Request, Headers> reqConvert() {
        return CONVERT_REQUEST;
    }

    @Override
    protected RequestHeaderConvert<Headers> reqHeaderConvert() {
        return CONVERT_HEADER_REQUEST;
    }

    @Override
    protected ResponseHeaderConvert<Headers> rspHeaderConvert() {
        return CONVERT_HEADER_RESPONSE;
    }

    @Override
    protected ResponseConvert<Response, Headers> rspConvert() {
        return CONVERT_RESPONSE_DATA;
    }

    @Override
    protected Response get(Request request) throws IOException {
        // Blocks the calling thread until the response headers arrive; failures and cancellation
        // surface as IOException.
        Response originalResponse = mOkHttpClient.newCall(request).execute();
        /**
         * 服务器返回的是gzip打包文件
         */
        if ("gzip".equalsIgnoreCase(originalResponse.header("Content-Encoding"))) {
            // With no body there is nothing to unwrap, so the response is returned with its gzip
            // header still in place.
            if (originalResponse.body() == null) return originalResponse;
            /**
             * 解压，获取解压后的response
             */
            GzipSource responseBody = new GzipSource(originalResponse.body().source());

            /**
             * 移除gzip，移除length
             */
            Headers strippedHeaders = originalResponse.headers()
                    .newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("Content-Length")
                    .build();


            /**
             * 返回解压后的Resposne
             */
            String str = strippedHeaders.get("Content-Type");
            // Content-Length was stripped, so this yields -1 and the new body reports an unknown
            // length, which fits because the decompressed size differs from the wire size.
            long length = HttpHeaders.contentLength(strippedHeaders);
            // The rebuilt response keeps the original code and request; its body streams
            // decompressed bytes lazily, and closing it closes the original source through
            // GzipSource.
            return originalResponse.newBuilder()
                    .headers(strippedHeaders)
                    .body(new RealResponseBody(str, length, Okio.buffer(responseBody)))
                    .build();
        }

        return originalResponse;
    }

    /**
     * Wraps an OkHttpClient.Builder. The constructor applies defaults, each setter overrides one
     * setting and returns this for chaining, and build creates a task.
     */
    public static class Builder {


        /**
         * 30000 ms to connect and 40000 ms to read, in milliseconds as passed in the constructor.
         */
        private static final int CONNECT_TIME_OUT = 1000 * 30;
        private static final int READ_TIME_OUT = 1000 * 40;

        /**
         * Dispatcher limits: at most 64 calls overall and 16 to any single host.
         */
        private static final int MAX_SIZE_REQUEST = 64;
        private static final int MAX_SIZE_PER_HOST = 16;

        private final OkHttpClient.Builder builder;

        public Builder() {
            builder = new OkHttpClient.Builder();
            builder.connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS);
            builder.readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS);
            builder.followRedirects(true);
            // A fresh Dispatcher per Builder, so its limits and thread pool are not shared with
            // clients made by other Builders.
            Dispatcher dispatcher = new Dispatcher();
            dispatcher.setMaxRequests(MAX_SIZE_REQUEST);
            dispatcher.setMaxRequestsPerHost(MAX_SIZE_PER_HOST);
            builder.dispatcher(dispatcher);

        }

        /**
         * Sets the default connect timeout for new connections.
         *
         * @see java.net.URLConnection#setConnectTimeout(int)
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /**
         * Sets the default read timeout for new connections.
         *
         * @see java.net.URLConnection#setReadTimeout(int)
         */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory) {
            builder.sslSocketFactory(sslSocketFactory);
            return this;
        }

        /**
         * Passes the trust manager alongside the socket factory so OkHttp does not have to derive
         * it.
         */
        public Builder sslSocketFactory(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier hostnameVerifier) {
            builder.hostnameVerifier(hostnameVerifier);
            return this;
        }

        public Builder followRedirects(boolean followRedirects) {
            builder.followRedirects(followRedirects);
            return this;
        }

        /**
         * A null controller leaves OkHttp's default resolver in place. Only a null result from the
         * controller falls back to system DNS; an empty list is returned as is.
         */
        public Builder dns(final DnsController dns) {
            if (dns != null) {
                builder.dns(new Dns() {
                    @Override
                    public List<InetAddress> lookup(String host) throws UnknownHostException {
                        List<InetAddress> result = dns.lookup(host);
                        if (result == null) {
                            result = Dns.SYSTEM.lookup(host);
                        }
                        return result;
                    }
                });
            }
            return this;
        }

        /**
         * A null listener is ignored, so any listener set earlier stays.
         */
        public Builder eventListener(EventListener eventListener) {
            if (eventListener != null) {
                builder.eventListener(eventListener);
            }
            return this;
        }

        /**
         * Each call builds a new client from the current builder state; later setter calls do not
         * affect tasks already built.
         */
        public OKHttpTask build() {
            return new OKHttpTask(builder.build());
        }
    }

}
