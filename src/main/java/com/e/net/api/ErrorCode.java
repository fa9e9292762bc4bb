/*
 * Lists the error codes, each pairing a numeric code with a user-facing message. fromCode maps a
 * number back to its constant, and toString renders both parts as "code:message".
 */
package com.e.net.api;

/**
 * 错误码枚举
 * 
 */
public enum ErrorCode
{
    /** 未知错误 */
    UNKNOWN(-1, "未知错误，请重试"),
    /** 客户端异常 */
    CLIENT_NET_EXCEPTION(20001, "客户端错误"),
    /** 服务器网络错误 */
    SERVER_NET_ERROR(30001, "服务器错误"),
    /** 验证错误码 */
    VERIFICATION_FAIL_ERROR(-100680001, "验证错误"),
    /** 解析错误 */
    PARSE_ERROR(-100680002, "解析错误"),
    /** 网络异常 */
    NETWORK_ERROR(-100680003, "网络异常"),
    /** 网络无连接异常 */
    NO_CONNECTION_ERROR(-100680004, "网络无法连接异常"),
    /** 响应超时 */
    TIMEOUT_EXCEPTION(-100680005, "响应超时"),

    /** URL非法 */
    URL_INVALID_EXCEPTION(-100680006, "URL非法"),
    
    /** APIKEY校验失败 */
    API_VERIFICATION_EXCEPTION(401, "apikey验证错误")


    ;

    private final int code;

    private String message;

    ErrorCode(int code, String message)
    {
        this.code = code;
        this.message = message;
    }

    /**
     * Linear scan over every constant. The codes are all distinct, so the first match is the only
     * match; for example fromCode(401) gives API_VERIFICATION_EXCEPTION.
     */
    public static ErrorCode fromCode(int code)
    {
        for (ErrorCode businessCode : values())
        {
            if (businessCode.code == code)
            {
                return businessCode;
            }
        }
        // Any number not listed, such as 404, falls back to UNKNOWN, so callers never receive
        // null.
        return ErrorCode.UNKNOWN;
    }

    public final String getMessage()
    {
        return message;
    }

    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(code);
        sb.append(":");
        sb.append(message);
        return sb.toString();
    }
}
