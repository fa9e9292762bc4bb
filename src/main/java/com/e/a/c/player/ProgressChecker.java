/*
 * Polling task that tracks the player's position to detect stalls and resumed progress, then
 * schedules itself again on positionHandler. retryCount holds the previous poll's position and is
 * compared with the new one. The delay is 200 ms when a position was read and 5000 ms after a -1
 * read. Polling stops once positionQueryActive is false or fluencyLevel reaches maxBufferTime.
 */
package com.e.a.c.player;

import com.adplayer.ad.status.PlaybackStatus;

final class ProgressChecker implements Runnable {
	private AdPlayerView player;

	ProgressChecker(AdPlayerView playerView) {
		this.player = playerView;
	}

	@Override
	public final void run() {
		// Positions are sampled only when a view exists and the shared PlaybackStatus is 3, but
		// rescheduling below still happens when they are not.
		if (null != player.videoView && PlaybackStatus.status == 3) {
			int position = player.getCurrentPosition();
			if (position == -1) {
				// fluencyLevel counts consecutive -1 reads; any valid read sets it back to 0.
				player.fluencyLevel++;
				AdPlayerView.requestTimeout = 5000;
			} else {
				player.fluencyLevel = 0;
				AdPlayerView.requestTimeout = 200;
			}

			// An unchanged position, including two -1 reads in a row, counts toward startedCount;
			// on the sixth such poll, notifyBufferStart fires if paused was true, and the counter
			// restarts.
			if (player.retryCount == position) {
				// 当前位置无变化处理
				player.stoppedCount = 0;
				player.startedCount++;
			
				if (player.startedCount > 5) {
					if (player.paused) {
						player.notifyBufferStart();
					}

					player.paused = false;
					player.startedCount = 0;
				}
			} else {
				player.startedCount = 0;

				// 处理播放连续性问题
				if (position > player.retryCount && position - player.retryCount <= 1000) {
					if (!player.paused) {
						player.notifyBufferEnd();
					}

					player.stoppedCount = 0;
					player.paused = true;
				} else {
					player.stoppedCount = 0;
				}
			}
			
			player.retryCount = position;
		}

		// 继续轮询播放位置
		if (player.positionQueryActive && player.fluencyLevel < player.maxBufferTime) {
			// The handler is initialised before use because postDelayed needs positionHandler to
			// exist.
			player.initPositionHandler();

			player.positionHandler.postDelayed(player.positionRunnable, AdPlayerView.requestTimeout);
		}
	}
}
