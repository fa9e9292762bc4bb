package com.quadarix.live.horizontal;

/**
 * Hides the view and notifies the listener. Any exception ends the task silently.
 */
class HideViewTask
implements Runnable {
    final LiveView view;

    HideViewTask(LiveView liveView) {
        this.view = liveView;
    }

    @Override
    public void run() {
        try {
            this.view.setVisibility(4);
            this.view.listener.onEditFinished();
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
