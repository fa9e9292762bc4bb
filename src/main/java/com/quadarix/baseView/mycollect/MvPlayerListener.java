/*
 * Relays playback callbacks from the player view into its owning MvPopView. It updates the owner's
 * progress bar, hint views and the channel index shared through AppSettings. End, stop and
 * no-source events go to the owner's MvPopListener.
 */
package com.quadarix.baseView.mycollect;

import android.view.View;

import com.quadarix.baseView.play.PlayControlListener;
import com.quadarix.helper.AppSettings;

class MvPlayerListener implements PlayControlListener {
	final MvPopView owner;

	MvPlayerListener(MvPopView view) {
		owner = view;
	}

	@Override
	public void onPlay() {
		// The play callback is forwarded as onPlayEnd. The null check covers callbacks that arrive
		// while no MvPopListener is set.
		if (owner.listener != null)
			owner.listener.onPlayEnd();
	}

	@Override
	public void onProgress(int percentage) {
		if (owner.progressBar != null) {
			// Secondary progress above the current max is dropped. Because setPlayInfo resets the
			// max to 0, only values of 0 or less pass until onDurationChanged supplies a positive
			// duration.
			if (owner.progressBar.getMax() >= percentage) {
				owner.progressBar.setSecondaryProgress(percentage);
			}
		}
	}

	@Override
	public void onDurationChanged(int position, int duration) {
		if (owner.progressBar != null) {
			if (duration > 0)
				owner.progressBar.setMax(duration);
			if (position > 0)
				owner.progressBar.setProgress(position);
		}
	}

	@Override
	public void onScaleChanged(boolean isLargeScreen) {
		// The first scale change after setPlayInfo or release only arms firstReady. Later changes
		// keep cycle mode and channel index in step: entering large screen turns cycle mode on
		// when the index is 1, and leaving it stores 1 if the player is still playing, else 0.
		if (!owner.firstReady)
			owner.firstReady = true;
		else {
			if (owner.playerView != null) {
				if (isLargeScreen) {
					owner.playerView
							.setCycleMode(AppSettings.getInstance()
									.getChannelIndex() == 1 ? true : false);
				} else {
					AppSettings
							.getInstance()
							.setChannelIndex(owner.playerView.isPlaying() ? 1
									: 0);
				}
			}
			if (!isLargeScreen) {
				if (AppSettings.getInstance().getChannelIndex() == 0)
					owner.randomButton.setSelected(false);
				else
					owner.randomButton.setPressed(false);
			}
			// Returning to the small window while the player slot (index 4) is current shows the
			// frame and hint again. Message 0 is requeued so MvPopHandler hides the hint 2000 ms
			// later.
			if (owner.currentIndex == 4 && !isLargeScreen) {
				owner.selectView.setVisibility(View.VISIBLE);
				owner.focusView.setVisibility(View.VISIBLE);
				owner.screenIconView.setVisibility(View.VISIBLE);

				owner.hideHandler.removeMessages(0);
				owner.hideHandler.sendEmptyMessageDelayed(0, 2000L);
			}
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
		if (owner.listener != null)
			owner.listener.onBackRequested();
	}

	@Override
	public void onNoSource() {
		// With channel index 1 a missing source does not request back.
		if (AppSettings.getInstance().getChannelIndex() != 1) {
			if (owner.listener != null)
				owner.listener.onBackRequested();
		}
	}

}
