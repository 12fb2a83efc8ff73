/*
 * Builds a RealResponse from a client-specific response, handing header translation to the given
 * converter; reading it may throw IOException.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealResponse;

import java.io.IOException;

public abstract class ResponseConvert<Response,Header> {
    public abstract RealResponse getResponse(Response realResponse,ResponseHeaderConvert<Header>headerConvert) throws IOException;
}
