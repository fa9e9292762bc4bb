/*
 * When the LiveView is in state 2 with its search panel focused, this switches it to state 4; any
 * exception thrown is swallowed.
 */
package com.quadarix.live.horizontal;

class DelayedHideTask
implements Runnable {
    final LiveView view;

    DelayedHideTask(LiveView liveView) {
        this.view = liveView;
    }

    @Override
    public void run() {
        try {
            if (2 == this.view.currentState && this.view.focusedView == this.view.searchPanel) {
                this.view.switchState(4);
                return;
            }
        }
        catch (Exception exception) {}
    }
}
