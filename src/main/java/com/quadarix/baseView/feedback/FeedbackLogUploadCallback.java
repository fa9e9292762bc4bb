/*
 * Countdown callback for the log-upload view: when it fires while navigation level 33 is current,
 * it shows afterUploadView and moves focus to urgeResolveButton.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.app.NavController;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

/**
 * 问题反馈日志上传倒计时回调
 */

class FeedbackLogUploadCallback implements Callback {
    final FeedbackLogUploadView logUploadView;
    private final CountdownTimer timer;

    FeedbackLogUploadCallback(FeedbackLogUploadView feedbackLogUploadView, CountdownTimer countdownTimer) {
        this.logUploadView = feedbackLogUploadView;
        this.timer = countdownTimer;
    }

    @Override
    public void onComplete() {
        if (NavController.getCurrentLevel() == 33) {
            this.logUploadView.showLayout(this.logUploadView.afterUploadView);
            this.logUploadView.focusButton(this.logUploadView.urgeResolveButton);
        }
        // Cancelled in both cases, so a finish on another level changes nothing on screen.
        this.timer.cancel();
    }
}
