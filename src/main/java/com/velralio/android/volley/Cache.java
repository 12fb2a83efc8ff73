package com.velralio.android.volley;

import java.util.Collections;
import java.util.Map;

/**
 *
 * 针对于所有的缓存实现。
 */
public interface Cache {
    /**
     *
     *获取缓存
     *
     * @param key 缓存项的缓存的键
     * @return 对应键值的缓存，如果没有，则返回null
     */
    public Entry get(String key);

    /**
     * 添加缓存条目
     *
     * @param key
     * @param entry
     */
    public void put(String key, Entry entry);

    /**
     * 初始化缓存
     */
    public void initialize();

    /**
     * 废除缓存项 根据传入的键
     *
     * @param key 需要废除的缓存项的键值
     * @param fullExpire 如果是能，完全废除，否则只废除软链接
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * 删除对应的缓存项
     *
     * @param key 需要删除的的键值
     */
    public void remove(String key);

    /**
     * 清空所有的缓存
     */
    public void clear();

    /**
     * 缓存条目。
     */
    public static class Entry {
        /** 服务器上的数据 */
        public byte[] data;

        /**  请求的ETag */
        public String etag;

        /** 服务器返回的日期 */
        public long serverDate;

        /** TTL过期时间，毫秒级 */
        public long ttl;

        /** 缓存软链接，过期 毫秒级 */
        public long softTtl;

        /**  服务器响应信息 */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * Cache.Entry是否过期
         *
         * @return {@code true} 如果过期
         */
        public boolean isExpired() {
            // ttl is an absolute deadline in epoch milliseconds, not a duration. Once the current
            // time passes it, the entry counts as expired, so a ttl of 0 is always expired.
            return this.ttl < System.currentTimeMillis();
        }

        /*
         * Cache.Entry是否需要更新
         *
         * @return {@code true} 如果需要更新.
         */
        public boolean refreshNeeded() {
            // softTtl is also an absolute epoch-millisecond time. After it passes, the entry still
            // exists but a refresh is due. An entry whose softTtl equals the current time is not
            // yet stale.
            return this.softTtl < System.currentTimeMillis();
        }
    }

}
