/*
 * Drives short-video playback on top of BasePlayControl: it picks how to load a source by
 * playData.quality, builds the episode and source lists, and handles key, voice and player events.
 * getVoiceParams fills keyMap through three DataCallback handlers, and invokeKey looks keys up
 * there, so keys only work once a model has been built. CountdownTimers cover the control overlay
 * timeout, the double-press window for up and down, and the seek overlay. Playback errors walk
 * through the untried sources in extraItems until none are left.
 */
package com.quadarix.playcontrol;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.middleware.network.http.MediaSegment;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.KeyValue;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.VoiceParams;
import com.quadarix.page.PosterWallPage;
import com.quadarix.page.ShortProgramListPage;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Play control for short-video playback. Most behaviour branches on playData.playMode and
 * playState. keyMap is rebuilt on every getVoiceParams call, so invokeKey only acts on keys from
 * the latest model.
 */
public class ShortVodPlayControl extends BasePlayControl {
	//选集数据源
	ArrayList episodeList = null;
	/**
	 * Last ProgramItem chosen through event 14 or by the sport list. onStateChanged events 4 and 5
	 * use it and skip when it is null.
	 */
	ProgramItem currentInfo = null;

	/**
	 * Two-second timer started when viewMode 4 is entered; idleListener then leaves that mode.
	 */
	private CountdownTimer idleTimer = new CountdownTimer();
	/**
	 * Holds the 500 ms window in which a second up or down press is awaited; on expiry
	 * retryListener acts on the single press.
	 */
	private CountdownTimer retryTimer = new CountdownTimer();
	/**
	 * Started with no listener after a double press. While it runs, RetryListener does nothing, so
	 * it serves only as a running flag.
	 */
	CountdownTimer resumeTimer = new CountdownTimer();
	/**
	 * Three-second timer for the seek overlay, started in seekToPosition and cancelled in
	 * onRelease.
	 */
	private CountdownTimer seekTimer = new CountdownTimer();
	/**
	 * Direction of the last up or down press, true for next; RetryListener reads it once the
	 * window ends.
	 */
	boolean nextDirection = true;
	/**
	 * Either 0 or 1: counts presses inside the retry window, so a second press can be told apart
	 * from the first.
	 */
	int shortlistCount = 0;

	/**
	 * Non-null values of the episode KeyValues, in list order, passed to the view as source names;
	 * this list can be shorter than sourceCodes.
	 */
	public ArrayList sourceUrls = new ArrayList();
	// 体育播放 监听播放剧集列表信息是否拿到
	private StateCallback sportListener = new SportCollectionListener(this);
	public Callback idleListener = new ExitPlayListener(this);
	private Callback retryListener = new RetryListener(this);
	protected VoiceParams pageModel = new VoiceParams();
	// 播放遥控器按键指令集
	protected Map keyMap = new HashMap();
	// 控制按键处理
	protected DataCallback controlKeyHandler = new ControlKeyHandler(this);
	// 附加功能指令按键处理
	protected DataCallback extraKeyHandler = new ExtraKeyHandler(this);
	// 清晰度、选集编号指令处理
	protected DataCallback sourceKeyHandler = new SourceKeyHandler(this);

	// 用节目信息更新详情数据以及当前播放的标题和sid
	void applyPlayInfo(ProgramItem info) {
		if (detailInfo == null) {
			detailInfo = new DetailInfo();
		}
		detailInfo.title = info.title;
		detailInfo.sid = info.sid;
		// Only quality 3, the sport path, also takes the item's playList. Other modes keep
		// detailInfo.playList as it was.
		if (playData.quality == 3) {
			detailInfo.playList = info.playList;
		}
		detailInfo.imgUrl = info.imgUrl;
		displayName = info.title;
		// sourceId is the id that onEnter and the sport requests load from.
		sourceId = info.sid;
	}

