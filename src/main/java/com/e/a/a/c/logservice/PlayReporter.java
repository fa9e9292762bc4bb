/*
 * Turns player lifecycle callbacks into play logs and buffer logs sent through StatsAgent, from
 * one shared instance. onPlayCount opens a session with a new playId and video id. onLoad,
 * onVideoStart and onPause move the state and the shared play stopwatch, and start or stop the
 * heartbeat. onVideoStop sends the closing logs and resets the session. The mode chooses which
 * logs go out, and in mode 0 a BufferTracker, fed by onBuffer and flushBuffer, adds buffer logs
 * between start and stop.
 */
package com.e.a.a.c.logservice;

import android.text.TextUtils;

import app.logging.StatsAgent;

import com.zenlavex.sdk.report.stats.StatsReporter;
import com.zenlavex.sdk.report.stats.StopwatchPool;
import com.media.sdk.core.stats.logservice.report.PlayLog;
import com.media.sdk.core.stats.logservice.report.ReportParams;
import com.e.a.a.c.params.CommonInfo;
import com.e.a.c.model.AdInfo;

import java.net.URLEncoder;

/**
 * 播放上报的调度中心
 */
public class PlayReporter {

	private static PlayReporter instance;
	private BufferTracker tracker;
	PlayLog playLog;
    private boolean enabled;
	/**
	 * -1 means no open session; hasVideo checks this, and most callbacks return early without a
	 * session.
	 */
	private int vid = -1;
	String playId = "";
	/**
	 * Stopwatch total divided by 1000 at the first start after loading; -1 until then, and elapsed
	 * times are computed from it.
	 */
	long startTime = -1;
	private long playDuration = 0;
	private boolean pending = false;
	int state = 0;

	/**
	 * State saved by onPause so that onLoad can resume it; 0 when nothing is saved.
	 */
	private int stateBeforePause = 0;
	static final int STATE_INIT = 0;
	static final int STATE_LOADING = 1;
	static final int STATE_STARTED = 2;
	private static final int STATE_PAUSE = 3;
	private static final int STATE_STOPED = 4;

	/**
	 * Set once per session, when a start follows loading; the stop and break-off logs need it.
	 */
	private boolean hasStart = false;
	// 当前模式: 0 时同时上报缓冲日志, 2 时不上报播放日志
	int mode = 0;
	// 心跳Handler
	private final HeartbeatHandler heartbeat = new HeartbeatHandler(this);
	/**
	 * 0 means no buffer start has been marked.
	 */
	private long bufferStartTime = 0;

	/**
	 * Double-checked creation, so concurrent first calls share one instance.
	 */
	public static PlayReporter getInstance() {
		if (instance == null) {
			synchronized (PlayReporter.class) {
				if (instance == null) {
					instance = new PlayReporter();
				}
			}
		}
		return instance;
	}

	private PlayReporter() {
		super();
	}

	/**
	 * 初始化Params,playid,buffernm并初始化params.errorInfo,若有。
	 */
	ReportParams buildParams(String errorInfo, String duration, int buffernm) {
		// errorInfo is a list of name=value pairs joined by "|"; e.g. "code=4|httpcode=404" adds
		// code 4 and httpcode 404. Names not listed are dropped, file names are URL-encoded, an
		// empty duration becomes "0", and playid is always added last.
		ReportParams params = new ReportParams();
		params.put("duration", TextUtils.isEmpty(duration) ? "0" : duration);
		params.put("buffernm", buffernm);
		params.put("version", CommonInfo.getInstance().getVersion());

		if (!TextUtils.isEmpty(errorInfo)) {
			String[] pairs = errorInfo.split("\\|");

			if (pairs != null) {
				for (final String pair : pairs) {
					// A pair without "=" is read as a name with an empty value.
					final String[] ret = splitPair(pair);
					if ("code".equals(ret[0])) {
						params.put("code", ret[1]);
					} else if ("error".equals(ret[0])) {
						params.put("error", ret[1]);
					} else if ("cdnid".equals(ret[0])) {
						params.put("cdnip", ret[1]);
                    } else if ("cdnip".equals(ret[0])) {
                        params.put("cdnip", ret[1]);
                    } else if ("clientip".equals(ret[0])) {
                        params.put("clientip", ret[1]);
                    } else if ("duFile".equals(ret[0])) {
                        params.put("duFile", URLEncoder.encode(ret[1]));
                    } else if ("cdnFile".equals(ret[0])) {
                        params.put("cdnFile", URLEncoder.encode(ret[1]));
                    } else if ("httpcode".equals(ret[0])) {
                        params.put("httpcode", ret[1]);
					}
				}
			}
		}

		params.put("playid", playId);

		return params;
	}

