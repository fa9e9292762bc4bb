package com.e.a.c.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.adplayer.core.playback.PlaybackEvents;
import com.d.a.a.a.api.Downloader;
import com.d.a.a.a.api.TaskCallback;
import com.d.a.a.a.data.VideoProgress;
import com.e.a.a.c.logservice.PlayReporter;
import com.e.a.a.c.params.SdkInitializer;
import com.e.a.c.handler.PlayerManager;
import com.e.a.c.handler.state.PlayerState;
import com.e.a.c.model.AdResponse;
import com.e.a.c.video.MediaEventListener;
import com.e.a.c.video.VideoControl;
import com.e.net.dispatch.RequestHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 带前贴片广告的播放器视图: 作为Downloader由广告的AdsManager播放广告, 广告结束后播放PlayerManager取得的正片,
 * 播放中轮询进度判断卡顿并上报播放日志
 */
public class AdPlayerView extends FrameLayout implements Downloader, VideoControl {

	/** 进度轮询间隔(毫秒), 取不到进度时放慢 */
	static int requestTimeout = 200;

	final Context context;

	final VideoView videoView;

	private final ProgressBar bufferingView;

	private final PlaybackEvents events;

	private final PlayerManager playerManager;

	final Handler handler;

	/** 广告播放的回调, 广告播完时逐个调用onStart */
	final List adListeners = new CopyOnWriteArrayList();

	/** 正片播放事件的回调 */
	MediaEventListener playerCallback;

	PlayState state = PlayState.IDLE;

	/** 正片设置后为true, 播放完成时启动一次运行计时 */
	boolean enabled = false;

	boolean videoStarted = false;

	boolean isBuffering = false;

	/** 进度轮询 */
	Handler positionHandler;
	final Runnable positionRunnable;
	boolean positionQueryActive = false;

	/** 连续取不到进度的次数, 到maxBufferTime停止轮询 */
	int fluencyLevel = 0;
	int maxBufferTime = 50;

	/** 上次取到的进度 */
	int retryCount = 0;
	int startedCount = 0;
	int stoppedCount = 0;
	boolean paused = false;

	/** 广告配置地址, 由requestAd请求 */
	private String adConfigUrl;

	public AdPlayerView(Context context) {
		super(context);
		this.context = context;
		SdkInitializer.getInstance().init(context);
		videoView = new VideoView(context);
		addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		bufferingView = new ProgressBar(context);
		bufferingView.setVisibility(View.GONE);
		addView(bufferingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		videoView.setOnCompletionListener(new CompletionHandler(this));
		events = new AdPlaybackListener(this);
		handler = new MessageHandler(this, Looper.getMainLooper());
		positionRunnable = new ProgressChecker(this);
		playerManager = new PlayerManager(context, this);
		playerManager.setUrlCallback(new AdStartListener(this));
	}

	public void setPlayerCallback(MediaEventListener playerCallback) {
		this.playerCallback = playerCallback;
	}

	public void setAdConfigUrl(String adConfigUrl) {
		this.adConfigUrl = adConfigUrl;
	}

	/**
	 * 请求正片的播放信息, 可以播放时由PlayerManager交回地址.
	 */
	public void playVideo(String requestUrl) {
		playerManager.request(requestUrl);
	}

	/**
	 * 请求广告配置, 应答设置统计开关.
	 */
	void requestAd() {
		if (adConfigUrl != null) {
			RequestHelper.addRequest(adConfigUrl, AdResponse.class, new AdResponseHandler(this),
					new AdEventAdapter(this), false, null);
		}
	}

	// ---- Downloader: 广告播放 ----

	@Override
	public void setUrl(String url) {
		toggleAd(true);
		videoView.setVideoPath(url);
	}

	@Override
	public void setUrlWithLimit(String url, int limit) {
		setUrl(url);
		videoView.seekTo(limit * 1000);
	}

	@Override
	public void start() {
		videoView.start();
		for (Iterator it = new ArrayList(adListeners).iterator(); it.hasNext();) {
			((TaskCallback) it.next()).onFinish();
		}
	}

	@Override
	public void addCallback(TaskCallback callback) {
		adListeners.add(callback);
	}

	@Override
	public void removeCallback(TaskCallback callback) {
		adListeners.remove(callback);
	}

	@Override
	public boolean isRunning() {
		return videoView.isPlaying();
	}

	@Override
	public VideoProgress getProgress() {
		int duration = videoView.getDuration();
		if (duration <= 0) {
			return VideoProgress.EMPTY;
		}
		return new VideoProgress(videoView.getCurrentPosition(), duration);
	}

	// ---- VideoControl: 正片播放 ----

	@Override
	public void setSVideoPath(String videoUrl) {
		state = PlayState.VIDEOPREPARED;
		enabled = true;
		videoStarted = false;
		videoView.setVideoPath(videoUrl);
		events.onStart();
		resumeVideo();
		events.onVideoStarted();
		positionQueryActive = true;
		initPositionHandler();
		positionHandler.postDelayed(positionRunnable, requestTimeout);
	}

	/**
	 * 结束播放: 先通知播放完成, 再通知停止.
	 */
	@Override
	public void release() {
		events.onFinish();
		events.onStop();
		if (PlayerState.adInfo != null) {
			PlayReporter.getInstance().onVideoStop(true, 0, PlayerState.adInfo);
		}
		videoView.stopPlayback();
		state = PlayState.IDLE;
	}

	public void pause() {
		events.onPause();
	}

	public void resume() {
		events.onResume();
	}

	boolean isInAdState() {
		return state == PlayState.ADPLAYING || state == PlayState.ADPAUSED;
	}

	void toggleAd(boolean on) {
		if (on) {
			state = PlayState.ADPLAYING;
		} else if (isInAdState()) {
			state = PlayState.ADFINISHED;
		}
	}

	/**
	 * 正片开始: 上报播放量.
	 */
	void reportPlayMode() {
		if (PlayerState.adInfo != null) {
			PlayReporter.getInstance().onPlayCount(PlayerState.mode, PlayerState.adInfo);
			PlayReporter.getInstance().onLoad();
		}
	}

	/**
	 * 正片开始后不再接受广告回调.
	 */
	void stopAdSession() {
		adListeners.clear();
	}

	void resumeVideo() {
		videoView.start();
		state = PlayState.VIDEOPLAYING;
		if (PlayerState.adInfo != null) {
			PlayReporter.getInstance().onVideoStart(PlayerState.adInfo);
		}
	}

	void pauseVideo() {
		videoView.pause();
		PlayReporter.getInstance().onPause();
	}

	void resetPlayback() {
		paused = false;
		startedCount = 0;
		stoppedCount = 0;
		fluencyLevel = 0;
	}

	void resetTimers() {
		positionQueryActive = false;
		if (positionHandler != null) {
			positionHandler.removeCallbacks(positionRunnable);
		}
	}

	void endBuffering() {
		setBufferingState(false);
		isBuffering = false;
	}

	void setBufferingState(boolean buffering) {
		bufferingView.setVisibility(buffering ? View.VISIBLE : View.GONE);
	}

	int getCurrentPosition() {
		return videoView.isPlaying() ? videoView.getCurrentPosition() : -1;
	}

	void notifyBufferStart() {
		isBuffering = true;
		setBufferingState(true);
		PlayReporter.getInstance().markBufferStart();
	}

	void notifyBufferEnd() {
		endBuffering();
	}

	void initPositionHandler() {
		if (positionHandler == null) {
			positionHandler = new Handler(Looper.getMainLooper());
		}
	}
}
