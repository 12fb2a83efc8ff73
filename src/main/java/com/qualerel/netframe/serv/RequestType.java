/*
 * HTTP methods a service can use; GatewayService always picks POST.
 */
package com.qualerel.netframe.serv;

/**
 * RequestType
 * 描述请求的类型
 *
 */

public enum RequestType {
    GET,
    POST,
}
