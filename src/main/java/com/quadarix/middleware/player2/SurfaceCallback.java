/*
 * Tracks the SurfaceView's surface for SysMediaPlayer. surfaceCreated stores the holder under the
 * same string lock as PlaybackController.play and, if a URL is parked, replays it through
 * setDataSource. surfaceDestroyed clears the holder so later plays park again. surfaceChanged
 * keeps the buffer at the video size while playing, otherwise at the new view size, and
 * re-attaches the display.
 */
package com.quadarix.middleware.player2;

import android.view.SurfaceHolder;

import com.quadarix.middleware.load.LogUtil;

class SurfaceCallback implements SurfaceHolder.Callback {
	final SysMediaPlayer player;

	SurfaceCallback(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		LogUtil.info("SysMediaPlayer", "surfaceChanged" + width + " " + height);
		if (player.mediaPlayer != null && holder != null && player.mediaPlayer.isPlaying()
			&& player.mediaPlayer.getVideoHeight() > 0 && player.mediaPlayer.getVideoWidth() > 0) {
			holder.setFixedSize(player.mediaPlayer.getVideoWidth(), player.mediaPlayer.getVideoHeight());
		} else {
			holder.setFixedSize(width, height);
		}
		if (player.mediaPlayer != null && holder != null && holder.getSurface().isValid()) {
			player.mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceholder) {
		LogUtil.info("SysMediaPlayer", "surfaceCreate");

		// Once released, mediaPlayer is null and the new holder is not stored at all.
		if (player.mediaPlayer == null) {
			LogUtil.info("SysMediaPlayer", "mMediaPlayer is null");
			return;
		}

		// 与 PlaybackController.play 共用同一把锁
		synchronized ("SystemMediaPlayerSync") {
			LogUtil.debug("SysMediaPlayer", "surfaceCreated SYNC_STRING");
			player.surfaceHolder = surfaceholder;
			// With nothing parked the holder is only stored; the next play finds it and goes on
			// directly.
			if (player.pendingUrl == null) {
				LogUtil.debug("SysMediaPlayer", "surfaceCreated SYNC_STRING inner");
				return;
			}
		}
		LogUtil.debug("SysMediaPlayer", "surfaceCreated SYNC_STRING end");
		player.setDataSource(player.pendingUrl, player.pendingUseAgent, player.seekWhenPrepared);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		LogUtil.debug("SysMediaPlayer", "surfaceDestroyed");
		player.surfaceHolder = null;
	}
}
