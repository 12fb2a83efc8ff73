/*
 * Forwards both request and response interception straight to the Strategy's DEFAULT instance.
 * Subclasses that call super therefore still get that default behaviour.
 */
package com.qualerel.netframe.serv.strategy;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;
import com.qualerel.netframe.serv.Strategy;

public class SecureStrategy implements Strategy {

    @Override
    public void interceptRequest(RealRequest request) throws HttpException {
        DEFAULT.interceptRequest(request);
    }

    @Override
    public void interceptResponse(RealResponse response) throws HttpException {
        DEFAULT.interceptResponse(response);
    }
}