	/**
	 * Returns the value of the first "error" pair, e.g. "code=4|error=timeout" gives "timeout"; it
	 * returns "" if there is none.
	 */
	private String parseError(String raw) {
		if (!TextUtils.isEmpty(raw)) {
			String[] pairs = raw.split("\\|");

			if (pairs != null) {
				for (final String pair : pairs) {
					final String[] ret = splitPair(pair);
					if ("error".equals(ret[0])) {
						return ret[1];
					}
				}
			}
		}

		return "";
	}

	// 心跳回调,目前不做处理
	void onHeartbeat(String status, int duration) {
	}

	/*
	 * 上报统计数据
	 */
	private static void submitLog(AdInfo data, int type) {
		StatsAgent.sendLog(StatsReporter.getInstance().buildEventParams(
				data, type));
	}

	/**
	 * Mode 0 always logs and mode 2 never does; any other mode logs only when save is false. In
	 * mode 1, for example, onPlayCount logs but the heartbeat's caltime log does not.
	 */
	static boolean shouldLog(int mode, boolean save) {
		boolean val = false;
		switch (mode) {
		case 0:
			val = true;
			break;
		case 2:
			val = false;
			break;
		default:
			val = !save;
			break;
		}

		return val;
	}

	/**
	 * Splits at the first "=": "a=b=c" gives name a and value b=c, and "a" gives name a and value
	 * "".
	 */
	private static String[] splitPair(String raw) {
		final int i = raw.indexOf("=");
		if (i < 0) {
			return new String[] { raw, "" };
		}
		final String name = raw.substring(0, i);
		final String value = raw.substring(i + 1);
		return new String[] { name, (value == null) ? "" : value };
	}

	private boolean hasVideo() {
		return vid != -1;
	}

	/** 播放量回调 */
	public final void onPlayCount(final int mode, final AdInfo data) {
		// Integer.valueOf throws on a non-numeric local path. A repeated call for the video
		// already open is ignored, so it neither reopens the session nor gets a new playId.
		final int vid = Integer.valueOf(data.getLocalPath());
		if (hasVideo() && (this.vid == vid)) {
			return;
		}

		reset();
		state = STATE_INIT;
		this.vid = vid;
		this.mode = mode;
		// playId不能重复，所以使用了当前时间
		this.playId = String.valueOf(System.currentTimeMillis());

		if (shouldLog(this.mode, false)) {
			playLog = (PlayLog) StatsReporter.getInstance()
					.buildPlayParams(data);
			playLog.put("playid", playId);
			playLog.put("playtime", "0");
			playLog.put("msg", "playCount");
			StatsAgent.sendLog(playLog);
			// 模式0时还要输出code=10的缓冲日志
			if (this.mode == 0) {
				// Null error info and empty duration give duration 0, buffernm 0 and no parsed
				// fields.
				ReportParams params = buildParams(null, "", 0);
				params.put("code", 10);
				params.put("ct", 0);
				StatsAgent.sendLog(params);
			}
		}

		final String msg = "onLogVV, vid:" + vid + ",mode:" + mode;

	}

