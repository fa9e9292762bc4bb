package com.quadarix.baseView.play;

import com.quadarix.helper.PlayEvent;
import com.quadarix.live.play.PlayCallback;

/**
 * Forwards playback callbacks to the view's control listener when one is set.
 */
class VodPlayListenerAdapter implements PlayCallback {
	final VodPlayView playView;

	VodPlayListenerAdapter(VodPlayView view) {
		super();
		playView = view;
	}

	@Override
	public void onPlayStart() {
		if (playView.controlListener != null) {
			playView.controlListener.onPlayStart();
		}
	}

	@Override
	public void onPlayStop() {
		if (playView.controlListener != null) {
			playView.controlListener.onPlayStop();
		}
	}

	@Override
	public void onPlayComplete() {
		// The end event is recorded even when no listener is set.
		playView.recordEvent(PlayEvent.playEnd);
		if (playView.controlListener != null) {
			playView.controlListener.onPlayComplete();
		}
	}

	@Override
	public void onPlayError(int position, int errorCode) {
		if (playView.controlListener != null) {
			playView.controlListener.onPlayError(position, errorCode);
		}
	}

	@Override
	public void onExitFullScreen() {
		// Leaving full screen shrinks the view instead of notifying the listener.
		playView.setLargeScreen(false);
	}

	@Override
	public void onPlayProgress(int position) {
		if (playView.controlListener != null) {
			playView.controlListener.onPlayProgress(position);
		}
	}
}
