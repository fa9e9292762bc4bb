/*
 * Handles MediaPlayer errors by moving the owner to state -1 and saving the current position for
 * getCurrentPosition, then reporting event 109 with type 300202. No event is sent if a stop was
 * requested or what is -38, and a repeat error in state -1 changes nothing.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.quadarix.middleware.load.LogUtil;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final SysMediaPlayer player;

	ErrorListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogUtil.info("SysMediaPlayer", "onError what=" + what + " extra=" + extra);
		if (player.state != -1) {
			player.state = -1;
			player.lastPosition = mp.getCurrentPosition();
			if (!player.stopRequested) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 300202);
				if (what == -38) {
					return true;
				}
				player.callback.onPlayerEvent(109, bundle);
			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call the
		// completion listener.
		return true;
	}
}
