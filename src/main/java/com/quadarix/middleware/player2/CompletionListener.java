/*
 * Turns MediaPlayer completion into state 5 and event 110 on the owner, unless the owner is
 * already in state -1 or a stop was requested, in which case it only logs.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.quadarix.middleware.load.LogUtil;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final SysMediaPlayer player;

	CompletionListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		LogUtil.info("SysMediaPlayer", "onCompletion");
		if (player.state != -1 && !player.stopRequested) {
			player.state = 5;
			player.callback.onPlayerEvent(110, null);
		} else {
			LogUtil.debug("SysMediaPlayer", "skip onCompletion");
		}
	}
}
