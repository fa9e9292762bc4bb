/*
 * Plays a URL with Android's MediaPlayer inside a SurfaceView that it adds to a given FrameLayout,
 * and reports progress to a PlayerListener through numeric event codes. The constructor wires
 * seven MediaPlayer listener objects and a SurfaceCallback. Each holds this instance and reads or
 * writes its package-private fields (state, buffering, startPending, seekWhenPrepared,
 * startWhenPrepared, pendingUrl and others), so those fields are the state the whole package
 * shares. Playback commands go to workHandler, a PlayerController built around a
 * PlaybackController. The query methods read MediaPlayer directly, but only in states set after
 * preparation.
 */
package com.quadarix.middleware.player2;

import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quadarix.middleware.load.LogUtil;
import com.quadarix.middleware.player4.HttpAgent;
import com.quadarix.middleware.player4.PlayerController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 基于系统 MediaPlayer 的播放引擎，播放控制交由 PlayerController 执行
 */
public class SysMediaPlayer implements PlayerEngine {
	Context context;
	MediaPlayer mediaPlayer = null;
	/**
	 * Set by SurfaceCallback when the surface is created and cleared when it is destroyed;
	 * PlaybackController.play goes on only while it is non-null.
	 */
	SurfaceHolder surfaceHolder = null;
	SurfaceView surfaceView;
	private FrameLayout container = null;
	/**
	 * Last region applied, -1 until a Rect or setVideoRegion sets it, so a first call with real
	 * values is not skipped as a repeat.
	 */
	private int regionX = -1;
	private int regionY = -1;
	private int regionWidth = -1;
	private int regionHeight = -1;

	/**
	 * Target position in ms that PreparedListener applies after prepare and then resets to 0; 0
	 * means no seek.
	 */
	int seekWhenPrepared;
	/**
	 * Whether PreparedListener should start playback; SeekCompleteListener and isAvailable also
	 * read it.
	 */
	boolean startWhenPrepared;
	/**
	 * Cached by getDuration; -1 means not yet known.
	 */
	long duration;
	int videoWidth = 0;
	int videoHeight = 0;
	/**
	 * Playback state code written by this class, PlaybackController and the listeners; volatile so
	 * that a write on one thread is seen by reads on another.
	 */
	volatile int state;

	/**
	 * Stored by setDisplayMode and applied only in setVideoRegion.
	 */
	private int aspectMode = 0;
	PlayerListener callback = null;

	/**
	 * Set by InfoListener between buffering start and end. While it is set,
	 * BufferingUpdateListener reports percentages and PreparedListener defers its events through
	 * startPending.
	 */
	boolean buffering = false;
	boolean startPending = false;
	/**
	 * Last requested URL, kept so SurfaceCallback can replay it; cleared on release.
	 */
	String pendingUrl = null;
	boolean pendingUseAgent = false;
	/**
	 * Raised by PlaybackController.stop and cleared once a new stream is prepared; while set,
	 * completion and error events are not reported.
	 */
	boolean stopRequested = false;
	/**
	 * Position saved by ErrorListener so getCurrentPosition can still report it in state -1.
	 */
	int lastPosition = 0;

	private BufferingUpdateListener bufferingListener;
	private CompletionListener completionListener;
	private ErrorListener errorListener;
	private InfoListener infoListener;
	private PreparedListener preparedListener;
	private SeekCompleteListener seekCompleteListener;
	private VideoSizeChangedListener videoSizeListener;
	private PlayerController workHandler;
	
	/**
	 * @param c     context
	 * @param frame 容器
	 * @param callback 接口实现类
	 * @param rect 视频区域
	 */
	public SysMediaPlayer(Context c, FrameLayout frame, final PlayerListener callback, Rect rect) {
		LogUtil.info("SysMediaPlayer", "SysMediaPlayer create");
		LogUtil.info("SysMediaPlayer", "Callback:" + callback);
		context = c;
		this.callback = callback;
		this.container = frame;

		bufferingListener = new BufferingUpdateListener(this);
		completionListener = new CompletionListener(this);
		errorListener = new ErrorListener(this);
		infoListener = new InfoListener(this);
		preparedListener = new PreparedListener(this);
		seekCompleteListener = new SeekCompleteListener(this);
		videoSizeListener = new VideoSizeChangedListener(this);

		// Listeners are attached before any data source is set so that no callback from the first
		// stream is missed.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnInfoListener(infoListener);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);

		surfaceView = new SurfaceView(c);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// With a Rect, the view is placed at its left and top, and the size counts both edges, so
		// left 0 and right 1279 give a width of 1280. Without one, the surface fills the frame and
		// the region fields stay -1.
		if (rect != null) {
			regionX = rect.left;
			regionY = rect.top;
			regionWidth = rect.right - rect.left + 1;
			regionHeight = rect.bottom - rect.top + 1;
			params.leftMargin = regionX;
			params.topMargin = regionY;
			params.rightMargin = 0;
			params.bottomMargin = 0;
			params.width = regionWidth;
			params.height = regionHeight;
		}
		frame.addView(surfaceView, params);
		SurfaceHolder sh = surfaceView.getHolder();
		sh.addCallback(surfaceCallback);

		// Defaults: start on prepare, no pending seek, duration unknown, state 0.
		startWhenPrepared = true;
		seekWhenPrepared = 0;

		duration = -1;
		state = 0;
		workHandler = new PlayerController("sysmediaPlayer helper", new PlaybackController(this));
	}

