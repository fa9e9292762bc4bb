/*
 * Forwards playback lifecycle events to the bound AdPlayerView. Most handlers act only when
 * isInAdState() is false, so ad playback does not drive the main video's state. onStop and
 * onFinish also start, reset or stop the shared CommonInfo singleton.
 */
package com.e.a.c.player;

import com.e.a.a.c.params.CommonInfo;
import com.adplayer.core.playback.PlaybackEvents;

final class AdPlaybackListener implements PlaybackEvents {
	private AdPlayerView player;

	AdPlaybackListener(AdPlayerView videoPlayer) {
		this.player = videoPlayer;
	}

	/**
	 * Start playing
	 */
	@Override
	public final void onStart() {
		if (!player.isInAdState()) {
			player.reportPlayMode();
			player.stopAdSession();
        }
    }

	/**
	 * Restore playback
	 */
	@Override
    public final void onResume() {
		if (!player.isInAdState()) {
			player.resumeVideo();
		}
	}

	/**
	 * Suspend playback
	 */
	@Override
    public final void onPause() {
        if (!player.isInAdState()) {
        	player.resetPlayback();
        	player.pauseVideo();
       	}
    }

	/**
	 * Stop playing
	 */
	@Override
	public final void onStop() {
		// Timers are reset before the ad-state check, so this runs for both ad and main playback.
		player.resetTimers();
		if (!player.isInAdState()) {
			player.endBuffering();
			player.toggleAd(false);
		}
		
		// reset is called before stop on every stop event, whatever the ad state.
		CommonInfo.getInstance().reset();
		
		CommonInfo.getInstance().stop();
	}

	/**
	 * Status on when video playback starts
	 */
	@Override
    public final void onVideoStarted() {
		if (!player.isInAdState()) {
			player.videoStarted = true;
			
			// Only a start that ends a buffering period clears the buffering flag and view state
			// and resumes the video.
			if (player.isBuffering) {
				// 结束网络缓冲状态
				player.setBufferingState(false);
				player.isBuffering = false;

				player.resumeVideo();
			}
		}
	}

	/**
	 * 播放完成
	 */
	@Override
    public final void onFinish() {
		// Clearing enabled first makes CommonInfo.start run once per time enabled is set, even if
		// finish events repeat.
		if (player.enabled) {
			player.enabled = false;
			CommonInfo.getInstance().start();
		}

		if (!player.isInAdState() && player.state == PlayState.VIDEOPLAYING) {
            player.endBuffering();
            player.toggleAd(false);
        }
	}
}
