/*
 * Runs as the delayed second half of a SportTabAdapter tab move. When run, it clears the adapter's
 * pending flag, shows the target tab as selected, and reports the current index unless that
 * banner's image is "redirect".
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.ListItem;
import com.quadarix.model.Banner;

class SelectionResetTask implements Runnable {
    private ListItem target;

    final SportTabAdapter owner;

    SelectionResetTask(SportTabAdapter target) {
        this.owner = target;
    }

    /**
     * Must be called before run, which uses target without a null check.
     */
    public void setTarget(ListItem target) {
        this.target = target;
    }

    @Override
    public void run() {
        this.owner.pending = false;
        this.target.setState(SportTitleItemView.buildState(true, true, this.owner.focused));
        if (!"redirect".equalsIgnoreCase(((Banner) this.owner.items.get(this.owner.currentIndex)).image)
                && this.owner.listener != null) {
            this.owner.listener.onIndexChanged(this.owner.currentIndex);
        }
    }
}
