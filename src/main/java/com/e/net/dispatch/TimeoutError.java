/*
 * Request error with no response or cause; ResponseErrorHandler maps it to TIMEOUT_EXCEPTION.
 */
package com.e.net.dispatch;

/**
 * 超时错误类.
 * 
 */
public class TimeoutError extends RequestError
{

    public TimeoutError()
    {
        super();
    }

}
