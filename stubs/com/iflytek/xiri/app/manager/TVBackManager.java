// Stands in for the voice assistant's catch-up TV keeper (com.iflytek.xiri.app.manager.
// TVBackManager): a plain stand-in that keeps the context it is started with.
package com.iflytek.xiri.app.manager;

import android.content.Context;

public class TVBackManager {
    static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }
}
