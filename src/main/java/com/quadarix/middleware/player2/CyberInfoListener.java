/*
 * Turns engine info codes 701 and 702 into the player's buffering flag and events 103 and 105; any
 * other code is ignored.
 */
package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarix.middleware.load.LogUtil;

class CyberInfoListener implements BVideoView.OnInfoListener{
	
	final CyberPlayer player;
	
	CyberInfoListener(CyberPlayer player){
		this.player = player;
	}
	
	@Override
	public boolean onInfo(int what, int extra) {
		switch (what) {
		case 701:
			LogUtil.info("CyberMediaPlayer", "BVideoView.MEDIA_INFO_BUFFERING_START");
			// This flag gates the percentage events in CyberBufferCacheListener, so it is set
			// before the start is announced.
			player.buffering = true;
			player.listener.onPlayerEvent(103, null);
			break;
		case 702:
			LogUtil.info("CyberMediaPlayer", "BVideoView.MEDIA_INFO_BUFFERING_END");
			player.buffering = false;
			player.listener.onPlayerEvent(105, null);
			break;
		default:
			break;
		}
		return false;
	}

}
