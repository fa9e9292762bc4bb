/*
 * Runs once MediaPlayer finishes preparing and applies the requests PlaybackController stored
 * while it waited. It moves state to 2 and sends 112, unless buffering is in progress, in which
 * case it sets startPending so InfoListener sends 112 and 106 when buffering ends. It starts
 * playback and moves to 3 when startWhenPrepared is set, performs any stored seek, records a
 * positive video size, and ends with event 500 in every case.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.quadarix.middleware.load.LogUtil;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final SysMediaPlayer player;

	PreparedListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogUtil.debug("SysMediaPlayer",
			"onPrepared mSeekWhenPrepared " + player.seekWhenPrepared
				+ " mStartWhenPrepared " + player.startWhenPrepared);
		player.state = 2;
		if (player.buffering) {
			player.startPending = true;
		} else {
			player.callback.onPlayerEvent(112, null);
		}
		if (player.startWhenPrepared) {
			player.mediaPlayer.start();
			player.state = 3;
			if (!player.startPending) {
				player.callback.onPlayerEvent(106, null);
			}
		}

		if (player.seekWhenPrepared != 0) {
			player.mediaPlayer.seekTo(player.seekWhenPrepared);
			player.seekWhenPrepared = 0;
		}
		
		if (mp.getVideoWidth() > 0 && mp.getVideoHeight() > 0) {
			player.videoWidth = mp.getVideoWidth();
			player.videoHeight = mp.getVideoHeight();
			player.surfaceView.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
		}
		
		player.callback.onPlayerEvent(500, null);

		LogUtil.debug("SysMediaPlayer", "onPrepared video size: "
			+ player.videoWidth + "/" + player.videoHeight);
	}
}
