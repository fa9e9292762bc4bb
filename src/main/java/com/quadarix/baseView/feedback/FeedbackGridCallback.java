/*
 * Countdown callback for the feedback grid that, on completion, steps navigation back if level 33
 * is the current level.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.app.NavController;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

/**
 * 问题反馈单元网格倒计时回调
 */

class FeedbackGridCallback implements Callback {
    final FeedbackGridListView gridView;
    private final CountdownTimer timer;

    FeedbackGridCallback(FeedbackGridListView feedbackGridListView, CountdownTimer countdownTimer) {
        this.gridView = feedbackGridListView;
        this.timer = countdownTimer;
    }

    @Override
    public void onComplete() {
        if (NavController.getCurrentLevel() == 33) {
            NavController.goBack();
        }
        // The timer is cancelled whether or not the page was left.
        this.timer.cancel();
    }
}
