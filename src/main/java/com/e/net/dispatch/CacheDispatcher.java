/*
 * Background thread that takes requests from the cache queue and decides, for each one, whether
 * its stored entry can answer it. A missing entry sends the request to the network queue. An
 * expired entry is attached to the request, which then also goes there. A fresh entry is parsed
 * and posted through the delivery. When its soft TTL has also passed, the response is marked
 * intermediate and a CacheRefreshTask re-queues the request for the network after delivery. quit
 * sets a volatile flag and interrupts the blocking take so the loop can exit.
 */
package com.e.net.dispatch;

import android.os.Process;

import com.media.sdk.net.http.dispatch.storage.Logger;

import java.util.concurrent.BlockingQueue;

/**
 * 请求缓存管理调度器，进行缓存处理逻辑
 * 
 * 
 */
public final class CacheDispatcher extends Thread
{

    /** The queue of requests coming in for triage. */
    /**
     * 缓存转发队列
     */
    private final BlockingQueue cacheQueue;
    
    /**
     * 网络转发队列
     */
    final BlockingQueue networkQueue;
    
    /** The cache to read from. */
    /**
     * 安卓缓存
     */
    private final Cache cache;
    
    /** For posting responses. */
    /**
     * 缓存响应分派，执行专用
     */
    private final ExecutorDelivery delivery;
    
    /** Used for telling us to die. */
    /**
     * 是否需要终结线程标志位
     */
    private volatile boolean quit = false;

    /**
     * 构造函数
     * @param cacheQueue
     * @param networkQueue
     * @param cache
     * @param delivery
     */
    public CacheDispatcher(BlockingQueue cacheQueue, BlockingQueue networkQueue,
            Cache cache, ExecutorDelivery delivery)
    {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
        Logger.info("CacheCheckThread:Construct cache check thread.");
    }

    /**
     * Both steps are needed. The flag alone would leave the thread blocked in take(), and an
     * interrupt without the flag is treated as spurious, so the loop carries on.
     */
    public final void quit()
    {
        quit = true;
        interrupt();
    }

    public final void run()
    {

        Logger.info("CacheCheckThread:Cache check thread begin run().");
        // Background priority keeps this loop from competing with the main thread, where responses
        // are delivered.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Runs once per start(), before any request is taken, so no lookup happens until the cache
        // has been cleared.
        cache.clear();
        // 调度线程会一直处于运行状态
        while(true)
        {
            // Each pass handles exactly one request taken from the cache queue.
            try {
	            // 获取到每个请求
	            final Request request = (Request) cacheQueue.take();
	
	            // 只有需要缓存的请求才会进入此处处理
	            request.getCacheParams();
	            Logger.info("CacheCheckThread:CacheParams is null.");
	            
	            // 如果当前请求取消
	            if(request.isCanceled()) 
	            {
	            	Logger.info("CacheCheckThread:Request is canceled.");
	            	
	            	// finish lets RequestQueue release other requests staged under the same cache
	            	// key. Without it they would stay parked in waitingRequests.
	            	request.finish();
	                continue;
	            }
	            
	            // 尝试获取本地缓存
	            CacheEntry entry = cache.get(request.getCacheKey());
	            
	            // 缓存为空，将会从队列中出列，且入网络队列，网络队列将进行处理网络访问
	            if(entry == null)
	            {
	            	Logger.info("CacheCheckThread:Cache entry is null.");
	            	
	                // The queue RequestQueue passes in is an unbounded PriorityBlockingQueue, so
	                // put does not block here.
	                networkQueue.put(request);
	                continue;
	            }
               
	
	            // 判断是否过期
	            final long now = System.currentTimeMillis();
	            Logger.info("CacheEntry:CurrentTime = %d, mTtl = %d.",  now, entry.ttl);
	            // ttl is an absolute wall-clock time in milliseconds. With ttl 1000 and now 1500
	            // the entry is expired; with ttl equal to now it is not.
	            boolean isExpired = (entry.ttl < now);
	            
	            if(isExpired)
	            {
	            	Logger.info("CacheCheckThread:Cache entry is expired.");
	            	
	                // 将过期数据放入setCacheEntry缓存
	                request.setCacheEntry(entry);
	                // The stale entry is attached first, so the network thread receives the
	                // request together with it.
	                networkQueue.put(request);
	                continue;
	            } 
	            
	            Logger.info("CacheCheckThread:Reponse from cached data.");
	           
	            // 用缓存数据构造原始响应
	            RawResponse netData = new RawResponse(entry.data, entry.responseHeaders);
	            
	            // 缓存命中，请求处理由请求本身处理
	            NetworkResponse response = 
	                    request.parseNetworkResponse(netData);
	
	            // 判断一下二级缓存是否过期
	            final long now2 = System.currentTimeMillis();
	            Logger.info("CacheEntry:CurrentTime = %d, mSoftTtl = %d.",  now2, entry.softTtl);
	            // Checked only for entries whose ttl has not passed. For example, with softTtl
	            // 1200, ttl 2000 and now 1500, the cached data is served and a refresh is also
	            // scheduled.
	            boolean refreshNeeded = (entry.softTtl < now2);
	            
	            if(!refreshNeeded) 
	            {
	            	Logger.info("CacheCheckThread:Cache entry needn't refresh, directly response.");
	            	
	                // Not intermediate, so ResponseDelivery finishes the request after delivering
	                // the cached result.
	                delivery.postResponse(request, response);
	            } else {
	            	// The intermediate flag stops ResponseDelivery from finishing the request. The
	            	// refresh task it runs afterwards puts the request on the network queue, so
	            	// the caller gets the cached data first and the network result later.
	            	Logger.info("CacheCheckThread:Cache entry need refresh.");
	            	
	                // 二级缓存过期，立即返回数据，做标记，同时加到正常请求队列
	                request.setCacheEntry(entry);
	
	                // Mark the response as intermediate.
	                response.intermediate = true;
	
	                // Post the intermediate response back to the user and have
	                // the delivery then forward the request along to the network.
	                delivery.postResponse(request, response, new CacheRefreshTask(this, request));
	            }
	        
            } catch(InterruptedException e) {
            	Logger.info("CacheCheckThread:Cache check thread is interrupted.");
 
            	// Without quit set, an interrupt is ignored and the loop goes back to take().
            	if (quit) {
            		Logger.info("%s cache check thread is quit.", "CacheCheckThread:"); 
            		return;
            	} 
            } catch (Exception ex) {
            	// Catching everything keeps one failing request from ending the dispatcher thread.
            	Logger.wtfWithThrowable(ex, "%s proceed operation exception.", "CacheCheckThread:"); 
            }
        }
    }
}
