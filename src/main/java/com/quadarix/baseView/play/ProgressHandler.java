/*
 * Runs progress-view work on the handler's thread. Code 0 passes the boxed int to
 * adjustNextProgress. Code 1 stops and clears the timer, tells the listener playback finished,
 * reports nextProgress if it is non-negative, then refreshes. Other codes are ignored.
 */
package com.quadarix.baseView.play;

import android.os.Handler;
import android.os.Message;

import com.quadarix.helper.LogReporter;

class ProgressHandler extends Handler {

	final PlayProgressView progressView;

	ProgressHandler(PlayProgressView progressView) {
		this.progressView = progressView;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			
			// Unboxes msg.obj, so it must be a non-null Integer.
			progressView.adjustNextProgress((Integer)msg.obj);
			
			break;
		case 1:
			if (progressView.progressTimer != null) {
				progressView.progressTimer.stop();
				progressView.progressTimer = null;
			}
			LogReporter.logDebug("PlayProgressView",
					"onPlayfinished->进度隐藏:" + progressView.nextProgress);
			LogReporter.logDebug("PlayProgressView", "进度条隐藏");
			if (progressView.listener != null) {
				// onFinished fires before the progress report, and each is skipped when no
				// listener is set.
				progressView.listener.onFinished();
			}
			if (progressView.listener != null) {
				LogReporter.logDebug("PlayProgressView", "nextProgress:" + progressView.nextProgress);
				if (progressView.nextProgress >= 0) {
					progressView.listener
							.onProgressUpdate(progressView.nextProgress);
				}

			}
			progressView.refreshProgress();

			break;
		}
	}

}
