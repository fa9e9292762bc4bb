/*
 * Carries out CyberPlayer's control requests against its view, gating each one on the shared state
 * field and then moving the state on. play() first stops any active playback, then blocks on the
 * player's lock until a listener moves the state out of 1, 2, 3, 4 and 6.
 */
package com.quadarix.middleware.player2;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.PlayerListener;

class CyberPlayerWorker implements PlayerListener{
	
	final CyberPlayer player;
	
	CyberPlayerWorker(CyberPlayer player){
		this.player = player;
	}

	@Override
	public void stop() {
		if(player.videoView==null)
			return;
		LogUtil.debug("CyberMediaPlayer", "stopInternal called in state "+player.state);
		if(!(player.state == 1 || player.state == 2 || player.state == 3 || player.state == 4))
			return;
		player.stopping = true;
		player.videoView.stopPlayback();
		player.state = 6;
		if(player.urlInterceptor!=null)
			player.urlInterceptor.close();
	}

	@Override
	public void seek(long ms) {
		if(player.videoView==null)
			return;
		LogUtil.debug("CyberMediaPlayer", "setTimeInternal called in state "+player.state);
		if(!(player.state == 2 || player.state == 3 || player.state == 4))
			return;
		// The division truncates: 65500 becomes 65.
		player.videoView.seekTo((int)(ms/1000));
	}

	@Override
	public void play(String url, boolean useAgent, long offset) {
		if(player.videoView==null)
			return;
		// stop the current playback and wait until the player is idle
		while(player.state == 1 || player.state == 2 || player.state == 3 || player.state==4 || player.state==6){
			LogUtil.debug("CyberMediaPlayer", "EVENT_PLAY " + player.state);
			// In state 6 the player is already stopped. A prepare that arrives after the stop sets
			// state 3, which sends the loop round to stop it again.
			if(player.state!=6)
				stop();
			
			synchronized(player.lock){
				try {
					// The state is rechecked under the lock, so a change made since the loop test
					// is not missed; the notifying listeners take the same lock.
					if(player.state == 1 || player.state == 2 || player.state == 3 || player.state==4 || player.state==6)
						player.lock.wait();
					LogUtil.verbose("CyberMediaPlayer","wait player status to idle");
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		if(player.videoView==null||url==null||url.length()==0)
			return;
		LogUtil.debug("CyberMediaPlayer", "playUrlInternal url "+url+" mseconds "+ offset);
		// Cleared before the new source starts, so flags left by the previous source don't gate
		// its callbacks.
		player.prepared = false;
		player.error = false;
		
		if(player.urlInterceptor!=null && useAgent){
			url = player.urlInterceptor.resolveUrl(url);
			LogUtil.debug("CyberMediaPlayer","doSetDataSourceAndPlay "+url+" useAgent:"+useAgent+" offset:"+offset);
		}
		
		player.videoView.setVideoPath(url);
		// The offset is in milliseconds: 90000 seeks to 90 before start.
		if (offset > 0){
			player.videoView.seekTo(offset/1000);  
		}
		player.videoView.start();
		 
		player.state = 1;
		player.stopping = false;
	}

	@Override
	public void pause() {
		if(player.videoView==null)
			return;
		LogUtil.debug("CyberMediaPlayer", "playInternal called in state "+player.state);
		if(!(player.state == 2 || player.state == 4))
			return;
		player.videoView.resume();
		player.state = 3;
	}

	@Override
	public void resume() {
		if(player.videoView==null)
			return;
		LogUtil.debug("CyberMediaPlayer", "pauseInternal called in state "+player.state);
		if(!(player.state == 2 || player.state == 3))
			return;
		player.videoView.pause();
		player.state = 4;
	}

	@Override
	public void release() {
		// After this every worker method returns at once, and CyberPlayer's getters report 0 or
		// false.
		player.videoView = null;
		LogUtil.debug("CyberMediaPlayer", "destroyInternal");
		
	}

}
