/*
 * Turns a RealRequest into a client-specific Request, handing header translation to the given
 * converter.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealRequest;

public abstract class RequestConvert <Request,Header>{
    public abstract Request getRequest(RealRequest realRequest, RequestHeaderConvert<Header> headerConvert);
}