	/**
	 * 视频开始
	 */
	public final void onVideoStart(AdInfo data) {
		// Any exception here is printed and swallowed, leaving the remaining steps undone.
		try {
			vid = Integer.valueOf(data.getLocalPath());
			if (!hasVideo()) {
				return;
			}

			final int previousState = state;
			final String before = "onStart, state:" + previousState + " mHasStart:"
					+ hasStart;
			state = STATE_STARTED;

			// Only the first start after loading records startTime and sends videoStart; a resume
			// after a pause skips this block.
			if (previousState == STATE_LOADING && !hasStart) {
				hasStart = true;
				startTime = StopwatchPool.getTimer(
						"com.sohu.app.tag.video_play").getTotal() / 1000;

				if (shouldLog(mode, false)) {
					playLog = (PlayLog) StatsReporter.getInstance()
							.buildPlayParams(data);
					playLog.put("playid", playId);
					playLog.put("playtime", startTime);
					playLog.put("msg", "videoStart");
					StatsAgent.sendLog(playLog);
					submitLog(data, 0);
					// 模式0时还要开启缓冲跟踪器
					if (mode == 0) {
						initTrackIfStart(startTime);
					}
				}
			}
			stateBeforePause = 0;
			// 心跳通知
			if (!heartbeat.isBusy()) {
				heartbeat.setBusy(true);
				heartbeat.sendEmptyMessage(0);
			}
			StopwatchPool.getTimer("com.sohu.app.tag.video_play").start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 初始化缓冲跟踪器 */
	private void initTrackIfStart(final long duration) {
		// A new tracker is made only when none exists; finishTrackIfCan clears it at stop. A code
		// 5 log with ct 0 then marks the start, carrying startTime as its duration.
		if (tracker == null) {
			tracker = new BufferTracker(this);
			tracker.reset();
			tracker.setEnabled(true);
		}

		ReportParams params = buildParams(null, String.valueOf(duration), 0);
		params.put("code", 5);
		params.put("ct", 0);
		StatsAgent.sendLog(params);
	}

	/** 开始监听缓冲 */
    public final void onBuffer(String url, String pv) {
		// 未开启缓冲跟踪时忽略
		if (tracker == null) {
			return;
		}
		if (!tracker.isEnabled()) {
			return;
		}

		final ReportItem item = new ReportItem();
		item.url = url;
		item.extra = pv;
		// 返回值未使用
		this.isEnabled();

		// The same url counts as a repeat and keeps the latest extra; a new url closes the
		// previous item. Example: A, A, B sends A's log with buffernm 2 when B arrives.
		if (tracker.current == null) {
			tracker.current = item;
		} else {
			if (tracker.current.url.equals(item.url)) {
				tracker.mBufferNum++;
				tracker.current.extra = item.extra;

				final String msg = "mBufferNum:" + tracker.mBufferNum;

			} else {
				// Items whose url carries code 4 or 6 are not reported as successes here;
				// flushBuffer reports them as failures.
				if (!tracker.current.isRetryResult()) {
					tracker.reportBuffer(tracker.current.url,
							tracker.current.extra, "0", false);
				}
				tracker.current = item;
			}
		}
	}

	public final void setEnabled(boolean e) {
		this.enabled = e;
	}

    public final boolean isEnabled() {
		return this.enabled;
	}

	/** 播放停止 */
	public final void onVideoStop(boolean current, int category, AdInfo data) {
		if (!hasVideo()) {
			return;
		}

		final String i = "onStop, state:" + state;
		state = STATE_STOPED;
		// The heartbeat is stopped before the stopwatch is drained, so no tick reads it
		// afterwards.
		heartbeat.setBusy(false);
		heartbeat.removeCallbacksAndMessages(null);
		final long endTime = StopwatchPool.getTimer(
				"com.sohu.app.tag.video_play").drain();
		if (startTime != -1) {
			// Example: endTime 95000 and startTime 5 give playDuration 90.
			playDuration = endTime / 1000 - startTime;
		} else {
			playDuration = 0;
		}

		String msg = current ? "vclose" : "videoends";

		if (mode == 0) {
			finishTrackIfCan(playDuration, category);
		}

		// Closing logs go out only if a start was recorded in this session.
		if (shouldLog(mode, false) && hasStart) {
			playLog = (PlayLog) StatsReporter.getInstance()
					.buildPlayParams(data);
			playLog.put("playid", playId);
			playLog.put("playtime", playDuration);
			playLog.put("msg", msg);
			StatsAgent.sendLog(playLog);
			/*
			 * 上报统计信息到统计接口
			 */
			submitLog(data, 1);
		}

		// This ends the session; state stays STATE_STOPED until the next onPlayCount.
		reset();
	}

	/** 结束缓冲 */
	private void finishTrackIfCan(final long duration, int category) {
		// 当前缓冲
		final BufferTracker t = tracker;
		if (t == null) {
			return;
		}

		// The error text and ct are read first because reportBuffer changes errorCount and
		// tracker.reset clears both.
		String error = "";
		ReportItem item = tracker.current;
		if (item != null) {
			error = parseError(item.url);
		}

		int ct = tracker.errorCount;

		// 对当前缓冲进行终止
		ReportItem item2 = tracker.current;
		if (item2 != null) {
			tracker.reportBuffer(item2.url, item2.extra, "0",
					item2.isRetryResult());
		}

		tracker.reset();

		ReportParams params = buildParams(null, String.valueOf(duration), 0);
		String code = "7";
		// Category 0 or 1 gives code 8 with the error and other set to 10088 or 10087; any other
		// category gives code 7.
		if (category == 0 || category == 1) {
			code = "8";
			params.put("error", error);
			params.put("other", (category == 0) ? "10088" : "10087");
		}
		params.put("code", code);
		params.put("ct", ct);

		StatsAgent.sendLog(params);

		// Clearing the tracker ends buffer tracking, so onBuffer ignores calls until the next
		// start creates a new one.
		tracker = null;
	}

	/** 开始加载 */
	public final void onLoad() {
		if (!hasVideo()) {
			return;
		}

		final int s = state;
		final String before = "onLoad start, state:" + s + ", mStateBeforePause:"
				+ stateBeforePause + ", mHasStart :" + hasStart;

		// On a first load, with no saved loading or started state and no start yet, the state
		// becomes loading and the stopwatch is reset. Otherwise the saved state is restored and
		// the stopwatch resumed; e.g. pausing while started and then loading restores
		// STATE_STARTED.
		if (stateBeforePause != STATE_LOADING
				&& stateBeforePause != STATE_STARTED && !hasStart) {
			state = STATE_LOADING;
			StopwatchPool.getTimer("com.sohu.app.tag.video_play").reset();
		} else {
			state = stateBeforePause;
			StopwatchPool.getTimer("com.sohu.app.tag.video_play").start();
		}
		stateBeforePause = 0;
		if (!heartbeat.isBusy()) {
			heartbeat.setBusy(true);
			heartbeat.sendEmptyMessage(0);
		}

		final String end = "onLoad start, end:" + state;

	}

	/** 暂停 */
	public final void onPause() {
		if (!hasVideo()) {
			return;
		}

		int oldState = this.state;
		final String before = "onPause, state:" + oldState;
		// Only a loading or started play can pause; its state is saved, and the heartbeat and
		// stopwatch stop.
		if (oldState == STATE_LOADING || oldState == STATE_STARTED) {
			stateBeforePause = oldState;
			this.state = STATE_PAUSE;
			heartbeat.setBusy(false);
			heartbeat.removeCallbacksAndMessages(null);
			// 停止播放计时器
			StopwatchPool.getTimer("com.sohu.app.tag.video_play").stop();
		}
	}

	public final void onBreakOff() {
		// A break-off log needs a play log, a mode that logs, and a recorded start.
		if (playLog == null) {
			return;
		}

		if (!shouldLog(mode, false)) {
			return;
		}

		if (!hasStart) {
			return;
		}

		String msg = "breakoff";
		playLog.put("playid", playId);
		playLog.put("msg", msg);
		playLog.put("videoId", vid);
		// Example: total 65000 with startTime 5 gives playtime 60; without a start, 0.
		long time = (startTime != -1) ? StopwatchPool.getTimer("com.sohu.app.tag.video_play").getTotal() / 1000 - startTime
				: 0;
		playLog.put("playtime", time);

		StatsAgent.sendLog(playLog);
	}

	/**
	 * Read-and-clear, so a true value is returned only once.
	 */
	public final boolean takePending() {
		final boolean ret = pending;
		if (ret) {
			pending = false;
		}

		return ret;
	}

	/**
	 * Only session fields are cleared; state, tracker and heartbeat are left as they are.
	 */
	public final void reset() {
		vid = -1;
		startTime = -1;
		playDuration = 0;
		playLog = null;
		playId = "";
		mode = 0;
		hasStart = false;
		stateBeforePause = 0;
		pending = false;
	}

	/**
	 * Reports the current item as a failure only when its url carries code 4 or 6, timing it from
	 * markBufferStart.
	 */
	public final void flushBuffer() {

		if (tracker == null) {
			return;
		}

		ReportItem item = tracker.current;
		if (item == null) {
			return;
		}

		if (!item.isRetryResult()) {
			return;
		}

		long dur = 0;
		if (bufferStartTime != 0) {
			// Example: 3500 since the mark gives dur 3; an unmarked start or a negative difference
			// gives 0.
			long temp = StopwatchPool.now() - bufferStartTime;
			if (temp >= 0) {
				dur = temp / 1000;
			}
		}
		tracker.reportBuffer(item.url, item.extra, String.valueOf(dur), true);
		// The item and mark are cleared so the same failure is not reported twice.
		tracker.current = null;
		bufferStartTime = 0;
	}

	// 标记缓冲开始,计算结束时回报缓冲时间
	public final void markBufferStart() {
		// Marks the start time that flushBuffer uses to time the buffering.
		bufferStartTime = StopwatchPool.now();
	}
}
