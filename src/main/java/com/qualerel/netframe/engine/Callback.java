/*
 * Receives the outcome of an asynchronous request: the response, or the original request with its
 * failure.
 */
package com.qualerel.netframe.engine;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

public interface Callback {
    void onResponse(RealResponse response);

    void onFailure(RealRequest request, HttpException e);
}
