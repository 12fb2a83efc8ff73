package com.qualerel.netframe.serv.gateway;

import com.qualerel.netframe.cache.CacheOptions;

/**
 * IParameter
 * 网关规则接口
 * 用于备份原接口的规则，迁移到网关
 * 网关接口的必要参数，因为服务端将不会把网关接口作单独的区分，
 * 因此对于旧接口中存在的相同方法和业务参数，需要通过 {@link #action()} 进行指定，而他们的 {@link #serviceName()} 可能会不一样
 *
 */

public interface IParameter {

    String serviceName();

    String action();

    /***
     * 针对网关接口的缓存设置，这样的话缓存将和 action 绑定，而不是之前的 header 绑定
     */
    CacheOptions cacheOptions();
}
