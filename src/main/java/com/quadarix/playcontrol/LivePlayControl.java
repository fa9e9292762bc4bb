/*
 * Drives live, on-demand and Lunbo playback (playData.playPosition 2) on top of
 * ShortVodPlayControl, and feeds a danmu overlay. onEnter decides isOnDemand and isNormalPlay from
 * playData.quality and playData.rank; for normal play it requests a QR code, starts danmu requests
 * and registers DanmuEventListener with CallBackHelper. ReadyCallback sets danmuReady and starts
 * danmuTimer, whose RefreshCallback re-requests danmu data and, for live play, pushes the list to
 * the view, while onProgressTick pushes per-position lists for on-demand play. statInfo is one
 * shared object republished to CallBackHelper by onShowControls and onProgressTick, and onRelease
 * cancels the timers and unregisters everything.
 */
package com.quadarix.playcontrol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.MapResultCallback;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.KeyValue;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.UpdateInfo;
import com.dralavan.moa.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LivePlayControl extends ShortVodPlayControl {
	/**
	 * Reused by DanmuEventListener for every incoming comment, then sent to the view as message 2.
	 */
	UpdateInfo danmuData;
	private UrlInfo statInfo;
	/**
	 * Created lazily by handleNextPrevious or QrCodeCallback, so it is null until one of them
	 * runs; onRelease checks for null.
	 */
	CountdownTimer pauseTimer;
	/**
	 * Repeats refreshCallback once ReadyCallback starts it; cancelled by onEnter for quality 3,
	 * when the danmu switch is turned off, and in onRelease.
	 */
	CountdownTimer danmuTimer;
	/**
	 * Set to true only by ReadyCallback on state 2; the pushes in sendDanmuList and onProgressTick
	 * wait for it.
	 */
	boolean danmuReady;
	/**
	 * Chooses whether onEnter sets up the QR code and danmu listening and which menu type
	 * toggleMenu shows; onEnter sets it only for some quality values and leaves it unchanged for
	 * others.
	 */
	private boolean isNormalPlay;
	/**
	 * Last position whose danmu list was sent; -1 makes the first tick after onEnter never match.
	 */
	private int lastSyncedPosition;
	/**
	 * This is set once onShowControls has published statInfo. While it is false, toggleMenu
	 * returns early for isOnDemand 3 (with getVideoInfo) and for isOnDemand 4. onEnter resets it.
	 */
	private boolean statReported;
	private StateCallback qrCodeCallback;
	private Callback pauseCallback;
	Callback refreshCallback;
	private MapResultCallback danmuListener;
	private StateCallback readyCallback;

	public LivePlayControl() {
		danmuData = new UpdateInfo();
		statInfo = new UrlInfo();
		pauseTimer = null;
		danmuTimer = new CountdownTimer();
		danmuReady = false;
		isNormalPlay = true;
		lastSyncedPosition = -1;
		statReported = false;
		qrCodeCallback = new QrCodeCallback(this);
		pauseCallback = new PauseTimerCallback(this);
		refreshCallback = new RefreshCallback(this);
		danmuListener = new DanmuEventListener(this);
		readyCallback = new ReadyCallback(this);
	}

	/**
	 * The window is half-open: begin from playData.extraItems, end from playData.playUrls, both
	 * yyyy-MM-dd HH:mm. With 20:00 to 21:00, a server time of 20:00 is inside and 21:00 is not.
	 * Empty or unparsable strings give false.
	 */
	private boolean isInProgramWindow() {
		boolean bExistProgram = false;

		LogReporter.logDebug("lunbo", "--hasProgram--begin----");
		if (!TextUtils.isEmpty(playData.extraItems)
				&& !TextUtils.isEmpty(playData.playUrls)) {
			try {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date beginTime = df.parse(playData.extraItems);
				Date endTime = df.parse(playData.playUrls);
				Date curTime = TimeServerHelper.getServerDate();

				LogReporter.logDebug("lunbo", "--hasProgram--IN---beginTime:"
						+ playData.extraItems + " endTime:" + playData.playUrls);
				if (curTime.compareTo(beginTime) >= 0
						&& curTime.compareTo(endTime) < 0) {
					bExistProgram = true;
				}
			} catch (ParseException e) {
				LogReporter.logDebug("lunbo", "--hasProgram--ParseException----");
			}
		}

		return bExistProgram;
	}

	/**
	 * Seconds since the program began, by server time. With begin 20:00 and now 20:05:30 it
	 * returns 330. Outside the window, at its exact start, or on a parse error it returns 0, so
	 * play starts from the beginning.
	 */
	private int getLunboPlayTime() {
		int playTimeSec = 0;

		LogReporter.logDebug("lunbo", "--getLunBoPlayTime----");
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			long startTime = sdf.parse(playData.extraItems).getTime();
			long endTime = sdf.parse(playData.playUrls).getTime();

			long curTime = TimeServerHelper.getServerTimeMillis();
			if ((curTime > startTime) && (curTime < endTime)) {
				// in the program window,pull back to current program
				playTimeSec = (int) ((curTime - startTime) / 1000);
				LogReporter.logDebug("lunbo", "----in program--time:"
						+ playTimeSec);
			} else {
				LogReporter.logDebug("lunbo", "--not in program--");
			}
		} catch (ParseException e) {
			LogReporter.logDebug("lunbo", "--ParseException--");
			// play from beginning
		}

		return playTimeSec;
	}

	/**
	 * Consumes the pending action held in viewMode. It maps the action to a view command,
	 * always clears it, and returns true only for action 1. Every other action returns false so
	 * that toggleMenu goes on to build the play list.
	 */
	private boolean handlePendingAction() {
		boolean retval = true;
		int command = 0;
		switch (viewMode) {
		case 1:
			command = 4;
			if (showLoadingEnabled) {
				viewMode = 0;
				showLoading(true);
			}
			break;
		case 6:
			command = 10;
			retval = false;
			break;
		// Action 4 also calls refreshInfoIfOnline before view command 14 is sent.
		case 4:
			command = 14;
			refreshInfoIfOnline();
			retval = false;
			break;
		case 5:
			command = 6;
			retval = false;
			break;
		default:
			retval = false;
			break;
		}
		if (command > 0) {
			view.handleCommand(command);
		}
		viewMode = 0;
		return retval;
	}

	final void startListening() {
		// The result arrives in readyCallback, which sets danmuReady and starts danmuTimer.
		ContentRequestManager.getInstance().requestDanmuDatas(playData.cover, isOnDemand, readyCallback);
	}

	/**
	 * When playData carries a resource list, this fills the selection lists and starts playback
	 * directly. Otherwise it falls back to showPlayError with retryType 1.
	 */
	private void initLiveControl() {
		if (playData.episodes != null) {
			// changingSource is set for every case here, and quality 3 clears it again just below.
			changingSource = true;
			isOnDemand = false;
			sourceIndex = 0;
			initialMode = 1;
			view.setFullscreen(false);
			playManager.attachPlayer((Activity) context, playerContainer,
					playRect);

			// For isOnDemand 3, the first entry becomes the current resource, since DetailPageView
			// was just set to 0. An empty list stops here, before retryPlayback.
			if (playData.quality == 3) {
				changingSource = false;
				if (playData.episodes.size() == 0) {
					return;
				}
				keyValue = (KeyValue) playData.episodes
						.get(sourceIndex);
			}
			LogReporter.logDebug("UrlParseHelper", "DanmuPlayControl-------setInitLiveControl--");
			retryPlayback();
			// The lists are rebuilt after retryPlayback; extras is keyed by code, so a repeated
			// code keeps the last KeyValue while sourceCodes keeps both.
			extraItems.clear();
			extras.clear();
			sourceCodes.clear();
			sourceUrls.clear();
			for (int i = 0; i < playData.episodes.size(); i++) {
				extras.put(
						((KeyValue) playData.episodes.get(i)).code,
						(KeyValue) playData.episodes.get(i));
				sourceCodes
						.add(((KeyValue) playData.episodes.get(i)).code);
				extraItems
						.add(((KeyValue) playData.episodes.get(i)).code);
				// sourceUrls takes each KeyValue.value and goes to the view as the source name
				// list, parallel to sourceCodes.
				sourceUrls
						.add(((KeyValue) playData.episodes.get(i)).value);
			}
			view.setResourceList(sourceCodes);
			view.setSourceNameList(sourceUrls);
			showLoading(true);
		} else {
			retryType = 1;
			showPlayError(true);
		}
	}

	final void sendDanmuList() {
		// Live-path push: needs the menu enabled, danmuReady and danmu switch 0, and skips an
		// empty list or an active loading view.
		if (menuEnabled && danmuReady
				&& (AppSettings.getInstance().getDanmuSwitch()) == 0) {
			ArrayList dataList = ContentRequestManager.getInstance()
					.getDanmuDataItems();
			if (dataList != null && dataList.size() > 0 && !showLoadingEnabled) {
				LogReporter.logDebug(this.logTag, "curPlayingTime:"
						+ playPosition + " dataList:" + dataList.size());
				view.handleMessage(3, dataList);
			}
		}
	}

	final void handleNextPrevious(boolean arg) {
		if (pauseTimer == null) {
			pauseTimer = new CountdownTimer();
		}

		// true starts the 120000 ms timer with pauseCallback; false cancels it. The timer is
		// created here on first use.
		if (arg) {
			pauseTimer.start(120000, pauseCallback);
		} else {
			pauseTimer.cancel();
		}
	}

	/**
	 * Sends view command 30 and passes the converted item to removeVideoRecordLocal; nothing
	 * happens without detailInfo.
	 */
	public void addToFavorites() {
		if (detailInfo != null) {
			view.handleCommand(30);
			ProgramItem playItem = toPlayItem(detailInfo);
			AppSettings.getInstance().removeVideoRecordLocal(playItem, true);
		}
	}

	/**
	 * Sends view command 31 and caches the converted item with cacheVideoRecord; nothing happens
	 * without detailInfo.
	 */
	public void removeFromFavorites() {
		if (detailInfo != null) {
			view.handleCommand(31);
			ProgramItem playItem = toPlayItem(detailInfo);
			AppSettings.getInstance().cacheVideoRecord(playItem, true);
		}
	}

	public boolean isFavorite() {
		boolean isFavorite = false;
		// A null or empty sourceId counts as not stored.
		if (sourceId != null && !TextUtils.isEmpty(sourceId)) {
			isFavorite = AppSettings.getInstance().hasPersonalData(sourceId);
		}
		return isFavorite;
	}

	public ProgramItem toPlayItem(DetailInfo detailItem) {
		ProgramItem playItem = new ProgramItem();
		playItem.hd = detailItem.isHD;
		playItem.duration = detailItem.duration;
		playItem.sid = detailItem.sid;
		playItem.title = detailItem.title;
		playItem.imgUrl = detailItem.imgUrl;
		playItem.episode = detailItem.episode;
		playItem.episodeCount = detailItem.episodeCount;
		playItem.score = detailItem.score;
		playItem.contentType = detailItem.type;
		playItem.area = detailItem.area;
		playItem.year = detailItem.year;
		// code comes from the first playList entry only when the list has one; playList itself
		// must be non-null.
		if (!detailItem.playList.isEmpty()) {
			playItem.code = ((KeyValue) detailItem.playList.get(0)).code;
		}

		return playItem;
	}

	@Override
	public void onEnter() {
		// lastSyncedPosition -1 lets the first progress tick send danmu again.
		lastSyncedPosition = -1;
		statReported = false;
		boolean callSuperEnter;

		// Example: quality 3 with rank 7 runs initLiveControl and skips super.onEnter; quality 3
		// with any other rank becomes on-demand, not normal play.
		if (playData.quality == 3) {
			setMenuEnabled(true);
			if (danmuTimer.isRunning()) {
				danmuTimer.cancel();
			}
			if (playData.rank == 7) {
				initLiveControl();
				isNormalPlay = true;
				callSuperEnter = false;
			} else {
				isOnDemand = true;
				isNormalPlay = false;
				callSuperEnter = true;
			}
		} else {
			// Qualities 4 and 6 are on-demand and not normal; quality 5 is not normal; for these
			// others rank 1 means on-demand, rank 7 live, and any other rank keeps the previous
			// isOnDemand.
			if (playData.quality == 4 || playData.quality == 6) {
				isOnDemand = true;
				isNormalPlay = false;
			} else {
				if (playData.quality == 5) {
					isNormalPlay = false;
				}
				if (playData.rank == 1) {
					isOnDemand = true;
				} else if (playData.rank == 7) {
					isOnDemand = false;
				}

			}
			callSuperEnter = true;
		}

		// Normal play publishes sourceId, requests the QR code, starts danmu requests only when
		// the switch is 0, and registers danmuListener, which onRelease unregisters.
		if (isNormalPlay) {
			statInfo.url = sourceId;
			CallBackHelper.getInstance().setSourceUrl(sourceId);
			ContentRequestManager.getInstance().requestDanmuQrCode(
					sourceId, CommonUtil.getPinCode(), playData.title,
					playData.rank, playData.cover,
					qrCodeCallback);
			if ((AppSettings.getInstance().getDanmuSwitch()) == 0) {
				startListening();
			}
			CallBackHelper.getInstance().setDanmuListener(true, danmuListener);
		}

		// Message 14 with playData goes out for qualities 1, 4 and 5 unless keepPlaying is set.
		if ((playData.quality == 1 || playData.quality == 4 ||
					playData.quality == 5) && (!playData.keepPlaying)) {
			view.handleMessage(14, playData);
		}

		//playPosition=2 ---- > Lunbo
		if (playData.playPosition == 2) {
			LogReporter
					.logDebug("lunbo", "--DanmuPlayControl---LunBo---");
			// Inside the window the player attaches and savedPosition gets the elapsed program
			// seconds before loadPlayUrl; outside it, loading is turned off and command 106 sent.
			// super.onEnter is skipped in both cases.
			if (isInProgramWindow()) {
				playManager.attachPlayer((Activity) context, playerContainer,
						playRect);
				view.setFullscreen(isOnDemand);

				savedPosition = getLunboPlayTime();
				loadPlayUrl(sourceId);
			} else {
				showLoadingEnabled = false;
				view.handleCommand(106);
			}
		}
		else
		{
			if(callSuperEnter)
				super.onEnter();
		}
	}

	@Override
	public void handleEvent(int event, Object data) {
		// Command 101 is sent before every event is passed on.
		view.handleCommand(101);
		super.handleEvent(event, data);
	}

	@Override
	public boolean onLeftKey(KeyEvent event) {
		// While view parameter 50 is true, the key is consumed with no action. Live play calls
		// restorePlayback(false) and consumes the key; on-demand play goes to the superclass.
		if ((Boolean) view.getParams(50)) {
			return true;
		} else {
			if (!isOnDemand) {
				restorePlayback(false);
				return true;
			} else {
				return super.onLeftKey(event);
			}
		}
	}

	@Override
	public boolean onRightKey(KeyEvent event) {
		if ((Boolean) view.getParams(50)) {
			return true;
		} else {
			if (!isOnDemand) {
				restorePlayback(true);
				return true;
			} else {
				return super.onRightKey(event);
			}
		}
	}

	@Override
	public Object getPlayerValue(int key) {
		switch (key) {
		case 29:
			return isFavorite();
		default:
			return super.getPlayerValue(key);
		}
	}

	@Override
	public boolean onUpKey(KeyEvent event) {
		// Lunbo mode consumes up and down keys with no action.
		if (playData.playPosition == 2) {
			return true;
		} else {
			return super.onUpKey(event);
		}
	}

	@Override
	public void setDecoderType(int state) {
		view.handleCommand(18);
		super.setDecoderType(state);
	}

	@Override
	public boolean onDownKey(KeyEvent event) {
		if (playData.playPosition == 2) {
			return true;
		} else {
			return super.onDownKey(event);
		}
	}

	@Override
	public void setPlayPause(boolean pauseVal) {

		// Pause and resume requests do nothing in live play: neither view command 102 or 103 nor
		// super.setPlayPause runs.
		if (isOnDemand) {
			if (pauseVal) {
				view.handleCommand(102);
			} else {
				view.handleCommand(103);
			}
			super.setPlayPause(pauseVal);
		}
	}

	@Override
	public boolean onBackKey(KeyEvent event) {
		return super.onBackKey(event);
	}

	@Override
	public void exitPlay() {
		// Lunbo exit only sends view commands 10, 4, 6 and 106 without calling super.exitPlay.
		// Live play with quality 1 calls onPlayError in place of exiting.
		if (playData.playPosition == 2) {
			view.handleCommand(10);
			view.handleCommand(4);
			view.handleCommand(6);
			view.handleCommand(106);
		} else {
			view.handleCommand(101);
			if (playData.quality == 1 && !isOnDemand) {
				onPlayError();
			} else {
				super.exitPlay();
			}
		}
	}

	@Override
	public void onShowControls() {
		// During a source change with quality 3 and the menu enabled, or with quality 1, the
		// 120000 ms pauseTimer is armed and command 100 sent.
		if (changingSource) {
			if ((playData.quality == 3 && menuEnabled)
					|| (playData.quality == 1)) {
				handleNextPrevious(true);
				view.handleCommand(100);
			}
		}
		statInfo.index = 0;
		statInfo.sid = playData.cover;
		statInfo.url = playData.cover;
		statInfo.title = playData.author;
		statInfo.second = playPosition + "";
		statInfo.totalSecond = duration + "";
		// contentType is live for rank 7 and otherwise the playData.title value.
		if (playData.rank == 7) {
			statInfo.contentType = "live";
		} else {
			statInfo.contentType = playData.title;
		}

		statReported = true;
		CallBackHelper.getInstance().setPlayInfo(statInfo);
		super.onShowControls();
	}

	@Override
	public void onStateChanged(int state) {
		switch (state) {
		case 9:
			addToFavorites();
			break;
		case 10:
			removeFromFavorites();
			break;
		case 7:
			setSubtitleEnabled(true);
			break;
		case 8:
			setSubtitleEnabled(false);
			break;
		case 3:
			// The current switch value is sent as message 4. A value of 0 starts danmu requests
			// unless on-demand play already has its data; any other value stops danmuTimer.
			int danmuSwitch = AppSettings.getInstance().getDanmuSwitch();
			view.handleMessage(4, danmuSwitch);
			if (danmuSwitch == 0) {
				if (!isOnDemand || !danmuReady) {
					startListening();
				}
			} else {
				danmuTimer.cancel();
			}
			break;
		default:
			super.onStateChanged(state);
			break;
		}
	}

	@Override
	public void setSubtitleEnabled(boolean isSingleCycle) {
		if (isSingleCycle) {
			view.showTips(context.getResources().getString(
					R.string.play_switch_to_singlecycle));
		} else {
			view.showTips(context.getResources().getString(
					R.string.play_switch_to_listcycle));
		}
		super.setSubtitleEnabled(isSingleCycle);
	}

	@Override
	public void onRelease() {
		// Stops both timers, clears and refreshes cache types 15 and 17, unregisters danmuListener
		// and clears the published play info and source url before the superclass releases.
		if (pauseTimer != null && pauseTimer.isRunning()) {
			pauseTimer.cancel();
		}
		danmuTimer.cancel();
		ContentRequestManager.getInstance().clearCacheByType(15);
		ContentRequestManager.getInstance().clearCacheByType(17);
		ContentRequestManager.getInstance().refreshCacheByType(15);
		ContentRequestManager.getInstance().refreshCacheByType(17);
		CallBackHelper.getInstance().setDanmuListener(false, danmuListener);
		CallBackHelper.getInstance().setPlayInfo((UrlInfo) null);
		CallBackHelper.getInstance().setSourceUrl("");
		super.onRelease();
	}

	@Override
	public void onProgressTick() {
		// Position and duration go to CallBackHelper on every tick, whatever the danmu state.
		statInfo.second = playPosition + "";
		statInfo.totalSecond = duration + "";
		CallBackHelper.getInstance().setPlayInfo(statInfo);

		// On-demand pushes are made once per position: lastSyncedPosition changes only after a
		// non-empty list is sent, so an empty result is retried on later ticks at the same
		// position. Example: at 42 s with 3 items the list is sent and further ticks at 42 s skip.
		if (lastSyncedPosition != playPosition && danmuReady
				&& (AppSettings.getInstance().getDanmuSwitch()) == 0
				&& isOnDemand
				&& menuEnabled) {
			ArrayList dataList = ContentRequestManager
					.getInstance().getDanmuDataList(playPosition);
			if (dataList != null && dataList.size() > 0
					&& !showLoadingEnabled) {
				LogReporter.logDebug(this.logTag, "curPlayingTime:"
						+ playPosition + " dataList:" + dataList.size());
				view.handleMessage(3, dataList);
				lastSyncedPosition = playPosition;
			}
		}
	}

	@Override
	public boolean toggleMenu() {
		// View parameter 50 being true consumes the call before any menu work.
		if ((Boolean) view.getParams(50)) {
			return true;
		} else if (playData.quality == 3 && playData.getVideoInfo
				&& !statReported) {
			return true;
		} else if (playData.quality == 4 && !statReported) {
			return true;
		} else {
			// The play list is rebuilt unless the pending action was 1. super.toggleMenu runs
			// in both cases.
			if (!handlePendingAction() && viewMode != 1) {
				// Menu type: live uses 4 for normal play and 5 otherwise, on-demand normal play
				// uses 3 with playUrls, and other on-demand play uses 0 with a favorite flag.
				if (!isOnDemand) {
					view.setSourceNameList(sourceUrls);
					if (isNormalPlay) {
						view.showMenuItems(4, sourceCodes, null,
								sourceId, detailInfo, true, false,
								playData.title);
					} else {
						view.showMenuItems(5, sourceCodes, null,
								sourceId, detailInfo, true, false,
								playData.title);
					}
				} else {
					if (isNormalPlay) {
						view.showMenuItems(3, sourceCodes, playUrls,
								sourceId, detailInfo, true,
								false, playData.title);
					} else {
						boolean isFavorite = false;
						// The favorite flag is looked up only for the titles sports and kids, each
						// through a different AppSettings check; other titles pass false.
						if (playData.title.equals("sports")) { // sport
							isFavorite = AppSettings.getInstance()
									.hasDataEntryKey(sourceId);
						}
						if (playData.title.equals("kids")) { // kids
							isFavorite = AppSettings.getInstance()
									.hasPersonalData(sourceId);
						}
						// Only quality 4 passes detailInfo and replaces the menu's name list with
						// playData.playList.
						if (playData.quality == 4 && isOnDemand) {
							view.showMenuItems(0, sourceCodes, playUrls,
									sourceId, detailInfo, true,
									isFavorite, playData.title);
							view.menuView
									.setSourceNameList(playData.playList);
						} else {
							view.showMenuItems(0, sourceCodes, playUrls,
									sourceId, null, true, isFavorite,
									playData.title);
						}
					}
				}
				if (isOnDemand) {
					// For normal on-demand play, message 7 carries the danmu switch value.
					if (isNormalPlay) {
						int sizeDefinition = AppSettings.getInstance()
								.getDanmuSwitch();
						view.handleMessage(7, sizeDefinition);
					}

					int index = findUrlIndex();
					// The index is sent only when findUrlIndex finds one.
					if (index >= 0) {
						view.handleMessage(6, index);
					}

					view.handleMessage(5, currentPage);
					view.handleMessage(8, sourceIndex);
					view.handleCommand(8);
					// scheduleMenuHide(false) is called only on the on-demand path.
					scheduleMenuHide(false);
				} else {
					// Live play sends the danmu switch, currentPage, decoder type and selected
					// source.
					int danmuSwitch = AppSettings.getInstance().getDanmuSwitch();
					view.handleMessage(7, danmuSwitch);
					view.handleMessage(5, currentPage);
					int decoderType = playManager.getDecoderType();
					view.handleMessage(10, decoderType);
					view.handleMessage(8, sourceIndex);
				}
				enterViewMode(1);
				if (showLoadingEnabled) {
					showLoading(false);
				}
				view.handleCommand(101);
			}
			return super.toggleMenu();
		}
	}

	@Override
	protected String buildStatParams() {
		return "";
	}
}
