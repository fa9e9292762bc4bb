/*
 * When MediaPlayer reports a positive size that differs from the stored one, stores it, fixes the
 * surface buffer to that size, requests a layout and sends event 500. Zero sizes and repeats are
 * ignored.
 */
package com.quadarix.middleware.player2;

import android.media.MediaPlayer;

import com.quadarix.middleware.load.LogUtil;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final SysMediaPlayer player;

	VideoSizeChangedListener(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		LogUtil.info("SysMediaPlayer", "onVideoSizeChanged" + width + " " + height);
		if ((player.videoWidth != width || player.videoHeight != height) && height > 0 && width > 0) {
			player.videoWidth = width;
			player.videoHeight = height;
			player.surfaceView.getHolder().setFixedSize(player.videoWidth, player.videoHeight);
			player.surfaceView.requestLayout();
			player.callback.onPlayerEvent(500, null);
		}
	}
}
