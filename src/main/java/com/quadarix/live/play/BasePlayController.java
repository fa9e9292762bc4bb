/*
 * Controls one video playback screen. init binds the child views of controlView, attaches
 * listeners, creates a PlayerControl inside videoContainer and applies a scale mode chosen from
 * sourceType. Player events enter through onPlayerEvent, which toggles the buffering overlay,
 * restarts timers and calls overridable methods such as onPlayReady and onPlayComplete, many of
 * them empty here. D-pad handlers send input to the menu, the seek bar or setPlayState, which owns
 * the pause flag, shade, progress bar and control layout. Source and definition changes flow
 * through loadUrl, parseDefinitions and playUrlAt, and releasePlayer ends the lifecycle by nulling
 * listeners and mainHandler and setting isReleased.
 */
package com.quadarix.live.play;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ExitPageTimeView;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseView.PlayMenuView;
import com.quadarix.baseView.play.PlayProgressView;
import com.quadarix.baseView.play.VolumeControlView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.HourlyRefreshManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.RefreshStateListener;
import com.quadarix.helper.ViewScaler;
import com.quadarix.kids.RestWarningClock;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.parser.result.ParseStatus;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerControl;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.player2.PlayerListener;
import com.quadarix.middleware.playback.PlaybackState;
import com.quadarix.middleware.playback.PlaybackStatus;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.GlobalState;
import com.quadarix.model.KeyValue;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayStats;
import com.quadarix.model.ProgramItem;
import com.quadarix.page.PlayActivity;
import com.quadarix.playcontrol.ParseResultListener;
import com.quadarix.playcontrol.PlayInfo;
import com.quadarix.playcontrol.PlayManager;
import com.quadarix.playcontrol.UrlParseManager;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in mutable fields that key handlers, timer callbacks and player callbacks share
 * without synchronization. Because the methods change Android views, they have to run on the main
 * thread.
 */
public class BasePlayController {
	String logTag = "BasePlayController";

	// UI
	public FrameLayout videoContainer = null;
	/**
	 * Root view passed to init. bindViews resolves every child view through it, so it must be
	 * assigned before bindViews runs.
	 */
	public View controlView = null;
	protected RelativeLayout loadLayout;
	protected TextView loadTitleView;
	protected TextView loadMessageView;
	protected TextView loadPromptView;
	/**
	 * Buffering overlay. showBuffer(true) reveals it only while isPaused is false, and
	 * showBuffer(false) hides it in every case.
	 */
	public LinearLayout bufferLayout = null;
	public TextView bufferMessageView = null;

	public RelativeLayout controlLayout = null;
	public PlayProgressView progressView = null;
	public TextView totalTimeView = null;
	public VolumeControlView volumeView = null;
	public ImageView playFlagView = null;

	public ImageView shadeView = null;

	protected RelativeLayout tempProgressLayout;
	protected ProgressBar tempProgressBar;

	public ImageView definitionView;

	protected PlayMenuView menuView;
	private RelativeLayout controlViewLayout;

	private View playerBackground;
	protected ExitPageTimeView exitTimeView;
	protected ImageView muteFlagView;

	protected TextView menuRemindView;
	protected ImageView sourceLogoView;

	public int extraState;

	/**
	 * When true, bindViews hides loadLayout as soon as it is found.
	 */
	protected boolean isEmbedded = false;
	/**
	 * Written by applyLayout: false for a MATCH_PARENT width and true for any other width.
	 */
	protected boolean isLayoutFull = false;
	public PlayType playType = PlayType.VODPLAY;

	/**
	 * Mirrors the isPlay argument of the most recent setPlayState call that had a player and did
	 * not return early.
	 */
	boolean controlsVisible = true;
	/**
	 * Set by the pause branch of setPlayState. Cleared by its play branch, playUrl, playUrlAt and
	 * showMenu(true). While it is true, showBuffer(true) draws nothing.
	 */
	public boolean isPaused = false;
	/**
	 * True after animateScale(true) shrank the play flag, and false after animateScale(false).
	 */
	public boolean isScaledDown = false;
	/**
	 * Set when animateScale(false) starts its restore animation, and further restore requests do
	 * nothing while it is true. No method in this class sets it back to false.
	 */
	boolean isAnimating = false;

	// player
	public PlayerControl player = null;

	// status
	public Context context = null;
	/**
	 * init copies these from the PageInfo: sourceType from title, sourceKind from pageUrl,
	 * sourceName from url (with cover as fallback when url is null or empty), and sourceUrl from
	 * cover. sourceType then selects behavior throughout the class, with "live", "hot", "mv",
	 * "xiqu", "movie", "sports" and "kids" taking their own branches.
	 */
	public String sourceType = "";
	protected String sourceKind = null;
	public String sourceName = "";
	public String sourceUrl = ""; // 播放地址
	public String definitionText = "";
	public String currentUrl = "";
	/**
	 * -1 until a definition is chosen. PlayManager converts it to a code and a label,
	 * changeDefinition sets it through PlayManager.parseDefinition, and updateDefinitionIcon draws
	 * an icon only for 0 through 3.
	 */
	protected int definitionIndex = -1;
	public PageInfo playItem;
	/**
	 * Delay in ms before message 2 reaches mainHandler, after setPlayState or showSeekBar shows
	 * the paused progress bar.
	 */
	private int controlHideDelay = 4000;

	/**
	 * Parallel to definitionUrls: entry i of each list describes the same stream. parseDefinitions
	 * fills both from a ParseResult, and showMenu replaces them with two fixed entries for
	 * itemInfo items.
	 */
	protected List definitionNames = new ArrayList();

	protected List definitionUrls = new ArrayList();

	protected PlayCallback playListener;

	protected DetailInfo normalItem = null;

	/**
	 * Entries are cast to String at selectedIndex to build the source display name shown in the
	 * overlays.
	 */
	protected List itemList = new ArrayList(); // 项目列表

	/**
	 * Snapshot of itemList copied on event 112. Later changes to itemList do not reach it until
	 * the next such event.
	 */
	protected List shownItems = new ArrayList();

	protected DetailInfo currentItem = null;

	public int scaleMode = -1;

	/**
	 * -1 means no saved position. switchSource stores seekTime here only when the value is
	 * negative, so repeated switches keep the first position. Event 110 and resetSource set it
	 * back to -1.
	 */
	protected int savedSeek = -1;

	/**
	 * Index into currentItem.playList and itemList. switchSource resets it to 0 when the requested
	 * index is out of range.
	 */
	protected int selectedIndex = 0;

	/**
	 * Reloaded with Integer.parseInt from the source_invalid_repeat_count string, both in init and
	 * on event 112, so that resource has to hold a decimal integer.
	 */
	protected int retryCount = 1; // 重试次数

	protected boolean isEnabled = true;

	protected boolean hasError = false;

	public int pauseCount = 0;

	/**
	 * keyHandled and keyPending form a handshake between onOkKey, showControls and onOtherKey.
	 * While keyHandled is false, the next center-key release may toggle play/pause or reach the
	 * menu.
	 */
	public boolean keyHandled = true; // 按键是否已响应

	protected boolean keyPending = true;

	public String currentSid = "";

	/**
	 * Last offset passed to seekTo. resetSource sets it back to 0, and switchSource copies it into
	 * savedSeek.
	 */
	public long seekTime = 0; // 快进位置

	public long lastPlayTime = 0;

	public boolean isStopped = false; // 内容是否已停止

	/**
	 * Latched true by the first event 106 after construction or resetSource, so
	 * isExitAllowed(true) runs once per source. resetSource clears it.
	 */
	public boolean isFirstLoad = false;

	/**
	 * True from seekTo until event 105 or event 112 clears it.
	 */
	boolean isSeekingFlag = false;

	protected Rect videoRect;

	protected boolean menuKeyHandled = false;
	
	// 记录PlayBase是否已置空
	public boolean isReleased = false;

	boolean isSeekedFlag = false;

	protected String lastPlayKey = "";

	/**
	 * -9999 marks no saved choice. showMenu clamps any negative value to 0 when selecting menu
	 * option 7.
	 */
	protected int savedDefinition = -9999;

	protected int savedOffset = -9999;

	/**
	 * Pushed out through reportStats. setPlayState records playState 0 after a start and 1 after a
	 * pause, and stopPlayer and releasePlayer clear isEnabled.
	 */
	public PlayStats playStats = new PlayStats();

	/**
	 * Set by setKidsMode and returned by isKidsMode. showMenu passes it to menuView.setScreenMode
	 * for kids, mv, hot and xiqu menus.
	 */
	protected boolean isSpecialMode = false;

	/**
	 * Set by setKidsPlay. exitPlay resets the rest clock only when this is true.
	 */
	protected boolean isKidsPlay = false;

	protected PlayInfo playInfoBean;

	/**
	 * Created lazily by startPollTimer and repeats every 1000 ms with pollListener. It is
	 * cancelled and set to null when stopped.
	 */
	protected CountdownTimer pollTimer = null;

