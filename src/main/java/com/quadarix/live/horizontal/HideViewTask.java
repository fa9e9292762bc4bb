/*
 * Hides the LiveView and then calls its listener's onEditFinished. An exception from either step
 * is swallowed, so a failed hide skips the callback.
 */
package com.quadarix.live.horizontal;

import android.view.View;

class HideViewTask
implements Runnable {
    final LiveView view;

    HideViewTask(LiveView liveView) {
        this.view = liveView;
    }

    @Override
    public void run() {
        try {
            this.view.setVisibility(View.INVISIBLE);
            this.view.listener.onEditFinished();
        }
        catch (Exception exception) {
        }
    }
}