	 /**
	  * Reads a text file and joins its lines without separators, e.g. lines "a" and "b" become
	  * "ab".
	  */
	 public static String readFile(File file) throws IOException {
	        BufferedReader reader = new BufferedReader(new FileReader(file));
	        StringBuilder builder = new StringBuilder();
	        String line;
	        while ((line = reader.readLine()) != null) {
	            builder.append(line);
	        }
	        reader.close();
	        return builder.toString();
	    }
	
	/**
	 * Maps aspectMode to the value sent in the invoke request: 0 gives 3, 2 gives 2, 3 gives 1,
	 * and any other mode, including 1, gives 0.
	 */
	private void applyAspectMode(int aspectMode) {
		int aspectRatio = 0;
		switch (aspectMode) {
			case 0:
				aspectRatio = 3;
				break;
			case 2:
				aspectRatio = 2;
				break;
			case 3:
				aspectRatio = 1;
				break;
		}
		try {
			// 通过 MediaPlayer.invoke 设置宽高比（参数键 26）
			Parcel request = Parcel.obtain();
			request.writeInterfaceToken("android.media.IMediaPlayer");
			request.writeInt(26);
			request.writeInt(aspectRatio);
			Parcel reply = Parcel.obtain();
			invoke(request, reply);
			request.recycle();
			reply.recycle();
		} catch (Error e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads /proc/cpuinfo on each call and reports whether it contains text; any read failure
	 * yields false.
	 */
	private static boolean cpuInfoContains(String text) {
		try {
			File cpuInfo = new File("/proc/cpuinfo");
			String content = readFile(cpuInfo);
			 if(content != null && content.contains(text)){
				 return true;
			 }
		} catch (Exception e) {}
		return false;
	}

	/**
	 * Looks up MediaPlayer.invoke by reflection on each call and returns its result, or -1 when
	 * mediaPlayer is null or the lookup or the call throws.
	 */
	public int invoke(Parcel request, Parcel reply) {
		try {
			Method invoke = MediaPlayer.class.getMethod("invoke", Parcel.class, Parcel.class);
			if (mediaPlayer != null) {
				int result = (Integer) invoke.invoke(mediaPlayer, request, reply);
				LogUtil.debug("SysMediaPlayer", "invoke " + result);
				return result;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Hands off to workHandler.pause; PlaybackController.pause is the method that calls
	 * MediaPlayer.start.
	 */
	@Override
	public void start() {
		workHandler.pause();
	}

	/**
	 * Only records the mode; it takes effect on the next setVideoRegion that changes the region,
	 * and only where cpuinfo contains "godbox". more is ignored.
	 */
	@Override
	public void setDisplayMode(int mode, boolean more) {
		aspectMode = mode;
	}

	/**
	 * Hands off to workHandler.seek, which PlaybackController.seek backs.
	 */
	@Override
	public void setTime(long pos) {
		workHandler.seek(pos);
	}

	/**
	 * Optional agent; when null, play skips URL resolution and the other commands skip their agent
	 * calls.
	 */
	HttpAgent httpAgentCallback = null;

	@Override
	public void setDataSourceInfo(HttpAgent httpAgentCallback) {
		LogUtil.debug("SysMediaPlayer", "setHttpAgentCallback " + httpAgentCallback);
		this.httpAgentCallback = httpAgentCallback;
	}

	/**
	 * Null or empty URLs are dropped here before reaching workHandler. SurfaceCallback also calls
	 * this to replay a request parked while no surface existed.
	 */
	@Override
	public void setDataSource(String url, boolean useAgent, long offsetMS) {
		LogUtil.debug("SysMediaPlayer",
			"setDataSourceAndPlay url " + url + " useAgent " + useAgent
				+ " offset " + offsetMS);
		if (url == null || url.length() == 0) {
			return;
		}
		workHandler.play(url, useAgent, offsetMS);
	}

	/**
	 * Detaches every listener first so no MediaPlayer callback reaches this object during release,
	 * then removes the surface view and hands release to workHandler. async is ignored, and
	 * nothing happens once mediaPlayer is null.
	 */
	@Override
	public void destroy(boolean async) {
		if (mediaPlayer != null) {
			mediaPlayer.setOnBufferingUpdateListener(null);
			mediaPlayer.setOnCompletionListener(null);
			mediaPlayer.setOnErrorListener(null);
			mediaPlayer.setOnInfoListener(null);
			mediaPlayer.setOnPreparedListener(null);
			mediaPlayer.setOnSeekCompleteListener(null);
			mediaPlayer.setOnVideoSizeChangedListener(null);
			container.removeView(surfaceView);
			workHandler.release();
		}
	}

	/**
	 * Hands off to workHandler.resume; PlaybackController.resume is the method that calls
	 * MediaPlayer.pause.
	 */
	@Override
	public void pause() {
		workHandler.resume();
	}

	@Override
	public void stop() {
		workHandler.stop();
	}

	/**
	 * Queries MediaPlayer only in states 2, 3 and 4. In state -1 it falls back to the position
	 * ErrorListener saved, and otherwise it returns 0, including in state 5.
	 */
	@Override
	public long getCurrentPosition() {
		long current = 0;
		if (mediaPlayer != null) {
			if (state == 2 || state == 3 || state == 4) {
				current = mediaPlayer.getCurrentPosition();
			} else if (state == -1 && lastPosition > 0) {
				current = lastPosition;
			}
		}
		return current;
	}

	/**
	 * Caches a positive duration. Outside states 2 to 4 the cache is reset and -1 is returned,
	 * while a missing mediaPlayer gives 0. A stream reporting 0 or -1 is queried again on each
	 * call.
	 */
	@Override
	public long getDuration() {
		if (mediaPlayer != null) {
			if (state == 2 || state == 3 || state == 4) {
				if (duration > 0) {
					return duration;
				}
				duration = mediaPlayer.getDuration();
				LogUtil.info("SysMediaPlayer", "mDuration is " + duration);
			} else {
				duration = -1;
			}
			return duration;
		}
		return 0;
	}

	/**
	 * Asks MediaPlayer only in states 2 to 4; every other state, and a released player, counts as
	 * not playing.
	 */
	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null && (state == 2 || state == 3 || state == 4))
			return mediaPlayer.isPlaying();
		else
			return false;
	}

	@Override
	public int getVideoStatus() {
		throw new UnsupportedOperationException();
	}

	@Override
	public EngineType getType() {
		return EngineType.INSTANCE_SYS;
	}

	/**
	 * True when paused in state 4 or when autostart is off, for example after a pause request
	 * while preparing; false once released.
	 */
	@Override
	public boolean isAvailable() {
		return mediaPlayer != null && (state == 4 || !startWhenPrepared);
	}

	/**
	 * Skips a call that repeats the cached values. The cache keeps the requested size, but a size
	 * equal to the container's becomes MATCH_PARENT in the layout, so the view follows later
	 * container resizes.
	 */
	@Override
	public void setVideoRegion(int x, int y, int w, int h) {
		LogUtil.debug("SysMediaPlayer", "setVideoRegion x" + x + " y " + y + " w " + w + " h " + h);
		if (regionX == x && regionY == y && regionWidth == w && regionHeight == h) {
			LogUtil.debug("SysMediaPlayer", "setVideoRegion same return");
			return;
		}
		regionX = x;
		regionY = y;
		regionWidth = w;
		regionHeight = h;

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
		if (w == this.container.getWidth() && h == this.container.getHeight()) {
			w = ViewGroup.LayoutParams.MATCH_PARENT;
			h = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		params.width = w;
		params.height = h;
		params.leftMargin = x;
		params.topMargin = y;
		surfaceView.setLayoutParams(params);
		// Where /proc/cpuinfo contains "godbox", the stored aspect mode is also pushed through
		// invoke and the view redrawn; the file is read again on every region change.
		if (cpuInfoContains("godbox")) {
			LogUtil.debug("SysMediaPlayer", "set aspectratio for godbox platform");
			applyAspectMode(aspectMode);
			surfaceView.invalidate();
		}
	}

	/**
	 * Size as last reported by PreparedListener or VideoSizeChangedListener; 0 until known, and
	 * reset to 0 on each play.
	 */
	@Override
	public int getWidth() {
		return videoWidth;
	}

	@Override
	public int getHeight() {
		return videoHeight;
	}

	/**
	 * A field initializer, so it is set before the constructor body runs, which the addCallback
	 * call there relies on.
	 */
	private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

}
