/*
 * Forwards the engine's buffer-fill percentage as event 104, stored under "percent", but only
 * while CyberInfoListener has set the player's buffering flag.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;

class CyberBufferCacheListener implements BVideoView.OnPlayingBufferCacheListener{
	
	final CyberPlayer player;
	
	CyberBufferCacheListener(CyberPlayer player){
		this.player = player;
	}

	@Override
	public void onPlayingBufferCache(int percent) {
		if(player.buffering){
			Bundle bundle = new Bundle();
			bundle.putInt("percent", percent);
			player.listener.onPlayerEvent(104, bundle);
		}
	}

}
