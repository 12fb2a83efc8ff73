/*
 * Builds a gateway service whose URL and headers are looked up from the shared wrapper engine by
 * parameter.action(), with the service name and cache options passed through unchanged.
 */
package com.qualerel.netframe;

import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.serv.gateway.GatewayService;
import com.qualerel.netframe.serv.gateway.IParameter;

public class WebService extends GatewayService {

    public WebService(IParameter parameter) {
        super(ChainContext.wrapperEngine().url(parameter.action()), ChainContext.wrapperEngine().headers(parameter.action()), parameter.serviceName(), parameter.cacheOptions());
    }
}
