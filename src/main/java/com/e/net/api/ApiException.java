/*
 * Checked exception that pairs an ErrorCode with either a detail message or a wrapped cause, so
 * callers can branch on the code. toString puts the code in front of the standard exception text.
 */
package com.e.net.api;

/**
 * 
 * 用户自定义一些状态码使用的异常类
 * 
 */
public class ApiException extends Exception
{
    private ErrorCode errorCode;
    

    public ApiException(ErrorCode errorCode, String detailMessage)
    {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ApiException(ErrorCode errorCode, Throwable e) {
		super(e);
		this.errorCode = errorCode;
	}
    
	public ErrorCode getErrorCode()
    {
        return errorCode;
    }
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        // The code part comes from ErrorCode.toString(), for example "401:apikey验证错误", followed by
        // the usual class name and message.
        sb.append(String.format("错误码[%s],详细信息[%s]", errorCode.toString(), super.toString()));
        return sb.toString();
    }
}
