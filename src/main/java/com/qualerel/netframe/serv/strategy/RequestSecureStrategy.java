/*
 * Adds two security headers to every outgoing request, after the base strategy has run. One holds
 * the version number a subclass reports and the other holds the body's reqData value;
 * ResponseSecureStrategy reads headers with these same names back from responses.
 */
package com.qualerel.netframe.serv.strategy;

import com.qualerel.net.RealHeaders;
import com.qualerel.net.RealRequest;
import com.qualerel.net.exception.HttpException;

/**
 * Description : 请求安全策略
 */

public abstract class RequestSecureStrategy extends SecureStrategy {

    public static final String HTTP_HEAD_SEC_VER = "secver";
    public static final String HTTP_HEAD_REQ_DATA = "reqdata";

    @Override
    public void interceptRequest(RealRequest request) throws HttpException {
        super.interceptRequest(request);

        RealHeaders headers = request.headers();
        // String concatenation turns the int into text, so version 4 is sent as "4".
        headers.addHeader(HTTP_HEAD_SEC_VER, secureVersion() + "");
        headers.addHeader(HTTP_HEAD_REQ_DATA, request.body().reqData());
    }

    /**
     * In subclasses of ResponseSecureStrategy, this value must also come back in the response's
     * secver header, or the response is rejected.
     */
    protected abstract int secureVersion();
}
