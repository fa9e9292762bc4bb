/*
 * Relays buffering percentages from the system MediaPlayer to the owner's callback as event 104
 * with a "percent" int, but only while the owner's buffering flag is set.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;
import android.os.Bundle;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {
	
	final SysMediaPlayer player;
	
	BufferingUpdateListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (player.buffering) {
            Bundle bundle = new Bundle();
            bundle.putInt("percent", percent);
            player.callback.onPlayerEvent(104, bundle);
		}
	}
}
