/*
 * Immutable service description holding the URL, headers, request method and cache options, fixed
 * at construction and read through the IService accessors.
 */
package com.qualerel.netframe.serv;

import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.IService;
import com.qualerel.netframe.cache.CacheOptions;

/**
 * BaseService
 * service基类 固定了service的数据结构形式
 *
 */

public class BaseService implements IService {

    private final RequestType mRequestType;

    private final String mUrl;

    private final RealHeaders mRealHeaders;

    private final CacheOptions mCacheOptions;

    /***
     *
     * @param url 接口地址
     * @param realHeaders 接口所需 Header 信息
     * @param requestType 接口请求方式，支持 Get/Post
     * @param cacheOptions 缓存设置；如果为 null 则从不进行缓存
     */
    public BaseService(String url, RealHeaders realHeaders, RequestType requestType, CacheOptions cacheOptions) {
        mUrl = url;
        mRealHeaders = realHeaders;
        mRequestType = requestType;
        // Null cache options are replaced by CacheOptions.NO_CACHE, so cacheOptions() never
        // returns null and callers need no null check.
        mCacheOptions = cacheOptions == null ? CacheOptions.NO_CACHE : cacheOptions;
    }

    @Override
    public String url() {
        return mUrl;
    }

    @Override
    public RealHeaders headers() {
        return mRealHeaders;
    }

    @Override
    public RequestType requestType() {
        return mRequestType;
    }

    @Override
    public CacheOptions cacheOptions() {
        return mCacheOptions;
    }
}
