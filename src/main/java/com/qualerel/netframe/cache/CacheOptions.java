/*
 * Describes whether a request's response is cached, for how long and in which directory. Instances
 * are made only through the buildCacheOptions factories, and the shorter overloads fill in the
 * default valid time and the "json" directory.
 */
package com.qualerel.netframe.cache;

public class CacheOptions {

    private boolean isUseCache;
    private long validTime;
    private String dir;

    public static final CacheOptions NO_CACHE;
    public static final CacheOptions USE_CACHE;

    /**
     * 5 * 60 * 1000 = 300000, which is five minutes when counted in milliseconds.
     */
    private static final long DEFAULT_CACHE_VALID_TIME = 5 * 60 * 1000;

    static {
        // Both shared presets carry the default valid time and directory and differ only in the
        // flag.
        NO_CACHE = buildCacheOptions(false);
        USE_CACHE = buildCacheOptions(true);
    }

    private CacheOptions() {
    }

    public boolean isUseCache() {
        return isUseCache;
    }

    public long validTime() {
        return validTime;
    }

    public String dir() {
        return dir;
    }

    public static CacheOptions buildCacheOptions(boolean isUseCache) {
        return buildCacheOptions(isUseCache, DEFAULT_CACHE_VALID_TIME);
    }

    public static CacheOptions buildCacheOptions(boolean isUseCache, long validTime) {
        return buildCacheOptions(isUseCache, validTime, "json");
    }

    public static CacheOptions buildCacheOptions(boolean isUseCache, long validTime, String dir) {
        CacheOptions cacheOptions = new CacheOptions();
        cacheOptions.isUseCache = isUseCache;
        cacheOptions.validTime = validTime;
        cacheOptions.dir = dir;
        return cacheOptions;
    }
}