	// *体育拼播
	private void registerSportCallback(String sportType) {
		// Any other pageUrl sends no request, so sportListener is never called and no play list is
		// set up.
		if (sportType.equals("sport_collection")) {
			ContentRequestManager.getInstance().requestSportCollection(sourceId, sportListener);
		} else if (sportType.equals("sport_court")) {
			ContentRequestManager.getInstance().requestSportCourt(sourceId, sportListener);
		}
	}

	/**
	 * Up passes false and down passes true. When not on demand, or when isDirectionVolumeOn is
	 * set, the press acts at once. Otherwise, unless noPreview is set, the first press opens a 500
	 * ms window. A second press inside that window cancels the pending action and shows a hint
	 * instead. Example: a press at 0 ms sets shortlistCount from 0 to 1; a press at 300 ms cancels
	 * the retry, sets the count back to 0 and shows the hint.
	 */
	private void handleNextPrevious(boolean direction) {
		nextDirection = direction;
		if (!isOnDemand || AppSettings.getInstance().isDirectionVolumeOn()) {
			retryListener.onComplete();
		} else if (!playData.noPreview) {
			if (shortlistCount == 0) {
				scheduleRetry(true);
				shortlistCount++;
			} else {
				scheduleRetry(false);
				shortlistCount = 0;

				// With no pageUrl, the second press shows nothing and only starts resumeTimer.
				if (TextUtils.isEmpty(playData.pageUrl)) {
					scheduleHide(true);
				} else {
					boolean success = false;
					String failedHint = "";
					String successHint = "";

					if (direction) {
						// view.isPlaying decides whether a next item exists, and
						// view.isMenuShowing whether a previous one does; getNoNextPrevMessage
						// uses the same pair.
						success = view.isPlaying();
						failedHint = NavController.getStringRes(R.string.play_shortlist_nonext);
						successHint = NavController.getStringRes(R.string.play_shortlist_playnext);
					} else {
						success = view.isMenuShowing();
						failedHint = NavController.getStringRes(R.string.play_shortlist_nopre);
						successHint = NavController.getStringRes(R.string.play_shortlist_playpre);
					}

					if (success) {
						CommonUtil.getInstance().showDialog(successHint, "", null, 0);
					} else {
						CommonUtil.getInstance().showDialog(failedHint, "", null, 0);
					}

					scheduleHide(true);
				}
			}
		}
	}

	/**
	 * Always cancels first, so at most one retry is pending; true restarts the 500 ms countdown to
	 * retryListener.
	 */
	final void scheduleRetry(boolean cancel) {
		retryTimer.cancel();
		if (cancel) {
			retryTimer.start(500, retryListener);
		}
	}

	/**
	 * Follows the same pattern for resumeTimer, which has no listener and is only checked by
	 * RetryListener.
	 */
	private void scheduleHide(boolean cancel) {
		resumeTimer.cancel();
		if (cancel) {
			resumeTimer.start(500, null);
		}
	}

	/**
	 * A disabled menu yields a fresh empty model. In viewMode 1 the items come from view params
	 * 201 and keyMap is left untouched, because invokeKey then forwards keys to the view.
	 * Otherwise keyMap is rebuilt and its keys become the items. In the last two cases the shared
	 * pageModel field is returned, so it changes on every call.
	 */
	@Override
	public VoiceParams getVoiceParams() {
		VoiceParams pageModel = null;
		if (!menuEnabled) {
			pageModel = new VoiceParams();
		} else if (viewMode == 1) {
			pageModel = this.pageModel;
			pageModel.items = (ArrayList) view.getParams(201);
			pageModel.allowBack = false;
			pageModel.allowNext = false;
		} else {
			// 每次创建模型时重新设置播放遥控器按键指令集
			keyMap.clear();

			if (isOnDemand) {
				pageModel = this.pageModel;
				// 播放控制指令
				controlKeyHandler.onData(keyMap);
				extraKeyHandler.onData(keyMap);
				sourceKeyHandler.onData(keyMap);
				pageModel.allowBack = true;
				pageModel.allowNext = true;

			} else {
				// Outside on-demand playback only the source handler runs, so control and extra
				// keys are absent and invokeKey ignores them.
				pageModel = this.pageModel;
				// 清晰度列表
				sourceKeyHandler.onData(keyMap);
				pageModel.allowBack = false;
				pageModel.allowNext = false;
			}
			// 再上传的可用按键指令
			pageModel.items = new ArrayList(keyMap.keySet());
		}
		return pageModel;
	}

