/*
 * Reports each completed seek from the engine as event 113, with no arguments.
 */
package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;

class CyberSeekListener implements BVideoView.OnSeekCompleteListener{
	
	final CyberPlayer player;
	
	CyberSeekListener(CyberPlayer player){
		this.player = player;
	}
	
	@Override
	public void onSeekComplete() {
		player.listener.onPlayerEvent(113, null);
	}

}
