/*
 * Completion callback that turns on the view's temporary progress display; owner.view must be set
 * beforehand.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class ResumeListener implements Callback {
    final BasePlayControl owner;

    ResumeListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.view.switchTempProgress(true);
    }
}