	public void stopIdleTimer() {
		if (idleTimer.isRunning())
			idleTimer.cancel();
	}

	/**
	 * Does nothing while the menu is disabled. It calls super.exitPlay rather than this class's
	 * exitPlay, so the quality-based next-item handling is skipped.
	 */
	protected void stopPlayback() {
		if (menuEnabled) {
			if (viewMode == 1)
				view.handleCommand(4);
			// A paused player is resumed through togglePlayMenu before exiting.
			if (!playManager.isPlaying())
				togglePlayMenu();
			CommonUtil.getInstance().dismissAllDialogs();
			resetPlayPosition();
			super.exitPlay();
		}
	}

	/**
	 * Enters viewMode 4 and starts the 2 s idle timer only while the player is playing outside
	 * preview modes; it always returns an empty string.
	 */
	protected String showControls() {
		if (!isPreviewMode() && playManager.isPlaying()) {
			enterViewMode(4);
			idleTimer.start(2000, idleListener);
		}
		return "";
	}

	/**
	 * In modes 1 and 5, seeking, play and pause, next and previous, source keys and showControls
	 * all return early.
	 */
	protected boolean isPreviewMode() {
		return viewMode == 1 || viewMode == 5;
	}

	/**
	 * Returns an empty string for a null code and in preview modes. Otherwise it resumes a paused
	 * player and returns the alert_no_target_video text when view.isPauseShowingFor(code) is
	 * false.
	 */
	protected String checkSourceAvailable(Object code) {
		String error = "";
		if (code == null) {
			error = "";
		} else if (isPreviewMode()) {
			error = "";
		} else {
			if (playManager != null && !playManager.isPlaying())
				togglePlayMenu();
			error = view.isPauseShowingFor((String) code) ? "" : getMessageText(R.string.alert_no_target_video);
		}
		return error;
	}

	/**
	 * The player is attached before the mode dispatch. Modes 3, 4, 5 and 6 turn off useAltSource,
	 * while mode 1 keeps it. playType 7 loads through loadRemoteUrl. super.onEnter runs last.
	 */
	@Override
	public void onEnter() {
		playManager.attachPlayer((Activity) context, playerContainer, playRect);
		view.setFullscreen(isOnDemand);

		// playData.quality selects the load path; any other quality loads nothing here and goes
		// straight to super.onEnter.
		int playMode = playData.quality;
		if (playMode == 3) {
			useAltSource = false;
			// The sport path loads asynchronously: SportCollectionListener later calls
			// applyPlayInfo and setupPlayList.
			registerSportCallback(playData.pageUrl);
		} else if (playMode == 1 || playMode == 5) {
			if (playMode == 5)
				useAltSource = false;
			if (playData.playType == 7) {
				loadRemoteUrl(sourceId);
			} else {
				loadPlayUrl(sourceId);
			}
		} else if (playMode == 4 || playMode == 6) {
			useAltSource = false;
			loadPlayUrl(sourceId);
		}
		super.onEnter();
	}

