/*
 * Scheduled by initViews every 300 s; each tick posts to refreshHandler, which requests the list
 * again on the handler's thread.
 */
package com.quadarix.page;

import java.util.TimerTask;

class WatchingRefreshTask extends TimerTask {
    final EveryOneWatchingPage page;

    WatchingRefreshTask(EveryOneWatchingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshHandler.sendEmptyMessage(0);
    }
}
