package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarix.middleware.load.LogUtil;

class CyberCompletionListener implements BVideoView.OnCompletionListener{
	
	final CyberPlayer player;
	
	CyberCompletionListener(CyberPlayer player){
		this.player = player;
	}

	@Override
	public void onCompletion() {
		LogUtil.debug("CyberMediaPlayer", "onCompletion");
		// 5 is outside the play loop's wait set, so this state lets a waiting play() proceed. It is
		// set under the lock, before the notify, so a play() about to wait sees it.
		synchronized(player.lock){
			player.state = 5;
			player.lock.notify();
		}
		if(!player.error && !player.stopping && player.prepared)
		{
			LogUtil.debug("CyberMediaPlayer", "onCompletion callback");
			player.listener.onPlayerEvent(110, null);
		}
		else if(player.error || player.prepared)
		{
			LogUtil.debug("CyberMediaPlayer", "skip onCompletion");
		}
	}

}
