/*
 * After a seek finishes, starts playback again when startWhenPrepared is set and state is 2 or 3,
 * so a seek made while paused in state 4 leaves playback paused.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.quadarix.middleware.load.LogUtil;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final SysMediaPlayer player;

	SeekCompleteListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		LogUtil.info("SysMediaPlayer", "onSeekComplete");
		if (player.startWhenPrepared && 
		         (player.state == 2 || player.state == 3)) {
		     player.mediaPlayer.start();
		}
	}
}
