/*
 * Storage listener that starts a new thread running CacheDirTask each time onMediaChanged fires.
 * This re-points the file cache at its directory without blocking the caller.
 */
package com.e.net.dispatch;

import com.e.net.api.http.dispatch.cache.FileCache;
import com.media.sdk.net.http.dispatch.storage.StorageListener;

/**
 * 缓存初始化监听
 * 
 */
final class CacheInitializer implements StorageListener {
	/**
	 * 访问缓存对象
	 */
	private final FileCache cache;

	/**
	 * 构造缓存初始化监听对象
	 * 
	 */
	CacheInitializer(FileCache cache) {
		this.cache = cache;
	}

	@Override
	public final void onMediaChanged() {
		/**开启线程初始化指定缓存目录*/
		new Thread(new CacheDirTask(this, cache)).start();
	}
	
}
