/*
 * Runnable that points the file cache at a "Network" subfolder of the directory DirectoryManager
 * gives for the CACHE type.
 */
package com.e.net.dispatch;

import com.e.net.api.http.dispatch.cache.FileCache;
import com.media.sdk.net.http.dispatch.storage.DirectoryManager;
import com.media.sdk.net.http.dispatch.storage.DirectoryType;

import java.io.File;

/**
 * 用于初始化缓存目录
 * 
 */
final class CacheDirTask implements Runnable {
	/**
	 * 访问缓存对象
	 */
	private final FileCache cache;

	/**
	 * 构造缓存初始化任务对象
	 * 
	 */
	CacheDirTask(CacheInitializer inializer, FileCache cache) {
		this.cache = cache;
	}


	/**
	 * CacheInitializer starts this on a new thread, so initCache runs off the thread that reported
	 * the storage change.
	 */
	@Override
	public final void run() {
		/** 缓存目录*/
		File cacheDir = new File(DirectoryManager.getDirectory(DirectoryType.CACHE), "Network"); 

		/**进入初始化缓存目录具体操作*/
		cache.initCache(cacheDir);
	}

}
