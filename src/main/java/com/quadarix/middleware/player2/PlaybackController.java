/*
 * Carries out playback commands for a SysMediaPlayer by driving its MediaPlayer and the shared
 * fields that the listener classes also read and write. Most methods return at once when
 * mediaPlayer is null. Each checks the owner's integer state before calling MediaPlayer; in other
 * states it records the request in seekWhenPrepared or startWhenPrepared for PreparedListener to
 * apply. play stops the current stream and parks the URL, and it goes on only when a surface
 * exists. After release, mediaPlayer is null and later commands leave MediaPlayer untouched.
 */
package com.quadarix.middleware.player2;

import android.net.Uri;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.PlayerListener;

import java.io.IOException;

class PlaybackController implements PlayerListener {
	final SysMediaPlayer player;

	PlaybackController(SysMediaPlayer owner) {
		player = owner;
	}

	@Override
	public void stop() {
		if (player.mediaPlayer == null) {
			return;
		}
		LogUtil.debug("SysMediaPlayer", "stop called in state " + player.state);
		try {
			// Only states 1 to 5 are stopped. stopRequested is raised first so that a completion
			// or error callback that follows is not reported to the callback. After reset the
			// MediaPlayer needs a new data source, hence state 0.
			if (player.state == 2 || player.state == 1 || player.state == 3
				|| player.state == 4 || player.state == 5) {
				player.stopRequested = true;
				player.mediaPlayer.stop();
				player.mediaPlayer.reset();
				player.state = 0;
				// The agent is closed only when the stream being stopped was started with
				// useAgent.
				if (player.httpAgentCallback != null && player.pendingUseAgent) {
					player.httpAgentCallback.close();
				}
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// A MediaPlayer that throws while stopping is treated like an error and put in state
			// -1.
			player.state = -1;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			player.state = -1;
		}
		LogUtil.debug("SysMediaPlayer", "stop end in state " + player.state);
	}

	@Override
	public void seek(long msec) {
		if (player.mediaPlayer == null) {
			return;
		}
		LogUtil.debug("SysMediaPlayer", "setTime called in state " + player.state);
		// Seeking runs directly only after preparation (states 2 to 5). Before that, for example
		// in state 1 while preparing, the target is stored and PreparedListener seeks once
		// prepared.
		if (player.state == 2 || player.state == 3 || player.state == 4
			|| player.state == 5) {
			LogUtil.info("SysMediaPlayer", "do seek to " + msec);
			player.mediaPlayer.seekTo((int) msec);
		} else {
			player.seekWhenPrepared = (int) msec;
		}
	}

	@Override
	public void play(String url, boolean useAgent, long msec) {
		// stop runs before the fields below are overwritten, so it decides on closing the agent
		// from the previous stream's useAgent flag.
		stop();
		try {
			// These are stored before the surface check so SurfaceCallback.surfaceCreated can
			// replay the request if no surface exists yet.
			player.seekWhenPrepared = (int) msec;
			player.pendingUseAgent = useAgent;
			player.pendingUrl = url;

			// 与 SurfaceCallback.surfaceCreated 共用同一把锁；surface 未就绪时等待其创建后再播放
			synchronized ("SystemMediaPlayerSync") {
				LogUtil.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING");
				// Without a surface, play ends here. surfaceCreated later sets surfaceHolder under
				// the same lock and calls setDataSource with pendingUrl, pendingUseAgent and
				// seekWhenPrepared.
				if (player.surfaceHolder == null) {
					LogUtil.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING return");
					return;
				}
			}
			LogUtil.debug("SysMediaPlayer", "playUrlInternal SYNC_STRING end");

			// With an agent and useAgent true, MediaPlayer is given whatever resolveUrl returns
			// instead of the original URL.
			if (player.httpAgentCallback != null && useAgent) {
				url = player.httpAgentCallback.resolveUrl(url);
				LogUtil.debug("SysMediaPlayer", "doSetDataSourceAndPlay " + url + " useAgent:" + useAgent
					+ " offset:" + msec);
			}
			// Per-stream fields are reset so that nothing from the last stream is reported.
			// duration -1 makes getDuration query MediaPlayer again, and startWhenPrepared true
			// makes PreparedListener start playback.
			player.startWhenPrepared = true;
			player.buffering = false;
			player.startPending = false;
			player.lastPosition = 0;
			player.duration = -1;
			player.videoWidth = 0;
			player.videoHeight = 0;
			// 操作流程：reset->setDataSource->setDisplay->prepareAsync
			if (player.mediaPlayer != null) {
				player.mediaPlayer.reset();
				player.state = 0;
				player.mediaPlayer.setDataSource(player.context, Uri.parse(url));
				player.mediaPlayer.setDisplay(player.surfaceHolder);
				// prepareAsync returns at once, and state 1 holds until PreparedListener moves it
				// to 2. If any step above throws, the catch blocks below only print it and leave
				// state and stopRequested as they were at that point.
				player.mediaPlayer.prepareAsync();
				player.state = 1;
				player.stopRequested = false;
			}
			LogUtil.debug("SysMediaPlayer", "play url end ");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pause() {
		if (player.mediaPlayer == null) {
			return;
		}
		LogUtil.debug("SysMediaPlayer", "play called in state " + player.state);
		// This method starts playback: from states 2, 4 or 5 it calls start and moves to 3. In any
		// other state, such as 1 while preparing, it only sets startWhenPrepared so
		// PreparedListener starts later.
		if (player.state == 2 || player.state == 4 || player.state == 5) {
			player.mediaPlayer.start();
			player.state = 3;
			if (player.httpAgentCallback != null) {
				player.httpAgentCallback.stop();
			}
		} else {
			player.startWhenPrepared = true;
		}
	}

	@Override
	public void resume() {
		if (player.mediaPlayer == null) {
			return;
		}
		LogUtil.debug("SysMediaPlayer", "pause called in state " + player.state);
		// This method pauses: only from states 3 or 5 does it call pause and move to 4, and it
		// passes the position in whole seconds to the agent's seek, e.g. 125400 ms becomes 125.
		// Otherwise it clears startWhenPrepared so a stream still preparing stays paused when
		// PreparedListener runs.
		if (player.state == 3 || player.state == 5) {
			player.mediaPlayer.pause();
			player.state = 4;
			if (player.httpAgentCallback != null) {
				player.httpAgentCallback.seek(player.mediaPlayer.getCurrentPosition() / 1000);
			}
		} else {
			player.startWhenPrepared = false;
		}
	}

	@Override
	public void release() {
		if (player.mediaPlayer == null) {
			return;
		}
		LogUtil.debug("SysMediaPlayer", "destroyInternal");
		// A released MediaPlayer cannot be reused; nulling the field makes the null-guarded
		// methods here and in SysMediaPlayer skip MediaPlayer from now on.
		player.mediaPlayer.release();
		player.mediaPlayer = null;
		player.state = 7;
		player.pendingUrl = null;
		LogUtil.debug("SysMediaPlayer", "destroyInternal end");
	}
}
