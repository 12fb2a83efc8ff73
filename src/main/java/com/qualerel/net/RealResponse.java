/*
 * Holds a status code, headers and body produced by the nested Builder, plus a flag marking
 * whether the response came from cache. The flag is false in every newly built instance, and
 * setCacheFlag can only set it to true.
 */
package com.qualerel.net;

/**
 * Response.
 */
public class RealResponse {
    private RealHeaders mHeaders;
    private RealResponseBody mResponseBody;
    private int mCode;
    /**
     * Marked transient, so serializers that honour the modifier leave the cache marker out.
     */
    private transient boolean isFromCache;

    private RealResponse(Builder builder) {
        this.mHeaders = builder.headers;
        this.mResponseBody = builder.responseBody;
        this.mCode = builder.code;
        this.isFromCache = false;
    }

    public void setCacheFlag() {
        isFromCache = true;
    }

    public boolean getCacheFlag() {
        return isFromCache;
    }



    /**
     *Status code.
     */
    public int code() {
        return mCode;
    }


    /**
     * Get the response data.
     */
    public RealResponseBody body() {
        return mResponseBody;
    }


    /**
     * Get the response header.
     */
    public RealHeaders headers() {
        return mHeaders;
    }


    // Get the last value of the given response header name; null if there is no such header, "" if there are no headers
    public String header(String name) {
        return mHeaders != null ? mHeaders.getHeader(name) : "";
    }


    public static class Builder {

        private int code;
        private RealHeaders headers;
        private RealResponseBody responseBody;

        {
            // code() returns -1 unless code(...) is called before build.
            code = -1;
            headers = new RealHeaders();
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        /**
         * Replaces earlier values for this key, while addHeader appends instead.
         */
        public Builder header(String key, String value) {
            headers.setHeader(key, value);
            return this;
        }


        public Builder addHeader(String key, String value) {
            headers.addHeader(key, value);
            return this;
        }


        /**
         * Swaps in the given object as a whole and discards headers added so far. Passing null
         * makes header(name) on the built response return "", and later header or addHeader calls
         * on this builder throw NullPointerException.
         */
        public Builder headers(RealHeaders headers) {
            this.headers = headers;
            return this;
        }


        public Builder response(RealResponseBody responseBody) {
            this.responseBody = responseBody;
            return this;
        }


        public RealResponse build() {
            return new RealResponse(this);
        }
    }


}
