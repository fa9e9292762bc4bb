package com.e.net.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.media.sdk.net.http.dispatch.storage.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * 请求队列分发器，请求最终到达缓存线程和网络调度线程，分发到各个相对应的调度线程之中做处理，
 * Queue负责维护Dispatcher线程，并调用其start(),stop()等方法
 *
 */
public final class RequestQueue 
{
    /**
     * 网络请求索引生成器
     */
    private AtomicInteger sequenceGenerator = new AtomicInteger();
    
    /**
     * 对于waitingRequests来说, 同一个cache key, 在收到第一个请求后, map包含的queue为null,  
	 * 后续的同一个cache key的request将被放置在waitingRequests这个队列里，
	 * 在第一个请求处理完毕后，再将这些请求放回缓存队列里。
	 */
    private final Map waitingRequests = new HashMap<String, Queue>();

    
    /**
     * 当前存在的网络请求, 为了管理这些网络请求, 保存在currentRequests这个Set里
     */
    private final Set currentRequests = new HashSet();

    // The queue of requests that are actually going out to the network.
    private final PriorityBlockingQueue networkQueue = new PriorityBlockingQueue();

    private final PriorityBlockingQueue cacheQueue = new PriorityBlockingQueue();
    
    private CacheDispatcher cacheDispatcher;
    
    private final Cache cache;
    
    private final Network network;
    
    private final ExecutorDelivery delivery;

    /**
     * 网络请求调度线程
     */
    private NetworkDispatcher[] networkDispatchers;
    
    /**
     * Defaults to four network dispatcher threads, with callbacks posted to the main looper.
     */
    public RequestQueue(Cache cache, Network network) 
    {
        this(cache, network, 4);
    }

    private RequestQueue(Cache cache, Network network, int threadPoolSize) 
    {
        this(cache, network, threadPoolSize,
                new ExecutorDelivery(new Handler(Looper.getMainLooper())));
        
    }

    /**
     * 构造函数
     * @param cache 缓存类
     * @param network 网络访问协议类
     * @param threadPoolSize 线程池大小
     * @param delivery 接收返回数据并进行转发类
     */
    private RequestQueue(Cache cache, Network network, int threadPoolSize,
            ExecutorDelivery delivery) 
    {
        this.cache = cache;
        this.network = network;
        this.networkDispatchers = new NetworkDispatcher[threadPoolSize];
        this.delivery = delivery;
        Logger.info("RequestDispatch:Construct request and dispatch queue.");
    }

    /**
     * 从外部接收数据
     * 
     * @param request 请求类
     * @return
     */
    public final Request add(Request request) 
    {
        // 首先将经办队列设置传进来的参数request
        request.setRequestQueue(this);
        synchronized (currentRequests) 
        {
            // 将对象添加到当前Set中
            currentRequests.add(request);
        }

        // 添加顺序id，Sort按照此顺序排序
        request.setSequence(sequenceGenerator.incrementAndGet());

        // 如果当前请求不需要进行缓存，则将对象直接添加到网络请求队列里
        if (!request.shouldCache()) {
            // The sequence is set above before either queue sees the request, because compareTo
            // reads it for ordering.
            networkQueue.add(request);
        } else {
        	// Process events which have a shared cache key in the order in which
        	// they were added. Place requests into cacheQueue for processing if
        	// there is no one in the cacheQueue for a particular cache key.
            // 同步锁
            synchronized (waitingRequests) 
            {
                String cacheKey = request.getCacheKey();
                // 如果等待请求队列中已经包含当前缓存的key，则放入等待队列
                if (waitingRequests.containsKey(cacheKey)) {
                    // A null value means one request for this key is in flight and nobody is
                    // waiting yet. The first follower creates the list.
                    Queue stagedRequests = (Queue) waitingRequests.get(cacheKey);
                    if (stagedRequests == null) {
                        stagedRequests = new LinkedList();
                    }
                    stagedRequests.add(request);
                    waitingRequests.put(cacheKey, stagedRequests);
                } else {
                    // 将当前key进行标记，然后将事件添加到缓存队列里
                    waitingRequests.put(cacheKey, null);
                    // Only the first request per key goes to cacheQueue. Later ones wait until
                    // finish releases them, so they can be served from what the first one cached.
                    cacheQueue.add(request);
                }
            }
        }
        return request;
    }

    /**
     * Starts the dispatchers in this queue.
     */
    public final void start()
    {
        // Calling start again first asks the existing dispatchers to quit, without waiting for
        // them. It then creates fresh threads over the same queues, so pending requests are kept.
        Logger.info("RequestDispatch:Start Http request and dispatch.");
        // 首先先停止一次，把当前已经启动的线程都保证挂掉
        stop();
        // 创建缓存线程调度器
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, 
                cache, delivery);
        cacheDispatcher.start();
        // 根据设置的大小创建网络请求线程
        for (int i = 0; i < networkDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, 
                    cache, delivery);
            networkDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    /**
     * Stops the cache and network dispatchers.
     */
    public final void stop()
    {
        Logger.info("RequestDispatch:Stop Http request and dispatch.");
        // Dispatchers are only signalled. Requests still queued stay in the queues for a later
        // start.
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (int i = 0; i < networkDispatchers.length; i++) {
            if (networkDispatchers[i] != null) {
                networkDispatchers[i].quit();
            }
        }
    }

    /**
     * Called from {@link Request#finish()}, indicating that processing of the
     * given request has finished.
     * 在Request类的finish方法里面调用, 表示request已经处理完毕
     * 处理完毕后，将等待中的同key事件放置到缓存队列里等待分发，不使用缓存的事件，无需经历此处处理。
     */
    final void finish(Request request) {
        // Remove from the set of requests currently being processed.
        // 把request从正在处理的set中移除这个对象
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        // 如果需要缓存
        if (request.shouldCache()) {
            synchronized (waitingRequests) {
                String cacheKey = request.getCacheKey();
                // Removing the key lets released requests run independently: each goes through the
                // cache again and, on a miss, to the network. A key already released gives null,
                // and nothing happens.
                Queue stagedRequests = (Queue) waitingRequests.remove(cacheKey);
                if (stagedRequests != null) {
                    cacheQueue.addAll(stagedRequests);
                }
            }
        }
    }
}
