/*
 * Handles the buttons of the recording-timeout dialog.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.FeedbackLogRecorder;
import com.quadarix.model.PageInfo;

/**
 * 记录超时动作回调
 */
class WarningActionListener implements IndexListener {
    final FeedbackTimeWarningView warningView;

    WarningActionListener(FeedbackTimeWarningView feedbackTimeWarningView) {
        this.warningView = feedbackTimeWarningView;
    }

    @Override
    public void onIndexSelected(int buttonIndex) {
        // Index 0 opens page 33 with episodeIndex 2, the value FeedbackHomeView treats as the
        // log-upload page; 1 restarts the timer and recording; any other index stops recording.
        if (buttonIndex == 0) {
            PageInfo data = new PageInfo();
            data.episodeIndex = 2;
            NavController.pushPage(33, data);
        } else if (buttonIndex == 1) {
            this.warningView.start();
        } else {
            FeedbackLogRecorder.getInstance().stopRecording();
        }
    }

}
