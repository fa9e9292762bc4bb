/*
 * Scheduled by loadData when the list came back empty; each tick posts to refreshHandler to
 * request the list again.
 */
package com.quadarix.page;

import java.util.TimerTask;

// 重试加载的定时器
class RetryRefreshTask extends TimerTask {
    final EveryOneWatchingPage page;

    RetryRefreshTask(EveryOneWatchingPage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        page.refreshHandler.sendEmptyMessage(0);
    }
}
