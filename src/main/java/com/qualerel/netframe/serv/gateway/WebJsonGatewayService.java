package com.qualerel.netframe.serv.gateway;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CacheOptions;

/**
 * WebJsonGatewayService
 * 基于 website json 通讯的网关实现对象
 *
 */

public class WebJsonGatewayService extends GatewayService {

    /***
     *
     * @param url 接口地址
     * @param serviceName 服务名称
     * @param cacheOptions 缓存设置；如果为 null 则从不进行缓存
     * @param realHeaders 接口所需 Header 信息
     */
    public WebJsonGatewayService(String url, String serviceName, CacheOptions cacheOptions, RealHeaders realHeaders){
        super(url, realHeaders, serviceName, cacheOptions);
    }

    public WebJsonGatewayService(String url, String serviceName, CacheOptions cacheOptions){
        // Null headers are passed straight through to BaseService.
        this(url, serviceName, cacheOptions, null);
    }
}
