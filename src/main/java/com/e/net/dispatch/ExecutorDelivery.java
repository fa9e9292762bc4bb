package com.e.net.dispatch;

import android.os.Handler;

import java.util.concurrent.Executor;

import com.media.sdk.net.http.dispatch.storage.Logger;

/**
 * Delivers responses and errors through a {@link Handler}.
 */
public class ExecutorDelivery {

    /**
     * Used for posting responses through the handler.
     */
    private final Executor executor;

    /**
     * Creates a new response delivery interface.
     *
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        // Make an Executor that just wraps the handler.
        executor = new HandlerExecutor(this, handler);
    }

    /**
     * Errors are posted without marking the request delivered and with no follow-up runnable.
     */
    public void postError(Request request, RequestError error) {
        NetworkResponse response = NetworkResponse.error(error);
        executor.execute(new ResponseDelivery(this, request, response, null));
    }

    public void postResponse(Request request, NetworkResponse response) {
        postResponse(request, response, null);
    }

    public void postResponse(Request request, NetworkResponse response,
                             Runnable runnable) {
        // The request is marked before posting, so the flag is already set when the delivery runs
        // later through the handler.
        request.markDelivered();
        String message = "ExecutorDeliveryImpl:response = " + response
                + ", request = " + request;
        Logger.info("%s before executing delivery runnable.",
                "ExecutorDeliveryImpl:");
        // The surrounding log lines only bracket the posting; the delivery itself may run after
        // this method returns.
        executor.execute(new ResponseDelivery(this, request, response, runnable));
        Logger.info("%s after executing delivery runnable.",
                "ExecutorDeliveryImpl:");
    }

}
