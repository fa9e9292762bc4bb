/*
 * On each timer tick, copies the player's position into playPosition and fills in the duration
 * once the player reports it, updating the view.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

/**
 * Timer interface for updating playing progress.
 */
class ProgressListener implements Callback {
    final BasePlayControl owner;

    ProgressListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        if (owner.playManager != null) {
            int pos = owner.playManager.getPosition();
            // A position of 0 or less is ignored, so playPosition keeps its last positive value.
            if (pos > 0) {
                owner.playPosition = pos;
                owner.onProgressTick();

                if (owner.viewMode == 2 && !owner.positionApplied && !owner.showLoadingEnabled) {
                    owner.view.setCurrentTime(owner.playPosition);
                }
            }
            // The duration is queried on every tick while it is 0, and the view receives it only
            // once it is positive and the view is set.
            if (owner.duration == 0) {
                owner.duration = owner.playManager.getDuration();
                if (owner.duration > 0 && owner.view != null) {
                    owner.view.setTotalTime(owner.duration);
                    LogReporter.logDebug(owner.logTag, "curTotalPlayTime:" + owner.duration);
                }
            }
        }
    }
}
