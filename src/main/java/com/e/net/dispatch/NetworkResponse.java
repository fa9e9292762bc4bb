/*
 * Result of parsing a raw response, built only through the error or success factories. An error
 * response carries the RequestError with a null result and entry. A success carries the decoded
 * value and an optional cache entry, with a null error. The one mutable field, intermediate, is
 * set by CacheDispatcher when a soft-expired cached value is served before a refresh.
 */
package com.e.net.dispatch;

/**
 * 网络响应数据封装类
 * 
 */
public final class NetworkResponse 
{
    /**
     * 结果数据对象, 具体由子类负责转型, 如果出现异常该值为null
     */
    public final Object result;
    
    /**
     * 缓存数据对象
     */
    public final CacheEntry cacheEntry;
    
    /**
     * 发生异常的详细信息
     */
    public final RequestError error;
    
    /**
     * 是否为中间响应（后续还会有网络刷新）
     */
    public boolean intermediate = false;

    // 错误响应, result字段为null
    private NetworkResponse(RequestError error) 
    {
        result = null;
        cacheEntry = null;
        this.error = error;
    }

    private NetworkResponse(Object decodeValue, CacheEntry cacheEntry) 
    {
        result = decodeValue;
        this.cacheEntry = cacheEntry;
        error = null;
    }

    public static NetworkResponse error(RequestError error) 
    {
        return new NetworkResponse(error);
    }
    
    /**
     * A null cacheEntry is allowed; NetworkDispatcher then skips the cache write.
     */
    public static NetworkResponse success(Object decodeValue, CacheEntry cacheEntry) 
    {
        return new NetworkResponse(decodeValue, cacheEntry);
    }

	@Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("mResult = ").append(result).append(" ");
        sb.append("mCacheEntry = ").append(cacheEntry == null ? "" : cacheEntry.toString()).append(" ");
        sb.append("mError = ").append(error == null ? "" : error.toString()).append(" ");
        sb.append("mIsIntermediate = ").append(intermediate).append(" ");
        return sb.toString();
    }
    
}
