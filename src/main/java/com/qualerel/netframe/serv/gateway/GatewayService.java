/*
 * Service description for gateway calls, adding the gateway service name that RequestInfo reads
 * back through serviceName.
 */
package com.qualerel.netframe.serv.gateway;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CacheOptions;
import com.qualerel.netframe.serv.BaseService;
import com.qualerel.netframe.serv.RequestType;

/**
 * GatewayService
 * gateway 请求的serviceName
 *
 */

public class GatewayService extends BaseService {

    private final String mServiceName;

    public GatewayService(String url, RealHeaders realHeaders, String serviceName, CacheOptions cacheOptions) {
        // Gateway requests are always POST, whatever the caller intends.
        super(url, realHeaders, RequestType.POST, cacheOptions);
        mServiceName = serviceName;
    }

    public String serviceName() {
        return mServiceName;
    }
}
