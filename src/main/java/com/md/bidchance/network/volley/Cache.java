package com.md.bidchance.network.volley;

import java.util.Collections;
import java.util.Map;

/**
 * An interface for a cache keyed by a String with a byte array as data.
 */
public interface Cache {
    /**
     * 获取一个缓存条目
     *
     * @param key 缓存条目的key
     *            Cache key.
     * @return The entry specified by key, or null.
     */
    public Entry get(String key);

    /**
     * 向缓存添加一个条目
     *
     * @param key   Cache key.
     * @param entry Data to store and metadata for cache coherency, TTL, etc.
     */
    public void put(String key, Entry entry);

    /**
     * Performs any potentially long-running actions needed to initialize the cache;
     * will be called from a worker thread.
     */
    public void initialize();

    /**
     * Invalidates an entry in the cache.
     *
     * @param key        Cache key.
     * @param fullExpire True to fully expire the entry, false to soft expire
     */
    public void invalidate(String key, boolean fullExpire);

    /**
     * Removes an entry from the cache.
     *
     * @param key Cache key.
     */
    public void remove(String key);

    /**
     * Empties the cache.
     */
    public void clear();

    /**
     * 缓存的一个数据条目
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /**
         * 条目点实际缓存数据
         * The data returned from cache.
         */
        public byte[] data;

        /**
         * ETag for cache coherency.
         */
        public String etag;

        /**
         * 服务器返回的 "Date" 头
         * Date of this response as reported by the server.
         */
        public long serverDate;

        /**
         * 缓存条目最后被修改的本地时间数据
         * The last modified date for the requested object.
         */
        public long lastModified;

        /**
         * TTL 缓存过期时间，毫秒时间戳
         * TTL for this record.
         */
        public long ttl;

        /**
         * 软过期时间，区别于TTL，到达此值说明数据还能用但是需要刷新，毫秒时间戳
         * Soft TTL for this record.
         */
        public long softTtl;

        /**
         * 服务器返回的Response Headers
         * Immutable response headers as received from server; must be non-null.
         */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * 此条目是否过期
         * True if the entry is expired.
         */
        public boolean isExpired() {
            // ttl is an absolute epoch time in milliseconds, not a duration. The comparison is
            // strict, so ttl equal to the current time is not yet expired. A ttl of 0 is always
            // expired. For example, ttl = now + 60000 expires one minute from now.
            return this.ttl < System.currentTimeMillis();
        }

        /**
         * 此条目是否需要刷新，即过期但是仍然可用的情况
         * True if a refresh is needed from the original data source.
         */
        public boolean refreshNeeded() {
            // softTtl is also an absolute time in milliseconds. It is checked on its own,
            // separately from ttl. An entry with softTtl passed but ttl ahead still counts as
            // unexpired but needing a refresh.
            return this.softTtl < System.currentTimeMillis();
        }
    }
}
