package com.e.net.dispatch;

/**
 * Transport failure. ResponseErrorHandler maps it to NETWORK_ERROR unless it is a
 * NoConnectionError.
 */
public class NetworkError extends RequestError
{

    /**
     * 构造函数
     */
    public NetworkError()
    {
        super();
    }

    /**
     * 构造函数
     * @param networkResponse 网络返回请求结果
     */
    public NetworkError(RawResponse networkResponse)
    {
        super(networkResponse);
    }

    /**
     * 构造函数
     * @param cause 异常
     */
    public NetworkError(Throwable cause)
    {
        super(cause);
    }
}