	/**
	 * Builds the episode list for the current mode, picks the KeyValue at sourceIndex, and
	 * rebuilds extras, sourceCodes, extraItems and sourceUrls before the base setup. initialMode 1
	 * grants one same-source retry in onPlayError. restarting is cleared for sport lists and for
	 * qualities 4, 5 and 6.
	 */
	@Override
	public void setupPlayList() {
		initialMode = 1;
		keyValue = null;
		restarting = true;
		// A null pageUrl shows the play error dialog with errorListener and returns before any
		// list is read.
		if (playData.pageUrl == null) {
			CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.play_error), "", errorListener, 1);
			return;
		}
		ArrayList episodes = null;
		if (playData.pageUrl.equals("sport_collection")
				|| playData.pageUrl.equals("sport_court")) {
			// episodeList is filled by SportCollectionListener, which has already rejected null or
			// empty lists.
			episodes = episodeList; // 剧集列表
			restarting = false;// 不需要获取播放资源
		} else {
			// *选集
			if (playData.playType == 7) {
				// playType 7 uses detailInfo.playList only for listType 2, and the live list from
				// ContentRequestManager otherwise; other types choose relatedItems or playList by
				// relatedFirst.
				episodes = playData.listType == 2 ? detailInfo.playList : ContentRequestManager.getInstance()
						.getDanmuLiveInfoList();
			} else {
				episodes = playData.relatedFirst ? detailInfo.relatedItems : detailInfo.playList;
			}

			if (playData.quality == 4 || playData.quality == 5
					|| playData.quality == 6) {
				restarting = false;
			}
		}

		if (episodes.size() > 1) {
			// View command 1 is sent for more than one episode and command 2 otherwise.
			view.handleCommand(1);
		} else {
			view.handleCommand(2);
		}

		// An out-of-range sourceIndex, which covers any index into an empty list, shows the error
		// and returns with keyValue still null.
		if (sourceIndex < 0 || sourceIndex >= episodes.size()) {
			showPlayError(true);
			return;
		}
		int i = 0;
		keyValue = (KeyValue) episodes.get(sourceIndex);
		LogReporter.logDebug("UrlParseHelper", "ShortVodPlayControl-------setInitPlayInfo--");
		retryPlayback();
		extraItems.clear();
		sourceUrls.clear();
		extras.clear();
		sourceCodes.clear();
		// Example: codes A, B and C with values only for A and C give sourceCodes and extraItems
		// [A, B, C] but sourceUrls [urlA, urlC], so the indices of the two lists need not match. A
		// duplicate code appears twice in the lists but keeps only its last KeyValue in extras.
		for (i = 0; i < episodes.size(); i++) {
			extras.put(((KeyValue) episodes.get(i)).code, (KeyValue) episodes.get(i));
			sourceCodes.add(((KeyValue) episodes.get(i)).code);
			extraItems.add(((KeyValue) episodes.get(i)).code);
			if (((KeyValue) episodes.get(i)).value != null)
				sourceUrls.add(((KeyValue) episodes.get(i)).value);
		}
		showLoading(true);
		view.setResourceList(sourceCodes);
		view.setSourceNameList(sourceUrls);
		super.setupPlayList();
	}

	/**
	 * In viewMode 1 every key goes to the view as message 202. Otherwise only keys in the latest
	 * keyMap run, and unknown keys are ignored.
	 */
	@Override
	public void invokeKey(String key) {
		if (!menuEnabled) {
			return;
		}

		if (viewMode == 1) {
			view.handleMessage(202, key);
		} else {
			ListenerData action = (ListenerData) keyMap.get(key);
			if (action != null) {
				// The data is whatever the handler registered for that key (an action, a label or
				// a code), so each handler gets back what it put in.
				action.listener.onData(action.data);
			}
		}
	}

	/**
	 * Up means previous and down means next. Both act only in viewMode 0 but always report the key
	 * as consumed.
	 */
	@Override
	public boolean onUpKey(KeyEvent event) {
		if (viewMode == 0)
			handleNextPrevious(false);
		return true;
	}

	/**
	 * Only event 14, a chosen ProgramItem, is handled. Qualities 1, 4 and 5 copy the item into
	 * playData and reload it through updatePlayData; quality 3 rebuilds the lists from the item.
	 * After either branch, and for any other quality, idleListener runs to leave the overlay mode.
	 */
	@Override
	public void handleEvent(int eventId, Object data) {
		boolean replay = true;
		switch (eventId) {
		case 14:
			ProgramItem p = (ProgramItem) data;
			currentInfo = p;
			int mode = playData.quality;
			if (mode == 1 || mode == 4 || mode == 5) {
				playData.cover = p.sid;
				playData.category = p.category;
				playData.playList = p.playList;
				playData.author = p.title;
				playData.playType = p.type;
				// focusIndex is view params 13, the same value that onRelease stores for the list
				// pages.
				playData.focusIndex = (Integer) view.getParams(13);
				updatePlayData(playData, replay);
				if (valueListener != null)
					valueListener.onSecondaryEvent(3);
			} else if (mode == 3) {
				applyPlayInfo(p);
				setupPlayList();
			}
			idleListener.onComplete();
			break;
		default:
			break;
		}
	}

	/**
	 * true ensures playing and false ensures paused. togglePlayMenu runs only when the state differs,
	 * so repeated calls change nothing.
	 */
	protected void stepPosition(boolean forward) {
		if (!isPreviewMode()) {
			if (forward && !playManager.isPlaying()) {
				togglePlayMenu();
			} else if (!forward && playManager.isPlaying()) {
				togglePlayMenu();
			}
		}
	}

	/**
	 * Targets below 0 or beyond getDuration return an error text without seeking. A seek to 0, or
	 * one made while the duration is not positive, seeks without any overlay. Otherwise the player
	 * resumes, the time is shown, viewMode 2 is entered and the 3 s seek timer starts.
	 */
	protected String seekToPosition(int nextPos) {
		String error = "";
		if (isPreviewMode()) {
			error = "";
		} else if (nextPos < 0) {
			error = getMessageText(R.string.alert_seek_less_than_least);
		} else if (nextPos > playManager.getDuration()) {
			error = getMessageText(R.string.alert_seek_exceed_total_time);
		} else {
			handleSeek(nextPos);
			int duration = playManager.getDuration();
			if (nextPos > 0 && duration > 0) {
				if (!playManager.isPlaying())
					togglePlayMenu();
				view.setCurrentTime(nextPos);
				enterViewMode(2);
				// positionApplied stays true until SeekTimeoutListener clears it.
				positionApplied = true;
				seekTimer.start(3000, new SeekTimeoutListener(this));
			}
		}
		return error;
	}

	protected String getMessageText(int resId) {
		return context.getString(resId);
	}

	/**
	 * Commands run only on demand with the menu enabled; otherwise an empty string comes back.
	 * Relative seeks add to or subtract from the current position. Example: position 50000 with
	 * param 80000 for command 3 targets 130000, which seekToPosition rejects if the duration is
	 * 120000.
	 */
	@Override
	public String getCommandText(int command, Object param) {
		String error = "";
		if (!isOnDemand || !menuEnabled)
			return error;
		switch (command) {
		// 退出播放
		case 1:
			stopPlayback();
			break;
		// 定位到指定时间、前进、后退
		case 2:
			return seekToPosition((Integer) param);
		case 3:
			return seekToPosition(playManager.getPosition() + (Integer) param);
		case 4:
			return seekToPosition(playManager.getPosition() - (Integer) param);
		// 播放、暂停
		case 5:
			stepPosition(true);
			break;
		case 6:
			stepPosition(false);
			break;
		// 下一个、上一个
		case 14:
			// Commands 14 and 15 only report whether a next or previous item exists; they do not
			// move to it.
			error = getNoNextPrevMessage(true);
			break;
		case 15:
			error = getNoNextPrevMessage(false);
			break;
		default:
			break;
		}

		return error;
	}

	// 剩余时长超过一分钟时重新开始播放，并返回true
	@Override
	protected boolean checkNearEnd() {
		boolean nearEnd = true;
		// Example: duration 300000 and position 200000 leave 100000, which is more than 60000, so
		// the position resets and playData replays. At position 250000 only 50000 is left, so
		// false is returned. A null playManager also returns false.
		if (playManager != null && playManager.getDuration() - playManager.getPosition() > 60 * 1000) {
			resetPlayPosition();
			updatePlayData(playData, true);
		} else {
			nearEnd = false;
		}
		return nearEnd;
	}

	/**
	 * An empty result means the move is possible or the mode is a preview mode; otherwise the
	 * matching no-next or no-previous alert is returned.
	 */
	protected String getNoNextPrevMessage(boolean nextOrPrevious) {
		String error = "";
		if (isPreviewMode()) {
			error = "";
		} else {
			boolean cursorAvailable = true;
			if (nextOrPrevious)
				cursorAvailable = view.isPlaying();
			else
				cursorAvailable = view.isMenuShowing();
			if (cursorAvailable) {
				error = "";
			} else {
				error = nextOrPrevious ? getMessageText(R.string.alert_no_next_video) : getMessageText(R.string.alert_no_pre_video);
			}
		}
		return error;
	}

	@Override
	public boolean onDownKey(KeyEvent event) {
		if (viewMode == 0)
			handleNextPrevious(true);
		return true;
	}

	/**
	 * The first failure retries the same source (initialMode 1 to 0). The next failure drops the
	 * current code and resets the counter.
	 */
	@Override
	public void onPlayError() {
		if (initialMode > 0) {
			initialMode--;
			toggleProgressTimer(true);
		} else {
			initialMode = 1;
			// Example: with sources [A, B], a second failure on A leaves extraItems as [B] and
			// switches to B.
			int pos = extraItems.indexOf(keyValue.code);
			if (pos >= 0)
				extraItems.remove(pos);

			// *剩余源为空时重新加入全部源
			if (playData.quality == 1 && extraItems.size() == 0) {
				extraItems.addAll(sourceCodes);
			}
			// *切换源 无序 尝试剩余源
			if (extraItems.size() == 0) {
				retryType = 3;
				showPlayError(true);
			} else {
				// *重试剩余
				int index = sourceCodes.indexOf(extraItems.get(0));
				String message = NavController.getStringRes(R.string.source_unable);
				changeSource(index);
				message += CommonUtil.getSourceDisplayName(keyValue.code);
				// When not on demand, a generic failure text replaces the message; quality 3 with
				// the menu disabled shows no dialog.
				if (!isOnDemand) {
					message = NavController.getStringRes(R.string.play_control_change_resouce_fail);
				}
				if (playData.quality != 3 || menuEnabled) {
					CommonUtil.getInstance().showDialog(message, "", null, 0);
				}
			}
		}
	}

	/**
	 * In viewMode 4, back closes the controls the same way idleListener does and consumes the key;
	 * other modes defer to the base class.
	 */
	@Override
	public boolean onBackKey(KeyEvent event) {
		boolean consumed = false;
		switch (viewMode) {
		case 4:
			view.handleCommand(14);
			viewMode = 0;
			consumed = true;
			break;
		default:
			consumed = super.onBackKey(event);
			break;
		}

		return consumed;
	}

	/**
	 * An out-of-range index skips the switch but still reaches super.changeSource. A valid index
	 * resets the retry allowance and pauses. It also keeps playPosition in savedPosition for
	 * playResolved, and sets definition to -1 before retryPlayback.
	 */
	@Override
	public void changeSource(int index) {
		if (index >= 0 && index < sourceCodes.size()) {
			if (!isOnDemand)
				restarting = true;
			initialMode = 1;
			playManager.pause();
			sourceIndex = index;
			keyValue = (KeyValue) extras.get(sourceCodes.get(index));

			savedPosition = playPosition;
			definition = -1;
			showLoading(true);
			LogReporter.logDebug("UrlParseHelper", "ShortVodPlayControl-------setChangeResource----");
			retryPlayback();
		}
		super.changeSource(index);
	}

	/**
	 * Needs the playInfo set by UrlParseCallback; when no profile matches, nothing happens.
	 * rawMode plays detail.rawText directly, otherwise the first segment's url is played.
	 * savedPosition is scaled by 1000 when it is passed to playUrl.
	 */
	@Override
	public void playResolved() {
		if (playInfo != null) {
			StreamUrl profileInfo = UrlParseManager.getInstance().getPlayInfoByParseResult(playInfo.detail, definition);
			if (profileInfo != null) {
				showLoading(true);
				resetPlayPosition();
				// 播放链接
				definition = PlayManager.parseDefinition(profileInfo.type);
				LogReporter.logDebug(logTag,"shortVod playsid:" + sourceId +" definitionIndex:"+  definition);
				playManager.setScaleMode(currentPage, false);
				String url;
				if (playInfo.detail.rawMode) {
					url = playInfo.detail.rawText;
				} else {
					MediaSegment segment = (MediaSegment) profileInfo.segments.get(0);
					url = segment.url;
				}
				playManager.playUrl(url, playInfo.detail, savedPosition * 1000, context);
				super.playResolved();
			}
		}
	}

	/**
	 * Quality 4 with the menu on hands off to valueListener event 2 once finished, replays when
	 * resumeOnFinish is set, or else tries the next item. With the menu off it hands off when a
	 * listener exists. Qualities 1, 3 and 5 try the next item, quality 6 hands off when a listener
	 * exists, and all other cases end through markFinished and super.exitPlay.
	 */
	@Override
	public void exitPlay() {
		boolean playNext = false;
		int mode = playData.quality;
		if (mode == 4) {
			if (menuEnabled) {
				if (finished && valueListener != null) {
					valueListener.onSecondaryEvent(2);
					return;
				}

				if (playData.resumeOnFinish) {
					playResolved();
					return;
				}
				playNext = true;
			} else if (valueListener != null) {
				valueListener.onSecondaryEvent(2);
				return;
			}
		} else if (mode == 1 || mode == 3 || mode == 5) {
			playNext = true;
		} else if (mode == 6 && valueListener != null) {
			valueListener.onSecondaryEvent(2);
			return;
		}

		markFinished();

		// When the view has a next item, only the hint is shown and super.exitPlay is skipped.
		if (playNext) {
			String indicator = null;
			if (view.isPlaying()) {
				indicator = NavController.getStringRes(R.string.play_shortlist_playnext);
				CommonUtil.getInstance().showDialog(indicator, "", null, 0);
				return;
			} else {
				LogReporter.logDebug(logTag, "shortVod setPlayFinish false");
			}
		}
		super.exitPlay();
	}

	/**
	 * Enters the same overlay as showControls, but only from viewMode 0, only for qualities up to
	 * 1 and for 3, 4 and 5, and only when previews are on. It does not check whether the player is
	 * playing. The base handler runs in every case.
	 */
	@Override
	public void onShowControls() {
		if (!isOnDemand || !menuEnabled) {
			super.onShowControls();
			return;
		}
		int mode = playData.quality;
		if ((mode <= 1 || mode == 3 || mode == 4 || mode == 5) && !playData.noPreview) {
			if (viewMode == 0) {
				enterViewMode(4);
				idleTimer.start(2000, idleListener);
			}
		}
		super.onShowControls();
	}

	/**
	 * With no view the event is dropped, base handling included. Events 4 and 5 remove or delete
	 * the record of the last chosen item; event 6 returns to viewMode 0.
	 */
	@Override
	public void onStateChanged(int eventId) {
		if (view == null)
			return;
		switch (eventId) {
		case 4:
			if (currentInfo != null) {
				AppSettings.getInstance().removeVideoRecord(currentInfo, true);
			}
			break;
		case 5:
			if (currentInfo != null) {
				AppSettings.getInstance().deleteVideoRecord(currentInfo, true);
			}
			break;
		case 6:
			viewMode = 0;
			break;
		default:
			break;
		}
		super.onStateChanged(eventId);
	}

	@Override
	public void onRelease() {
		// For quality 1, the view's focus index (params 13) is stored in static fields of both
		// list pages for them to read after playback.
		if (playData != null && playData.quality == 1) {
			PosterWallPage.pendingFocusIndex = (Integer) view.getParams(13);
			ShortProgramListPage.pendingIndex = (Integer) view.getParams(13);
		}
		seekTimer.cancel();
		super.onRelease();
	}

}
