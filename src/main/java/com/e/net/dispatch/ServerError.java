/*
 * Request error for server-side failures; ResponseErrorHandler maps it to SERVER_NET_ERROR.
 */
package com.e.net.dispatch;

public class ServerError extends RequestError
{
    public ServerError()
    {

    }

    public ServerError(RawResponse response)
    {
        super(response);
    }
}
