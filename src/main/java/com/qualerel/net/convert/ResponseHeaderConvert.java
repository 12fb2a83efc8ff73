/*
 * Translates a client-specific Header into RealHeaders, and may fail with IOException.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealHeaders;

import java.io.IOException;

public abstract class ResponseHeaderConvert<Header> {
    public abstract RealHeaders getResponseHeaders(Header header) throws IOException;
}
