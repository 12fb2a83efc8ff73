/*
 * Wraps a response body already read into a String and converts it to bytes on demand, using UTF-8
 * unless setCharset supplied another charset.
 */
package com.qualerel.net;

import java.nio.charset.Charset;

/**
 * Response Data .
 */
public class RealResponseBody {

    private String mRspString;
    private transient Charset mCharset;

    public RealResponseBody(String rspContent) {
        this.mRspString = rspContent;
    }

    public void setCharset(Charset charset) {
        mCharset = charset;
    }

    private Charset charset() {
        return mCharset == null ? Charset.forName("UTF-8") : mCharset;
    }

    /**
     * The charset passed in takes precedence over the stored one. Both buffer methods throw
     * NullPointerException when the response string is null.
     */
    public byte[] buffer(Charset charset) {
        return mRspString.getBytes(charset);
    }

    public byte[] buffer() {
        return mRspString.getBytes(charset());
    }

    public String string() {
        return mRspString;
    }

}
