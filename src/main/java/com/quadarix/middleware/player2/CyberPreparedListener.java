/*
 * Runs when the engine has prepared a source: it reads the video size, then fails, only wakes a
 * waiting play request, or marks playback ready and sends events.
 */
package com.quadarix.middleware.player2;

import com.baidu.cyberplayer.core.BVideoView;
import com.quadarix.middleware.load.LogUtil;

class CyberPreparedListener implements BVideoView.OnPreparedListener{
	
	final CyberPlayer player;
	
	CyberPreparedListener(CyberPlayer player){
		this.player = player;
	}

	@Override
	public void onPrepared() {
		LogUtil.info("CyberMediaPlayer", "BVideoView OnPreparedListener");
		player.videoWidth = player.videoView.getVideoWidth();
		player.videoHeight = player.videoView.getVideoHeight();
		// A zero or negative size counts as a failure: state becomes -1, with no event and no
		// notify.
		if(player.videoWidth <= 0 || player.videoHeight <= 0)
		{
			player.state = -1;
			player.prepared = false;
		}
		else
		{
			if(player.state == 6)
			{
				// prepared after a stop: only wake up the waiting play request
				LogUtil.info("CyberMediaPlayer", "stop OnPreparedListener");
				player.state = 3;
				synchronized(player.lock){
					player.lock.notify();
				}
				return;
			}
			player.state = 3;
			// Setting prepared lets CyberCompletionListener report a later completion as event
			// 110.
			player.prepared = true;
			player.listener.onPlayerEvent(112, null);
			
			player.listener.onPlayerEvent(106, null);
			player.listener.onPlayerEvent(500, null);
		}
		LogUtil.debug("CyberMediaPlayer","OnPreparedListener mVideoWidth/mVideoHeight"+player.videoWidth+"/"+player.videoHeight);
	}

}
