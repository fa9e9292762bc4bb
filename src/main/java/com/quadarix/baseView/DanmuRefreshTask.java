/*
 * A timer task: each run advances the danmu view's items, then asks for a redraw with
 * postInvalidate, which may be called off the UI thread.
 */
package com.quadarix.baseView;

import java.util.TimerTask;

class DanmuRefreshTask extends TimerTask {

    final Danmu danmu;

    DanmuRefreshTask(Danmu danmuView) {
        danmu = danmuView;
    }
    @Override
    public void run() {
        danmu.updateDanmus();
        danmu.postInvalidate();
    }
}
