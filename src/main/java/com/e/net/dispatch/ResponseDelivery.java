/*
 * Runnable that hands one parsed response to its request on the delivery executor's thread. A
 * canceled request is only finished. Otherwise the result or error is delivered, and the request
 * is finished unless the response is intermediate. The optional follow-up runnable runs last.
 */
package com.e.net.dispatch;

import com.media.sdk.net.http.dispatch.storage.Logger;

/**
 * 服务器端数据转发
 * 
 */
final class ResponseDelivery implements Runnable
{
    private final Request request;
    private final NetworkResponse response;
    private final Runnable runnable;

    public ResponseDelivery(ExecutorDelivery delivery, Request request,
        NetworkResponse response, Runnable runnable) 
    {
        this.request = request;
        this.response = response;
        this.runnable = runnable;
    }


    /**
     * 数据准备好后，进行分发 
     * 一般是异步线程直接post到当前线程，此时直接做的delivery操作
     * 
     */
    @Override
    public final void run() 
    {
        //  分发数据前先进行判断数据是否被取消
    	Logger.info("%s before delivering response.", "ExecutorDeliveryImpl:");
        if (request.isCanceled()) {
        	Logger.info("ExecutorDeliveryImpl:Request is cancel.");
        	
            // A canceled request gets no result, no error and no follow-up runnable, so a pending
            // cache refresh is dropped too.
            request.finish();
        }
        else 
        {
            // 数据非错误
            if (response.error == null) 
            {
            	Logger.info("ExecutorDeliveryImpl:Success delivery.");
            	
                request.deliverResponse(response.result);
            }
            else 
            {
            	Logger.error("ExecutorDeliveryImpl:Error delivery.");
            	
                request.deliverError(response.error);
            }

            // 如果被标志过是中间响应，则不做finish操作，后续还有操作，否则结束本次请求
            if (response.intermediate) {
            	Logger.info("%s response is intermediate.", "ExecutorDeliveryImpl:");
            }
            else {
            	Logger.info("%s response isn't intermediate.", "ExecutorDeliveryImpl:");
            	
                // finish comes after delivery, so requests waiting on the same cache key move to
                // the cache queue only once this one has been answered.
                request.finish();
            }

            // 如果含有可执行的接口，则执行
            if (runnable != null) 
            {
            	Logger.info("%s runnable will run().", "ExecutorDeliveryImpl:");
            	
                // In the intermediate case the request is still unfinished here, so the network
                // request this queues can finish it later.
                runnable.run();
            }
            Logger.info("%s after delivering response.", "ExecutorDeliveryImpl:");
        }
    }
}