	/**
	 * Same lifecycle as pollTimer, but repeats every 500 ms with shadeTimerListener.
	 */
	protected CountdownTimer shadeTimer = null;

	/**
	 * One-shot 1000 ms countdown started on event 105. showBuffer(false) cancels it and sets it to
	 * null, so the next event 105 creates a fresh one.
	 */
	protected CountdownTimer bufferTimer = null;

	/**
	 * One-shot 5000 ms countdown with no callback, restarted on each event 106.
	 */
	public CountdownTimer preloadTimer = new CountdownTimer();

	/**
	 * 3000 ms countdown restarted by startHideTimer whenever showTip or updateSourceLogo shows a
	 * reminder or logo.
	 */
	public CountdownTimer hideTimer = new CountdownTimer();

	public boolean hasRecorded = false;

	/**
	 * Used with isCyberPlayError by the event 109 fallback in onPlayerEvent. Once one decoder type
	 * has failed, an error under the other type goes to exitOnError. resetSource clears both
	 * flags.
	 */
	private boolean isSysPlayError = false;

	private boolean isCyberPlayError = false;

	private KeyEvent lastKeyEvent;

	/**
	 * Receives messages with what 2, 3 and 4 posted in this class. releasePlayer sets it to null,
	 * which is why every post and removal checks it first.
	 */
	protected Handler mainHandler = new PlayerHandler(this);

	private Callback shadeTimerListener = new HideOverlayListener(this);

	/**
	 * Handed to PlayerFactory in initPlayer. releasePlayer sets it to null.
	 */
	public PlayerListener playerListener = new PlayerEventForwarder(this);

	Message messageCache = null;

	Callback timerListener = new DismissListener(this);

	ParseResultListener parseListener = new DefinitionListener(this);

	IndexListener exitListener = new BroadcastSwitchListener(this);

	private Callback pollListener = new ProgressUpdater(this);

	private Animator.AnimatorListener animListener = new AnimationEndFlagReset(this);

	Callback hideListener = new ControlHideListener(this);

	public RefreshStateListener displayListener = new ControlVisibilityListener(this);

	/**
	 * Cancelling first makes every call restart the full 3000 ms, so a new tip extends the time
	 * before hideListener runs. Passing false only cancels.
	 */
	private void startHideTimer(boolean isStart) {
		this.hideTimer.cancel();
		if (isStart) {
			this.hideTimer.start(3000, this.hideListener);
		}
	}

	/**
	 * Shows the add-success text and passes a ProgramItem built from currentItem to AppSettings.
	 * currentItem must be non-null, because buildPlayBean reads its fields directly.
	 */
	public void addFavorite() {
		showToast(context.getResources().getString(
				R.string.play_control_add_success));
		AppSettings.getInstance().removeVideoRecord(buildPlayBean(currentItem),
				true);
	}

	public void delFavorite() {
		showToast(context.getResources().getString(
				R.string.play_control_del_success));
		AppSettings.getInstance().deleteVideoRecord(buildPlayBean(currentItem),
				true);
	}

	/**
	 * Makes the icon visible even when definitionIndex is outside 0..3, in which case the previous
	 * background stays. Example: definitionIndex 1 selects play_control_definition_hd.
	 */
	public void updateDefinitionIcon() {
		if (definitionView != null) {
			definitionView.setVisibility(View.VISIBLE);
			switch (definitionIndex) {
			case 0:
				definitionView
						.setBackgroundResource(R.drawable.play_control_definition_xd);
				break;
			case 1:
				definitionView
						.setBackgroundResource(R.drawable.play_control_definition_hd);
				break;
			case 2:
				definitionView
						.setBackgroundResource(R.drawable.play_control_definition_sd);
				break;
			case 3:
				definitionView
						.setBackgroundResource(R.drawable.play_control_definition_st);
				break;
			}
		}
	}

	public void onStart() {
	}

	/**
	 * Every lookup goes through controlView, so init must assign it first. Views absent from the
	 * layout come back null, which is why later methods null-check some of them.
	 */
	public void bindViews() {
		loadLayout = (RelativeLayout) this.controlView
				.findViewById(R.id.layout_play_load);
		if (isEmbedded) {
			loadLayout.setVisibility(View.GONE);
		}
		loadTitleView = (TextView) this.controlView
				.findViewById(R.id.tv_play_load_title);
		loadMessageView = (TextView) this.controlView
				.findViewById(R.id.tv_play_load_msg);
		loadPromptView = (TextView) this.controlView
				.findViewById(R.id.tv_play_load_prompt);
		videoContainer = (FrameLayout) controlView
				.findViewById(R.id.videoview);
		bufferLayout = (LinearLayout) controlView
				.findViewById(R.id.layout_buffer);
		bufferMessageView = (TextView) controlView
				.findViewById(R.id.tv_load_msg);
		controlLayout = (RelativeLayout) controlView
				.findViewById(R.id.layout_play_control);
		progressView = (PlayProgressView) controlView
				.findViewById(R.id.ppv);
		totalTimeView = (TextView) controlView
				.findViewById(R.id.tv_totaltime);
		volumeView = (VolumeControlView) controlView
				.findViewById(R.id.vcv);
		playFlagView = (ImageView) controlView
				.findViewById(R.id.iv_play_flag);
		shadeView = (ImageView) controlView.findViewById(R.id.iv_shade);
		tempProgressLayout = (RelativeLayout) controlView
				.findViewById(R.id.layout_temp_progress);
		tempProgressBar = (ProgressBar) controlView
				.findViewById(R.id.pb_temp_progress);
		menuView = (PlayMenuView) controlView.findViewById(R.id.menuview);
		definitionView = (ImageView) controlView
				.findViewById(R.id.iv_definition);
		controlViewLayout = (RelativeLayout) controlView
				.findViewById(R.id.layout_controlview);
		playerBackground = controlView.findViewById(R.id.playerbg);
		exitTimeView = (ExitPageTimeView) this.controlView
				.findViewById(R.id.timeview);
		muteFlagView = (ImageView) this.controlView
				.findViewById(R.id.iv_mute_flag);
		sourceLogoView = (ImageView) this.controlView
				.findViewById(R.id.iv_src_logo);
		menuRemindView = (TextView) this.controlView
				.findViewById(R.id.tv_menu_remind);
	}

	/**
	 * Null-safe test for the three types that reportStats excludes and that showSkip also skips.
	 */
	public boolean isSpecialSource() {
		return (sourceType != null)
				&& (sourceType.equals("hot") || sourceType.equals("mv") || sourceType
						.equals("xiqu"));
	}

	public void onPlayReady() {
	}

	public ArrayList getItemList() {
		return null;
	}

	/**
	 * Sends playStats to CallBackHelper except for the hot, mv and xiqu types. It calls equals on
	 * sourceType directly, so sourceType must not be null here.
	 */
	public void reportStats() {
		if (!this.sourceType.equals("hot") && !this.sourceType.equals("mv")
				&& !this.sourceType.equals("xiqu")) {
			CallBackHelper.getInstance().setPlayState(playStats);
		}
	}

	/**
	 * Copies the catalog fields one by one. firstActor is set only for type "mv" with at least one
	 * actor, and code comes from the first playList entry when the list is not empty. detailInfo,
	 * its type and its playList must all be non-null.
	 */
	public ProgramItem buildPlayBean(DetailInfo detailInfo) {
		ProgramItem tempPlayBean = new ProgramItem();
		tempPlayBean.isHD = detailInfo.isHD;
		tempPlayBean.duration = detailInfo.duration;
		tempPlayBean.sid = detailInfo.sid;
		tempPlayBean.title = detailInfo.title;
		tempPlayBean.score = detailInfo.score;
		tempPlayBean.imgUrl = detailInfo.imgUrl;
		tempPlayBean.episode = detailInfo.episode;
		tempPlayBean.episodeCount = detailInfo.episodeCount;
		tempPlayBean.contentType = detailInfo.type;
		tempPlayBean.area = detailInfo.area;
		tempPlayBean.year = detailInfo.year;
		if ((detailInfo.type.equals("mv")) && (detailInfo.actors != null)
				&& (detailInfo.actors.size() > 0)) {
			tempPlayBean.firstActor = (String) detailInfo.actors.get(0);
		}
		if (detailInfo.playList.size() > 0) {
			tempPlayBean.code = ((KeyValue) detailInfo.playList.get(0)).code;
		}
		return tempPlayBean;
	}

	public String getStatusText(final int status, final Object errorMsg) {
		return "";
	}

	public void resetProgress() {
		if (this.progressView != null) {
			this.progressView.reset();
		}
	}

	/**
	 * The view changes first, and its resulting level is then copied to the shared PlaybackStatus.
	 * That copy happens only while a player exists and a status object is available.
	 */
	public void setVolume(final int flag) {
		if (this.volumeView != null) {
			this.volumeView.setVolume(flag);
			if (this.player != null) {
				final PlaybackStatus status = PlaybackState.getStatus();
				if (status != null) {
					status.setVolume(this.volumeView.getCurrentVolume());
				}
			}
		}
	}

