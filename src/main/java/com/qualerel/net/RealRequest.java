/*
 * Describes one HTTP request, assembled by the nested Builder: URL, method (POST or GET only),
 * headers, optional body, optional cache config, a key and a tag. The Builder starts with GET, an
 * empty header set and a random UUID key. build passes the builder itself to the private
 * constructor, which copies the fields. When a body is present, the constructor also appends a
 * Content-Type header taken from the body's type.
 */
package com.qualerel.net;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class RealRequest {

    /**
     * Builder.method relies on METHODS[1] being "GET", so the order of this array matters.
     */
    private static final String[] METHODS = {"POST", "GET"};
    private static final Set<String> SET_METHODS = new LinkedHashSet<String>(Arrays.asList(METHODS));

    private final String mUrlString;
    private final String mMethod;
    private final RealHeaders mHeaders;
    private final RealRequestBody mRequestBody;
    private final CacheConfig mCacheConfig;
    private final String mKey;
    private final String mTag;

    /**
     * mHeaders is the builder's own RealHeaders object, not a copy. Header calls made on the
     * builder afterwards show up in this request, and each build() on the same builder appends
     * another Content-Type value when a body is set.
     */
    private RealRequest(Builder builder) {
        this.mUrlString = builder.urlString;
        this.mMethod = builder.method;
        this.mRequestBody = builder.requestBody;
        this.mHeaders = builder.headers;
        this.mCacheConfig = builder.cacheConfig;
        if (mRequestBody != null) {
            mHeaders.addHeader("Content-Type", mRequestBody.type());
        }
        this.mKey = builder.key;
        this.mTag = builder.tag;
    }

    /**
     * 请求头
     */
    public RealHeaders headers() {
        return mHeaders;
    }


    /**
     * 请求体
     */
    public RealRequestBody body() {
        return mRequestBody;
    }


    /**
     * 请求路径
     */
    public String url() {
        return this.mUrlString;
    }


    /**
     * 请求方式
     */
    public String method() {
        return this.mMethod;
    }


    /**
     * Get the unique identification.
     */
    public String key() {
        return mKey;
    }


    /**
     * Get the tag.
     */
    public String tag() {
        return mTag;
    }


    /**
     * Whether to use cache.
     */
    public boolean isUseCache() {
        return mCacheConfig != null;
    }


    /**
     * Get the cache info.
     */
    public CacheConfig cacheConfig() {
        return mCacheConfig;
    }


    public static class Builder {

        private String urlString;
        /**
         * Stays GET with no body until post() selects POST.
         */
        private String method = "GET";
        private RealHeaders headers;
        private RealRequestBody requestBody;
        private String key;
        private String tag;
        private CacheConfig cacheConfig;

        {
            headers = new RealHeaders();
            // Each builder gets a fresh random UUID as its key unless key(...) replaces it.
            key = UUID.randomUUID().toString();
        }

        public Builder url(String urlString) {
            this.urlString = urlString;
            return this;
        }

        public Builder post(RealRequestBody realRequestBody) {
            method("POST", realRequestBody);
            return this;
        }

        public Builder get() {
            method("GET", null);
            return this;
        }

        /**
         * A null key or value is silently ignored. A non-null pair replaces earlier values for
         * that exact key, whereas addHeader appends and does no null check.
         */
        public Builder header(String key, String value) {
            if (key != null && value != null) {
                headers.setHeader(key, value);
            }
            return this;
        }

        public Builder header(String key, int value) {
            return header(key, String.valueOf(value));
        }

        public Builder header(String key, boolean value) {
            return header(key, String.valueOf(value));
        }

        public Builder addHeader(String key, String value) {
            headers.addHeader(key, value);
            return this;
        }

        /**
         * Merges the given headers into this builder's own headers by appending; it does not
         * replace them.
         */
        public Builder headers(RealHeaders headers) {
            this.headers.headers(headers);
            return this;
        }

        public Builder cacheConfig(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public RealRequest build() {
            return new RealRequest(this);
        }

        /**
         * A null or unknown method name leaves both method and body unchanged. For POST, a null
         * body becomes an empty-string body typed application/json;charset=utf-8, so post(null)
         * still produces a Content-Type header. For GET, the body is always dropped.
         */
        private void method(String method, RealRequestBody realRequestBody) {
            if (checkMethod(method)) {
                this.method = method;
                this.requestBody = realRequestBody != null ? realRequestBody
                        : (method.equals(METHODS[1]) ? null : RealRequestBody.create("application/json;charset=utf-8", ""));
            }
        }

        private boolean checkMethod(String method) {
            if (method == null) return false;
            return SET_METHODS.contains(method);
        }
    }
}
