/*
 * Completion listener that picks an action from the player's state. When an ad finishes, it calls
 * onStart on each registered ad listener. When the main video finishes, it forwards the completion
 * to playerCallback, if one is set.
 */
package com.e.a.c.player;

import android.media.MediaPlayer;

import com.d.a.a.a.api.TaskCallback;

import java.util.List;

final class CompletionHandler implements MediaPlayer.OnCompletionListener {
	private AdPlayerView player;

	CompletionHandler(AdPlayerView videoPlayer) {
		this.player = videoPlayer;
	}

	/**
	 * 视频播放完成
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {	
		// 广告播放完成处理
		if (player.state == PlayState.ADPLAYING) {
			// Any exception from the cast or from a listener stops the loop, so listeners after
			// the failing one are not called.
			try {
				for (TaskCallback item : (List<TaskCallback>) player.adListeners) {
					item.onStart();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (player.state == PlayState.VIDEOPLAYING && null != player.playerCallback) {
			player.playerCallback.onVideoComplete(mp);
		}
	}
}
