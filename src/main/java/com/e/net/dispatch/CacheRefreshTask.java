/*
 * Runnable that CacheDispatcher attaches to a soft-expired cached response. After that response
 * has been delivered, it puts the request on the dispatcher's network queue so fresh data is
 * fetched.
 */
package com.e.net.dispatch;

import com.media.sdk.net.http.dispatch.storage.Logger;

/**
 * 缓存刷新任务
 * 
 */
final class CacheRefreshTask implements Runnable
{
	/**
	 * 缓存调度线程
	 */
    private CacheDispatcher dispatcher;  
	
	/**
	 * 请求类
	 */
	private final Request request;

	/**
	 * 构造缓存刷新任务对象
	 * @param request 请求类
	 */
	CacheRefreshTask(CacheDispatcher dispatcher, Request request) {
		this.dispatcher = dispatcher;
	    this.request = request;
	}
	
	public final void run() {
	    try {
	    	Logger.info("CacheCheckThread:Cache entry refresh, nwtwork request again.");
	    	
	        dispatcher.networkQueue.put(request);
	    } catch (InterruptedException e) {
	    	e.printStackTrace();
	    }
	}

}
