/*
 * Translates RealHeaders into the client-specific Header type.
 */
package com.qualerel.net.convert;

import com.qualerel.net.RealHeaders;

public abstract class RequestHeaderConvert <Header>{
    public abstract Header getRequestHeaders(RealHeaders header);
}
