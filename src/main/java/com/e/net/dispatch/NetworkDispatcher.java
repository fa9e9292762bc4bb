/*
 * Worker thread that takes requests from the shared network queue, performs them through Network
 * and posts the outcome through the delivery. Canceled requests are finished without posting, as
 * are not-modified responses for requests already delivered. Otherwise the raw response is parsed
 * and cached when the request allows it and the parse produced an entry. The request is then
 * marked delivered and the response posted. RequestError failures and any other exception are
 * posted as errors, so the request's error handler hears of them. Several instances share one
 * queue, and quit stops one by setting a flag and interrupting its blocking take.
 */
package com.e.net.dispatch;

import android.os.Process;

import com.media.sdk.net.http.dispatch.storage.Logger;

import java.util.concurrent.BlockingQueue;

/**
 * 网络请求调度分发线程类
 */
public final class NetworkDispatcher extends Thread 
{
    /**
     * 转发网络请求队列
     */
    private final BlockingQueue queue;

    /**
     * 网络访问协议类
     */
    private final Network network;
    
    /**
     * 缓存接口
     */
    private final Cache cache;
    
    /**
     * 执行分发类
     */
    private final ExecutorDelivery delivery;
    
    /**
     * app调用时exit标志
     */
    private volatile boolean quit = false;

    /**
     * 线程构造函数
     */
    public NetworkDispatcher(BlockingQueue queue, Network network,
            Cache cache, ExecutorDelivery delivery) 
    {
        this.queue = queue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        Logger.info("%s construct net request thread.", "NetRequestThread:");
    }

    /**
     * The interrupt wakes the thread from take(); the flag tells it to return instead of
     * continuing.
     */
    public final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public final void run() 
    {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request request;
            try {
                // 从队列中取出数据
                request = (Request) queue.take();
            } catch (InterruptedException e) {
                Logger.info("%s network request thread is interrupted.", "NetRequestThread:");
                // Only an interrupt with quit set ends the thread. Any other interrupt goes back
                // to waiting for the next request.
                if (quit) {
                    Logger.info("%s network request thread is quit.", "NetRequestThread:");
                    return;
                }
                continue;
            }
            try {
                Logger.info("%s take one network request.", "NetRequestThread:");
                // 如果已经被取消,则结束请求
                if (request.isCanceled()) {
                	Logger.info("%s network request is canceled.", "NetRequestThread:");
                    request.finish();
                    continue;
                }
                
                // 执行网络操作performRequest方法
                RawResponse networkResponse = network
                                        .performRequest(request);
                Logger.verbose("%s network response result = %s.", 
                		"NetRequestThread:", networkResponse);
                // 数据未修改且已经分发过
                if (networkResponse.notModified && request.isDelivered()) {
                	// The response is marked not modified and a network dispatcher already posted
                	// a result for this request. Nothing is parsed or posted; the request is just
                	// finished.
                	Logger.info("%s network request is unmodified and has deliverred.", "NetRequestThread:");
                    request.finish();
                    continue;
                }

                Logger.info("%s begin network data request.", "NetRequestThread:");
                NetworkResponse response = request.parseNetworkResponse(networkResponse);
                Logger.info("%s after network data request.", "NetRequestThread:");
                // 写入缓存数据
                if (request.shouldCache() && response.cacheEntry != null) 
                {
                	Logger.verbose("%s will cache, response = %s.", "NetRequestThread:", response);
                	final long now = System.currentTimeMillis();
                	// Stamps the entry with the store time, in wall-clock milliseconds, before it
                	// is written.
                	response.cacheEntry.modifiedSince = now;
                	request.getCacheParams();
                	// The key is the MD5 of the URL with ts and verify removed, so requests
                	// differing only in those parameters share this entry.
                	cache.put(request.getCacheKey(), response.cacheEntry);
                    String entry = "NetRequestThread:cacheKey = " + request.getCacheKey() + 
                    		     ", entry = " + response.cacheEntry;
                }
                
                
                // Marked before posting, so a later not-modified response for the same request is
                // finished without a second delivery.
                request.markDelivered();
                Logger.verbose("%s post response = %s.", "NetRequestThread:", response);
                Logger.info("%s will post response.", "NetRequestThread:");
                // intermediate keeps its default false here, so ResponseDelivery will finish the
                // request after delivering.
                delivery.postResponse(request, response);
            } catch(RequestError baseException) {
            	/**此处catch RequestError是因为request内部最后有可能throw一个error*/
            	Logger.error("%s BaseError = %s.", "NetRequestThread:", baseException);
            	// processError returns its argument, so the caught error is exactly what gets
            	// posted.
            	baseException = Request.processError(baseException);
            	delivery.postError(request, baseException);
            } catch (Exception e) {
            	Logger.wtfWithThrowable(e, "%s Exception details.", "NetRequestThread:");
				// Other exceptions are wrapped in a plain RequestError, which ResponseErrorHandler
				// maps to ErrorCode.UNKNOWN.
				delivery.postError(request, new RequestError(e));
			} 
        }
    }
}
