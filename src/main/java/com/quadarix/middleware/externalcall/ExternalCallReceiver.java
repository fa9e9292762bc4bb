/*
 * Turns a broadcast into an ExternalCallRequest and dispatches it. A missing Data extra defaults
 * to "page=index", and a missing ReturnMode defaults to 0.
 */
package com.quadarix.middleware.externalcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ExternalCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ExternalCall","ExternalCall receiver");
        String data = intent.getStringExtra("Data");
        // This default keeps the request's data non-null, so dispatch always forwards a page
        // value.
        if(data==null){
            data = "page=index";
        }
        int returnMode = intent.getIntExtra("ReturnMode", 0);
        ExternalCallRequest request = new ExternalCallRequest();
        request.setData(data);
        request.setReturnMode(returnMode);
        ExternalCallDispatcher.dispatch(context, request);
    }

}
