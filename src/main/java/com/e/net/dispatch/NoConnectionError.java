/*
 * NetworkError subtype that ResponseErrorHandler tests inside its NetworkError branch and maps to
 * NO_CONNECTION_ERROR.
 */
package com.e.net.dispatch;

public class NoConnectionError extends NetworkError
{

    /**
     * 构造函数
     */
    public NoConnectionError()
    {
    }

    /**
     * 构造函数
     * @param exception
     */
    public NoConnectionError(Throwable exception)
    {
        super(exception);
    }

}
