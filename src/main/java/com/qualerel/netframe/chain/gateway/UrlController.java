package com.qualerel.netframe.chain.gateway;

/**
 * Maps an incoming url to the gateway url that will actually be requested.
 */
public interface UrlController {
    /**
     * 网关 url 控制
     */
    String url(String url);
}
