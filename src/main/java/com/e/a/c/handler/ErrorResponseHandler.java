/*
 * Handles a failed network request by logging the message of its error code under the "Acmevideo"
 * tag; nothing else happens on failure.
 */
package com.e.a.c.handler;

import android.util.Log;

import com.e.net.api.ApiException;
import com.e.net.dispatch.ResponseErrorHandler;

final class ErrorResponseHandler extends ResponseErrorHandler {

    ErrorResponseHandler(PlayerManager playerManager) {

    }

    @Override
    public final void onError(ApiException exception) {
        Log.e("Acmevideo", "网络请求错误 = " + exception.getErrorCode().getMessage());
    }
}
