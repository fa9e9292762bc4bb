/*
 * Hides the subtitle view. NoSubtitleTask posts it onto that view, so the visibility change runs
 * on the view's UI thread.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.helper.LogReporter;

class HideSubtitleRunnable implements Runnable {
    final NoSubtitleTask task;

    HideSubtitleRunnable(final NoSubtitleTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {

        LogReporter.logDebug("robin", "setNoSubtitle```````");

        // GONE also frees the subtitle view's layout space.
        this.task.controller.subtitleView.setVisibility(View.GONE);
    }
}
