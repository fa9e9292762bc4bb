/*
 * Abstract error callback that turns a RequestError into an ApiException with a matching ErrorCode
 * and passes it to onError. The instanceof checks run in a fixed order. NoConnectionError is
 * tested inside the NetworkError branch because it is a NetworkError subtype, and anything
 * unmatched becomes UNKNOWN. A null error produces no callback at all.
 */
package com.e.net.dispatch;

import com.e.net.api.ApiException;
import com.e.net.api.ErrorCode;
import com.media.sdk.net.http.dispatch.storage.Logger;

public abstract class ResponseErrorHandler {
	
	/**
	 * 将RequestError转化为ApiException
	 * 
	 * @param error 请求返回的错误
	 */
    public void handleError(RequestError error) {  
    	
        if (error != null) {  
            String prefixMessage = "error response " + error;  
            if(error instanceof TimeoutError) {
            	/** Timeout error.*/
            	Logger.error("ServerAPI:Timeout error.");
            	onError(new ApiException(ErrorCode.TIMEOUT_EXCEPTION, error));  
            } else if (error instanceof ContentError) {
            	Logger.error("ServerAPI:Response content error.");
            	ContentError ce = (ContentError)error;
            	// The server-supplied code is used as it is, and the original error becomes the
            	// exception's cause.
            	onError(new ApiException(ce.getErrorCode(), error));
            }  else if (error instanceof ServerError) {
            	/** Server error.*/
            	Logger.error("ServerAPI:Server error.");
            	onError(new ApiException(ErrorCode.SERVER_NET_ERROR, error));
            } else if (error instanceof AuthFailureError) {
            	/** Authentication error.*/
            	Logger.error("ServerAPI:Verification error.");
            	onError(new ApiException(ErrorCode.VERIFICATION_FAIL_ERROR, error)); 
            } else if (error instanceof ParseError) {
            	/** Parsing error.*/
            	Logger.error("ServerAPI:Parse error.");
            	onError(new ApiException(ErrorCode.PARSE_ERROR, error));
            } else if (error instanceof NetworkError) {
            	// Tested before the general case, because every NoConnectionError is also a
            	// NetworkError and would otherwise get NETWORK_ERROR.
            	if (error instanceof NoConnectionError) {
            		/** No connection.*/
            		Logger.error("ServerAPI:No connection error.");
            		onError(new ApiException(ErrorCode.NO_CONNECTION_ERROR, error)); 
            	} else {
            	/** Network error.*/
            		Logger.error("ServerAPI:Network error.");
            		onError(new ApiException(ErrorCode.NETWORK_ERROR, error));
            	}
            } else {
            	Logger.error("ServerAPI:Other error.");
            	// Covers a plain RequestError, which NetworkDispatcher uses to wrap unexpected
            	// exceptions.
            	onError(new ApiException(ErrorCode.UNKNOWN, error)); 
            }  
        }  
    }
    
    /**
     * 响应异常
     * @param exception
     */
    public abstract void onError(ApiException exception);
}
