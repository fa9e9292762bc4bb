/*
 * Fires on the Timer thread and only posts to pagingHandler, so the batch swap runs on the
 * handler's thread.
 */
package com.quadarix.page;

import java.util.TimerTask;

class PagingTask extends TimerTask {
    final EveryOneWatchingPage page;

    PagingTask(EveryOneWatchingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        page.pagingHandler.sendEmptyMessage(0);
    }
}
