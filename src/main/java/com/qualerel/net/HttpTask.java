/*
 * Single-method contract for whatever performs a RealRequest and yields either a RealResponse or
 * an HttpException.
 */
package com.qualerel.net;

import com.qualerel.net.exception.HttpException;

public interface HttpTask {


    /**
     * it execute the real request by the implements.
     */
    RealResponse executed(RealRequest request) throws HttpException;

}
