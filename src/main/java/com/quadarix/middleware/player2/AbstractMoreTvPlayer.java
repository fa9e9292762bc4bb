package com.quadarix.middleware.player2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.widget.FrameLayout;

import com.quadarix.middleware.agent.AgentManager;
import com.quadarix.middleware.agent.downloader.DownloadState;
import com.quadarix.middleware.load.LoadAction;
import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.middleware.media.SubtitleTextCallback;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerControl;
import com.quadarix.middleware.player4.HttpAgent;
import com.quadarix.middleware.player4.HttpAgentImpl;
import com.quadarix.peertopeer.ChannelFetcher;
import com.quadarix.peertopeer.ChannelListener;
import com.quadarix.peertopeer.Moretvp2p;

/**
 * The player handed out by PlayerFactory. The decode mode picks the engine of a MediaListPlayer,
 * made when the player is attached to its activity. A p2p url ("mp2p://code") is resolved through
 * a channel first, a parse result that asks for the http agent plays through it, and an m3u8 url
 * on a software engine is played segment by segment. A start or a buffering that outlasts its
 * timeout ends in error 109.
 */
public abstract class AbstractMoreTvPlayer implements PlayerControl {

	MediaListPlayer engine = null;
	LoadAction systemListener = null;
	HttpAgent preloadAgent = null;
	boolean p2pStarted = false;

	boolean headSkipped = false;
	boolean headSkipEnabled = false;
	long headTime = 0;
	long tailTime = 0;
	long startTimeout = LoadAction.DEFAULT_TIMEOUT * 1000;
	long bufferTimeout = LoadAction.MAX_TIMEOUT * 1000;

	boolean looping = false;
	int bufferPercent = 0;

	private Context context;
	private FrameLayout layout;
	private Rect displayRect;
	private PlayerListener listener;
	private DecodeMode decodeMode;
	private long startTime = 0;
	private int displayMode = -1;
	private boolean displayModeNow = false;

	protected AbstractMoreTvPlayer(Context context, FrameLayout layout, PlayerListener listener, Rect displayRect) {
		this.context = context;
		this.layout = layout;
		this.listener = listener;
		this.displayRect = displayRect;
		this.decodeMode = createPlayerType();
		this.systemListener = new LoadAction(new TimeoutCallback(this));
	}

	public abstract DecodeMode createPlayerType();

	static EngineType engineTypeOf(DecodeMode mode) {
		switch (mode) {
		case SW_ONLY:
			return EngineType.INSTANCE_B_CYBER;
		case HW_AND_SW:
			return EngineType.INSTANCE_FFPLAY;
		case SOHU_ONLY:
			return EngineType.INSTANCE_SOHU;
		default:
			return EngineType.INSTANCE_SYS;
		}
	}

	@Override
	public void attach(Activity parentActivity) {
		if (engine == null) {
			context = parentActivity;
			engine = new MediaListPlayer(engineTypeOf(decodeMode), context, layout,
					new ForwardingCallback(this, new PlayerStateListener(this, listener)), displayRect);
			if (displayMode >= 0)
				engine.setDisplayMode(displayMode, displayModeNow);
		}
	}

	// the option is the display mode, kept until the engine exists
	@Override
	public void setOption(int key, boolean value) {
		displayMode = key;
		displayModeNow = value;
		if (engine != null)
			engine.setDisplayMode(key, value);
	}

	// the callers pass the position first, as MediaListPlayer.setVideoRegion takes it; any
	// negative value gives the whole layout back
	@Override
	public void setDisplayRect(int left, int top, int width, int height) {
		if (left < 0 || top < 0 || width < 0 || height < 0)
			displayRect = null;
		else
			displayRect = new Rect(left, top, left + width - 1, top + height - 1);
		if (engine != null)
			engine.setVideoRegion(left, top, width, height);
	}

	@Override
	public void seekTo(long position) {
		if (engine == null)
			return;
		if (preloadAgent != null)
			preloadAgent.seek((int) position);
		engine.setTime(position);
	}

	@Override
	public void setSegment(long segmentStart, long segmentEnd) {
		headTime = segmentStart;
		tailTime = segmentEnd;
		headSkipEnabled = true;
		headSkipped = segmentStart > 0;
	}

	@Override
	public void setSource(SubtitleDownloadInfo subtitle, SubtitleTextCallback callback) {
		if (engine != null)
			engine.attachSession(subtitle, callback);
	}

	@Override
	public void setDecodeMode(DecodeMode mode) {
		decodeMode = mode;
		if (engine != null)
			engine.switchPlayerType(engineTypeOf(mode));
	}