	/**
	 * Dispatches numeric player events. Each case updates overlay state or timers and then calls
	 * one of the overridable methods. Codes not listed are only logged.
	 */
	public void onPlayerEvent(final int event, final Bundle message) {
		LogReporter.logDebug(logTag, " eventType:" + event);
		LogReporter.logDebug("UrlParseHelper", " eventType:" + event);
		switch (event) {
		// Event 103 cancels any countdown left by event 105, increments pauseCount and shows the
		// buffering overlay.
		case 103:
			if (this.bufferTimer != null) {
				this.bufferTimer.cancel();
			}
			this.pauseCount += 1;
			this.showBuffer(true);
			this.onShowStateChanged(true);
			break;
		// Event 105 reuses or creates bufferTimer, restarts its 1000 ms countdown with
		// timerListener, then clears isSeekingFlag.
		case 105:
			if (this.bufferTimer == null) {
				this.bufferTimer = new CountdownTimer();
			}
			this.bufferTimer.cancel();
			this.bufferTimer.start(1000, this.timerListener);
			this.onShowStateChanged(false);
			isSeekingFlag = false;
			break;
		// Event 106 restarts the 5000 ms preload countdown and hides the overlay.
		// isExitAllowed(true) runs only for the first event 106 per source.
		case 106:
			startPreloadTimer(true);
			this.showBuffer(false);
			if (!this.isFirstLoad) {
				this.isExitAllowed(true);
				this.isFirstLoad = true;
			}
			this.onPlayReady();
			break;
		// Event 109 with itemInfo set works as follows. An error under decode type 1 while
		// isCyberPlayError is false sets isSysPlayError, shows a toast and calls
		// onLoadState(false). Under type 2, it sets isCyberPlayError and calls onLoadState(true).
		// Example: type 1 fails, then type 2 fails, and isSysPlayError blocks the type 2 branch,
		// so exitOnError runs. The early breaks skip message 3 and onSeekPreload.
		case 109:
			if (this.playItem.itemInfo != null) {
				if (getPlayerType() == 1 && !isCyberPlayError) {
					isSysPlayError = true;
					showToast(context
							.getResources()
							.getString(
									R.string.play_control_sysplay_error));
					onLoadState(false);
					break;
				}
				if (getPlayerType() == 2 && !isSysPlayError) {
					isCyberPlayError = true;
					showToast(context
							.getResources()
							.getString(
									R.string.play_control_cyberplay_error));
					onLoadState(true);
					break;
				}
				exitOnError(null);
			}
			// Reached when itemInfo is null or after exitOnError. Message 3 is posted and, when
			// the bundle is present, its preloadTime goes to onSeekPreload.
			if (mainHandler != null) {
				mainHandler.sendEmptyMessage(3);
			}
			if (message != null) {
				this.onSeekPreload(message.getInt("preloadTime", 0));
			}
			break;
		// Event 110 drops the saved position, hides and resets the progress bar, then reports
		// completion through onPlayComplete.
		case 110:
			savedSeek = -1;
			if (this.progressView != null) {
				this.progressView.setVisibility(View.GONE);
				this.progressView.reset();
			}
			this.onPlayComplete(PlayEvent.playEnd);
			break;
		// Event 112 resets per-start state: retryCount from resources, the seek and error flags,
		// the total time text "00:00:00" (which showSeekBar treats as an unknown duration),
		// playListener.onStart, and the shownItems snapshot.
		case 112:
			retryCount = Integer.parseInt(this.context.getResources()
					.getString(R.string.source_invalid_repeat_count));
			isSeekingFlag = false;
			hasError = false;
			if (this.totalTimeView != null) {
				this.totalTimeView.setText("00:00:00");
			}
			if (this.playListener != null) {
				this.playListener.onStart();
			}
			shownItems.clear();
			shownItems.addAll(itemList);
			break;
		case 300:
			this.showSkip(true);
			break;
		case 301:
			this.showSkip(false);
			break;
		// Event 400 multiplies preloadTime by 1000 for the buffer progress, the secondary progress
		// and onSeek, so a value of 12 becomes 12000. Without the bundle nothing happens.
		case 400:
			if (message != null) {
				int time = message.getInt("preloadTime", 0);
				Log.i(logTag, "EVENT_PRE_LOADING:" + time);
				this.progressView.setBufferProgress(1000 * time);
				if (tempProgressBar != null)
					tempProgressBar.setSecondaryProgress(1000 * time);
				if (this.playListener != null)
					this.playListener.onSeek(1000 * time);
			}
			break;
		}
	}

	public void sendEvent(int code, PageInfo playParams) {
		NavController.pushPage(code, playParams);
	}

