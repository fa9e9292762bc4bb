/*
 * Marks the player as failed on an engine error, wakes any play request waiting on the lock, and
 * reports event 109 with type 300202 unless a stop is in progress.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarix.middleware.load.LogUtil;

class CyberErrorListener implements BVideoView.OnErrorListener{
	
	final CyberPlayer player;
	
	CyberErrorListener(CyberPlayer player){
		this.player = player;
	}

	@Override
	public boolean onError(int what, int extra) {
		LogUtil.info("CyberMediaPlayer", "onError");
		player.error = true;
		player.state = -1;
		synchronized(player.lock){
			player.lock.notify();
		}
		// Errors raised while stopping still set the state and wake waiters, but send no event.
		if(player.stopping)
		{
			LogUtil.debug("CyberMediaPlayer", "skip_complete_message in mOnErrorListener");
		}
		else
		{
			LogUtil.info("CyberMediaPlayer", "onError callback");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 300202);
			player.listener.onPlayerEvent(109, bundle);
		}
		return true;
	}

}
