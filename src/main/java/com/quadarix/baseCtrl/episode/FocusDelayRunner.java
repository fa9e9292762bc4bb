/*
 * Delayed task posted by moveItem; when it runs it sets the target item to state 1, but only if
 * the selector still has focus.
 */
package com.quadarix.baseCtrl.episode;

import com.quadarix.baseCtrl.support.ListItem;

class FocusDelayRunner implements Runnable {
    final EpisodeSelector owner;
    private ListItem target;

    FocusDelayRunner(EpisodeSelector selector) {
        super();
        this.owner = selector;
    }

    public void setTarget(ListItem newItem) {
        this.target = newItem;
    }

    @Override
    public void run() {
        if(this.owner.focused) {
            this.target.setState(1);
        }
    }
}
