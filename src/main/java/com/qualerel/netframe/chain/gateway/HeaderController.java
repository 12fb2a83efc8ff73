/*
 * Supplies custom business headers for a given request url.
 */
package com.qualerel.netframe.chain.gateway;

import com.qualerel.net.RealHeaders;

public interface HeaderController {
    /**
     * 自定义业务 headers
     */
    RealHeaders headers(String url);
}