	@Override
	public void playUrl(String url, long startPosition, SubtitleTextCallback textCallback) {
		playWithHeaders(url, null, startPosition);
	}

	@Override
	public void playWithHeaders(String playUrl, ParseResult parseResult, long startPosition) {
		if (engine == null || playUrl == null)
			return;
		long offset = Math.max(startPosition, startTime);
		if (headSkipped && headSkipEnabled && offset < headTime)
			offset = headTime;
		systemListener.startTimeout(startTimeout);
		if (playUrl.startsWith("mp2p://")) {
			ChannelListener channel = p2pStarted ? (ChannelListener) new P2pFinishCallback(this) : new P2pInfoCallback(this);
			new ChannelFetcher(channel, playUrl.substring("mp2p://".length()), "", "").start();
		} else if (parseResult != null && parseResult.hasHttpAgent() && AgentManager.getInstance().isStarted()) {
			if (preloadAgent != null)
				preloadAgent.close();
			preloadAgent = new HttpAgentImpl();
			preloadAgent.setRequestConfig(parseResult);
			AgentManager.getInstance().setListener(new PreloadMessageHandler(this));
			engine.setDataSourceInfo(preloadAgent);
			engine.setDataSource(playUrl, true, offset);
		} else if (playUrl.contains(".m3u8") && engine.getType() != EngineType.INSTANCE_SYS) {
			new PlayerEventAdapter(this).start(playUrl);
		} else {
			engine.setDataSource(playUrl, false, offset);
		}
	}

	@Override
	public void setLooping(boolean loop) {
		looping = loop;
	}

	@Override
	public void pause() {
		if (engine != null)
			engine.pause();
	}

	@Override
	public void release() {
		systemListener.release();
		if (preloadAgent != null) {
			preloadAgent.close();
			preloadAgent = null;
		}
		if (p2pStarted) {
			Moretvp2p.getInstance().stop();
			p2pStarted = false;
		}
		if (engine != null) {
			engine.destroy(true);
			engine = null;
		}
	}

	@Override
	public void setStartTime(long millSec) {
		startTime = millSec;
	}

	@Override
	public void start() {
		if (engine != null)
			engine.start();
	}

	@Override
	public void stop() {
		systemListener.cancelTimeout();
		if (preloadAgent != null)
			preloadAgent.stop();
		if (engine != null)
			engine.stop();
	}

	@Override
	public boolean isPlaying() {
		return engine != null && engine.isPlaying();
	}

	@Override
	public long getCurrentPosition() {
		return (engine == null) ? 0 : engine.getCurrentPosition();
	}

	@Override
	public long getDuration() {
		return (engine == null) ? 0 : engine.getDuration();
	}

	@Override
	public int getBufferPercent() {
		return bufferPercent;
	}

	@Override
	public long getBufferedPosition() {
		return getDuration() * bufferPercent / 100;
	}

	// bits per second read by the http agent over the time played, 0 without the agent
	@Override
	public long getBitrate() {
		long position = getCurrentPosition();
		if (preloadAgent == null || position <= 0)
			return 0;
		return DownloadState.getInstance().getTotalBytes() * 8 * 1000 / position;
	}

	@Override
	public double getProgress() {
		long duration = getDuration();
		return (duration <= 0) ? 0 : (double) getCurrentPosition() / duration;
	}

	@Override
	public DecodeMode getDecodeMode() {
		return decodeMode;
	}

	@Override
	public void setSkipHeadTail(boolean skip) {
		headSkipEnabled = skip;
	}

	@Override
	public void setBufferTimeout(long startTimeout, long bufferTimeout) {
		this.startTimeout = startTimeout;
		this.bufferTimeout = bufferTimeout;
	}

	@Override
	public void setSubtitleDelay(long delay) {
		if (engine != null && engine.mediaSession != null)
			engine.mediaSession.setOffset(delay);
	}

	@Override
	public void loadLocalSubtitle(String path, long delay, SubtitleTextCallback callback) {
		if (engine != null)
			engine.playUrlAt(path, delay, callback);
	}

	// the engine in use, e.g. "sys" or "b_cyber"
	@Override
	public String getPlayerName() {
		EngineType type = (engine == null) ? engineTypeOf(decodeMode) : engine.getType();
		return type.name().substring("INSTANCE_".length()).toLowerCase();
	}

	// the engines run on the platform's media stack, so its release names the version
	@Override
	public String getPlayerVersion() {
		return Build.VERSION.RELEASE;
	}
}
