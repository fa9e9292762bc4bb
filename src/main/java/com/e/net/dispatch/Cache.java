package com.e.net.dispatch;

/**
 * An interface for a cache keyed by string.
 */
public interface Cache {

    /**
     * Retrieves an entry from the cache.
     *
     * @param key Cache key
     * @return An {@link CacheEntry} instance for the specified key.
     */
    CacheEntry get(String key);

    /**
     * Clears all cache entries.
     */
    void clear();

    /**
     * Adds or replaces an entry to the cache.
     *
     * @param key   Cache key
     * @param entry Data and metadata for cache entry.
     */
    void put(String key, CacheEntry entry);

}
