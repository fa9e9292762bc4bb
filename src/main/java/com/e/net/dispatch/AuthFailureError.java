/*
 * Authentication failure error, built with or without a raw response, which ResponseErrorHandler
 * maps to VERIFICATION_FAIL_ERROR. getMessage returns a fixed credentials text only when intent is
 * non-null.
 */
package com.e.net.dispatch;

import android.content.Intent;

public class AuthFailureError extends RequestError {

    private Intent intent;

    /**
     * 构造函数
     * 
     * @param networkResponse
     */
    public AuthFailureError(RawResponse networkResponse) {
        super(networkResponse);
    }

    public AuthFailureError() {
        super();
    }

    @Override
    public String getMessage() {
        if (null != intent) {
            return "User needs to (re)enter credentials.";
        }
        return super.getMessage();
    }
}
