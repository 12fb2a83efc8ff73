package com.qualerel.netframe.chain.gateway;

/**
 * Produces a signature string from the url and the JSON body text of the request.
 */
public interface HeaderSignController {
    /**
     * 根据 url 和 bodyJson 生成签名
     */
    String userDun(String url, String bodyJson);
}
