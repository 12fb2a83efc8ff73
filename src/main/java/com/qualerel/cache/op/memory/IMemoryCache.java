/*
 * Shares one static LRU map among the memory cache operations; it holds at most 30 entries at
 * LruCache's default size of one each.
 */
package com.qualerel.cache.op.memory;

import android.util.LruCache;

public interface IMemoryCache {
    static final LruCache<String, MemoryObject> sCacheMap = new LruCache<>(IMemoryCache.MAX_MEMORY_SIZE);
    static final int MAX_MEMORY_SIZE = 30;
}
