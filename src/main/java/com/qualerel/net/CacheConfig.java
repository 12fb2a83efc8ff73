/*
 * Immutable pair of a cache directory and a validity time, created only through newInstance;
 * RealRequest treats any non-null instance as the switch that turns caching on.
 */
package com.qualerel.net;

public class CacheConfig {
    private final String mCacheDir;
    private final long mCacheTime;

    private CacheConfig(String cacheDir, long cacheTime) {
        this.mCacheDir = cacheDir;
        this.mCacheTime = cacheTime;
    }

    public static CacheConfig newInstance(String cacheDir, long cacheTime) {
        return new CacheConfig(cacheDir, cacheTime);
    }


    public String dir() {
        return this.mCacheDir;
    }


    public long validTime() {
        return this.mCacheTime;
    }
}
