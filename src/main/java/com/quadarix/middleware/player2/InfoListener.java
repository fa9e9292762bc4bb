/*
 * Maps MediaPlayer info callbacks onto the owner's buffering flag and events: buffering start sets
 * the flag and sends 103, buffering end clears it and sends 105, and an unseekable stream sends
 * 111.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.quadarix.middleware.load.LogUtil;

class InfoListener implements MediaPlayer.OnInfoListener {
	final SysMediaPlayer player;

	InfoListener(SysMediaPlayer owner) {
		player = owner;
	}
	
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			LogUtil.debug("SysMediaPlayer", "MEDIA_INFO_BUFFERING_START");
			player.buffering = true;
			player.callback.onPlayerEvent(103, null);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			LogUtil.debug("SysMediaPlayer", "MEDIA_INFO_BUFFERING_END");
			player.buffering = false;
			player.callback.onPlayerEvent(105, null);
			// PreparedListener sets startPending when preparation ends during buffering; the
			// held-back 112 and 106 go out here, and clearing the flag keeps them from being sent
			// twice.
			if (player.startPending) {
				player.callback.onPlayerEvent(112, null);
				player.callback.onPlayerEvent(106, null);
				player.startPending = false;
			}
			break;
		case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
			player.callback.onPlayerEvent(111, null);
			break;
		default:
			break;
		}
		return false;
	}

}
