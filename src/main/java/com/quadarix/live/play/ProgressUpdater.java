/*
 * While playback is neither paused nor seeked, reads the position and fills in the duration once.
 * It then pushes both to the listener, the seek bar, the bottom progress view, the main handler
 * and the play stats report.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.model.Callback;

/**
 * 进度条更新的回调
 *
 */
class ProgressUpdater implements Callback {

	ProgressUpdater(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onComplete() {
		if (!owner.isPaused && !owner.isSeekedFlag) {
			long currentPosition = owner.getCurrentPosition();
			// A duration of 0 or less means it is not known yet, so it is fetched and kept in
			// lastPlayTime.
			if (owner.lastPlayTime <= 0) {
				owner.lastPlayTime = owner.getTotalDuration();
			}

			if (owner.playListener != null) {
				owner.playListener.onProgress((int) currentPosition, (int) owner.lastPlayTime);
			}

			// seekTime follows playback only while no seek is in progress, so a seek target is not
			// overwritten.
			if ((owner.player != null) && (currentPosition > 0) && (!owner.isSeekingFlag)) {
				owner.seekTime = currentPosition;
			}

			//Seekbar
			if (owner.tempProgressBar != null && owner.lastPlayTime > 0) {
				owner.tempProgressBar.setMax((int) owner.lastPlayTime);
				if (currentPosition > 0) {
					owner.tempProgressBar.setProgress((int) currentPosition);
				}
				owner.tempProgressBar.setSecondaryProgress(owner.progressView.getBufferProgress());
			}

			if (owner.progressView != null && owner.progressView.getVisibility() != View.VISIBLE) {
				//底部进度显示
				if (currentPosition > 0 && owner.lastPlayTime > 0) {
					owner.progressView.setDuration((int) currentPosition, (int) owner.lastPlayTime);
					owner.progressView.setNextProgress((int) currentPosition);
				}
			}
			if (owner.mainHandler != null) {
				owner.mainHandler.sendEmptyMessage(1);
			}

			// Stats are kept in seconds, so 125400 ms becomes 125; the duration is set only while
			// it is still 0.
			owner.playStats.positionSeconds = (int) (currentPosition / 1000);
			if (owner.playStats.durationSeconds == 0) {
				owner.playStats.durationSeconds = (int) (owner.lastPlayTime / 1000);
			}

			owner.reportStats();
		}
	}
}
