/*
 * Strategies hook into both ends of a request: interceptRequest may alter or reject the outgoing
 * request, and interceptResponse may convert or reject the response, each by throwing
 * HttpException. DEFAULT only validates the request.
 */
package com.qualerel.netframe.serv;

import android.text.TextUtils;

import com.qualerel.net.RealRequest;
import com.qualerel.net.RealResponse;
import com.qualerel.net.exception.HttpException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Strategy
 * 对服务的策略进行描述 主要对request和response进行 拦截/转换 来达到对服务的不同请求机制
 *
 */

public interface Strategy {

    /*** 负责对 {@link RealRequest} 添加新的变化 ***/
    void interceptRequest(RealRequest request) throws HttpException;

    /*** 负责对 {@link RealResponse} 进行解析 转换成响应数据结构**/
    void interceptResponse(RealResponse response) throws HttpException;

    /**
     * Rejects a null request, an empty URL or a malformed URL, all with code -1, and leaves
     * responses untouched.
     */
    Strategy DEFAULT = new Strategy() {
        /*** 校验 {@link RealRequest} 及其 url 是否有效 ***/
        @Override
        public void interceptRequest(RealRequest request) throws HttpException {
            if (request == null) throw new HttpException(-1, "RealRequest is null");
            String url = request.url();
            if (TextUtils.isEmpty(url)) throw new HttpException(-1, "RealRequest url is null");
            try {
                // Building a URL only checks its syntax and protocol and opens no connection; a
                // failure is rethrown with the cause attached.
                new URL(url);
            } catch (MalformedURLException e) {
                throw new HttpException(-1, "MalformedURLException : " + url, e);
            }
        }

        @Override
        public void interceptResponse(RealResponse response) throws HttpException {
            // do nothing!!!
        }
    };
}
