package com.e.net.dispatch;

import com.e.net.api.ErrorCode;

/**
 * 内容错误， 即server返回的错误码
 * 服务端错误会转为由此异常，通知到ResponseErrorHandler以供处理。
 * 
 */
public class ContentError extends RequestError {


    private ErrorCode errorCode;
    
    
    /**
     *  构造函数
     * @param errorCode 错误码
     */
    ContentError(ErrorCode errorCode) {
        // Package-private, so only this package raises it. ResponseErrorHandler passes this code
        // straight into the ApiException.
        this.errorCode = errorCode;
    }

    /**
     * 获得错误码
     * @return
     */
    public ErrorCode getErrorCode() {
    	return errorCode;
    }
}
