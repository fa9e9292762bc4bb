/*
 * Holds no state. toString always returns fixed text reporting caching off, a zero cache timeout
 * and no cache value comparison.
 */
package com.e.net.api;

/**
 * 
 * 缓存参数类
 * 
 */
public final class CacheParams
{

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("mIsCache = false").append(" ");
        sb.append("mCacheTimeOut = 0").append(" ");
        sb.append("mIsCompareCacheValue = false").append(" ");
        return sb.toString();
    }

}
