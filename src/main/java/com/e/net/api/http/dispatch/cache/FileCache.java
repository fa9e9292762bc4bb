package com.e.net.api.http.dispatch.cache;

import java.io.File;

/**
 * 存放在本地目录中的缓存, 存储目录变化后重新初始化
 */
public interface FileCache {

    /**
     * 在指定目录上初始化缓存
     *
     * @param cacheDir 缓存目录
     */
    void initCache(File cacheDir);
}
