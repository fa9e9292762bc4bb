/*
 * Routes each finished HTTP task to the right consumer. The task is looked up by key in the
 * helper's TaskManager and removed, so a key is handled once. For result type 2 with a parser
 * attached, the parser is given the caller's callback, the URL and the manager's handler, and is
 * then run. Otherwise the result type and caller callback are wrapped in a CallbackHolder and
 * posted to that handler as a what=2 message.
 */
package com.quadarix.helper;

import android.os.Message;

import com.quadarix.event.Event;
import com.quadarix.event.EventKey;
import com.quadarix.model.CallbackHolder;
import com.quadarix.model.ContentLoader;
import com.quadarix.model.IntCallback;

class HttpHelperCallback implements com.quadarix.model.ResultCallback {
    final AccountHttpHelper helper;

    HttpHelperCallback(AccountHttpHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onResult(String url,int resultType, int key) {
        if (helper.requestManager != null) {
            Event e = helper.requestManager.getTask(key);
            // The event is read before removal because removeTask drops it; a key that is unknown
            // or already handled gives null and nothing is dispatched.
            helper.requestManager.removeTask(key);
            if (e != null) {
                ContentLoader pa = (ContentLoader) e.getValue(EventKey.KEY_PARSER);
                IntCallback cb = (IntCallback) e.getValue(EventKey.KEY_CALLBACK);
                // The parser gets the caller's callback, so on this path the parser is what later
                // reports to the caller.
                if (resultType == 2  && pa != null) {
                    pa.setup((IntCallback) e.getValue(EventKey.KEY_CALLBACK), url, helper.requestManager.getHandler());
                    pa.run();
                } else if ( cb != null ) {
                    CallbackHolder ch = new CallbackHolder();
                    ch.type = resultType;
                    ch.callback = cb;
                    // Message.obtain reuses a pooled Message with what=2 and the holder as obj, so
                    // the callback runs on the handler's thread.
                    Message msg = Message.obtain(helper.requestManager.getHandler(), 2, ch);
                    helper.requestManager.getHandler().sendMessage(msg);
                }
            }
        }
    }
}
