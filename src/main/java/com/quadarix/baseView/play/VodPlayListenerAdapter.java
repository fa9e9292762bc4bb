/*
 * Relays PlayCallback events to the VodPlayView's controlListener and skips the call when it is
 * null. Start and stop pass straight through, progress becomes onDurationChanged, and seek becomes
 * onProgress. Pause first ends playback with playEnd and then calls onPlay. Resume only turns
 * large screen off.
 */
package com.quadarix.baseView.play;

import com.quadarix.helper.PlayEvent;
import com.quadarix.live.play.PlayCallback;

class VodPlayListenerAdapter implements PlayCallback {
	final VodPlayView playView;

	VodPlayListenerAdapter(VodPlayView view) {
		super();
		playView = view;
	}

	@Override
	public void onStart() {
		if (playView.controlListener != null) {
			playView.controlListener.onStart();
		}
	}

	@Override
	public void onStop() {
		if (playView.controlListener != null) {
			playView.controlListener.onStop();
		}
	}

	@Override
	public void onPause() {
		playView.endPlayback(PlayEvent.playEnd);
		if (playView.controlListener != null) {
			playView.controlListener.onPlay();
		}
	}

	@Override
	public void onProgress(int position, int duration) {
		if (playView.controlListener != null) {
			playView.controlListener.onDurationChanged(position, duration);
		}
	}

	@Override
	public void onResume() {
		playView.setLargeScreen(false);
	}

	@Override
	public void onSeek(int position) {
		if (playView.controlListener != null) {
			playView.controlListener.onProgress(position);
		}
	}
}