	/**
	 * Maps the flag to a player option: 0 stays 0, 1 becomes 5, 3 stays 3, and any other value
	 * (including 2 and -1) becomes 2. Without a player nothing happens, so init calls it only
	 * after initPlayer.
	 */
	public void changeScale(final int flag, final boolean isParam) {
		if (player != null) {
			LogReporter.logDebug(logTag, "changeScale：" + flag);
			int mode = 2;
			switch (flag) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 5;
				break;
			case 3:
				mode = 3;
				break;
			}
			this.player.setOption(mode,
					isParam);
		}
	}

	/**
	 * seekTime and isSeekingFlag are recorded before the player call. Events 105 and 112 clear the
	 * flag.
	 */
	public void seekTo(final long offset) {
		if (this.player != null) {
			LogReporter.logDebug(logTag, "seekTime:" + offset);
			isSeekingFlag = true;
			seekTime = offset; 
			this.player.seekTo(offset);
		}
	}

	/**
	 * The player is stopped before any dialog, and after release no dialog is shown. Favorite
	 * items get fixed text with last argument 0. A non-empty message is shown with 1. Anything
	 * else shows the play_error string with 24. All three use exitListener.
	 */
	public void exitOnError(final String message) {
		stopPlayer();
		LogReporter.logDebug(logTag, "error exit");
		if (!this.isReleased) {
			if ((this.playItem != null) && (this.playItem.isFavorite)) {
				CommonUtil.getInstance().showDialog(
						"推送失败，3秒后退出播放。",
						"", this.exitListener, 0);
			} else if ((message != null) && (message.length() > 0)) {
				CommonUtil.getInstance().showDialog(message, "",
						this.exitListener, 1);
			} else {
				CommonUtil.getInstance().showDialog(
						NavController.getStringRes(R.string.play_error),
						"", this.exitListener, 24);
			}
		}
	}

	/**
	 * playItem must be non-null, because its fields are read immediately.
	 */
	public void init(final Context context, final View view,
			final PageInfo playItem, Rect rect, boolean isEmbedded) {
		this.isStopped = false;
		this.isEmbedded = isEmbedded;
		this.context = context;
		// playUrl and playUrlAt cast context to Activity, so an Application context is replaced
		// with the current activity.
		if (context instanceof Application) {
			this.context = NavController.getActivity();
		}
		this.controlView = view;
		this.playItem = playItem;
		this.sourceType = playItem.title;
		this.sourceKind = playItem.pageUrl;
		this.sourceName = playItem.url;
		if ((this.sourceName == null) || (this.sourceName.length() <= 0)) {
			this.sourceName = playItem.cover;
		}
		this.sourceUrl = playItem.cover;

		retryCount = Integer.parseInt(this.context.getResources().getString(
				R.string.source_invalid_repeat_count));
		// Publishes the new source to the shared CallBackHelper status, with status reset to 0.
		CallBackHelper.getInstance().getStatus().status = 0;
		CallBackHelper.getInstance().getStatus().liveActivateStatus = sourceName;
		CallBackHelper.getInstance().getStatus().playStatus = sourceUrl;
		CallBackHelper.getInstance().getStatus().canPushPlay = sourceType;
		// Order matters. bindViews finds videoContainer and the other views, bindListeners needs
		// progressView and menuView, and initPlayer places the player inside videoContainer.
		this.bindViews();
		this.bindListeners();
		videoRect = rect;
		this.initPlayer(rect);
		// Only non-live sources start the 1000 ms position poll and reset the progress bar.
		// deviceAccountId records "1" for these and "7" for live.
		if (!"live".equals(this.sourceType)) {
			this.startPollTimer(true);
			this.resetProgress();
			CallBackHelper.getInstance().getStatus().deviceAccountId = "1";
		} else {
			CallBackHelper.getInstance().getStatus().deviceAccountId = "7";
		}
		// -1 means no scale has been chosen yet. The listed types are fixed to 2, other types take
		// the saved user proportion, and changeScale then converts the value. Example: "movie"
		// with saved proportion 1 reaches player option 5.
		if (this.scaleMode == -1) {
			if (("hot".equals(this.sourceType))
					|| ("mv".equals(this.sourceType))
					|| ("xiqu".equals(this.sourceType))
					|| ("live".equals(this.sourceType))
					|| ("sports".equals(this.sourceType))) {
				this.scaleMode = 2;
			} else {
				this.scaleMode = AppSettings.getInstance()
						.getVideoProportion();
			}
		}
		this.changeScale(this.scaleMode, true);
		HourlyRefreshManager.getInstance().setRefreshListener(
				this.displayListener);
		HourlyRefreshManager.getInstance().start();
	}

	/**
	 * stopPlayer releases any previous player, stops the poll timer and reports playStats
	 * disabled. Only then is the new player created with HW_AND_SW decoding inside videoContainer.
	 * init restarts the poll afterwards for non-live sources.
	 */
	public void initPlayer(Rect rect) {
		stopPlayer();
		this.player = PlayerFactory
				.createPlayer(DecodeMode.HW_AND_SW,
						NavController.getActivity(), videoContainer,
						this.playerListener, rect);
	}

	/**
	 * Requires bindViews to have run, since playerBackground and controlViewLayout are used
	 * directly. A MATCH_PARENT width paints the background and calls onControlsShown(true, true).
	 * Any other width clears it and calls onControlsShown(false, false).
	 */
	public void applyLayout(final RelativeLayout.LayoutParams layout) {
		if (layout.width == RelativeLayout.LayoutParams.MATCH_PARENT) {
			if (this.context != null) {
				this.playerBackground.setBackgroundColor(this.context
						.getResources().getColor(
								R.color.key_pop_item_normal));
			}
			isLayoutFull = false;
			this.onControlsShown(true, true);
		} else {
			this.playerBackground
					.setBackgroundDrawable(null);
			isLayoutFull = true;
			this.onControlsShown(false, false);
		}
		this.controlViewLayout.setLayoutParams(layout);
	}

	public void setPlayListener(final PlayCallback playListener) {
		this.playListener = playListener;
	}

	public void parseDefinitions(final ParseResult result) {
		// A null result or a null url list returns early and keeps the previous definitions.
		if ((result == null) || (result.urls == null)) {
			return;
		}
		this.definitionNames.clear();
		this.definitionUrls.clear();
		final ArrayList datas = result.urls;
		// Walks result.urls backwards, so the lists end up in reverse order: urls [ST, SD, HD]
		// give definitionNames [HD, SD, ST]. Only the first segment of each stream is kept, so
		// each StreamUrl needs at least one segment.
		for (int i = datas.size() - 1; i >= 0; i--) {
			final StreamUrl streamUrl = (StreamUrl) datas.get(i);
			LogReporter.logDebug("UrlParseHelper", 
							"BasePlayController--parsePlayDefinition--添加清晰度："
									+ streamUrl.type
									+ " isCatched:"
									+ streamUrl.cached);
			this.definitionNames.add(streamUrl.type);
			this.definitionUrls
					.add(((MediaSegment) streamUrl.segments.get(0)).url);
		}
		// For non-live sources, the overlay text is the source display name, plus the current
		// definition label in small text when definitions exist. With an empty itemList, the
		// previous definitionText is written again.
		if (!"live".equals(this.sourceType) ) {
			if (!this.itemList.isEmpty()) {
				String source = CommonUtil.getSourceDisplayName((String) this.itemList
						.get(this.selectedIndex));
				if (this.definitionNames.isEmpty()) {
					this.definitionText = source;
				} else {
					this.definitionText = source + "<small>【"
							+ PlayManager.getDefinitionLabel(definitionIndex)
							+ "】</small>";
				}
			}
			this.bufferMessageView.setText(Html.fromHtml(definitionText));
			if (this.loadMessageView != null) {
				this.loadMessageView
						.setText(Html.fromHtml(definitionText));
			}
		}
	}

	/**
	 * Position, seek and first-load state reset even without a context, and the rest needs one.
	 * With a context, the current stream is stopped and setPlayState(true, false) hides the pause
	 * overlay. The item and definition lists are then emptied and url becomes sourceUrl before the
	 * progress bar resets.
	 */
	public void resetSource(final String url) {
		this.isFirstLoad = false;
		seekTime = 0;
		lastPlayTime = 0;
		savedSeek = -1;
		isStopped = false;
		if (this.context != null) {
			isSysPlayError = false;
			isCyberPlayError = false;
			this.pausePlayer();
			this.setPlayState(true, false);
			this.itemList.clear();
			this.definitionUrls.clear();
			this.definitionNames.clear();
			this.sourceUrl = url;
			if ((this.itemList != null) && (!this.itemList.isEmpty())) {
				if (!"live".equals(this.sourceType)) {
					String source = CommonUtil.getSourceDisplayName((String) this.itemList
							.get(this.selectedIndex));
					if (this.definitionNames.isEmpty()) {
						this.definitionText = source;
					} else {
						this.definitionText = source
								+ "<small>【"
								+ PlayManager.getDefinitionLabel(definitionIndex)
								+ "】</small>";
					}
					this.bufferMessageView.setText(Html
							.fromHtml(this.definitionText));
					this.loadMessageView.setText(Html
							.fromHtml(this.definitionText));
				}
				if (("hot".equals(this.sourceType))
						|| ("mv".equals(this.sourceType))
						|| ("xiqu".equals(this.sourceType))
						|| ("movie".equals(this.sourceType))) {
					this.sourceUrl = "";
				}
			}
			this.shouldDelayShow(true);
			this.resetProgress();
		}
	}

	/**
	 * Stops the current stream, attaches the player to the activity held in context, then hands
	 * url and parseResult to playWithHeaders at offset 0.
	 */
	public void playUrl(final String url, final ParseResult parseResult) {
		if (this.player != null) {
			this.isPaused = false;
			this.pausePlayer();
			LogReporter.logDebug("UrlParseHelper", 
						"----setPlayUrl-----url:" + url);
			player.attach((Activity) this.context);
			this.player.playWithHeaders(url, parseResult,0);
		}
	}

	/**
	 * Same as playUrl, but with a start offset. changeDefinition passes the position it read
	 * before switching, so playback continues from there.
	 */
	public void playUrlAt(final String url, final ParseResult parseResult,
			final long offset) {
		if (this.player != null) {
			this.isPaused = false;
			this.pausePlayer();
			LogReporter.logDebug("UrlParseHelper", 
					"----setPlayUrl-----url:" + url);
			player.attach((Activity) this.context);
			this.player.playWithHeaders(url, parseResult,
					offset);
		}
	}

	/**
	 * Single place that flips between the playing and paused UI. isShowProgressBar matters only
	 * when pausing: false pauses with no overlay, which is how showMenu pauses.
	 */
	public void setPlayState(boolean isPlay, boolean isShowProgressBar) {
		if (this.player != null) {
			// Drops a pending message 2, so a delayed action queued by an earlier pause cannot run
			// after this state change.
			if (this.mainHandler != null) {
				this.mainHandler.removeMessages(2);
			}
			// RestWarningClock follows play and pause only when playItem.playCount equals 10.
			if ((playItem!=null)&&(playItem.playCount == 10)) {
				if (isPlay) {
					RestWarningClock.getInstance().start();
				} else {
					RestWarningClock.getInstance().stop();
				}
			}
			// Play restores the play flag and hides the shade, exit time, progress bar and
			// controls. It starts the player only if it is not already playing, then records
			// playState 0.
			if (isPlay) {
				this.playFlagView.setBackgroundDrawable(null);
				this.animateScale(false);
				this.isPaused = false;
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.exitTimeView!=null) {
					setExitTimeVisible(false);
				}
				if (this.playFlagView != null)
					this.playFlagView.setVisibility(View.GONE);
				this.progressView.setVisibility(View.GONE);
				this.controlLayout.setVisibility(View.GONE);
				this.onControlsShown(true, false);
				if (!this.isPlayerPlaying()) {
					this.player.start();
					this.playStats.playState = 0;
					reportStats();
				}
			} else {
				this.isPaused = true;
				if (isShowProgressBar) {
					// With no duration in the progress view yet, the bar is seeded from the
					// player. If the player reports no position or duration, the method returns
					// here, so the player keeps playing and controlsVisible is not updated.
					if ((this.progressView.getMaxDuration() <= 0) && (this.progressView.getCurrentDuration()<=0)) {
						int lastTime = (int) this.getCurrentPosition();
						int duration = (int) this.getTotalDuration();
						if ((lastTime > 0) && (duration > 0)) {
							this.progressView.setDuration(lastTime,duration);
							this.progressView.setVisibility(View.VISIBLE);
						} else {
							return;
						}
					} else {
						this.progressView.setVisibility(View.VISIBLE);
					}
					// Queues message 2 after controlHideDelay, which is 4000 ms.
					if (this.mainHandler != null) {
						Message message = new Message();
						message.what = 2;
						this.mainHandler.sendMessageDelayed(message,
								controlHideDelay);
					}
					showBuffer(false);
					if (this.totalTimeView != null) {
						this.totalTimeView.setText(this.progressView
								.formatTime((int) this.player
										.getDuration()));
					}
					// The exit timer shows only while the mute flag is not visible.
					if (this.exitTimeView != null
							&& (this.muteFlagView == null || this.muteFlagView
									.getVisibility() != View.VISIBLE))
						setExitTimeVisible(true);
					if (playFlagView != null)
						playFlagView
								.setBackgroundResource(R.drawable.play_control_pause);
					if (this.shadeView != null)
						this.shadeView.setBackgroundResource(R.color.shade);
					if (playFlagView != null)
						playFlagView.setVisibility(View.VISIBLE);
					this.controlLayout.setVisibility(View.VISIBLE);
					this.onControlsShown(false, false);
				}
				// Pauses only a playing player and records playState 1. This runs for both values
				// of isShowProgressBar.
				if (this.isPlayerPlaying()) {
					this.player.pause();
					this.playStats.playState = 1;
					this.reportStats();
				}
			}
			this.setControlsVisible(isPlay);
		}
	}

	/**
	 * Priority order: an open menu gets the key, then a visible progress bar or a known position
	 * steps the seek bar backward. False is returned only when position or duration is still 0 or
	 * less.
	 */
	public boolean onLeftKey(final KeyEvent event) {
		if (this.menuView.getVisibility() == View.VISIBLE) {
			this.menuView.dispatchKeyEvent(event);
		} else if (this.progressView.getVisibility() == View.VISIBLE) {
			this.showSeekBar(false);
		} else if ((this.getCurrentPosition() <= 0)||(this.getTotalDuration() <= 0)) {
			return false;
		} else
			this.showSeekBar(false);
		return true;
	}

	protected boolean isExitAllowed(final boolean isExecute) {
		return true;
	}

	/**
	 * Finds where the code for definitionIndex sits in definitionNames. It falls back to 0 when
	 * the code is absent, so the first entry gets selected. Example: names [HD, SD, ST] with code
	 * SD give 1.
	 */
	public int indexOfDefinition(final int definitionIndex) {
		String definition = PlayManager.getDefinitionCode(definitionIndex);
		for (int i = 0; i < this.definitionNames.size(); ++i) {
			if (this.definitionNames.get(i).equals(definition)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Stops, releases and nulls the player if one exists. The poll timer stop and the
	 * disabled-stats report happen even when there is no player.
	 */
	public void stopPlayer() {
		if (this.player != null) {
			this.pausePlayer();
			this.player.release();
			this.player = null;
			CallBackHelper.getInstance().getStatus().getStatus();
		}
		startPollTimer(false);
		this.playStats.isEnabled = false;
		this.reportStats();
	}

	/**
	 * Does nothing for the current index, or without a context and player. An out-of-range index
	 * becomes 0: with three play entries and selectedIndex 1, index 5 plays entry 0.
	 */
	public void switchSource(final int index, final boolean isReplay) {
		if ((index != this.selectedIndex) && (context != null)
				&& (this.player != null)) {
			this.selectedIndex = index;
			if ((this.selectedIndex < 0)
					|| (this.selectedIndex >= this.currentItem.playList.size())) {
				this.selectedIndex = 0;
			}
			// The entry name is the url to load, and the entry code feeds the title, the logo and
			// the stats code.
			final String selectedUrl = ((KeyValue) this.currentItem.playList
					.get(this.selectedIndex)).name;
			// Keeps the first saved position across back-to-back switches until event 110 or
			// resetSource clears it.
			if (this.savedSeek < 0) {
				this.savedSeek = (int) this.seekTime;
			}
			this.setPlayState(true, false);
			this.showBuffer(true);
			this.loadUrl(selectedUrl);
			this.onTitle(((KeyValue) this.currentItem.playList
					.get(this.selectedIndex)).code);
			updateSourceLogo(this.selectedIndex);
			this.playStats.sourceCode = ((KeyValue) this.currentItem.playList
					.get(this.selectedIndex)).code;
			this.reportStats();
		}
	}

	public void loadUrl(final String url) {
		if ((!"live".equals(this.sourceType))
				|| (this.getPlayerType() != 2)
				|| (!url.startsWith("mp2p://"))) {
			this.currentUrl = url;
			// The callback is set before the parse request, so the result comes back to
			// parseListener.
			UrlParseManager.getInstance().setCallback(this.parseListener);
			// SOHU_ONLY decoding uses parseSoHuUrl and live uses parseUrl. Other sources request
			// the code of the current definitionIndex.
			if ((this.player != null)
					&& (this.player.getDecodeMode() == DecodeMode.SOHU_ONLY)) {
				UrlParseManager.getInstance().parseSoHuUrl(url);
			} else if ("live".equals(this.sourceType)) {
				UrlParseManager.getInstance().parseUrl(url);
			} else {
				UrlParseManager.getInstance()
						.parseUrlWithType(
								url,
								PlayManager
										.getDefinitionCode(definitionIndex));
			}
			this.onPreload(0);
		} else {
			final PlayInfo info = new PlayInfo();
			info.source = ParseStatus.PARSE_FAILED;
			this.parseListener.onParseEvent(info);
		}
	}

	/**
	 * Passes the flag straight to the boolean setVolume of the view, then copies the resulting
	 * level to PlaybackStatus in the same way as setVolume(int).
	 */
	public void setMuted(boolean isMuted) {
		if (this.volumeView != null) {
			if (isMuted) {
				this.volumeView.setVolume(true);
			} else {
				this.volumeView.setVolume(false);
			}
			if (this.player != null) {
				final PlaybackStatus status = PlaybackState.getStatus();
				if (status != null) {
					status.setVolume(this.volumeView.getCurrentVolume());
				}
			}
		}
	}

	public void onControlsShown(final boolean isShown, final boolean isHeightChanged) {
	}

	/**
	 * Mirror of onLeftKey that moves the seek bar forward.
	 */
	public boolean onRightKey(final KeyEvent event) {
		if (this.menuView.getVisibility() == View.VISIBLE)
			this.menuView.dispatchKeyEvent(event);
		else if (this.progressView.getVisibility() == View.VISIBLE) {
			this.showSeekBar(true);
		} else if ((this.getCurrentPosition() <= 0)
				|| (this.getTotalDuration() <= 0)) {
			return false;
		} else
			this.showSeekBar(true);
		return true;
	}

	public void setCurrentChoice(final int index) {
	}

	public void onTipText(final String tip) {
	}

	public void showBuffer(final boolean isShow) {
		LogReporter.logDebug(logTag, "showOrHideBuffer:" + isShow + " isPause:"+isPaused);
		// Showing is skipped while paused. The text is definitionText plus getBitrateText in a
		// light grey font, rendered as HTML.
		if (isShow) {
			if (!this.isPaused) {
				String text = this.definitionText + " "
						+ "<font color='#efefef'>" + getBitrateText()
						+ "</font>";
				this.bufferMessageView.setText(Html.fromHtml(text));
				this.bufferLayout.setVisibility(View.VISIBLE);
			}
		} else {
			// Hiding cancels and drops bufferTimer so the next event 105 starts a new countdown.
			// The overlay hides even while paused.
			if (bufferTimer != null) {
				bufferTimer.cancel();
				bufferTimer = null;
			}
			bufferLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reports only whether a player object exists. It does not read the isStopped field that
	 * markSeek and resetSource write.
	 */
	public boolean isStopped() {
		if (this.player == null) {
			return true;
		}
		return false;
	}

	/**
	 * Without a context, the key counts as handled with no action. Otherwise an open menu gets it,
	 * feature flag 1 on a non-live source mutes, and anything else returns false.
	 */
	public boolean onUpKey(final KeyEvent event) {
		if (this.context != null) {
			if (this.menuView.getVisibility() == View.VISIBLE) {
				this.menuView.dispatchKeyEvent(event);
			} else if ((CommonUtil.getFeatureFlag() == 1)
					&& (!"live".equals(this.sourceType))) {
				this.setMuted(true);
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * The second check also resumes a player that is not playing when the menu was already closed.
	 */
	public void hideMenu() {
		if ((this.menuView != null)
				&& (this.menuView.getVisibility() == View.VISIBLE)) {
			this.menuView.setVisibility(View.GONE);
			this.setPlayState(true, false);
		}
		if (!this.isPlayerPlaying()) {
			this.setPlayState(true, false);
		}
	}

	/**
	 * An index beyond definitionNames returns immediately. The tip label is chosen from the code,
	 * and SD gets a different label for itemInfo items. An unknown code shows an empty tip.
	 * Nothing else happens when the code matches the current definition.
	 */
	public void changeDefinition(int index) {
		if (index >= definitionNames.size()) { return; }
		String code = (String) this.definitionNames.get(index);
		String definition = "";
		if (code.equals("ST")) {
			definition = "일반화질";
		} else if (code.equals("SD")) {
			definition = "고화질";
		} else if (code.equals("HD")) {
			definition = "초고화질";
		} else if (code.equals("XD")) {
			definition = "블루레이";
		}
		if (this.playItem.itemInfo != null) {
			if (code.equals("ST")) {
				definition = "일반화질";
			} else if (code.equals("SD")) {
				definition = "原画";
			}
		}
		showTip(definition);
		if (!code.equals(PlayManager.getDefinitionCode(definitionIndex))) {
			definitionIndex = PlayManager.parseDefinition(code);
			LogReporter.logDebug(logTag, "definitionIndex2:"
					+ definitionIndex);
			LogReporter.logDebug("UrlParseHelper",
							"BasePlayontroller---changeDefinition----definition:"
									+ definition);
			updateDefinitionIcon();
			this.setPlayState(true, false);
			this.showBuffer(true);

			// definitionUrls uses the same index as definitionNames. A rawMode detail replaces the
			// url with rawText.
			String url = (String) this.definitionUrls.get(index);

			if ((this.playInfoBean != null)
					&& (playInfoBean.detail != null)
					&& playInfoBean.detail.rawMode) {
				url = playInfoBean.detail.rawText;
			}
			// The position is read before pausePlayer stops the stream and becomes the start
			// offset, so the new definition resumes at the same point.
			long lastTime = this.getCurrentPosition();
			this.pausePlayer();
			LogReporter.logDebug(logTag, "seek->lastTime:" + lastTime);
			if (this.playInfoBean != null) {
				this.playUrlAt(url, this.playInfoBean.detail, lastTime);
			} else {
				this.playUrlAt(url, null, lastTime);
			}

			this.playStats.definitionIndex = definitionIndex;
			this.reportStats();
		}
	}

	public void onMenuChanged(final boolean isOpen) {
	}

	public boolean onDownKey(final KeyEvent event) {
		if (this.menuView.getVisibility() == View.VISIBLE)
			this.menuView.dispatchKeyEvent(event);
		else if ((CommonUtil.getFeatureFlag() == 1)
				&& (!"live".equals(this.sourceType))) {
			this.setMuted(false);
		} else {
			return false;
		}
		return true;
	}

	public void onPause() {
	}

	/**
	 * A known source code shows its icon, while resId -1 shows the code as text in menuRemindView
	 * instead. Both paths restart the 3000 ms hide countdown. currentItem must be set, and
	 * position must lie within playList.
	 */
	public void updateSourceLogo(int position) {
		if (this.sourceLogoView != null
				&& ((KeyValue) this.currentItem.playList.get(position)) != null) {
			String codeName = ((KeyValue) this.currentItem.playList.get(position)).code;
			int resId = CommonUtil.getSourceIconResId(codeName);
			if (resId != -1) {
				this.sourceLogoView.setBackgroundResource(resId);
				this.sourceLogoView.setVisibility(View.VISIBLE);
			} else {
				this.menuRemindView.setText(codeName);
				this.menuRemindView.setVisibility(View.VISIBLE);
			}
			startHideTimer(true);
		}
	}

	/**
	 * Outside PlayActivity, exit is delegated to playListener.onStop. For movie sources, parsing
	 * is cancelled only for favorite items.
	 */
	public void exitPlay(final String source) {
		if (NavController.getCurrentPage() instanceof PlayActivity) {
			if ("movie".equals(this.sourceType)) {
				if ((this.playItem != null) && (this.playItem.isFavorite)) {
					UrlParseManager.getInstance().clearParseData();
				}
			} else {
				UrlParseManager.getInstance().clearParseData();
			}
			if ((this.playItem != null) && (this.playItem.playCount == 10)
					&& (isKidsPlay)) {
				RestWarningClock.getInstance().reset(true);
			}
			this.onMenuChanged(true);
			onExitText(source);
			this.startPollTimer(false);
			this.onResumeUi();
			// stopPlayer sets player to null, so releasePlayer skips its own release step and only
			// clears listeners, handler, menu and timers.
			this.stopPlayer();
			this.releasePlayer();
			NavController.goBack();
		} else if (this.playListener != null) {
			this.playListener.onStop();
		}
	}

	public void showMenu(final boolean isShow) {
		// The method requires a context, a menuView, and either a live source, an itemInfo item or
		// a currentItem. menuKeyHandled is cleared even when these checks fail.
		menuKeyHandled = false;
		if ((this.context != null) && (this.menuView != null)
				&& (("live".equals(this.sourceType))
						|| (this.playItem.itemInfo != null) || (this.currentItem != null))) {
			// Opening hides the pause UI as the play branch of setPlayState does, and fills the
			// menu for the source type. It then pauses through setPlayState(false, false), so no
			// progress overlay appears under the menu.
			if (isShow) {
				this.animateScale(false);
				this.isPaused = false;
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.exitTimeView!=null) {
					setExitTimeVisible(false);
				}
				if (this.playFlagView != null)
					this.playFlagView.setVisibility(View.GONE);
				this.progressView.setVisibility(View.GONE);
				this.controlLayout.setVisibility(View.GONE);
				// itemInfo items get exactly two definitions: SD with GlobalState.currentUrl and
				// ST with GlobalState.currentTitle. Option 6 is 0 for HW_ONLY decoding and 1
				// otherwise. Option 7 uses savedDefinition, with the -9999 default becoming 0.
				if (this.playItem.itemInfo != null) {
					this.definitionNames.clear();
					this.definitionUrls.clear();	
					this.definitionNames.add("SD");
					this.definitionUrls.add(GlobalState.currentUrl);
					this.definitionNames.add("ST");
					this.definitionUrls.add(GlobalState.currentTitle);
					String duration = this.playItem.itemInfo.duration;
					this.menuView.setLocalSubtitleNum(1, duration);
					this.menuView.setupMenu(1, null,
							this.definitionNames, null, null, true, true,
							this.sourceType);
					this.menuView.selectOption(4, indexOfDefinition(this.definitionIndex));
					if (player != null && DecodeMode.HW_ONLY == player.getDecodeMode()) {
						menuView.selectOption(6, 0);
					} else {
						menuView.selectOption(6, 1);
					}
					int sub = this.savedDefinition;
					if (sub < 0) {
						sub = 0;
					}
					this.menuView.selectOption(7, sub);
				} else {
					// Kids sources use normalItem when sourceName is non-empty and differs from
					// sourceUrl, and currentItem otherwise. The saved flag comes from
					// hasPersonalData.
					if ("kids".equals(this.sourceType)) {
						if ((!TextUtils.isEmpty(this.sourceName))
								&& (!this.sourceName.equals(sourceUrl))) {
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.normalItem, true, AppSettings
											.getInstance().hasPersonalData(
													this.currentItem.sid),
									this.sourceType);
						} else {
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.currentItem, true, AppSettings
											.getInstance().hasPersonalData(
													this.currentItem.sid),
									this.sourceType);
						}
						this.menuView.setScreenMode(isSpecialMode);
					} else if ("sports".equals(this.sourceType)) {
						this.menuView.setupMenu(this.itemList,
								this.definitionNames, this.sourceUrl,
								this.currentItem, true, AppSettings.getInstance()
										.hasDataEntryKey(this.currentItem.sid),
								this.sourceType);
					} else if ("mv".equals(this.sourceType)) {
						LogReporter.logDebug(
										this.logTag,
										"sid:"
												+ this.currentItem.sid
												+ "MVIsCollected"
												+ AppSettings.getInstance()
														.isSubscribed(
																this.currentItem.sid));
						if (AppSettings.getInstance().isSubscribed(
								this.currentItem.sid)) {
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.currentItem, true, true, this.sourceType);
						} else
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.currentItem, true, false, this.sourceType);
						this.menuView.setScreenMode(isSpecialMode);
					} else if (("hot".equals(this.sourceType))
							|| ("xiqu".equals(this.sourceType))) {
						if (AppSettings.getInstance().hasDataEntry(
								this.currentItem.sid)) {
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.currentItem, true, true, this.sourceType);
						} else {
							this.menuView.setupMenu(this.itemList,
									this.definitionNames, this.sourceUrl,
									this.currentItem, true, false, this.sourceType);
						}
						this.menuView.setScreenMode(isSpecialMode);
					} else if ("live".equals(this.sourceType)) {
						this.menuView.setupMenu(2, this.itemList, null,
								this.sourceUrl, null, true, true, this.sourceType);
					} else
						this.menuView.setupMenu(this.itemList,
								this.definitionNames, this.sourceUrl,
								this.normalItem, true, false, this.sourceType);
					this.menuView.selectOption(1, this.selectedIndex);
					this.menuView.selectOption(4, indexOfDefinition(this.definitionIndex));
					if (player != null && DecodeMode.HW_ONLY == player.getDecodeMode()) {
						menuView.selectOption(6, 0);
					} else {
						menuView.selectOption(6, 1);
					}
				}
				// Option 5 is set from getPlayerKind for every menu type.
				this.menuView.selectOption(5, getPlayerKind());
				this.setPlayState(false, false);
				this.menuView.setVisibility(View.VISIBLE);
				this.displayListener.onRefreshState(false);
			} else {
				// Closing resumes playback before hiding the menu.
				this.setPlayState(true, false);
				this.menuView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the down event so onOtherKey can replay it to the menu on release. If the seek
	 * bar shows a pending target (getNextProgress >= 0), the press only hides it and counts as
	 * consumed. Otherwise keyHandled is cleared, but only while keyPending is set, and message 4
	 * is queued for one second later.
	 */
	public boolean onOkKey(final KeyEvent event) {
		this.lastKeyEvent = event;
		if ((this.progressView.getVisibility() == View.VISIBLE)
				&& (this.progressView.getNextProgress() >= 0)) {
			this.progressView.hide();
			this.keyHandled = true;
		} else {
			if (this.keyPending) {
				this.keyHandled = false;
			}
			if (this.mainHandler != null) {
				final Message message = new Message();
				message.what = 4;
				this.mainHandler.sendMessageDelayed(message, 1000L);
			}
		}
		return true;
	}

	public void onResume() {
	}

	public void onSeekPreload(final int time) {
	}

	public void onExitText(final String text) {
	}

	protected void onSeekState(final boolean isSeek) {
	}

	/**
	 * Runs on key release. It first drops handler message 4, which onOkKey posted with a
	 * 1000 ms delay, so a release within a second cancels that delayed action. For
	 * KEYCODE_DPAD_CENTER, playback toggles only if nothing already consumed the press
	 * (keyHandled still false). If the menu is open, the remembered down event is replayed to it
	 * instead. Always returns true.
	 */
	public boolean onOtherKey(final KeyEvent event) {
		if (this.mainHandler != null) {
			this.mainHandler.removeMessages(4);
		}
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
			this.keyPending = true;
			if (!this.keyHandled) {
				if (this.menuView.getVisibility() == View.VISIBLE) {
					this.menuView.dispatchKeyEvent(lastKeyEvent);
					this.keyHandled = true;
				} else if (this.isPlayerPlaying()) {
					this.setPlayState(false, true);
				} else {
					this.setPlayState(true, true);
				}
			}
		} else if ((event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT) && (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT)) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				// Releasing KEYCODE_MENU re-arms onMenuKey.
				this.menuKeyHandled = false;
			} else if (event.getKeyCode() == 1001) {
				this.setMuted(true);
			} else if (event.getKeyCode() == 1001) {
				this.setMuted(false);
			}
		} else if ((this.progressView != null)
				&& (this.progressView.getVisibility() == View.VISIBLE))
			progressView.hideDelayed(1000);
		return true;
	}

	public void onPreload(final int time) {
	}

	public void onTitle(final String title) {
	}

	public void setKidsMode(final boolean isEnabled) {
		this.isSpecialMode = isEnabled;
	}

	public boolean isPlayerPlaying() {
		if (this.player != null) {
			return this.player.isPlaying();
		}
		return false;
	}

	public boolean onBackKey(final KeyEvent event) {
		// keyPending is re-armed first. Back then closes, in order, a pending seek target, an open
		// menu (resuming playback), or a visible pause screen. It returns false only when none of
		// these apply.
		this.keyPending = true;
		if ((this.progressView.getVisibility() == View.VISIBLE)
				&& (this.progressView.getNextProgress() >= 0)) {
			this.progressView.hide();
		} else if (this.menuView.getVisibility() == View.VISIBLE) {
			this.menuView.setVisibility(View.GONE);
			this.setPlayState(true, false);
		} else if ((this.isPaused)
				&& (this.playFlagView.getVisibility() == View.VISIBLE)) {
			this.setPlayState(true, true);
		} else {
			return false;
		}
		return true;
	}

	public int getPlayingIndex() {
		return 0;
	}

	/**
	 * menuKeyHandled latches after one toggle, so repeated menu-key events open or close the menu
	 * only once. It is cleared by the KEYCODE_MENU release in onOtherKey, by showMenu,
	 * or by a null event. Nothing toggles while controlLayout is visible.
	 */
	public boolean onMenuKey(final KeyEvent event) {
		this.keyPending = true;
		if (this.controlLayout.getVisibility() != View.VISIBLE) {
			if (!this.menuKeyHandled) {
				if (this.menuView.getVisibility() != View.VISIBLE) {
					this.showMenu(true);
				} else {
					this.showMenu(false);
				}
			}
			this.menuKeyHandled = true;
		}
		if (event == null) {
			this.menuKeyHandled = false;
		}
		return true;
	}

	public void showTip(final String source) {
		// Null is ignored, but an empty string still shows the view and restarts the 3000 ms hide
		// countdown.
		if (source != null) {
			this.menuRemindView.setText(source);
			this.menuRemindView.setVisibility(View.VISIBLE);
			startHideTimer(true);
		}
	}

	public void onLoadState(final boolean isLoading) {
	}

	public boolean onNumberKey(final KeyEvent event) {
		return false;
	}

	public String getBitrateText() {
		// Without a player, the empty result leaves only definitionText and a space in the buffer
		// text.
		if (this.player != null) {
			return this.player.getBufferedPosition() + "kb/s";
		}
		return "";
	}

	public int getIndex(final String source) {
		// Returns the first playList entry whose code equals source. A live source, no currentItem
		// or no match all give 0, so an unknown code falls back to the first source.
		if ((this.sourceType.equals("live")) || (this.currentItem == null)) {
			return 0;
		}
		for (int i = 0; i < this.currentItem.playList.size(); ++i) {
			if (((KeyValue) this.currentItem.playList.get(i)).code
					.equals(source)) {
				return i;
			}
		}
		return 0;
	}

	public void startPollTimer(final boolean isStart) {
		// Starting after release does nothing, and starting again reuses the existing timer
		// object. Stopping cancels the timer and drops it, so the next start creates a new one.
		if (isStart) {
			if (!this.isReleased) {
				if (this.pollTimer == null) {
					this.pollTimer = new CountdownTimer();
				}
				this.pollTimer.startRepeating(1000, this.pollListener);
			}
		} else if (this.pollTimer != null) {
			this.pollTimer.cancel();
			this.pollTimer = null;
		}
	}

	public long getCurrentPosition() {
		if (this.player != null) {
			return this.player.getCurrentPosition();
		}
		return 0l;
	}

	public void showToast(String msg) {
		// Shown as a dialog with no listener and last argument 0. It is skipped after release or
		// without a context.
		if (!this.isReleased && context != null) {
			CommonUtil.getInstance().showDialog(msg, "", null, 0);
		}
	}

	public void startShadeTimer(final boolean isStart) {
		// Same rules as startPollTimer, with a 500 ms period and shadeTimerListener.
		if (isStart) {
			if (!this.isReleased) {
				if (this.shadeTimer == null) {
					this.shadeTimer = new CountdownTimer();
				}
				this.shadeTimer.startRepeating(500, this.shadeTimerListener);
			}
		} else if (this.shadeTimer != null) {
			this.shadeTimer.cancel();
			this.shadeTimer = null;
		}
	}

	public long getTotalDuration() {
		if (this.player != null) {
			return this.player.getDuration();
		}
		return 0l;
	}

	public void onUrlChanged(final String info) {
	}

	public void showSeekBar(final boolean isForward) {
		// When the progress view lacks a position or duration, or the total still reads "00:00:00"
		// from event 112, both values are seeded from the player. If the player has none either,
		// the seek bar is not shown. Example: position 65000 with duration 3600000 fills the bar
		// and sets the total text.
		if ((this.progressView.getCurrentDuration() <= 0) || (this.progressView.getMaxDuration() <= 0) || 
				(this.totalTimeView != null && "00:00:00".equals(this.totalTimeView.getText()))) {
			int lastTime = (int) this.getCurrentPosition();
			int duration = (int) getTotalDuration();
			if ((lastTime > 0) && (duration > 0)) {
				if (this.totalTimeView != null) {
					this.totalTimeView.setText(this.progressView
							.formatTime(duration));
				}
				this.progressView.setDuration(lastTime, duration);
			} else {
				return;
			}
		}
		this.isSeekedFlag = true;
		if ((this.bufferLayout != null)
				&& (this.bufferLayout.getVisibility() == View.VISIBLE)) {
			this.showBuffer(false);
		}
		if (this.mainHandler != null) {
			this.mainHandler.removeMessages(2);
		}
		// While paused, animateScale(false) is requested and message 2 is queued again, so the
		// controls hide after controlHideDelay.
		if (this.isPaused) {
			this.animateScale(false);
			if (this.mainHandler != null) {
				Message message = new Message();
				message.what = 2;
				this.mainHandler.sendMessageDelayed(message,
						controlHideDelay);
			}
		}
		this.progressView.setVisibility(View.VISIBLE);
		if (isForward) {
			playFlagView.setBackgroundResource(R.drawable.play_control_speed);
		} else {
			playFlagView.setBackgroundResource(R.drawable.play_control_reverse);
		}
		if (this.controlLayout.getVisibility() != View.VISIBLE) {
			this.progressView.setVisibility(View.VISIBLE);
			this.controlLayout.setVisibility(View.VISIBLE);
		}
		this.playFlagView.setVisibility(View.VISIBLE);
		// The flag icon and progressView.start share the direction: the speed icon for forward,
		// the reverse icon for backward.
		if (isForward) {
			this.progressView.start(true);
		} else {
			this.progressView.start(false);
		}
	}

	public void markSeek() {
		// Stops the stream and sets the isStopped field. The isStopped() method keeps reading the
		// player reference instead.
		this.pausePlayer();
		isStopped = true;
	}

	public void onPlayComplete(final String message) {
	}

	public boolean shouldDelayShow(final boolean isShow) {
		// Only a hide request (false) with no playback position yet starts the 500 ms shade timer
		// and returns false. Every other call returns true with no side effects.
		if ((!isShow) && (this.getCurrentPosition() <= 0)) {
			this.startShadeTimer(true);
			return false;
		}
		return true;
	}

	public void pausePlayer() {
		// Calls stop on the player, not pause. setPlayState uses player.pause and player.start
		// instead.
		if (this.player != null) {
			this.player.stop();
		}
	}

	public void animateScale(final boolean isScale) {
		// Needs a context and playFlagView. True shrinks the play flag to 10/21 (about 0.48) of
		// its size and moves it by the scaled 577 and 303 offsets over 500 ms. It also hides the
		// controls and shows tempProgressLayout. False animates back only when isAnimating is
		// false.
		if (this.context != null && this.playFlagView != null) {
			this.playFlagView.bringToFront();
			if (isScale) {
				this.isScaledDown = true;
				ViewPropertyAnimator
						.animate(this.playFlagView)
						.translationXBy(0)
						.translationX(
								ViewScaler
										.scaleUniform(577))
						.translationYBy(0)
						.translationY(
								ViewScaler
										.scaleUniform(303))
						.scaleXBy(1).scaleX(10f / 21f).scaleYBy(1).scaleY(10f / 21f)
						.setDuration(500);
				this.controlLayout.setVisibility(View.GONE);
				if (this.shadeView != null)
					this.shadeView.setBackgroundResource(R.color.transparent);
				if (this.tempProgressLayout != null)
					this.tempProgressLayout.setVisibility(View.VISIBLE);
			} else {
				this.isScaledDown = false;
				if (!isAnimating) {
					isAnimating = true;
					ViewPropertyAnimator
							.animate(this.playFlagView)
							.translationXBy(
									ViewScaler
											.scaleUniform(577))
							.translationX(0)
							.translationYBy(
									ViewScaler
											.scaleUniform(303))
							.translationY(0).scaleXBy(10f / 21f).scaleX(1)
							.scaleYBy(10f / 21f).scaleY(1).setDuration(500)
							.setListener(this.animListener);
					if (this.shadeView != null)
						this.shadeView.setBackgroundResource(R.color.shade);
					this.controlLayout.setVisibility(View.VISIBLE);
					if (this.exitTimeView!=null && (this.muteFlagView==null||this.muteFlagView.getVisibility() != View.VISIBLE))
						setExitTimeVisible(true);
					if (this.tempProgressLayout != null)
						this.tempProgressLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	public void releasePlayer() {
		// After this call, mainHandler and the listeners are null. isReleased blocks timer
		// restarts, toasts and error dialogs, and unbindListeners sets menuView to null.
		LogReporter.logDebug(logTag, "releasePlayer");
		if (this.player != null) {
			if (this.player.isPlaying()) {
				this.pausePlayer();
			}
			this.player.release();
		}
		this.playerListener = null;
		if (this.progressView != null) {
			this.progressView.releaseSource();
		}

		this.shadeTimerListener = null;
		this.animListener = null;
		// The parse callback is detached from UrlParseManager before parseListener is dropped.
		UrlParseManager.getInstance().setCallback(null);
		this.parseListener = null;
		this.exitListener = null;
		this.timerListener = null;
		this.mainHandler = null;

		this.pollListener = null;
		if (this.menuView != null) {
			this.menuView.setupMenu(null, null, null, null, true, true,
					this.sourceType);
			this.menuView.setOnMenuClick(null);
			this.menuView.reset();
		}
		this.startShadeTimer(false);
		this.startPollTimer(false);
		// Set after both timers are stopped, so later startPollTimer or startShadeTimer calls with
		// true do nothing.
		this.isReleased = true;
		this.unbindListeners();
		HourlyRefreshManager.getInstance().reset();
		this.playStats.isEnabled = false;
		this.reportStats();
		CallBackHelper.getInstance().getStatus().getStatus();
	}

	public void showSkip(final boolean isHead) {
		// Shows skip_title when isHead is true and skip_tail otherwise, except for the live, hot,
		// xiqu and mv types.
		if ((!"live".equals(this.sourceType))
				&& (!"hot".equals(this.sourceType))
				&& (!"xiqu".equals(this.sourceType))
				&& (!"mv".equals(this.sourceType))) {
			if (isHead) {
				this.showToast(this.context.getString(R.string.skip_title));
			} else {
				this.showToast(this.context.getString(R.string.skip_tail));
			}
		}
	}

	// 播放器类型
	public int getPlayerKind() {
		// Translates getBufferPercent into a menu choice. 0, 2 and 3 keep their value, 5 becomes
		// 1, and any other value becomes 2. With no player the result is 0.
		int playerKind = 0;
		if (player != null) {
			switch (player.getBufferPercent()) {
			case 0:
				playerKind = 0;
				break;
			case 2:
				playerKind = 2;
				break;
			case 3:
				playerKind = 3;
				break;
			case 5:
				playerKind = 1;
				break;
			default:
				playerKind = 2;
			}
		}
		return playerKind;
	}

	public void startPreloadTimer(final boolean isStart) {
		// Any running countdown is cancelled, so each event 106 starts a fresh 5000 ms period.
		// False only cancels.
		if (this.preloadTimer.isRunning()) {
			this.preloadTimer.cancel();
		}
		if (isStart) {
			this.preloadTimer.start(5000, null);
		}
	}

	// 当前播放器类型
	public int getPlayerType() {
		// Returns 2 only for SW_ONLY decoding, and 1 for any other mode or when there is no
		// player. Event 109 and loadUrl branch on this value.
		if ((player != null)
				&& (player.getDecodeMode().equals(DecodeMode.SW_ONLY))) {
			return 2;
		}
		return 1;
	}

	public void setControlsVisible(boolean visible) {
		this.controlsVisible = visible;
	}

	public void onResumeUi() {
	}

	protected void setExitTimeVisible(boolean visible) {
		if (this.exitTimeView != null) {
			this.exitTimeView.setVisibility(visible ? View.VISIBLE: View.GONE);
		}
	}

	/**
	 * Runs at most once per keyPending cycle. Clearing keyPending also stops onOkKey from
	 * clearing keyHandled, so the center-key release that follows does not also toggle play/pause.
	 * keyPending is set again by onOtherKey, onBackKey and onMenuKey.
	 */
	public void showControls() {
		if (this.keyPending) {
			this.keyHandled = true;
			this.keyPending = false;
			this.showMenu(true);
			// hasRecorded is set only for the hot, xiqu, sports and mv types.
			if (sourceType.equals("hot") || sourceType.equals("xiqu")
					|| sourceType.equals("sports") || sourceType.equals("mv")) {
				hasRecorded = true;
			}
		}
	}

	public void onShowStateChanged(final boolean isShow) {
	}

	public void bindListeners() {
		// Needs progressView and menuView from bindViews, while volumeView is optional. Each call
		// installs new listener objects.
		this.progressView
				.setListener(new ProgressSeekListener(this));
		this.menuView.setOnMenuClick(new OptionSelectListener(this));
		if (this.volumeView != null) {
			this.volumeView.setListener(new VolumeListener(this));
		}
	}

	public boolean isKidsMode() {
		return this.isSpecialMode;
	}

	public void setKidsPlay() {
		this.isKidsPlay = true;
	}

	public void unbindListeners() {
		// Also sets menuView to null, after which showMenu, hideMenu and releasePlayer skip their
		// menu steps. It clears the progress handler held by CallBackHelper as well.
		if (this.progressView != null) {
			this.progressView.setListener(null);
		}
		if (this.menuView != null) {
			this.menuView.setOnMenuClick(null);
			this.menuView = null;
		}
		if (this.volumeView != null) {
			this.volumeView.setListener(null);
		}
		CallBackHelper.getInstance().setProgressHandler(null);
		LogReporter.logDebug(logTag, "removeListener end");
	}

	public void addCollection() {
		// Same pattern as addFavorite: a success text, then a ProgramItem built from currentItem
		// sent to a different AppSettings method. The three methods below follow it too.
		showToast(context.getResources().getString(
				R.string.play_control_add_success));
		AppSettings.getInstance().updateVideoRecord(buildPlayBean(currentItem),
				true);
	}

	public void removeCollection() {
		showToast(context.getResources().getString(
				R.string.play_control_del_success));
		AppSettings.getInstance().markVideoRecord(buildPlayBean(currentItem),
				true);
	}

	public void addKidsItem() {
		showToast(context.getResources().getString(
				R.string.play_control_add_success));
		AppSettings.getInstance().removeVideoRecordLocal(
				this.buildPlayBean(this.currentItem), true);
	}

	public void removeKidsItem() {
		showToast(context.getResources().getString(
				R.string.play_control_del_success));
		AppSettings.getInstance().cacheVideoRecord(
				this.buildPlayBean(this.currentItem), true);
	}
}
