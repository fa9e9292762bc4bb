/*
 * Routes an external request. If a listener is registered in this process, the request goes to it.
 * Otherwise a fixed activity in another package is started, with the request's data and return
 * mode as extras.
 */
package com.quadarix.middleware.externalcall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ExternalCallDispatcher {

    public static ExternalCallListener listener;

    public static void dispatch(Context context, ExternalCallRequest request) {
        if (listener != null) {
            Log.i("ExternalCall","ExternalCall callback");
            listener.onRequest(request);
        } else {
            Log.i("ExternalCall","ExternalCall start app");
            Intent intent = new Intent();
            intent.setClassName("com.dralavan.moa", "com.dralavan.moa.StartActivity");
            intent.putExtra("Data", request.getData());
            intent.putExtra("ReturnMode", request.getReturnMode());
            // NEW_TASK is required when the context is not an activity, such as the context a
            // broadcast receiver gets.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void setListener(ExternalCallListener listener) {
        ExternalCallDispatcher.listener = listener;
    }
}
