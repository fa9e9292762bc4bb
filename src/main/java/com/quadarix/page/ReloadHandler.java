/*
 * Asks DataManager for the list again with the page's DataLoadListener, so every reload, retry or
 * timed refresh ends in that listener's onStateChanged; message content is ignored.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.DataManager;

// 列表数据重新加载
class ReloadHandler extends Handler {
    final EveryOneWatchingPage page;

    ReloadHandler(EveryOneWatchingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        DataManager.getInstance().requestEveryoneWatching(page.loadCallback);
    }

}
