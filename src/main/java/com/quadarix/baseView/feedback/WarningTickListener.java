/*
 * Per-second tick of the time warning view that adds one to elapsedSeconds and updates the clock
 * text.
 */
package com.quadarix.baseView.feedback;

import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.Callback;
import com.dralavan.moa.R;

class WarningTickListener implements Callback {
    final FeedbackTimeWarningView warningView;

    WarningTickListener(FeedbackTimeWarningView feedbackTimeWarningView) {
        this.warningView = feedbackTimeWarningView;
    }

    @Override
    public void onComplete() {
        this.warningView.elapsedSeconds++;
        // Starting from 0, the 301st tick makes the count 301, which resets the view and opens the
        // timeout dialog, so 5:00 stays shown for one second first.
        if (this.warningView.elapsedSeconds > 300) {
            this.warningView.reset();
            CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.feedback_log_record_timeout), "", this.warningView.actionListener, 21);
            return;
        }
        this.warningView.clockText.setText(" " + this.warningView.getCurrentTime());
    }

}
