/*
 * Describes an endpoint for a Requester: its request type, headers, URL and cache options.
 */
package com.qualerel.netframe;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.cache.CacheOptions;
import com.qualerel.netframe.serv.RequestType;

public interface IService {

    RequestType requestType();

    RealHeaders headers();

    String url();

    CacheOptions cacheOptions();

}
