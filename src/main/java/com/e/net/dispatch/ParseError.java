/*
 * Request error for parse failures, optionally wrapping the cause. ResponseErrorHandler maps it to
 * PARSE_ERROR.
 */
package com.e.net.dispatch;

public class ParseError extends RequestError
{
    /**
     * 构造函数
     */
    public ParseError()
    {
    }

    /**
     * ParseError的构造方法
     * @param cause 捕获的异常
     */
    public ParseError(final Throwable cause)
    {
        super(cause);
    }
}
