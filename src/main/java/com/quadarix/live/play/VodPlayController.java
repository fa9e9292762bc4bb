/*
 * Drives on-demand playback inside the play page. resetProgress starts each item: a cloud item's
 * URL is played directly, and any other item goes through loadPlayInfo, which restores saved
 * records and fetches play info so applyPlayInfo can build the source list and call loadUrl. Each
 * key handler routes its key to the first visible overlay in its own priority order (subtitle
 * panels, exit panels, rank view, pause views, menu, resume buttons) before falling back to
 * BasePlayController. Completion and failures lead to the next episode, the next pause-view item,
 * the next source in shownItems or an exit, and onResumeUi persists and uploads the play record.
 * sourceType and sourceKind choose the branch almost everywhere, messageHandler carries the
 * delayed list-hide and double-press messages, and releasePlayer drops the listener references and
 * the crash record.
 */
package com.quadarix.live.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.parser.LoginParser;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.ExitShortVideoView;
import com.quadarix.baseView.HorizontalPauseView;
import com.quadarix.baseView.MVPauseView;
import com.quadarix.baseView.ProgramFocusCallback;
import com.quadarix.baseView.SubtitleSet.SubtitleSetSingeTime;
import com.quadarix.baseView.SubtitleSet.SubtitleSetView;
import com.quadarix.baseView.mycollect.MVTopRankView;
import com.quadarix.baseView.mycollect.OnTitlePairSelectedListener;
import com.quadarix.baseView.play.DetailExitView;
import com.quadarix.baseView.play.OnEpisodeSelectedListener;
import com.quadarix.baseView.play.EpisodeView;
import com.quadarix.baseView.play.PlayLifecycle;
import com.quadarix.baseView.play.OnEpisodeSelectListener;
import com.quadarix.baseView.play.VarietyView;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.SubtitleView;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.player3.CyberPlayerManager;
import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;
import com.quadarix.middleware.playback.PlaybackState;
import com.quadarix.middleware.playback.PlaybackStatus;
import com.quadarix.middleware.media.SubtitleDownloadInfo;
import com.quadarix.live.play.SubtitleResultHandler;
import com.quadarix.middleware.media.SubtitleSearchManager;
import com.quadarix.model.CloudPlayRecord;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.KeyValue;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.ShareInfo;
import com.quadarix.model.PlayStats;
import com.quadarix.model.TimerCallback;
import com.quadarix.model.UploadHistory;
import com.quadarix.app.NavController;
import com.quadarix.page.PlayActivity;
import com.quadarix.page.ShortProgramListPage;
import com.quadarix.page.SubjectPage;
import com.quadarix.playcontrol.PlayManager;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class VodPlayController extends BasePlayController {
	
	/**
	 * Exit panel for every type except hot, mv and xiqu. showDetailExit fills it with a tag from
	 * getPlayUrlTag and with displayMode, and while it is visible it takes left, right, up, down
	 * and OK keys ahead of the other overlays.
	 */
	DetailExitView detailExitView;
	EpisodeView episodeView;
	VarietyView varietyView;
	private TextView episodeInfoView;
	private LinearLayout playButtonLayout;
	private RelativeLayout resumeButtonLayout;
	private RelativeLayout restartButtonLayout;
	private View loadShadeView;
	TextView loadTitleView2;
	private ProgressBar loadProgressBar;
	TextView loadMessageView2;
	/**
	 * Exit panel used by showDetailExit for hot, mv and xiqu. It shows exitVideoList, and
	 * isPanelShowing treats it like the detail panel, so seeks and voice navigation return empty
	 * text while it is up.
	 */
	ExitShortVideoView exitShortVideoView;
	MVPauseView mvPauseView;
	HorizontalPauseView horizontalPauseView;
	/**
	 * Online subtitle results from subtitleSearcher.getSubtitles in resetProgress, stored as
	 * SubtitleDownloadInfo. A subtitle choice of 2 or more maps to the entry at choice minus 2, so
	 * choice 2 is the first entry.
	 */
	Vector subtitleList;
	/**
	 * Copies of the previous up and down key events. onUpKey and onDownKey compare event times
	 * against them to tell a double press (under holdDelayMs) from a single press.
	 */
	private KeyEvent lastPrevKeyEvent;
	private KeyEvent lastNextKeyEvent;
	/**
	 * Record read from AppConfig by series sid in loadPlayInfo, or replaced by the crash record.
	 * It supplies the definition, videoScale, source (used by applyPlayInfo to pick selectedIndex)
	 * and extendState (read by showDetailExit).
	 */
	private PlayRecord playRecord;
	/**
	 * Record read from DataManager for the same sid. Its playPosition becomes savedSeek only when
	 * its currentEpisodeSid equals sourceUrl, so a record for another episode never moves the
	 * start point.
	 */
	private PlayRecord cachedPlayRecord;
	/**
	 * Recommendations for the short exit panel. When it is null, showDetailExit calls
	 * loadRecommendList instead of filling the panel.
	 */
	List exitVideoList;
	/**
	 * Millisecond timestamp that onMenuChanged and onExitText subtract from the current time to
	 * get whole watched seconds. resetProgress and onExitText reset it, and onMenuChanged does
	 * not.
	 */
	private long lastTickTime;
	MVTopRankView mvTopRankView;
	private SubtitleSearchManager subtitleSearcher;
	SubtitleView subtitleView;
	SubtitleDownloadInfo currentSubtitle;
	private ImageView cycleModeView = null;
	private ImageView cycleModeTipView = null;
	SubtitleSetView subtitleStyleView = null;
	SubtitleSetSingeTime subtitleTimeView = null;
	
	/**
	 * sourceUrl of the last reported exit event. onExitText skips a second userExit or playError
	 * report for the same URL, and event 106 clears the field so the next start can report again.
	 */
	private String lastPlayedId = "";
	/**
	 * Neighbouring episode found by findNextEpisode, used as the next item to play on completion
	 * and as the resume target in onResumeUi for tv.
	 */
	private ItemMeta nextEpisode = null;
	/**
	 * Result of findNextEpisode, true when no next episode exists. It starts true, so nothing
	 * advances before loadPlayInfo has run.
	 */
	private boolean isLastEpisode = true;
    /**
     * Which of the two play buttons has focus. Left sets it true (resume) and right sets it false
     * (restart), and OK with false seeks to 0.
     */
    private boolean resumeFocused = true;
	/**
	 * Created lazily by restartButtonTimer and runs hideTask after 3 s. shouldDelayShow hides the
	 * play buttons only when this timer is absent or not running, so the buttons get their full 3
	 * s.
	 */
	CountdownTimer buttonHideTimer = null;
	/**
	 * -1 until showDetailExit reads "0" or "1" from playRecord.extendState. onResumeUi writes it
	 * back into extendState as text, so the value survives to the next session.
	 */
	int displayMode = -1;
	/**
	 * Taken from NavController.getPageInfo in bindViews, sent with the first history upload in
	 * onResumeUi and then cleared, so later uploads send an empty value.
	 */
	private String pageSource = "";

	/**
	 * Read once at construction. It chooses between horizontalPauseView and mvPauseView in every
	 * navigation path.
	 */
	boolean isHorizontalMode = AppConfig.getInstance().isHorizontalMode();
	/**
	 * Created and initialised on the first software-decoding request in onLoadState, then reused.
	 */
	private LibDownloader libDownloader = null;
	/**
	 * Repeats hideCycleTask every 5000 ms once onPlayReady starts it. releasePlayer cancels it.
	 */
	private CountdownTimer progressTimer = new CountdownTimer();

    PlayRecord cachedRecord = new PlayRecord();
    /**
     * Watched seconds gathered by onMenuChanged. They are sent with reportPlay and zeroed only
     * when onMenuChanged is called with true.
     */
    private int accumulatedSeconds = 0;
    /**
     * Cleared by resetSource each time a new URL is played.
     */
    int pendingSeek = 0;
    /**
     * Handler for delayed messages: what 0 is posted 3000 ms after an episode or variety list is
     * shown or used, and what 1 and 2 carry a single down or up key event delayed by holdDelayMs.
     * Each sender removes the pending message of the same code first, so repeated posts push the
     * deadline back. releasePlayer sets it to null.
     */
    Handler messageHandler = new ControllerHandler(this);
    /**
     * Subtitle path captured from AppConfig in resetProgress. Event 106 compares it with the last
     * saved path, and setCurrentChoice saves it as the new last path.
     */
    String subtitlePath = null;
    /**
     * Guards applySubtitle in event 106, so the online subtitle is applied at most once per resetProgress
     * call.
     */
    boolean subtitleApplied = false;
    /**
     * Each listener object holds this controller. releasePlayer sets most of these references to
     * null.
     */
    SubtitleResultHandler subtitleListener = new SubtitleResultHandler(this);
    StateCallback dataListener = new DetailDataCallback(this);
    IndexListener operationCallback = new PromptDialogHandler(this);
    /**
     * Set once the pause recommendation has been filled. init clears it, so each started item
     * fills it once.
     */
    private boolean autoNextShown = false;
    ProgramFocusCallback programFocusCallback = new PauseViewHandler(this);
    StateCallback historyListener = new PlayUrlCallback(this);
    private PlayLifecycle detailExitListener = new DetailExitHandler(this);
	/**
	 * Window in milliseconds within which a second up or down press counts as a double press. The
	 * constructor sets it to 500.
	 */
	private final long holdDelayMs;//遥控器连按间隔
	private OnEpisodeSelectedListener episodeListener;
	private OnEpisodeSelectListener varietyListener;
	private TimerCallback hideTask;
	StateCallback sourceListener;
	IndexListener decoderDownloadListener;
	LibDownloadListener downloadListener;
	Runnable hidePauseTask;
	private OnTitlePairSelectedListener mvEpisodeListener;
	StateCallback rankListener;
	private TimerCallback hideCycleTask;
	/**
	 * Rebuilt by getItemList from the four menu providers. Its keys are the voice entries returned
	 * to the caller, and onUrlChanged looks a spoken entry up here to find its ListenerData, so
	 * getItemList must run before onUrlChanged can match anything.
	 */
	private Map voiceCommandMap;
	private DataCallback definitionMenu;
	private DataCallback sourceMenu;
	private DataCallback episodeMenu;
	private DataCallback subtitleMenu;

	/**
	 * Creates the listener objects that need this instance. The field initializers above have
	 * already created the others.
	 */
	public VodPlayController(){
		holdDelayMs = 500L;
		episodeListener = new EpisodeSelectHandler(this);
		varietyListener = new VarietySelectHandler(this);
		hideTask = new PlayButtonHideTask(this);
		sourceListener = new TopListCallback(this);
		decoderDownloadListener = new DecoderDialogHandler(this);
		downloadListener = new DecoderDownloadHandler(this);
		hidePauseTask = new HidePanelTask(this);
		mvEpisodeListener = new TopRankSelectHandler(this);
		rankListener = new RankDataCallback(this);
		hideCycleTask = new OperationRemindTask(this);
		voiceCommandMap = new HashMap<>();
		definitionMenu = new KeyActionListener(this);
		sourceMenu = new TitleMenuProvider(this);
		episodeMenu = new EpisodeMenuProvider(this);
		subtitleMenu = new SourceListProvider(this);
	}

	/**
	 * Runs NoSubtitleTask on a fresh thread. Used when the subtitle choice is 0, both at start
	 * (event 106) and from setCurrentChoice.
	 */
	final void loadSubtitleAsync(){
		new Thread(new NoSubtitleTask(this)).start();
	}

	final void showPauseRecommendation() {
		// The pause view is filled only under these conditions. Context must exist, and either a
		// pause view exists with a non-empty sourceKind and a type of hot, mv, xiqu, sports or
		// worldcup, or the type is kids. Kids also needs vertical mode and one of the four kids
		// page URLs. Sports is refused for sport_collect and, in horizontal mode or with a null
		// pageUrl, entirely. subject_time_axis is refused in horizontal mode. autoNextShown must
		// be false.
		if (context != null
				&& ((horizontalPauseView != null || mvPauseView != null) && !TextUtils.isEmpty(sourceKind) && sourceKind.length() > 0
				&& ("hot".equals(sourceType) || "mv".equals(sourceType) || "xiqu".equals(sourceType) || "sports".equals(sourceType) || "worldcup".equals(sourceType))
				|| "kids".equals(sourceType))
				&& (!"kids".equals(sourceType) || !isHorizontalMode && playItem.pageUrl != null
						&& (playItem.pageUrl.equals("kids_hot_music_song")
						|| playItem.pageUrl.equals("kids_hot_music_episode")
						|| playItem.pageUrl.equals("kids_music_collect")
						|| playItem.pageUrl.equals("kids_sleep")))
				&& (!"sports".equals(sourceType) || !"sport_collect".equals(playItem.pageUrl))
				&& (!"sports".equals(sourceType) || !isHorizontalMode && playItem.pageUrl != null)
				&& (!"subject_time_axis".equals(sourceKind) || !isHorizontalMode)
				&& !autoNextShown) {
			// Fills the view for the current orientation. For example, an mv item with sourceKind
			// "singer" in vertical mode binds mvPauseView once and sets autoNextShown.
			if (isHorizontalMode) {
				if (horizontalPauseView != null) {
					horizontalPauseView.setData(playItem, programFocusCallback, sourceKind);
				}
			} else if (mvPauseView != null) {
				mvPauseView.bindData(playItem, programFocusCallback, sourceKind);
			}
			// Set even if the chosen view is null, so a missing view is not retried until init
			// clears the flag.
			autoNextShown = true;
		}
	}

    //保存播放记录
	private void savePlayRecord(){
		// Writes a crash-recovery record at event 106. It is skipped for negative seekTime, for
		// movie and the hot, mv and xiqu types, and when a sid, sourceUrl or episode is missing or
		// the episode is the text "null".
		if(seekTime < 0 || sourceType.equals("movie") || sourceType.equals("hot") || sourceType.equals("mv") || sourceType.equals("xiqu")
				|| normalItem == null || "".equals(normalItem.sid)  || currentItem == null || "".equals(currentItem.sid) || sourceUrl == null || currentItem.episode == null 
				|| currentItem.episode.equals("null")){
			return;
		}
		PlayRecord playRecord = new PlayRecord();
		int time_h = (int)seekTime;
		
		playRecord.sid = normalItem.sid;
		
		playRecord.currentEpisodeSid = currentItem.sid;
		
		// A positive seekTime (milliseconds, truncated to int) is stored as is. A zero seekTime
		// stores 1000, so a record written at the very start still has a nonzero position.
		if(time_h > 0){
			playRecord.playPosition = time_h;
		}else if(seekTime > 0){
			playRecord.playPosition = (int) seekTime;
		}else {
			playRecord.playPosition = 1000;
		}
		
		playRecord.currentEpisode = currentItem.episode;
		playRecord.title = normalItem.title;
		AppConfig.getInstance().saveCrashRecord(playRecord);
	}

	final void playNextInTopList() {
		// Looks the current rank entry up in DataManager's cached child list. If a following entry
		// exists it is played through mvEpisodeListener, and if not, playback exits with
		// playError.
		String nextId = findNextInList(playItem.listId, playItem.itemId);
		if (nextId != null) {
			mvEpisodeListener.onSelect(playItem.listId, nextId);
		} else {
			exitPlay(PlayEvent.playError);
		}
	}

	// 根据不同的模式 设置不同的图标
	private void updateCycleModeIcon() {
		// The icon shows only for kids items whose publishDate is "mao_erge", and only while the
		// exit-time view, the MV pause view and both exit panels are all hidden. isSpecialMode
		// picks the single-cycle icon over the list icon. The setters of those views call this
		// method again, so the icon follows their visibility.
		if (cycleModeView != null) {
			if (sourceType.equals("kids") && currentItem != null && currentItem.publishDate != null && currentItem.publishDate.equals("mao_erge")) {
				if (exitTimeView.getVisibility() != View.VISIBLE && mvPauseView.getVisibility() != View.VISIBLE
						&& exitShortVideoView.getVisibility() != View.VISIBLE && detailExitView.getVisibility() != View.VISIBLE) {
					if (isSpecialMode) {
						CommonUtil.getInstance().setViewBackgroundFromFile((View) cycleModeView, "icon_playcycle", 2);
					} else {
						CommonUtil.getInstance().setViewBackgroundFromFile((View) cycleModeView, "icon_playlist", 2);
					}
					cycleModeView.setVisibility(View.VISIBLE);
				} else {
					cycleModeView.setVisibility(View.GONE);
				}
			} else {
				cycleModeView.setVisibility(View.GONE);
			}
		}
	}

	private String getPlayUrlTag() {
		// Empty for cloud items. Otherwise it builds a query for the detail exit panel with pt in
		// whole seconds: sourceName "a", sourceUrl "b", source code "c", definitionIndex 2,
		// seekTime 65000 and scaleMode 1 give "pid=a&sid=b&src=c&qx=2&pt=65&bl=1".
		return playItem.itemInfo != null ? ""
				: "pid=" + sourceName + "&sid=" + sourceUrl + "&src=" + (String) itemList.get(selectedIndex) + "&qx="
				+ String.valueOf(definitionIndex) + "&pt=" + String.valueOf(seekTime / 1000L) + "&bl="
				+ String.valueOf(scaleMode);
	}

	final void handleExitPlayback() {
		// On the mv_top_list page the DataManager slot 12 cache and its pending callbacks are
		// dropped before leaving.
		if(sourceType.equals("mv") && playItem.pageUrl != null && playItem.pageUrl.equals("mv_top_list")){
			DataManager.getInstance().clearCache(12);
			DataManager.getInstance().cancelCallbacks(12);
		}
		// Calls the base back handler directly, skipping this class's onBackKey overlay chain,
		// when a panel is up or the player is not playing.
		if (isPanelShowing() || !isPlayerPlaying()) {
            super.onBackKey(null);
		}
		CommonUtil.getInstance().dismissAllDialogs();
		// Saves the record with the current seekTime before exitPlay ends the session.
		onResumeUi();
		exitPlay(PlayEvent.userExit);
	}

	final String showEpisodeListTip() {
		// Returns the text to show for a list request, where empty means handled. Unsupported
		// sections get a message. An open panel is left alone. Special sections show the pause
		// view through isExitAllowed, and other sections open the episode or variety list.
		int shown = 1;
		String tip;
		if (!isListSupported()) {
			tip = getStringRes(R.string.alert_not_support_list);
		} else if (isPanelShowing()) {
			tip = "";
		} else if (isSpecialSection()) {
			isExitAllowed(false);
			tip = "";
		} else {
			if (isEpisodeSeries()) {
				if (episodeView != null && episodeView.getVisibility() != View.VISIBLE) {
					episodeView.setVisibility(View.VISIBLE);
				} else {
					// shown drops to 0 when the list is already visible or no list matches the
					// type, and then no hide message is posted.
					shown = 0;
				}
			} else if (isVarietyShow() && varietyView != null && varietyView.getVisibility() != View.VISIBLE) {
				varietyView.setVisibility(View.VISIBLE);
			} else {
				shown = 0;
			}
			// Replaces any pending what 0 message so the list hides 3000 ms after the latest open.
			if (shown != 0 && messageHandler != null) {
				messageHandler.removeMessages(0);
				Message msg = new Message();
				msg.what = 0;
				messageHandler.sendMessageDelayed(msg, 3000L);
			}
			tip = "";
		}
		return tip;
	}

    //播放历史记录 子集
	private CollectItem buildPlayHistory(PlayRecord playRecord) {
		// Copies the play record into a CollectItem and returns null for a null record. The image
		// comes from playItem.desc, and onResumeUi then replaces it with normalItem.picUrl.
		if(playRecord == null) return null;
		CollectItem collect = new CollectItem();
		collect.episode = playRecord.currentEpisode;
		collect.second = playRecord.playPosition;
		collect.totalSecond = playRecord.totalTime;
		collect.episodeCount = "" + playRecord.episodeCount;
		collect.imgUrl = playItem.desc;
		collect.sid = playRecord.sid;
		collect.title = playRecord.title;
		collect.contentType = sourceType;
		collect.category = playItem.category;
		collect.episodeSid = playRecord.currentEpisodeSid;
		collect.dateTime = CommonUtil.getCurrentTimeText();
		collect.playOver = playRecord.completed;
        return collect;
	}

	String selectTargetVideo(Object episodeInfo) {
		// The argument's type depends on the section. It is a String title for special sections
		// and variety shows, and a 1-based Integer for series, so voice input 3 selects
		// episodeView index 2. Returns empty text on success and the not-found message otherwise.
		if (null == episodeInfo) {
			return "";
		}
		
		if (!isListSupported()) {
			return "";
		}
		
		if (isPanelShowing()) {
			return "";
		}else{
			boolean hasTargetEpisode = false;
			if (isSpecialSection() && mvPauseView != null) {
				hasTargetEpisode = mvPauseView.isSelected((String) episodeInfo);
			} else if (isEpisodeSeries() && episodeView != null) {
				hasTargetEpisode = episodeView.selectEpisode(((Integer) episodeInfo).intValue() - 1);
			} else if (isVarietyShow() && varietyView != null) {
				hasTargetEpisode = varietyView.selectByName((String) episodeInfo);
			}
			return  hasTargetEpisode ? "" : getStringRes(R.string.alert_no_target_video);
		}
	}

	// 在榜单中查找当前条目之后的一条
	private String findNextInList(String listId, String itemId) {
		// Linear search of the cached child list for the entry whose value equals itemId,
		// returning the following entry's value. With values [a, b, c], itemId b returns c, while
		// c, an absent id, or an empty or missing list return null.
		ArrayList list = DataManager.getInstance().getChildList(listId);
		if (list != null && list.size() > 0) {
			int index = -1;
			for (int i = 0; i < list.size(); i++) {
				if (((ShareInfo) list.get(i)).value.equals(itemId)) {
					index = i;
					break;
				}
			}
			return index != -1 && index < list.size() - 1 ? ((ShareInfo) list.get(index + 1)).value : null;
		}
		return null;
	}

	void applySubtitle(SubtitleDownloadInfo info) {
		// Hands the online subtitle entry to the player with SubtitleApplyCallback.
		// setCurrentChoice passes null for choice 0. Nothing happens without a player.
		if (player != null) {
			player.setSource(info, new SubtitleApplyCallback(this));
		}
	}

	void openSource(String path, long offset) {
		// Loads a subtitle file from a local path through the player with LocalSubtitleCallback.
		// Every caller here passes an offset of 0.
		if (player != null) {
			player.loadLocalSubtitle(path, offset, new LocalSubtitleCallback(this));
		}
	}

	private boolean isListSupported() {
		// Lists are offered only on the PlayActivity page, never for movie, and not for kids items
		// with listType 2.
		return NavController.getCurrentPage() instanceof PlayActivity && !sourceType.equals("movie")
				&& (!sourceType.equals("kids") || playItem.listType != 2);
	}

	final boolean isSpecialSection() {
		// True for hot, mv, xiqu, sports and worldcup with a non-empty sourceKind, and for kids
		// with one of the four music or sleep kinds. Navigation then uses the pause views instead
		// of the episode lists.
		return !TextUtils.isEmpty(sourceType)
				&& !TextUtils.isEmpty(sourceKind)
				&& (("hot".equals(sourceType) || "mv".equals(sourceType)
				|| "xiqu".equals(sourceType) || "sports".equals(sourceType)
				|| "worldcup".equals(sourceType)
				|| ("kids".equals(sourceType)
				&& (sourceKind.equals("kids_hot_music_song")
				|| sourceKind.equals("kids_hot_music_episode")
				|| sourceKind.equals("kids_music_collect")
				|| sourceKind.equals("kids_sleep")))));
	}
	
	/**
	 * Kids items count as a series unless they are one of the four music and sleep kinds, which is
	 * the complement of isSpecialSection. Kids items with an empty sourceKind count as a series.
	 */
	private boolean isEpisodeSeries() {
		// tv and comic always count as a series whenever sourceType is non-empty.
		return !TextUtils.isEmpty(sourceType)
				&& ("tv".equals(sourceType)
				|| "comic".equals(sourceType)
				|| ("kids".equals(sourceType)
				&& (TextUtils.isEmpty(sourceKind) || !(sourceKind.equals("kids_hot_music_song")
				|| sourceKind.equals("kids_hot_music_episode")
				|| sourceKind.equals("kids_music_collect")
				|| sourceKind.equals("kids_sleep")))));
	}
	
	final boolean isVarietyShow() {
		// zongyi and jilu are the types that use varietyView.
		return !TextUtils.isEmpty(sourceType)
				&& ("zongyi".equals(sourceType)
				|| "jilu".equals(sourceType));
	}
	
	private boolean isPanelShowing() {
		// When this is true, seeks, voice navigation and list requests return empty text without
		// acting, so they cannot run under an exit panel or the menu.
		return (detailExitView != null && detailExitView.getVisibility() == View.VISIBLE)
				|| (exitShortVideoView != null && exitShortVideoView.getVisibility() == View.VISIBLE)
				|| (menuView != null && menuView.getVisibility() == View.VISIBLE);
	}

	private String seekToPosition(long position) {
		// position is in milliseconds. Negative values and values past getTotalDuration return a
		// message without seeking, and a value equal to the total is allowed.
		if (isPanelShowing()) {
			return "";
		}
		
		if (position < 0) {
			return getStringRes(R.string.alert_seek_less_than_least);
		}
		
		if (position > getTotalDuration()) {
			return getStringRes(R.string.alert_seek_exceed_total_time);
		}
		
		// For key 3 with data 30 at position 60000 the seek goes to 90000. The progress UI below
		// updates only when the position and total are both above 0, so a seek to 0 changes no UI.
		seekTo(position);
		int totalTime = (int) getTotalDuration();
		if (progressView != null && position > 0 && totalTime > 0) {
			// A seek made while paused also resumes playback.
			if (!isPlayerPlaying()) {
				setPlayState(true, false);
			}
			progressView.setDuration((int) position, totalTime);
			progressView.setNextProgress((int) position);
			if (totalTimeView.getVisibility() != View.VISIBLE) {
				progressView.setVisibility(View.VISIBLE);
				totalTimeView.setVisibility(View.VISIBLE);
			}
			// A fresh 3000 ms timer is started on each seek to hide the progress controls through
			// ControlHideCallback.
			new CountdownTimer().start(3000, new ControlHideCallback(this));
		}
		
		return "";
	}

	void setPauseViewVisibility(int visibility) {
		// Both setters refresh the cycle-mode icon, which is hidden while either view is visible.
		if (mvPauseView != null) {
			mvPauseView.setVisibility(visibility);
			updateCycleModeIcon();
		}
	}

	void setExitShortVisibility(int visibility) {
		if (exitShortVideoView != null) {
			exitShortVideoView.setVisibility(visibility);
			updateCycleModeIcon();
		}
	}

	private String getStringRes(int id) {
		// Requires a non-null context.
		return context.getString(id);
	}

	// 少儿栏目播放完成后的处理
	private void playNextKids(String message) {
		// Handles kids completion. mao_erge items replay the same sourceUrl in single-cycle mode,
		// use playNextOrResume for the four music and sleep kinds, and otherwise move to
		// nextEpisode with an onMenuChanged report or exit. Other kids items move to nextEpisode
		// without that report, or exit with playEnd.
		if (sourceType.equals("kids")) {
			if (currentItem != null && currentItem.publishDate != null && currentItem.publishDate.equals("mao_erge")) {
				if (isSpecialMode) {
					resetSource(sourceUrl);
				} else if (sourceKind != null && (sourceKind.equals("kids_hot_music_song") || sourceKind.equals("kids_hot_music_episode")
						|| sourceKind.equals("kids_music_collect") || sourceKind.equals("kids_sleep"))) {
					playNextOrResume(message);
				} else if (!isLastEpisode && nextEpisode != null) {
					onMenuChanged(true);
					onExitText(message);
					resetSource(nextEpisode.sid);
				} else {
					exitPlay(PlayEvent.playEnd);
				}
			} else if (!isLastEpisode && nextEpisode != null) {
				onExitText(message);
				resetSource(nextEpisode.sid);
			} else {
				exitPlay(PlayEvent.playEnd);
			}
			// Saves the record after the move, which is why onPlayComplete returns right after
			// calling this method.
			onResumeUi();
		}
	}

	private void restartButtonTimer(boolean start) {
		// Always cancels first, so each call either restarts the 3000 ms hide countdown for the
		// play buttons or just stops it.
		if (buttonHideTimer == null) {
			buttonHideTimer = new CountdownTimer();
		}
		buttonHideTimer.cancel();
		if (start) {
			buttonHideTimer.start(3000, hideTask);
		}
	}

	private void sendHistoryBroadcast(boolean isStart) {
		// Broadcasts a history entry as a JSON string in the "Data" extra. A start sends 0 for
		// Duration and PlayTime, and an end sends getTotalDuration and getCurrentPosition.
		// reportRemoteInfo sends the start and onExitText sends the end.
		if (currentItem == null || normalItem == null) {
			return;
		}

		Bundle bundle = new Bundle();
		String sid ="";
		String title="";
		String picUrl="";
		JSONObject obj = new JSONObject();
		try {
            if(isStart){
                bundle.putString("Mode", "playStart");
                obj.put("Duration", 0);
                obj.put("PlayTime", 0);
            }else{
                bundle.putString("Mode", "playEnd");
                obj.put("Duration", getTotalDuration());
                obj.put("PlayTime", getCurrentPosition());
            }
			// Short-form types describe the episode (currentItem) with a play link, and all other
			// types describe the series (normalItem) with a detail link.
			if (sourceType.equals("hot") || sourceType.equals("mv")
                    || sourceType.equals("xiqu") || "sports".equals(sourceType)
                    || "worldcup".equals(sourceType)) {
				if (currentItem == null) {
					return;
				} else {
					sid = currentItem.sid;
					title = currentItem.title;
					picUrl = currentItem.picUrl;
					obj.put("Link_data", "page=play&contentType="+sourceType+"&sid="+sid);
				}
			} else {
				sid = normalItem.sid;
				title = normalItem.title;
				picUrl = normalItem.picUrl;
				obj.put("Link_data", "page=detail&contentType="+sourceType+"&sid="+sid);
			}

            obj.put("Id", sid);
			obj.put("Title", title);
			obj.put("PicUrl", picUrl);
			obj.put("ContentType", sourceType);
			obj.put("HistoryTime", TimeServerHelper.getServerTimeMillis()+"");
			obj.put("Action", "moretv.action.applaunch");

			bundle.putString("Data", obj.toString());
			Intent in = new Intent("com.quadarix.broadcast");
			in.putExtras(bundle);
			context.sendBroadcast(in);

		} catch (JSONException e) {
			e.printStackTrace();
			LogReporter.logDebug("VodPlayController", "sendHistoryBroadcast error");
		}
    }

	final void updateControlPanel(boolean isDown) {
		// Key 5 resumes playback and key 6 pauses only if the player is playing. Both are ignored
		// while a panel is showing.
		if (!isPanelShowing()) {
			if (isDown) {
				setPlayState(true, false);
			} else if (isPlayerPlaying()) {
				setPlayState(false, true);
			}
		}
	}
	
	private String getNavigationTip(boolean isForward) {
		// Moves to the next or previous item and returns empty text on success or a no-next or
		// no-previous message. Special sections use the pause view for the current orientation,
		// series use episodeView, and variety uses varietyView's hasMoreEpisodes or
		// checkAvailable. An unsupported list always gets the message.
		if (isPanelShowing()) {
			return "";
		}else{
			boolean hasNextEpisode = false;
			if (isListSupported()) {
				if (isSpecialSection()) {
					if(isForward){
						hasNextEpisode = isHorizontalMode ? horizontalPauseView.selectNext() : mvPauseView.selectNext();
					}else{
						hasNextEpisode = isHorizontalMode ? horizontalPauseView.selectPrevious() : mvPauseView.selectPrevious();
					}
				}else if (isEpisodeSeries()) {
					hasNextEpisode = isForward ? episodeView.selectNext() : episodeView.selectPrevious();
				} else if(isVarietyShow()){
					hasNextEpisode = isForward ? varietyView.hasMoreEpisodes() : varietyView.checkAvailable();
				}
			}
			return hasNextEpisode ? "" : (isForward
					? getStringRes(R.string.alert_no_next_video)
					: getStringRes(R.string.alert_no_pre_video));
		}
	}

	@Override
	public void onStart() {
	}
	
	@Override
	public void bindViews(){
		// The base class binds its shared views first. The views below are found in controlView,
		// and the code after this keeps null checks only for the cycle-mode and subtitle setting
		// views.
		super.bindViews();
		detailExitView = (DetailExitView)controlView.findViewById(R.id.detailexitview);
		episodeView = (EpisodeView)controlView.findViewById(R.id.episodeview);
		varietyView = (VarietyView)controlView.findViewById(R.id.varietyview);
		// The lists start INVISIBLE, and the key handlers open them by testing for VISIBLE.
		episodeView.setVisibility(View.INVISIBLE);
		varietyView.setVisibility(View.INVISIBLE);
		
		episodeInfoView = (TextView)controlView.findViewById(R.id.tv_episode_info);
		playButtonLayout = (LinearLayout)controlView.findViewById(R.id.layout_play_button);
		resumeButtonLayout = (RelativeLayout)controlView.findViewById(R.id.layout_play_button_resume);
		restartButtonLayout = (RelativeLayout)controlView.findViewById(R.id.layout_play_button_restart);
		
		loadShadeView = controlView.findViewById(R.id.playloadshade);
		loadTitleView2 = (TextView) controlView.findViewById(R.id.tv_play_load_title);
		loadProgressBar = (ProgressBar) controlView.findViewById(R.id.pb_init_load);
		loadMessageView2 = (TextView) controlView.findViewById(R.id.tv_play_load_msg);
		exitShortVideoView=(ExitShortVideoView)controlView.findViewById(R.id.esvv);
		mvPauseView=(MVPauseView)controlView.findViewById(R.id.mvpauseview);
		horizontalPauseView=(HorizontalPauseView)controlView.findViewById(R.id.horizontal_pauseview);
		subtitleView=(SubtitleView) controlView.findViewById(R.id.play_sub_title);

		CommonUtil.getInstance();
		CommonUtil.applyViewBackground(context, loadLayout, false);
		
		// Captured once per bind and sent with the first history upload.
		pageSource = NavController.getPageInfo().source;
        mvTopRankView =(MVTopRankView)controlView.findViewById(R.id.mv_top_rank_view);
        mvTopRankView.setOnSpisodeSelectedListener(mvEpisodeListener);

		// 循环播放图标相关初始化
		cycleModeView = (ImageView)controlView.findViewById(R.id.cycle_mode);
		cycleModeTipView = (ImageView)controlView.findViewById(R.id.cycle_mode_tip);
		
		// 字幕样式设置 控制条
		subtitleStyleView = (SubtitleSetView)controlView.findViewById(R.id.subtitleStyleSetting);
		// 字幕时间 设置 控制条
		subtitleTimeView = (SubtitleSetSingeTime)controlView.findViewById(R.id.subtitleTimeSetting);
		
	}
	
	@Override
	public void onPlayReady(){
		// The repeating 5000 ms hideCycleTask starts only when both items exist and the current
		// item's publishDate is not "mao_erge".
		if (normalItem != null && currentItem != null && !"mao_erge".equals(currentItem.publishDate)) {
			progressTimer.startRepeating(5000, hideCycleTask);
		}

		if (subtitleView != null && playItem.itemInfo != null && !TextUtils.isEmpty(playItem.itemInfo.url)) {
			LogReporter.logDebug("subtitleView", "---setStartPlayReady---subtitleView != null----");
			
			// Cloud items restore subtitle settings saved under their URL. A setting counts as
			// saved only when its url is non-empty.
			PlayStats subtitleSettings = AppConfig.getInstance().getSubtitleSetting(playItem.itemInfo.url);
			if (!TextUtils.isEmpty(subtitleSettings.url)) {
				//恢复样式
				subtitleView.setStyle(subtitleSettings);
				//恢复时间延迟
				if (player != null) {
					LogReporter.logDebug("subtitleView", "---moreTvPlayer---setSubtitleOneDelay---time:" + (long) (subtitleSettings.delay * 1000.0F));
					// The delay is stored in seconds as a float and sent in milliseconds, so 1.5
					// becomes 1500.
					player.setSubtitleDelay((long) (subtitleSettings.delay * 1000.0F));
				}
			}
			
		}
	}
	
	// 取得语音词条
	@Override
	public ArrayList getItemList(){
		// When the menu is open, its own voice parameters are returned. Otherwise the map is
		// cleared and refilled by the four providers, and its keys are returned, so each call
		// reflects the current state.
		if(menuView != null && menuView.getVisibility() == View.VISIBLE){
			return menuView.getVoiceParams();
		}else{
            voiceCommandMap.clear();
			definitionMenu.onData(voiceCommandMap);
			sourceMenu.onData(voiceCommandMap);
			episodeMenu.onData(voiceCommandMap);
			subtitleMenu.onData(voiceCommandMap);

            ArrayList<String> ret = new ArrayList<String>();
            ret.addAll(voiceCommandMap.keySet());
			return ret;
		}
	}
	
	public void loadResumeInfo() {
		// Runs only for cloud items. The saved CloudPlayRecord for the item id supplies the start
		// position, definition and scale (only while scaleMode is still -1), the subtitle path and
		// the subtitle choice.
		if(playItem.itemInfo != null) {
			CloudPlayRecord cloudPlayRecord = new CloudPlayRecord();
			cloudPlayRecord = AppConfig.getInstance().getProgramRecord(playItem.itemInfo.id);
			if(cloudPlayRecord != null) {
				savedSeek = cloudPlayRecord.playTime;
				if(cloudPlayRecord.definition != null && cloudPlayRecord.definition.length() > 0){
					definitionIndex = PlayManager.parseDefinition(cloudPlayRecord.definition);
				}
				if (cloudPlayRecord.id != null && scaleMode == -1) {
					scaleMode = cloudPlayRecord.scale;
				}
				if (cloudPlayRecord.subtitlePath != null) {
					lastPlayKey = cloudPlayRecord.subtitlePath;
				}
				// saveProgramRecord stores the choice plus 1, so 0 means nothing saved. A stored 3
				// restores savedDefinition 2.
				if (cloudPlayRecord.subtitleIndex > 0) {
					savedDefinition = cloudPlayRecord.subtitleIndex - 1;
				}
				// The resume and restart buttons appear only when the saved record's id contains
				// the current id.
				if(cloudPlayRecord.id != null && cloudPlayRecord.id.contains(playItem.itemInfo.id)){
					showPlayButtons(true);
				}
				// The raw stored index is kept, and event 106 loads a local subtitle only when it
				// is not 1.
				savedOffset = cloudPlayRecord.subtitleIndex;
			}
			if(definitionIndex == -1){
				definitionIndex = AppConfig.getInstance().getVideoSharpness();
			}
			// Uses the saved decode type when a record with an id exists, else the app default. If
			// it differs from the running player type, onLoadState switches decoders, with 1
			// selecting hardware.
			int playerKind = (cloudPlayRecord == null || TextUtils.isEmpty(cloudPlayRecord.id)) ? AppConfig.getInstance().getCloudVideoDecode() : cloudPlayRecord.decodeType;
			if(getPlayerType() != playerKind){
				onLoadState(playerKind == 1);
			}
		}
	}
	
	//加载播放记录
	public void loadPlayInfo() {
		// Prepares a non-cloud start. sourceName is the series sid, or playItem.pid when entryType
		// is 1.
		sourceName = "";
		if(normalItem != null){
			sourceName = normalItem.sid;
		}
		if(playItem.entryType == 1){
			sourceName = playItem.pid;
		}
		if(context != null){
			if (playItem.itemInfo != null) {
				definitionText = context.getString(R.string.play_control_load_program);
			} else {
				definitionText = context.getString(R.string.play_control_chose_source);
			}
			loadMessageView2.setText(definitionText);

			// Computed before the records so completion and onResumeUi know the neighbouring
			// episode.
			isLastEpisode = findNextEpisode();
			if (!"hot".equals(sourceType) && !"xiqu".equals(sourceType)
					&& !"mv".equals(sourceType)) {
                if(normalItem != null){
                    cachedPlayRecord = DataManager.getInstance().getPlayRecord(normalItem.sid);
                    playRecord = AppConfig.getInstance().getPlayRecord(normalItem.sid);
                } else {
                    cachedPlayRecord = DataManager.getInstance().getPlayRecord(sourceName);
                    playRecord = AppConfig.getInstance().getPlayRecord(sourceName);
                }
				// A crash record left by onResumeUi or savePlayRecord overrides both records.
				// releasePlayer clears it on a normal release.
				PlayRecord playRecord_crash = AppConfig.getInstance().getCrashRecord();
				if(playRecord_crash != null){
					cachedPlayRecord = playRecord_crash;
					playRecord = playRecord_crash;
				}

				// The saved position is reused only for the same episode, and the resume buttons
				// show only when playRecord has a nonzero position.
				if (cachedPlayRecord != null && cachedPlayRecord.currentEpisodeSid.equals(sourceUrl)) {//同一剧集
					savedSeek = cachedPlayRecord.playPosition;
                    if(playRecord != null && playRecord.sid != null && playRecord.definition!=null && playRecord.definition.length()>0){
                        definitionIndex = PlayManager.parseDefinition(playRecord.definition);
                    }
					if(playRecord != null && playRecord.playPosition != 0 ){
						showPlayButtons(true);
					}
				}
			}
			if(definitionIndex == -1){
				definitionIndex = AppConfig.getInstance().getVideoSharpness();
			}
			showBuffer(true);
			// Movies already have their play list in normalItem and go straight to applyPlayInfo.
			// Other non-cloud items request play info, which historyListener receives.
			if ("movie".equals(sourceType)) {
				currentItem = normalItem;
				applyPlayInfo();
			} else if (playItem.itemInfo == null) {
				DataManager.getInstance().requestPlayInfo(sourceUrl, historyListener);
			}

			if(playRecord != null && playRecord.sid != null && scaleMode == -1){
				scaleMode = playRecord.videoScale;
			}
	        // Prefetches the rank list on the mv_top_list page so playNextOrResume can find the
	        // next entry later.
	        if(playItem.pageUrl != null && playItem.pageUrl.equals("mv_top_list") ){
	            DataManager.getInstance().requestRankList(playItem.pid, null);
	        }
			// Does nothing for non-cloud items, since loadResumeInfo checks playItem.itemInfo
			// first.
			loadResumeInfo();
		}
	}
	
	public void loadRecommendList() {
		// Requests similar items for sourceUrl asynchronously, and PlayInfoCallback receives them.
		if (context != null) {
			DataManager.getInstance().loadResembleList(sourceUrl, new PlayInfoCallback(this));
		}
	}
	
	public void applyPlayInfo() {
        // Publishes the title and info to the shared status before playback starts.
        CallBackHelper.getInstance().getStatus().title = currentItem.title;
        CallBackHelper.getInstance().getStatus().info = currentItem.info;
		// Both source lists are rebuilt from currentItem.playList. itemList keeps every name, and
		// shownItems is the pool that removeSourceByName shrinks after failures.
		itemList.clear();
		shownItems.clear();
		for (KeyValue kv : (ArrayList<KeyValue>) currentItem.playList) {
			itemList.add(kv.code);
			shownItems.add(kv.code);
		}
		// With more than one source, the saved source from playRecord picks selectedIndex, its
		// display name is shown, and the menu hint appears. A single source hides the hint.
		if (itemList.size() > 1) {
            if(playRecord != null){
                selectedIndex = getIndex(playRecord.source);
            }
			definitionText = CommonUtil.getSourceDisplayName((String) itemList.get(selectedIndex));
			loadMessageView2.setText(Html.fromHtml(definitionText));
			menuRemindView.setText(Html.fromHtml("\u2018<font color='#efefef'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc601\uc0c1\uc18c\uc2a4 \uc120\ud0dd\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));
			menuRemindView.setVisibility(View.VISIBLE);
		} else {
			menuRemindView.setVisibility(View.GONE);
		}

		// An empty play list sends message 0 to mainHandler instead of loading anything.
		if (currentItem == null || currentItem.playList.isEmpty()) {
			LogReporter.logDebug("VodPlayController", "playInfo isEmpty");
			if (mainHandler != null) {
				mainHandler.sendEmptyMessage(0);
			}
		} else {
			if (selectedIndex >= 0 && selectedIndex < currentItem.playList.size()) {
				// Each KeyValue gives the URL in name and the source code in code, so the selected
				// entry's name is loaded.
				loadUrl(((KeyValue) currentItem.playList.get(selectedIndex)).name);
			}
			showPlayTitle();
		}
		
		if ("hot".equals(sourceType) || "mv".equals(sourceType) || "xiqu".equals(sourceType)) {
			loadRecommendList();
		}
		
		// Refreshes the episode or variety list for the type, and the panel methods depend on it.
		loadEpisodeList(sourceType);

	}
	
	/**
	 * Builds the title line: title, then a label chosen by sourceType with directors joined by " /
	 * ", then another label with actors. The last three characters are cut to drop the trailing
	 * separator. Title "X" with directors [A, B] gives "X    " + label + "A / B    ".
	 */
	public void showPlayTitle() {
        //填充标题 节目名称  导演 演员
		LogReporter.logDebug("VodPlayController", "playInfo.title:" + currentItem.title);
		loadTitleView2.setText(currentItem.title);
		String title = "";
		if (currentItem.title.length() > 0) {
			title = title + currentItem.title + "    ";
		}
		if(currentItem.directors.size() > 0){
			if((sourceType != null && sourceType.equals("comic")) || sourceType.equals("kids") ){
				title = title + "原作：";
			} else {
				title = title + "감독：";
			}
			for(int i = 0 ; i < currentItem.directors.size() ; i++){
				if (i < currentItem.directors.size()) {
					LogReporter.logDebug("VodPlayController", "info ->" + (String) currentItem.directors.get(i));
					title = title + (String) currentItem.directors.get(i) +" / ";
				}
			}
			if (title.length() > 3) {
				title = title.substring(0,title.length()-3) + "    ";//去除最后的" / "
			}
		}
		
		if(currentItem.actors.size() > 0){
			if((sourceType != null && sourceType.equals("zongyi")) || sourceType.equals("jilu") ){
				title = title + "출연：";
			} else {
				title = title + "演员：";
			}
			for(int i = 0 ; i < currentItem.actors.size() ; i++){
				LogReporter.logDebug("VodPlayController", "info ->" + (String) currentItem.actors.get(i));
				title = title + (String) currentItem.actors.get(i) +" / ";
			}
			title = title.substring(0,title.length()-3) + "    ";//去除最后的" / "
		}
		
		SpannableStringBuilder builder = new SpannableStringBuilder(title);
		//字体颜色
		if (currentItem.title.length() > 0 && context != null) {
			builder.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleUniform(36)), 0, currentItem.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(
					context.getResources().getColor(R.color.detail_button_normal)), 0, currentItem.title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		episodeInfoView.setText(builder);
	}
	
	public void reportRemoteInfo(){
		// Publishes the playback status before playing and also sends the start history broadcast
		// and play stats. Movies describe the series from normalItem, and other types describe
		// currentItem. Runs at event 112 for non-cloud items.
		if(currentItem == null){
			return;
		}
		LogReporter.logDebug("VodPlayController", "set remote before");
		PlaybackStatus status = new PlaybackStatus();
		String sid="";
		//在开始播放之前上报记录给平台
		if(sourceType.equals("movie") && normalItem != null){
			status.setTitle(normalItem.title);
			status.setParentId(normalItem.parentId);
			status.setSid(normalItem.sid);
			status.setYear(normalItem.year + "");
			status.setEpisodeCount(normalItem.episodeCount);
			status.setIcon1(normalItem.picUrl);
			sid=normalItem.sid;
		}else{
			status.setTitle(currentItem.title);
			status.setParentId(currentItem.parentId);
			status.setSid(currentItem.sid);
			status.setYear(currentItem.year + "");
			status.setEpisodeCount(currentItem.episodeCount);
			status.setIcon1(currentItem.picUrl);
			sid=currentItem.sid;
		}
		status.setPlayStatus(1);//播放状态
		status.setContentType(sourceType);
		status.setStreamMode(PlayManager.getDefinitionCode(definitionIndex));
		status.setEpisodeTitle(currentItem.title);
		status.setEpisode(currentItem.episode);
		status.setEpisodeSid(sourceUrl);
		if(volumeView != null){
			status.setVolume(volumeView.getCurrentVolume());
		}
		PlaybackState.setToken(LoginParser.getInstance().getLoginInfo().sid);
		PlaybackState.updateStatus(status);
		// The status is stored with play state 1 and then changed to 7 on the stored copy.
		PlaybackState.getStatus().setPlayStatus(7);
		
		LogReporter.logDebug("VodPlayController", "set remote after");
		
		{
			sendHistoryBroadcast(true);
		}
		
		playStats.playing = true;
		// Prefers the entry's pid and falls back to the status parent id.
		if(playItem.pid != null && playItem.pid.length() != 0){
			playStats.pid = playItem.pid;
		}else{
			playStats.pid = status.getParentId();
		}
		playStats.sid = sid;
		playStats.programTitle = status.getEpisodeTitle();
		playStats.contentType = sourceType;
		if (selectedIndex >= 0 && selectedIndex < currentItem.playList.size()) {
			playStats.source = ((KeyValue) currentItem.playList.get(selectedIndex)).code;
		} else {
			playStats.source = "";
		}
		playStats.definitionIndex = definitionIndex;
		playStats.volume = volumeView.getCurrentVolume() + "";
		// Both durations are in milliseconds and are sent as whole seconds.
		playStats.totalSeconds = (int) (getTotalDuration() / 1000);
		playStats.currentSeconds = (int) (getCurrentPosition() / 1000);
		playStats.status = 0;
		playStats.picUrl = "";
		if(normalItem != null){
			playStats.picUrl = normalItem.picUrl;
		}
		reportStats();
	}
	
	/**
	 * Returns true when no next episode exists and otherwise sets nextEpisode. An episode that
	 * cannot be found also returns true. Integer.parseInt throws if episode or episodeCount is not
	 * numeric.
	 */
	public boolean findNextEpisode() {
		if(normalItem != null){
			if(normalItem.structureType == 0){
				List list = normalItem.episodes;
				if(list != null){
					for (int i = 0; i < list.size(); i++) {
						if (((ItemMeta) list.get(i)).sid.equals(sourceUrl)) {
							// When the series episode equals its count, the list is read in
							// ascending order and the next is i+1. Otherwise the next is i-1. With
							// [e3, e2, e1], current e2, episode "3" and count "10", the next is
							// e3.
							if(Integer.parseInt(normalItem.episode) == Integer.parseInt(normalItem.episodeCount)){
								if(i >= list.size() - 1){//最后一集
									return true;
								}
								nextEpisode = (ItemMeta) list.get(i + 1);//下一集
								return false;
							}
							if(i <= 0){//最后一集
								return true;
							}
							nextEpisode = (ItemMeta) list.get(i - 1);//下一集
							return false;
						}
					}
				}
			}else{//分组结构
				List list = normalItem.episodeGroups;
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						ItemList itemlist = (ItemList)list.get(i);
						if(itemlist != null){
							List innerlist = itemlist.items;
							if(innerlist != null){
								for (int j = 0; j < innerlist.size(); j++) {
									if (((ItemMeta) innerlist.get(j)).sid.equals(sourceUrl)) {
										// In grouped structures the next item is the previous item
										// in the same group, or the last item of the previous
										// group. The first item of the first group has none.
										if(i <= 0 && j <= 0){//最后一集
											return true;
										}
										if(j > 0){
											nextEpisode = (ItemMeta) innerlist.get(j - 1);//下一集
											return false;
										}
										List previousList = ((ItemList) list.get(i - 1)).items;
										nextEpisode = (ItemMeta) previousList.get(previousList.size() - 1);//下一集
										return false;
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}
	
	public void showEpisodePanel() {
		// Not for movie or kids listType 2. The list is reloaded before it is shown so it marks
		// the current item.
		if(!sourceType.equals("movie")){
			if(sourceType.equals("kids") && playItem.listType == 2){
				return;
			}
			loadEpisodeList(sourceType);
			if ("zongyi".equals(sourceType) || "jilu".equals(sourceType)) {
				if (varietyView.getVisibility() != View.VISIBLE) {
					varietyView.setVisibility(View.VISIBLE);
				}
			} else {
				if (episodeView.getVisibility() != View.VISIBLE) {
					episodeView.setVisibility(View.VISIBLE);
				}
			}
		}
		// Posted even when no list was opened, and it replaces any pending hide.
		if (messageHandler != null) {
			messageHandler.removeMessages(0);
			Message msg = new Message();
			msg.what = 0;
			messageHandler.sendMessageDelayed(msg, 3000);
		}
	}
	
	// 保存播放记录
	public void saveProgramRecord() {
		// Stores the cloud item's progress, which loadResumeInfo reads back. playItem.itemInfo
		// must be non-null, and onResumeUi calls this only then.
		CloudPlayRecord cloudPlayRecord = new CloudPlayRecord();
		int time_h = (int)seekTime;
		cloudPlayRecord.id = playItem.itemInfo.id;
		if(time_h > 0){
			cloudPlayRecord.playTime = time_h;
		}else if(seekTime > 0){
			cloudPlayRecord.playTime = (int) seekTime;
		}
		cloudPlayRecord.totalTime = (int) getTotalDuration();
		cloudPlayRecord.name = playItem.itemInfo.id;
		cloudPlayRecord.definition = PlayManager.getDefinitionCode(definitionIndex);
		cloudPlayRecord.scale = getPlayerKind();
		cloudPlayRecord.decodeType = getPlayerType();
		cloudPlayRecord.subtitlePath = lastPlayKey;
		// Stored plus 1 so that 0 means no choice was saved.
		cloudPlayRecord.subtitleIndex = savedDefinition + 1;
		
		AppConfig.getInstance().addProgramRecord(cloudPlayRecord);

	}
	
	@Override
	public String getStatusText(int key, Object data){
		// Voice and status commands return text to show, empty when handled. 2 seeks to an
		// absolute second, 3 and 4 seek relative to the current position, 5 and 6 play and pause,
		// 14 and 15 go next and previous, and 16 picks a named or numbered video. Key 4 with data
		// 10 at position 5000 asks for -5000 and returns the seek-too-early message.
		switch (key) {
			case 1:
				handleExitPlayback();
				break;
			case 2:
				return seekToPosition((long)((int)data * 1000));
			case 3:
				return seekToPosition(getCurrentPosition() + (int)data * 1000);
			case 4:
				return seekToPosition(getCurrentPosition() - (int)data * 1000);
			case 5:
				updateControlPanel(true);
				break;
			case 6:
				updateControlPanel(false);
				break;
			case 14:
				// While the detail exit panel is open, next releases it instead of navigating.
				if (detailExitView != null && detailExitView.getVisibility() == View.VISIBLE) {
					detailExitView.release();
					return "";
				}else{
					return getNavigationTip(true);
				}
			case 15:
				return getNavigationTip(false);
			case 16:
				return selectTargetVideo(data);
			default:
				break;
		}
		
		return "";
	}

	@Override
	public void resetProgress() {
		// The prompt dialog returns before super.resetProgress, so nothing else starts in this call while
		// the prompt is up.
		int promptType = 10;
		if (context != null) {
			subtitleApplied = false;
			subtitlePath = AppConfig.getInstance().getSubtitlePath();
			if (playItem.itemInfo != null) {
				// The searcher is created once per controller, and each start runs a new search
				// into subtitleList.
				if (subtitleSearcher == null) {
					subtitleSearcher = new SubtitleSearchManager(context, subtitleListener);
				}
				subtitleList = subtitleSearcher.getSubtitles(AppConfig.getInstance().getCurrentAccountToken(), AppConfig.getInstance().getSubtitlePath(),
						AppConfig.getInstance().getSubtitleSize());
				LogReporter.logDebug("jordan",
						"searchSubtitleForBCS:\n&path=" + AppConfig.getInstance().getSubtitlePath() + "\n&size="
						+ AppConfig.getInstance().getSubtitleSize() + "\n&Lastpath=" + AppConfig.getInstance().getLastSubtitlePath());
			}
			lastTickTime = System.currentTimeMillis();
			// Applies only to non-movie, non-embedded items that are not pushed. Long-form types
			// prompt when getOperatingInstruction(10) allows it, and the other branches clear the prompt.
			if (!sourceType.equals("movie") && !isEmbedded && !playItem.isFavorite) {
				if (!sourceType.equals("hot") && !sourceType.equals("mv") && !sourceType.equals("xiqu") && !sourceType.equals("sports")
						&& !sourceType.equals("worldcup")) {
					if (!AppConfig.getInstance().getOperatingInstruction(10)) {
						promptType = -1;
					}
				} else if (sourceKind != null) {
					sourceKind.equals("");
					promptType = -1;
				} else {
					promptType = -1;
				}
				if (promptType > 0) {
					CommonUtil.getInstance().showDialog("", "", operationCallback, promptType);
					return;
				}
			}
			super.resetProgress();
			// Cloud items play their URL directly and then load resume info. Other items need the
			// detail item. It is dropped for a special source, a push (isFavorite) or entryType 1, and
			// for a push it is requested and handled in dataListener.
			if (playItem.itemInfo != null) {
				String name = playItem.itemInfo.id;
				if (name != null && name.length() > 0) {
					// Cloud items show their id as the title, styled like showPlayTitle's title.
					SpannableStringBuilder builder = new SpannableStringBuilder(name);
					if (playItem.itemInfo.id.length() > 0) {
						builder.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleUniform(36)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.setSpan(new ForegroundColorSpan(context.getResources()
								.getColor(R.color.detail_button_normal)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					episodeInfoView.setText(builder);
					loadTitleView2.setText(name);
				}
				menuRemindView.setVisibility(View.GONE);
				// Plays the cloud URL with no parse result and then loads resume info, which may
				// switch decoders.
				playUrl(playItem.itemInfo.name, (ParseResult) null);
				loadPlayInfo();
			} else {
				normalItem = DataManager.getInstance().getDetailInfo();
				// The detail item from DataManager is kept only for ordinary entries, because
				// loadPlayInfo and onResumeUi treat a non-null normalItem as the series for this
				// play.
				if (isSpecialSource() || playItem.isFavorite || playItem.entryType == 1) {
					normalItem = null;
				}
				if (playItem.isFavorite) {
					DataManager.getInstance().requestDetail(sourceName, dataListener);
				} else {
					loadPlayInfo();
				}
			}
		}
	}

	@Override
	public void onPlayerEvent(int event, Bundle bundle) {
		// Both cases run before the base handler, which still gets every event. 106 sets up
		// subtitles and saves the crash record, and 112 publishes status or seeks to the saved
		// cloud position.
		switch (event) {
			case 106:
				if (playItem.itemInfo != null) {
					String path = playItem.itemInfo.path;
					if (path != null && path.length() > 0) {
						// A cloud item with a local subtitle path registers it with the menu. The
						// path is loaded automatically only when the saved index is not 1 and the
						// path starts with the fixed data-directory prefix.
						menuView.setLocalSubtitleNum(1, path);
						if (savedOffset != 1 && path != null && path != "" && path.indexOf("/data/data/com.dralavan.moa/") == 0) {
							openSource(path, 0L);
							savedDefinition = 1;
							AppConfig.getInstance().setSubtitleChoose(1);
							if (subtitleList != null) {
								menuView.setSubtitleNum(subtitleList.size(), "");
							}
							lastPlayedId = "";
							// Ends case 106 early, so the online selection and savePlayRecord are
							// skipped for this event.
							break;
						}
					}
					if (subtitleList != null && subtitleList.size() != 0) {
						menuView.setSubtitleNum(subtitleList.size(), subtitlePath);
						// When the subtitle path matches last time, choice 0 means no subtitle, an
						// online choice of 2 or more within the count selects entry choice-2, and
						// any other choice falls back to the first entry with choice 1. A different
						// path takes the first entry with choice 1.
						if (subtitlePath.equals(AppConfig.getInstance().getLastSubtitlePath())) {
							if (AppConfig.getInstance().getSubtitleChoose() == 0) {
								LogReporter.logDebug("jordan", "StartPlay: No subtitle");
								loadSubtitleAsync();
							} else {
								if (AppConfig.getInstance().getSubtitleChoose() >= 2 && AppConfig.getInstance().getSubtitleChoose() - 2 < subtitleList.size()) {
									currentSubtitle = (SubtitleDownloadInfo) subtitleList.get(AppConfig.getInstance().getSubtitleChoose() - 2);
									LogReporter.logDebug("jordan", "StartPlay: saveChoose=" + AppConfig.getInstance().getSubtitleChoose());
								} else {
									currentSubtitle = (SubtitleDownloadInfo) subtitleList.get(0);
									AppConfig.getInstance().setSubtitleChoose(1);
									LogReporter.logDebug("jordan", "StartPlay: saveChoose=1");
								}
								LogReporter.logDebug("jordan", "StartPlay: curSubInfo=" + currentSubtitle);
								if (!subtitleApplied) {
									subtitleApplied = true;
									LogReporter.logDebug("jordan", "StartPlay: Set subtitle");
									applySubtitle(currentSubtitle);
								}
							}
						} else {
							currentSubtitle = (SubtitleDownloadInfo) subtitleList.get(0);
							AppConfig.getInstance().setSubtitleChoose(1);
							LogReporter.logDebug("jordan", "StartPlay: saveChoose=1");
							LogReporter.logDebug("jordan", "StartPlay: curSubInfo=" + currentSubtitle);
							if (!subtitleApplied) {
								subtitleApplied = true;
								LogReporter.logDebug("jordan", "StartPlay: Set subtitle");
								applySubtitle(currentSubtitle);
							}
						}
					}
				}
				// Clearing this lets the next exit be reported for this URL.
				lastPlayedId = "";
				savePlayRecord();
				break;
			case 112:
				// Non-cloud items publish status here. Cloud items seek to the resume point from
				// loadResumeInfo when it is positive.
				if (playItem.itemInfo == null) {
					reportRemoteInfo();
					break;
				}
				if (savedSeek > 0) {
					seekTo((long) savedSeek);
				}
				break;
			default:
				break;
		}
		super.onPlayerEvent(event, bundle);
	}

	@Override
	public void init(Context ctx, View view, PageInfo info, Rect rect, boolean full) {
		// Cleared before super.init, so the pause recommendation can be filled for the new item.
		autoNextShown = false;
		super.init(ctx, view, info, rect, full);
	}

	@Override
	public void parseDefinitions(ParseResult result){
		// Skipping of the opening and ending is enabled only when the setting is on and the type
		// is tv, comic or kids, and it is set before the base class parses the definitions.
		if (AppConfig.getInstance().isVideoSkip() && ("tv".equals(sourceType) || "comic".equals(sourceType) || "kids".equals(sourceType))) {
			if (player != null) {
				player.setSkipHeadTail(true);
			}
		} else {
			if (player != null) {
				player.setSkipHeadTail(false);
			}
		}
		super.parseDefinitions(result);
		updateDefinitionIcon();
	}
	
	@Override
	public void resetSource(String url){
		// Cleared first so no seek carries over to the new URL.
		pendingSeek = 0;
		super.resetSource(url);
	}

	@Override
    public boolean onLeftKey(KeyEvent event){
		// Returns false while an episode or variety list is open, so the key is not handled here.
		// Otherwise the key goes to the first visible overlay, the play buttons move focus, and
		// the base seek handling runs last. Returns true.
		if (context == null || (episodeView != null && episodeView.getVisibility() == View.VISIBLE)
				|| (varietyView != null && varietyView.getVisibility() == View.VISIBLE)) {
			return false;
		}
		if(subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE){
			subtitleStyleView.dispatchKeyEvent(event);
		} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
			subtitleTimeView.dispatchKeyEvent(event);
		}else if (detailExitView.getVisibility() == View.VISIBLE) {//详情暂停页
			detailExitView.dispatchKeyEvent(event);
		} else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
			exitShortVideoView.dispatchKeyEvent(event);
		} else if(mvTopRankView.getVisibility() == View.VISIBLE){//排行榜
		    mvTopRankView.dispatchKeyEvent(event);
		}else if (mvPauseView.getVisibility() == View.VISIBLE) {//MV落版页
			mvPauseView.dispatchKeyEvent(event);
		} else if (horizontalPauseView.getVisibility() == View.VISIBLE) {//横版落版页
			horizontalPauseView.dispatchKeyEvent(event);
		}else if (menuView.getVisibility() == View.VISIBLE) {
			menuView.dispatchKeyEvent(event);
		}else if(playButtonLayout.getVisibility() == View.VISIBLE){
			handleDpadHorizontal(event);
		}else if (episodeView.getVisibility() != View.VISIBLE && varietyView.getVisibility() != View.VISIBLE) {
			super.onLeftKey(event);
		}
		
		return true;
	}

    // 指定遥控特定按键
	@Override
	protected boolean isExitAllowed(boolean force){
		// Shows the MV pause view in vertical mode for the short-form types with a kind, or for
		// kids music and sleep pages. It is refused for sport_collect, a full layout or a visible
		// rank view. Returns true only when this call made the pause view visible.
		boolean showingFullScreenAd = false;
		if ((!isHorizontalMode && mvPauseView != null && !TextUtils.isEmpty(sourceKind) && sourceKind.length() > 0
				&& ("hot".equals(sourceType) || "mv".equals(sourceType) || "sports".equals(sourceType) || "worldcup".equals(sourceType) || "xiqu".equals(sourceType))
				|| "kids".equals(sourceType))
				&& (!"kids".equals(sourceType) || !isHorizontalMode && playItem.pageUrl != null
						&& (playItem.pageUrl.equals("kids_hot_music_song")
						|| playItem.pageUrl.equals("kids_hot_music_episode")
						|| playItem.pageUrl.equals("kids_music_collect")
						|| playItem.pageUrl.equals("kids_sleep")))
				&& (!"sports".equals(sourceType) || !"sport_collect".equals(playItem.pageUrl))
				&& !isLayoutFull
				&& (mvTopRankView == null || mvTopRankView.getVisibility() != View.VISIBLE)) {
			if (mvPauseView.getVisibility() != View.VISIBLE) {
				setPauseViewVisibility(View.VISIBLE);
				showingFullScreenAd = true;
			} else {
				showingFullScreenAd = false;
			}
			// Each call pushes back the auto-hide, to 2000 ms when forced and to 5000 ms
			// otherwise, so key presses on the pause view keep it up.
			mvPauseView.removeCallbacks(hidePauseTask);
			mvPauseView.postDelayed(hidePauseTask, force ? 2000 : 5000);
			displayListener.onRefreshState(false);
			onControlsShown(false, false);
		}
		return showingFullScreenAd;
	}

	@Override
	public void stopPlayer() {
		super.stopPlayer();
	}

	@Override
	public void onControlsShown(boolean visible, boolean onCreate) {
		// The tip is stopped and hidden on every call. It is shown again only for visible controls
		// in single-cycle mode, outside full layout, with both exit panels hidden.
		if (cycleModeTipView != null) {
			AnimationDrawable playDisplayScale = (AnimationDrawable) cycleModeTipView.getDrawable();
			if (playDisplayScale != null) {
				playDisplayScale.stop();
			}
			cycleModeTipView.setVisibility(View.GONE);

			if (visible && isSpecialMode && !isLayoutFull && 
					(detailExitView == null || detailExitView.getVisibility() != View.VISIBLE) && 
					(exitShortVideoView == null || exitShortVideoView.getVisibility() != View.VISIBLE)) {
				// The exit time and mute flag are hidden before the tip is shown.
				if (exitTimeView != null && exitTimeView.getVisibility() == View.VISIBLE) {
					setExitTimeVisible(false);
				}

				if (muteFlagView != null && muteFlagView.getVisibility() == View.VISIBLE) {
					muteFlagView.setVisibility(View.GONE);
				}

				Drawable cycleModeDrawable = context.getResources().getDrawable(R.drawable.menu_tip_single_cycle);
				cycleModeTipView.setVisibility(View.VISIBLE);
				// When created, the tip blinks once: three 150 ms frames of the icon separated by
				// two 300 ms blank frames, 1050 ms in total. It is not repeated.
				if (onCreate) {
					// 单曲循环提示闪烁
					AnimationDrawable tipAnimation = new AnimationDrawable();
					tipAnimation.setOneShot(true);
					tipAnimation.addFrame(cycleModeDrawable , 150);
					tipAnimation.addFrame(new BitmapDrawable(), 300);
					tipAnimation.addFrame(cycleModeDrawable , 150);
					tipAnimation.addFrame(new BitmapDrawable(), 300);
					tipAnimation.addFrame(cycleModeDrawable , 150);
					cycleModeTipView.setImageDrawable(tipAnimation);
					((AnimationDrawable) cycleModeTipView.getDrawable()).start();
				} else if (cycleModeTipView.getDrawable() != null) {
					((AnimationDrawable) cycleModeTipView.getDrawable()).stop();
				}
			}
		}
	}

	public boolean onRightKey(KeyEvent event) {
		// Mirrors onLeftKey: false while a list is open, otherwise the first visible overlay gets
		// the key and the base class handles it last.
		if (context == null || (episodeView != null && episodeView.getVisibility() == View.VISIBLE)
				|| (varietyView != null && varietyView.getVisibility() == View.VISIBLE)) {
			return false;
		}
		
		if(subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE){
			subtitleStyleView.dispatchKeyEvent(event);
		} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
			subtitleTimeView.dispatchKeyEvent(event);
		}else if (detailExitView.getVisibility() == View.VISIBLE) {//详情暂停页
			detailExitView.dispatchKeyEvent(event);
		} else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
			exitShortVideoView.dispatchKeyEvent(event);
		} else if(mvTopRankView.getVisibility() == View.VISIBLE){//排行榜
		    mvTopRankView.dispatchKeyEvent(event);
		}else if (mvPauseView.getVisibility() == View.VISIBLE) {//MV落版页
			mvPauseView.dispatchKeyEvent(event);
		} else if (horizontalPauseView.getVisibility() == View.VISIBLE) {//横版落版页
			horizontalPauseView.dispatchKeyEvent(event);
		}else if (menuView.getVisibility() == View.VISIBLE) {
			menuView.dispatchKeyEvent(event);
		}else if(playButtonLayout.getVisibility() == View.VISIBLE){
			handleDpadHorizontal(event);
		}else if (episodeView.getVisibility() != View.VISIBLE && varietyView.getVisibility() != View.VISIBLE) {
			super.onRightKey(event);
		}
		
		return true;
	}
	
	@Override
	public void setCurrentChoice(int which) {
		// Saves the choice and the current path as the last path, so event 106 restores this
		// choice when the same path comes back. Choice 0 is no subtitle, 1 is the local file and 2
		// or more is online entry choice minus 2, so 3 selects subtitleList entry 1.
		AppConfig.getInstance().setSubtitleChoose(which);
		AppConfig.getInstance().setLastSubtitlePath(subtitlePath);

		AppConfig.getInstance().setSubtitleChoose(which);
		LogReporter.logDebug("jordan", "chooseCallback: saveChoose="+which);
		if (which == 0) { //选择No subtitle
			LogReporter.logDebug("jordan", "chooseCallback: No subtitle");
			loadSubtitleAsync();
			applySubtitle((SubtitleDownloadInfo) null);
			savedDefinition = which;
		} else if (which > 1 && subtitleList != null) {
			currentSubtitle = (SubtitleDownloadInfo) subtitleList.get(which -2);
			LogReporter.logDebug("jordan", "chooseCallback: Set subtitle");
			applySubtitle(currentSubtitle);
			savedDefinition = which;
		}else if(which > 1){
			CommonUtil.getInstance().showDialog(context.getResources().getString(R.string.subtitle_no_match_online), "", null, 0);
		}  else if (playItem.itemInfo != null && !TextUtils.isEmpty(playItem.itemInfo.path)) {
			openSource(playItem.itemInfo.path, 0L);
			lastPlayKey = playItem.itemInfo.path;
			savedDefinition = which;
		} else if(playItem.itemInfo != null && TextUtils.isEmpty(playItem.itemInfo.path)){
			CommonUtil.getInstance().showDialog(context.getResources().getString(R.string.subtitle_no_match_local), "", null, 0);
		}
	}

	@Override
	public void onPlayComplete(String message) {
		// Off the play page, completion goes to playListener. With isKidsPlay, entryType 10 and
		// kids_sleep hand completion to playListener and everything else exits.
		if (NavController.getCurrentPage() instanceof PlayActivity) {
			if (isKidsPlay) {
				if (playItem != null && playItem.entryType == 10) {
					if (playListener != null) {
						playListener.onPause();
					}
				} else if (!TextUtils.isEmpty(sourceKind) && sourceKind.equals("kids_sleep")) {
					if (playListener != null) {
						playListener.onPause();
					}
				} else {
					exitPlay(PlayEvent.playEnd);
				}
			} else {
				// Resets the position so the next item starts at 0. savedSeek -1 also keeps
				// onLoadState from reusing the finished position.
				seekTime = 0L;
				savedSeek = -1;
				if (!TextUtils.isEmpty(sourceKind) && ("hot".equals(sourceType) || "mv".equals(sourceType) || "sports".equals(sourceType)
						|| "worldcup".equals(sourceType) || "xiqu".equals(sourceType))) {
					// Short-form types in single-cycle mode replay the same URL, and otherwise
					// they advance through the pause view.
					if (isSpecialMode) {
						resetSource(sourceUrl);
					} else {
						playNextOrResume(message);
					}
				} else {
					if (sourceType.equals("kids")) {
						playNextKids(message);
						return;
					}
					// Other types move to nextEpisode with a completion report or exit with
					// playEnd, then save the record.
					if (!isLastEpisode && nextEpisode != null) {
						onMenuChanged(true);
						onExitText(message);
						resetSource(nextEpisode.sid);
					} else {
						exitPlay(PlayEvent.playEnd);
					}
				}
				onResumeUi();
			}
		} else if (playListener != null) {
			playListener.onPause();
		}
	}

	@Override
	public void showBuffer(boolean show) {
		// Shows the source display name followed by the definition label in a small bracketed font
		// while loading. Hiding first runs shouldDelayShow(false) before the base hides the
		// buffer.
		if (show && itemList != null && !itemList.isEmpty() && selectedIndex < itemList.size()) {
			String name = CommonUtil.getSourceDisplayName((String) itemList.get(selectedIndex));
			definitionText = name + "<small>\u3010" + PlayManager.getDefinitionLabel(definitionIndex) + "\u3011</small>";
			loadMessageView2.setText(Html.fromHtml(definitionText));
		} else if (!show) {
			shouldDelayShow(false);
		}
		super.showBuffer(show);
		updateCycleModeIcon();
	}

	@Override
	public boolean onUpKey(KeyEvent keyEvent) {
		// Overlays take the key first. Both pause views also re-arm their auto-hide through
		// isExitAllowed(false). If the base class does not consume the key, long-form types and
		// kids series open or drive the episode panel.
		if (subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE) {
			subtitleStyleView.dispatchKeyEvent(keyEvent);
		} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
			subtitleTimeView.dispatchKeyEvent(keyEvent);
		} else if (detailExitView.getVisibility() == View.VISIBLE) {//详情暂停页
			detailExitView.dispatchKeyEvent(keyEvent);
		} else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
			exitShortVideoView.dispatchKeyEvent(keyEvent);
		} else if(mvTopRankView.getVisibility() == View.VISIBLE){//排行榜
		    mvTopRankView.dispatchKeyEvent(keyEvent);
		}else if (mvPauseView.getVisibility() == View.VISIBLE) {//MV落版页
			isExitAllowed(false);
			mvPauseView.dispatchKeyEvent(keyEvent);
		} else if(horizontalPauseView.getVisibility() == View.VISIBLE){//横版落版页
			isExitAllowed(false);
			horizontalPauseView.dispatchKeyEvent(keyEvent);
		}else if (!super.onUpKey(keyEvent)) {
			if((!(NavController.getCurrentPage() instanceof PlayActivity) 
						&& !(NavController.getCurrentPage() instanceof SubjectPage)) 
					|| TextUtils.isEmpty(sourceKind)||!("hot".equals(sourceType) 
							|| "mv".equals(sourceType) || "xiqu".equals(sourceType) 
							|| "sports".equals(sourceType) || "worldcup".equals(sourceType)
							|| "kids".equals(sourceType))){
				handleEpisodePanelKey(keyEvent);
			} else if("kids".equals(sourceType) && 
					!(sourceKind.equals("kids_hot_music_song")
					|| sourceKind.equals("kids_hot_music_episode")
					|| sourceKind.equals("kids_music_collect")
					|| sourceKind.equals("kids_sleep"))){
				handleEpisodePanelKey(keyEvent);
			} else { //落版页时连按两次直接播放上一条
				// Double press on the pause view: a second up within holdDelayMs of the stored
				// event plays the previous item at once. A single press is posted as message 2
				// after holdDelayMs. Presses at 1000 and 1300 ms count as a double.
				// lastPrevKeyEvent is replaced only on a single press.
				messageHandler.removeMessages(2);
				if (lastPrevKeyEvent != null && keyEvent.getEventTime() - lastPrevKeyEvent.getEventTime() < holdDelayMs) {
					if (isHorizontalMode ? horizontalPauseView.selectPrevious() : mvPauseView.selectPrevious()) {
						if(!"mv_subject".equals(sourceKind)
								&& !"singer".equals(sourceKind)
								&& !"mv_top_list".equals(sourceKind)){
							// Records the new index for the short program list except for
							// mv_subject, singer and mv_top_list.
							ShortProgramListPage.pendingIndex = isHorizontalMode ? horizontalPauseView.getPlayingIndex() : mvPauseView.getPlayingIndex();
						}
						hideMenu();
						showBuffer(true);
					} else {
						// With no previous item the position is reset and a dialog is shown.
						seekTime = 0L;
						savedSeek = -1;
						CommonUtil.getInstance().showDialog("\u65e0\u4e0a\u4e00\u6761\u89c6\u9891", "", null, 0);
					}
					onResumeUi();
				} else {
					Message msg = messageHandler.obtainMessage(2);
					msg.obj = keyEvent;
					messageHandler.sendMessageDelayed(msg, holdDelayMs);
					lastPrevKeyEvent = new KeyEvent(keyEvent);
				}
			}
		}
		return true;
	}
		
	@Override
	public void hideMenu() {
		// Closing the menu also closes an open exit panel, which resumes playback.
		if(detailExitView.getVisibility() == View.VISIBLE || exitShortVideoView.getVisibility() == View.VISIBLE){
			showDetailExit(false);
		}
		super.hideMenu();
	}

	public void exitOnError(String message) {
		// On the play page, kids_sleep stops through playListener, and short-form types with a
		// kind skip to the next pause-view item instead of exiting. Other types use the base error
		// exit. Off the play page, playListener is told to stop.
		if (NavController.getCurrentPage() instanceof PlayActivity) {
			if (!TextUtils.isEmpty(sourceKind) && sourceKind.equals("kids_sleep")) {
				if (playListener != null) {
					playListener.onStop();
				}
			} else if (!TextUtils.isEmpty(sourceKind) && ("hot".equals(sourceType) || "mv".equals(sourceType) ||
					"sports".equals(sourceType) || "worldcup".equals(sourceType) || "xiqu".equals(sourceType))) {
				if (isHorizontalMode) {
					horizontalPauseView.selectNext();
				} else {
					mvPauseView.selectNext();
				}
			} else {
				super.exitOnError(message);
			}
		} else if (playListener != null) {
			playListener.onStop();
		}
	}

	@Override
	public void onMenuChanged(boolean isShow) {
		// Adds the whole seconds since lastTickTime. From 10:00:00.000 to 10:01:30.500 adds 90.
		// Short-form types, movie and an empty sourceName report sourceUrl as the name. A call
		// with true sends the total and zeroes it.
		int addtion = (int) ((System.currentTimeMillis() - lastTickTime) / 1000);
        if (sourceName == null || (sourceName != null && sourceName.length() == 0) || "hot".equals(sourceType)
                || "xiqu".equals(sourceType) || "mv".equals(sourceType) || "movie".equals(sourceType)) {
            sourceName = sourceUrl;
        }
        //累计秒数
        accumulatedSeconds = addtion + accumulatedSeconds;
		if (isShow) {
			if(playItem != null && playItem.itemInfo != null){
				LogReporter.getInstance().setInterviewId("");
			}
			LogReporter.getInstance().reportPlay(sourceType, sourceName, sourceUrl, accumulatedSeconds);
			accumulatedSeconds = 0;
		}
	}

	@Override
    public boolean onDownKey (KeyEvent keyEvent){
		// Mirrors onUpKey for the next item with message 1. Kids series return right after
		// handleMenuToggle. lastNextKeyEvent is replaced on every press. Returns false only
		// without a context.
		boolean handled = false;
		if (context != null) {
			if(subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE){
				subtitleStyleView.dispatchKeyEvent(keyEvent);
				handled = true;
			} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
				subtitleTimeView.dispatchKeyEvent(keyEvent);
				handled = true;
			} else if (detailExitView.getVisibility() == View.VISIBLE) {//详情暂停页
				detailExitView.dispatchKeyEvent(keyEvent);
				handled = true;
			} else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
				exitShortVideoView.dispatchKeyEvent(keyEvent);
				handled = true;
			} else if(mvTopRankView.getVisibility() == View.VISIBLE){//排行榜
			    mvTopRankView.dispatchKeyEvent(keyEvent);
			    handled = true;
			}else if (mvPauseView.getVisibility() == View.VISIBLE) {//MV落版页
				isExitAllowed(false);
				mvPauseView.dispatchKeyEvent(keyEvent);
				handled = true;
			} else if (horizontalPauseView.getVisibility() == View.VISIBLE) {//横版落版页
				isExitAllowed(false);
				horizontalPauseView.dispatchKeyEvent(keyEvent);
				handled = true;
			}else if (super.onDownKey(keyEvent)) {
				handled = true;
			}else {
				if (!(NavController.getCurrentPage() instanceof PlayActivity) && !(NavController.getCurrentPage() instanceof SubjectPage)
						|| TextUtils.isEmpty(sourceKind)
						|| !"hot".equals(sourceType) && !"mv".equals(sourceType) && !"xiqu".equals(sourceType)
						&& !"sports".equals(sourceType) && !"worldcup".equals(sourceType) && !"kids".equals(sourceType)) {
					handleMenuToggle(keyEvent);
				} else {
					if("kids".equals(sourceType) && 
							!(sourceKind.equals("kids_hot_music_song")
									|| sourceKind.equals("kids_hot_music_episode")
									|| sourceKind.equals("kids_music_collect")
									|| sourceKind.equals("kids_sleep"))) {
						handleMenuToggle(keyEvent);
						return true;
					}
					messageHandler.removeMessages(1);
					// 连按两次直接播放下一条
					if (lastNextKeyEvent != null && keyEvent.getEventTime() - lastNextKeyEvent.getEventTime() < holdDelayMs) {
						if (isHorizontalMode ? horizontalPauseView.selectNext() : mvPauseView.selectNext()) {
							if (!"mv_subject".equals(sourceKind)
									&& !"singer".equals(sourceKind)
									&& !"mv_top_list".equals(sourceKind)) {
								ShortProgramListPage.pendingIndex = isHorizontalMode ? horizontalPauseView.getPlayingIndex() : mvPauseView.getPlayingIndex();
							}
	                        hideMenu();
							showBuffer(true);
						} else {
							seekTime = 0L;
							savedSeek = -1;
							CommonUtil.getInstance().showDialog("\u65e0\u4e0b\u4e00\u6761\u89c6\u9891", "", null, 0);
						}
						onResumeUi();
					} else {
						Message msg = messageHandler.obtainMessage(1);
						msg.obj = keyEvent;
						messageHandler.sendMessageDelayed(msg, holdDelayMs);
					}
					lastNextKeyEvent = new KeyEvent(keyEvent);
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public void onPause() {
		LogReporter.logDebug("VodPlayController", "nextResource");
		if(context == null || isReleased){
			return;
		}
		// Handles a failed source. The current position is kept, playback state is resumed and the
		// menu closed. Retries reload the same URL until retryCount reaches 0.
		if(seekTime > 0){
			savedSeek = (int)seekTime;
		}
		setPlayState(true,false);
        hideMenu();
		// A running preload timer is stopped and zeroes retryCount, so the source is switched at
		// once.
		if(preloadTimer.isRunning()){
			startPreloadTimer(false);
			retryCount = 0;
		}
		if(retryCount > 0){
			if(currentItem != null && currentItem.playList != null){
				loadUrl(((KeyValue) currentItem.playList.get(selectedIndex)).name);
				retryCount--;
			}
		} else {
			// Once the retries are used up, the failure is reported, the retry count is reloaded
			// from resources, and the failed source is removed from shownItems. With shownItems
			// [a, b, c] and a failing, b at itemList index 1 is played next. An empty pool exits
			// through exitOnError.
			onMenuChanged(false);
			onExitText(PlayEvent.playError);
			retryCount = Integer.parseInt(context.getResources().getString(R.string.source_invalid_repeat_count));
			if(itemList != null && selectedIndex<itemList.size()){
				removeSourceByName((String) itemList.get(selectedIndex));
			}
			if(shownItems == null || shownItems.isEmpty()){
				LogReporter.logDebug("VodPlayController", "availableSources is empty");
				exitOnError((String)null);
			}else{
				showToast(context.getResources().getString(R.string.source_unable) + CommonUtil.getSourceDisplayName((String) shownItems.get(0)));
				loadMessageView2.setText(context.getResources().getString(R.string.play_control_change_resouce_fail));
				int nextSouceIndex = getIndex((String) shownItems.get(0));
				String nextSourceUrl = ((KeyValue) currentItem.playList.get(nextSouceIndex)).name;
				int len = currentItem.playList.size();
				for(int i = 0 ; i < len ; i++){
					LogReporter.logDebug("VodPlayController", "PlaySourceUrl:" + ((KeyValue) currentItem.playList.get(i)).name);
				}
				LogReporter.logDebug("VodPlayController", "nextSourceUrl:" + nextSourceUrl +" nextSouceIndex:" + nextSouceIndex);
				loadUrl(nextSourceUrl);
				selectedIndex = nextSouceIndex;
				playStats.source = ((KeyValue) currentItem.playList.get(selectedIndex)).code;
				reportStats();
			}
		}
	}

	@Override
	public void exitPlay(String message) {
		super.exitPlay(message);
		// The searcher exists only for cloud items, created in resetProgress. Detaching its listener stops
		// late results from reaching this controller.
		if (playItem.itemInfo != null) {
			subtitleSearcher.setCallback(null);
		}
	}

	@Override
	public void showMenu(boolean show) {
		if (show) {
			if (exitShortVideoView != null && exitShortVideoView.getVisibility() == View.VISIBLE
					|| detailExitView != null && detailExitView.getVisibility() == View.VISIBLE) {
				return;
			}
			if (horizontalPauseView != null && horizontalPauseView.getVisibility() == View.VISIBLE) {
				horizontalPauseView.setVisibility(View.GONE);
			}
			if (mvPauseView != null && mvPauseView.getVisibility() == View.VISIBLE) {
				mvPauseView.setVisibility(View.GONE);
			}
		}
		super.showMenu(show);
	}

	@Override
	public boolean onOkKey(KeyEvent event) {
		// keyHandled is set for each overlay that consumes OK, and onOtherKey reads it to skip its
		// own DPAD_CENTER handling. Short-form types with hasRecorded set skip the menu dispatch.
		// The base class gets the key only when the load layout is hidden.
		boolean handled = true;
		if (context == null) {
			handled = false;
		} else if (subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE) {
			subtitleStyleView.dispatchKeyEvent(event);
		} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
			subtitleTimeView.dispatchKeyEvent(event);
		} else if (detailExitView.getVisibility() == View.VISIBLE) {
			detailExitView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (exitShortVideoView.getVisibility() == View.VISIBLE) {
			exitShortVideoView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (mvTopRankView.getVisibility() == View.VISIBLE) {
			mvTopRankView.dispatchKeyEvent(event);
		} else if (mvPauseView.getVisibility() == View.VISIBLE) {
			mvPauseView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (horizontalPauseView.getVisibility() == View.VISIBLE) {
			horizontalPauseView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (playButtonLayout.getVisibility() == View.VISIBLE) {
			handleDpadHorizontal(event);
			keyHandled = true;
		} else if (episodeView.getVisibility() == View.VISIBLE) {
			episodeView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (varietyView.getVisibility() == View.VISIBLE) {
			varietyView.dispatchKeyEvent(event);
			keyHandled = true;
		} else if (menuView.getVisibility() == View.VISIBLE) {
			if (!sourceType.equals("hot") && !sourceType.equals("xiqu") && !sourceType.equals("sports") && !sourceType.equals("mv") || !hasRecorded) {
				menuView.dispatchKeyEvent(event);
				keyHandled = true;
			}
		} else if (loadLayout.getVisibility() != View.VISIBLE) {
			handled = super.onOkKey(event);
		}
		return handled;
	}

	public void onResume() {
		// Applies the player's two buffer timeouts whenever the controller resumes with a player.
		if (player != null) {
			player.setBufferTimeout(45000L, 60000L);
		}
	}

	@Override
	public void onExitText(String message) {
		// Runs only for non-cloud items. Watched seconds are measured from lastTickTime, which is
		// reset, and a null message is reported as userExit.
		if (playItem == null || playItem.itemInfo == null) {
			int seconds = (int) ((System.currentTimeMillis() - lastTickTime) / 1000L);
			lastTickTime = System.currentTimeMillis();
			String event;
			if (message == null) {
				event = PlayEvent.userExit;
			} else {
				event = message;
			}
			// The reported source code comes from itemList at selectedIndex unless the type is
			// live.
			if (!"live".equals(sourceType) && selectedIndex < itemList.size()) {
				currentSid = (String) itemList.get(selectedIndex);
			}
			if (sourceName == null || sourceName != null && sourceName.length() == 0 || "hot".equals(sourceType) || "xiqu".equals(sourceType)
					|| "mv".equals(sourceType) || "movie".equals(sourceType)) {
				sourceName = sourceUrl;
			}
			// userExit and playError are reported only when sourceUrl differs from lastPlayedId.
			// Other events are always reported. An empty currentSid is sent as "null".
			if (!PlayEvent.userExit.equals(event) && !PlayEvent.playError.equals(event) || !lastPlayedId.equals(sourceUrl)) {
				lastPlayedId = sourceUrl;
				if (currentSid.length() == 0) {
					currentSid = "null";
				}
				LogReporter.getInstance().reportPlaySimilar(event, currentSid, sourceType, sourceName, sourceUrl, pauseCount, seconds);
				// The pause count is reset after each report, and the end history broadcast
				// follows.
				pauseCount = 0;
				sendHistoryBroadcast(false);
			}
		}
	}

	@Override
	protected void onSeekState(boolean styleSetting) {
		LogReporter.logDebug("subtitleView", "---showSubtitleSetting-------");
		// Opens a subtitle setting panel only for cloud items with a URL. styleSetting true opens
		// the style panel and hides the subtitle text. False opens the delay panel. Both dim the
		// shade.
		if (playItem.itemInfo == null) {
			LogReporter.logDebug("subtitleView", "---mActivityInfo.cloudPlayInfo == null---return----");
		} else {
			String url = playItem.itemInfo.url;
			if (TextUtils.isEmpty(url)) {
				LogReporter.logDebug("subtitleView", "-----url isEmpty----return-----");
			} else {
				PlayStats setting = AppConfig.getInstance().getSubtitleSetting(url);
				// Without saved settings the defaults are size 32, the standard text colour,
				// position 643 and a delay of 0.
				if (TextUtils.isEmpty(setting.url)) {
					// 默认字幕样式
					setting.url = url;
					setting.size = 32;
					setting.color = NavController.getAppResources().getColor(R.color.subtitle_contorl_text_f);
					setting.position = 643;
					setting.delay = 0.0F;
				}
				LogReporter.logDebug("subtitleView", "---showSubtitleSetting---IN----");
				if (styleSetting && subtitleStyleView != null) {
					if (subtitleView != null) {
						subtitleView.setVisibility(View.INVISIBLE);
					}
					subtitleStyleView.setData(setting);
					subtitleStyleView.setVisibility(View.VISIBLE);
					if (shadeView != null) {
						shadeView.setBackgroundResource(R.color.shade);
					}
				} else if (!styleSetting && subtitleTimeView != null) {
					subtitleTimeView.setDate(setting.delay);
					subtitleTimeView.setVisibility(View.VISIBLE);
					if (shadeView != null) {
						shadeView.setBackgroundResource(R.color.shade);
					}
				}
			}
		}
	}

	@Override
	public boolean onOtherKey(KeyEvent event) {
		boolean handled = true;
		// Subtitle panels consume every other key. Otherwise pending message 4 on mainHandler is
		// dropped.
		if (subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE) {
			subtitleStyleView.dispatchKeyEvent(event);
		} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
			subtitleTimeView.dispatchKeyEvent(event);
		} else {
			if (mainHandler != null) {
				mainHandler.removeMessages(4);
			}

			// The first DPAD_CENTER after hasRecorded only clears that flag and is consumed.
			if(hasRecorded && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER){
				hasRecorded = false;
			} else {
				if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
					keyPending = true;
					if (!keyHandled) {
						// An unhandled centre press in horizontal mode on a short-form item opens
						// the horizontal pause view and pauses. subject_time_axis and sports
						// return false instead.
						if(isHorizontalMode && !TextUtils.isEmpty(sourceKind) && sourceKind.length() > 0 
								&& ("hot".equals(sourceType) || "mv".equals(sourceType) || "xiqu".equals(sourceType) || "sports".equals(sourceType)||"worldcup".equals(sourceType))
								&& horizontalPauseView != null && horizontalPauseView.getVisibility() != View.VISIBLE){
							
							if ("subject_time_axis".equals(sourceKind) && isHorizontalMode) {
								return false;
							}
							
							if ("sports".equals(sourceType)) {
								return false;
							}
							
							horizontalPauseView.setVisibility(View.VISIBLE);
							onControlsShown(false, false);
							setPlayState(false, false);
							keyHandled = true;
							return handled;
						}	
						super.onOtherKey(event);
					}		
				} else {
	                super.onOtherKey(event);
				}
				// Keys passed to the base class report false.
				handled = false;
			}
		}
		
		return handled;
	}

	@Override
	public void onTitle(String title) {
		// Stores the chosen source on the record and saves at once.
		if (playRecord != null) {
			playRecord.source = title;
		}
		onResumeUi();
	}

	@Override
	public void setKidsMode(boolean posterTextFlag) {
		super.setKidsMode(posterTextFlag);
		updateCycleModeIcon();
	}

	@Override
	public boolean onBackKey(KeyEvent event) {
		boolean handled = false;
		if(context != null){
			// The base class goes first. Then come the subtitle panels, the loading layout (which
			// exits), the lists, the rank view and the pause views. On the play page the key
			// toggles the exit panel, and elsewhere it goes to playListener.onResume. Returns true
			// whenever context is set.
			if(super.onBackKey(event)){
				handled = true;
			}else if (subtitleStyleView != null && subtitleStyleView.getVisibility() == View.VISIBLE) {
				subtitleStyleView.dispatchKeyEvent(event);
				handled = true;
			} else if (subtitleTimeView != null && subtitleTimeView.getVisibility() == View.VISIBLE) {
				subtitleTimeView.dispatchKeyEvent(event);
				handled = true;
			}else if(loadLayout.getVisibility() == View.VISIBLE){
				exitPlay(PlayEvent.userExit);
				handled = true;
			}else if (episodeView.getVisibility() == View.VISIBLE) {//剧集列表页面
				episodeView.setVisibility(View.INVISIBLE);
				handled = true;
			} else if (varietyView.getVisibility() == View.VISIBLE) {//剧集列表页面
				varietyView.setVisibility(View.INVISIBLE);
				handled = true;
			}else if (mvTopRankView.getVisibility() == View.VISIBLE) {//排行榜
				mvTopRankView.hide();
				handled = true;
			}else if(mvPauseView.getVisibility() == View.VISIBLE){//短视频落版页
				setPauseViewVisibility(View.GONE);
				setPlayState(true, false);
				handled = true;
			} else if (horizontalPauseView.getVisibility() == View.VISIBLE) {//横版落版页
				horizontalPauseView.setVisibility(View.GONE);
				setPlayState(true, false);
				onControlsShown(true, false);
				handled = true;
			}else if(NavController.getCurrentPage() instanceof PlayActivity){
				if(detailExitView.getVisibility() != View.VISIBLE && exitShortVideoView.getVisibility() != View.VISIBLE){
					showDetailExit(true);
				} else {
					showDetailExit(false);
				}
                handled = true;
            }else{
            	if(playListener != null){
            		playListener.onResume();
            		if(volumeView != null){
            			volumeView.hideVolume();
            		}
            	}
				handled = true;
            }
		}
		return handled;
	}

	@Override
	public int getPlayingIndex() {
    	// Returns 0 when there is no MV pause view.
    	return mvPauseView != null ? mvPauseView.getPlayingIndex() : 0;
	}

	@Override
	public void onLoadState(boolean isfulload) {
		// Keeps the current position as the resume point when none is stored, so a decoder switch
		// continues where it was.
		if (savedSeek < 0) {
			savedSeek = (int) seekTime;
		}
		// Hardware decoding creates the player on first use and restarts through resetProgress. An
		// existing player switches mode and reapplies the scale.
		if (isfulload) {
			if (player == null) {
				player = PlayerFactory.createPlayer(DecodeMode.HW_ONLY, (Activity) context, videoContainer, playerListener,
						null);
				resetProgress();
			} else {
				player.setDecodeMode(DecodeMode.HW_ONLY);
				changeScale(scaleMode, false);
			}
		} else if (!currentUrl.startsWith("mp2p://")) {
			if (libDownloader == null) {
				libDownloader = CyberPlayerManager.getDownloader();
				libDownloader.init(context);
			}
			if (libDownloader.isSupported()) {
				Log.i("VodPlayController", "CyberPlayer No Need Download");
				if (player == null) {
					player = PlayerFactory.createPlayer(DecodeMode.SW_ONLY, (Activity) context, videoContainer,
							playerListener, null);
					resetProgress();
				} else {
					if (menuView != null) {
						this.menuView.setVisibility(View.GONE);
					}
					setPlayState(true, false);
					player.setDecodeMode(DecodeMode.SW_ONLY);
					changeScale(scaleMode, false);
				}
			} else {
				// Otherwise a dialog with decoderDownloadListener is shown and the download starts
				// with downloadListener attached.
				Log.i("VodPlayController", "CyberPlayer Need Download");
				CommonUtil.getInstance().showDialog("\u66f4\u65b0\u89e3\u7801\u5668", "", decoderDownloadListener, 8);
				libDownloader.addListener(downloadListener);
				libDownloader.startDownload();
			}
		}
	}

	@Override
	public boolean onMenuKey(KeyEvent event) {
		// Ignored while a subtitle panel is open. On an mv_top_list pause view the key swaps to
		// the rank view, and with the rank view open it hides it and re-shows the pause view.
		// Always returns true.
		if ((subtitleStyleView == null || subtitleStyleView.getVisibility() != View.VISIBLE)
				&& (subtitleTimeView == null || subtitleTimeView.getVisibility() != View.VISIBLE)) {
			if (mvPauseView.getVisibility() == View.VISIBLE && sourceKind != null && "mv_top_list".equals(sourceKind)) {
				setPauseViewVisibility(View.GONE);
				mvTopRankView.show(playItem.listTitle, playItem.pid, playItem.listId, playItem.itemId);
			} else if (mvTopRankView != null && mvTopRankView.getVisibility() == View.VISIBLE) {
				mvTopRankView.hide();
				isExitAllowed(false);
			} else {
				super.onMenuKey(event);
			}
		}
		return true;
	}

	public boolean handleEpisodePanelKey(KeyEvent event) {
		boolean handled = true;
		// Runs only when isExitAllowed did not just show the pause view. Types without episode
		// lists, or a visible load layout, return false. Otherwise the panel is opened, or the key
		// drives the open list and the 3000 ms hide is restarted.
		if (!isExitAllowed(false)) {
			if (!sourceType.equals("tv") && !sourceType.equals("comic") && !sourceType.equals("kids") && !sourceType.equals("zongyi")
					&& !sourceType.equals("jilu") && !sourceType.equals("movie") || loadLayout.getVisibility() == View.VISIBLE) {
				handled = false;
			} else if (episodeView.getVisibility() != View.VISIBLE && varietyView.getVisibility() != View.VISIBLE) {
				showEpisodePanel();
			} else {
				if (episodeView.getVisibility() == View.VISIBLE) {
					episodeView.dispatchKeyEvent(event);
				} else if (varietyView.getVisibility() == View.VISIBLE) {
					varietyView.dispatchKeyEvent(event);
				}
				if (messageHandler != null) {
					messageHandler.removeMessages(0);
					Message msg = new Message();
					msg.what = 0;
					messageHandler.sendMessageDelayed(msg, 3000L);
				}
			}
		}
		return handled;
	}

	public boolean handleMenuToggle(KeyEvent event) {
		// Same flow as handleEpisodePanelKey, but every case returns true, so a down key is always
		// consumed.
		if (!isExitAllowed(false) && (sourceType.equals("tv") || sourceType.equals("comic") || sourceType.equals("kids")
				|| sourceType.equals("zongyi") || sourceType.equals("jilu") || sourceType.equals("movie"))
				&& loadLayout.getVisibility() != View.VISIBLE) {
			if (episodeView.getVisibility() != View.VISIBLE && varietyView.getVisibility() != View.VISIBLE) {
				showEpisodePanel();
			} else {
				if (episodeView.getVisibility() == View.VISIBLE) {
					episodeView.dispatchKeyEvent(event);
				} else if (varietyView.getVisibility() == View.VISIBLE) {
					varietyView.dispatchKeyEvent(event);
				}
				if (messageHandler != null) {
					messageHandler.removeMessages(0);
					Message msg = new Message();
					msg.what = 0;
					messageHandler.sendMessageDelayed(msg, 3000L);
				}
			}
		}
		return true;
	}

	// 继续播放/从头播放 按钮
	public void handleDpadHorizontal(KeyEvent event) {
		// Left and right move the highlight and restart the 3000 ms button timer. OK on restart
		// clears savedSeek and seeks to 0, and OK on either button hides them.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				resumeFocused = true;
				restartButtonTimer(true);
				resumeButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_focus);
				restartButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				resumeFocused = false;
				restartButtonTimer(true);
				resumeButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_unfocus);
				restartButtonLayout.setBackgroundResource(R.drawable.paul_dialog_button_focus);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				if (!resumeFocused) {
					savedSeek = -1;
					seekTo(0L);
				}
				showPlayButtons(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onUrlChanged(String curl) {
		// With the menu open the spoken entry moves menu focus. Otherwise the entry's ListenerData
		// from the last getItemList call runs its listener with its stored data.
		if(menuView != null && menuView.getVisibility() == View.VISIBLE){
			menuView.focusByKey(curl);
		}else{
            ListenerData data = (ListenerData) voiceCommandMap.get(curl);
            if(data != null){
                data.listener.onData(data.data);
            }
		}
	}
	
	@Override
	public boolean shouldDelayShow(boolean isShow) {
		// Acts only when the base class accepts the change. Embedded playback never shows the
		// loading overlay.
		if (super.shouldDelayShow(isShow)) {
			LogReporter.logDebug("VodPlayController", "showOrHidePlayLoad \uff1a" + isShow);
			if (isShow) {
				if(isEmbedded){
					return true;
				}
				loadShadeView.setVisibility(View.VISIBLE);
				loadTitleView2.setVisibility(View.VISIBLE);
				loadProgressBar.setVisibility(View.VISIBLE);
				loadMessageView2.setVisibility(View.VISIBLE);
				loadLayout.setVisibility(View.VISIBLE);
				CommonUtil.getInstance();
				CommonUtil.applyViewBackground(context, loadLayout, false);
			} else{
				// The overlay stays while the position is not above 0, and isEnabled stays false
				// until playback has moved.
				if (getCurrentPosition() <= 0) {
					isEnabled = false;
					return true;
				}
				
				isEnabled = true;
				loadTitleView2.setText("");
				loadMessageView2.setText(R.string.play_control_chose_source);
				loadShadeView.setVisibility(View.INVISIBLE);
				loadTitleView2.setVisibility(View.INVISIBLE);
				loadProgressBar.setVisibility(View.INVISIBLE);
				loadMessageView2.setVisibility(View.INVISIBLE);
				menuRemindView.setVisibility(View.INVISIBLE);
				loadLayout.setBackgroundDrawable(null);
				
				// Play buttons whose 3000 ms timer is still running stay visible. Otherwise they
				// are hidden with the overlay.
				if (buttonHideTimer == null || (buttonHideTimer != null && !buttonHideTimer.isRunning())) {
					showPlayButtons(false);
				}
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Only the variety check uses the parameter, and the tv, comic and kids checks read the
	 * sourceType field. Kids lists load for an empty kind or for any kind other than the four
	 * music and sleep kinds.
	 */
	public void loadEpisodeList(String sourceType_Back){
        if("zongyi".equals(sourceType_Back) || "jilu".equals(sourceType_Back)){
        	varietyView.show(normalItem, currentItem, varietyListener);
        }else if(sourceType.equals("tv") || sourceType.equals("comic")){
        	episodeView.showEpisodes(normalItem, currentItem, episodeListener);
        }else if(sourceType.equals("kids")){
        	if(TextUtils.isEmpty(sourceKind)) {
        		episodeView.showEpisodes(normalItem, currentItem, episodeListener);
        	} else if(!sourceKind.equals("kids_hot_music_song")
        			&& !sourceKind.equals("kids_hot_music_episode")
        			&& !sourceKind.equals("kids_music_collect")
        			&& !sourceKind.equals("kids_sleep")) {
        		episodeView.showEpisodes(normalItem, currentItem, episodeListener);
        	}
        }
	}

	@Override
	public void releasePlayer(){
		// After the base release, the listener and handler references are dropped and the
		// repeating timer stopped. Clearing the crash record keeps loadPlayInfo from using it to
		// override saved records on the next start.
		super.releasePlayer();
        hidePauseTask =null;
        historyListener = null;
        dataListener=null;
        detailExitListener = null;
		episodeListener = null;
		hideTask = null;
		varietyListener = null;
		subtitleListener = null;
		operationCallback = null;
		programFocusCallback = null;
		messageHandler = null;
		progressTimer.cancel();
		AppConfig.getInstance().clearCrashRecord();
	}
	
    public void playNextOrResume(String message) {
    	// Needs a kind and a context. The pause view for the current orientation tries the next
    	// item. On mv_top_list the next entry comes from the cached rank list, or the list is
    	// requested through sourceListener and the method returns without resuming play. Other
    	// sections exit with the message.
    	if(sourceKind != null && context != null){
			if (isHorizontalMode ? horizontalPauseView.selectNext() : mvPauseView.selectNext()) {
	            hideMenu();
	            showBuffer(true);
			} else {
	            if(playItem.pageUrl != null && playItem.pageUrl.equals("mv_top_list")){
	                if(DataManager.getInstance().getChildList(playItem.listId) != null){
	                    playNextInTopList();
	                    return;
	                }
	                DataManager.getInstance().requestRankList(playItem.pid, sourceListener);
	                return;
	            }
				exitPlay(message);
			}
			setPlayState(true,false);
    	}
	}

	public void removeSourceByName(String name) {
	    // Removes only the first match, and an absent name changes nothing.
	    for(int i = 0 ;i<shownItems.size();i++){
	        if(((String) shownItems.get(i)).equals(name)){
	            shownItems.remove(i);
	            break;
	        }
	    }
	}

	@Override
	public void onResumeUi() {
		// Negative seekTime saves nothing. Cloud items save their own record, and hot, mv and xiqu
		// stop there. Other types need series and episode ids and a numeric episode.
		if(seekTime < 0){
			return;
		}
		
		if(playItem.itemInfo != null) {
			saveProgramRecord();
		}
		
		if(sourceType.equals("hot") || sourceType.equals("mv") || sourceType.equals("xiqu") ){
			return;
		}
		if(normalItem == null || "".equals(normalItem.sid)  || currentItem == null || "".equals(currentItem.sid) || sourceUrl == null 
				|| currentItem.episode == null || currentItem.episode.equals("null")) {
			return;
		}
        PlayRecord playRecord = new PlayRecord();
        UploadHistory upLoadInfo = new UploadHistory();
		int time_h = (int)seekTime;

		playRecord.sid = normalItem.sid;
		upLoadInfo.sid = normalItem.sid;

		playRecord.currentEpisodeSid = currentItem.sid;
		upLoadInfo.episodeSid = currentItem.sid;

		// seekTime and getTotalDuration are both milliseconds, so the end checks below compare
		// them directly.
		if(time_h > 0){
			upLoadInfo.second = time_h;//当前播放的时长
			playRecord.playPosition = time_h;
		}else if(seekTime > 0){
			upLoadInfo.second = (int) seekTime;//当前播放的时长
			playRecord.playPosition = (int) seekTime;
		}
		upLoadInfo.totalSecond = (int)getTotalDuration();
		
		playRecord.totalTime = (int)getTotalDuration();
		upLoadInfo.episode = Integer.parseInt(currentItem.episode);
		
		playRecord.currentEpisode = currentItem.episode;
		LogReporter.logDebug("VodPlayController", "uploadInfo.episode:" + upLoadInfo.episode + " savePlayRecord.currentEpisode:" + playRecord.currentEpisode);
		// Movies count as finished within 300000 ms of the end: total 6000000 at 5800000 leaves
		// 200000, so playOver is true.
		if(sourceType.equals("movie")){
			if(getTotalDuration() > 0 && time_h > 0){
				if((getTotalDuration() - time_h) <= 300000){
					upLoadInfo.playOver = true;//是否播放完成
				} else{
					upLoadInfo.playOver = false;
				}
			} else {
				upLoadInfo.playOver = false;
			}
		}else if(sourceType.equals("tv")){
			if(getTotalDuration() > 0 && time_h > 0 
					&& (getTotalDuration() - time_h) <= 180000){
				if (!isLastEpisode && nextEpisode != null) {
					upLoadInfo.playOver = false;
					upLoadInfo.episodeSid = nextEpisode.sid;
					upLoadInfo.second = 0;
					upLoadInfo.episode = Integer.parseInt(nextEpisode.episode);
					playRecord.currentEpisode = nextEpisode.episode;
					playRecord.currentEpisodeSid = nextEpisode.sid;
					playRecord.playPosition = 0;
				} else {
					upLoadInfo.playOver = true;
					playRecord.completed = true;
					playRecord.playPosition = 0;
				}
			} 
		}else if((sourceType.equals("kids") || sourceType.equals("comic") || sourceType.equals("zongyi") || sourceType.equals("jilu"))
				&& isLastEpisode && isFirstLoad && time_h == 0){
			playRecord.completed = true;
			upLoadInfo.playOver = true;
		}
		
		// Saves displayMode as text, which showDetailExit reads back as "0" or "1".
		playRecord.extendState = displayMode + "";

		if(normalItem.episodeCount != null){
			playRecord.episodeCount = Integer.parseInt(normalItem.episodeCount);
		}
		playRecord.title = normalItem.title;
		if(selectedIndex < itemList.size()){
			playRecord.source = (String) itemList.get(selectedIndex);
		}
		LogReporter.logDebug("VodPlayController", "definitionIndex:" + definitionIndex);
		playRecord.definition = PlayManager.getDefinitionCode(definitionIndex);
		playRecord.videoScale = getPlayerKind();
		AppConfig.getInstance().storeCrashRecord(playRecord);

        // The collect entry takes the latest episode and series image before removeCollect.
        CollectItem collectItem = buildPlayHistory(playRecord);
        collectItem.latestEpisode = normalItem.episode;
        collectItem.imgUrl = normalItem.picUrl;
        DataManager.getInstance().removeCollect(true, collectItem);

		LogReporter.logDebug("VodPlayController", "uploadInfo:" + upLoadInfo.toString());
		
		// pageSource goes with this upload only and is then cleared.
		upLoadInfo.pageSource = pageSource;
		upLoadInfo.updateEpisode = normalItem.episode;
		DataManager.getInstance().requestHistoryUpload(upLoadInfo, new HistoryUploadCallback(this));
		pageSource = "";
		
		{
			// A second broadcast carries the same history as plain bundle strings, with the detail
			// link and position.
			Bundle bundle = new Bundle();
			bundle.putString("Id", normalItem.sid);
			bundle.putString("Title", normalItem.title);
			bundle.putString("Data", "page=detail&contentType="+sourceType+"&sid="+normalItem.sid);
			bundle.putString("Duration", getTotalDuration()+"");
			bundle.putString("PlayTime", time_h+"");
			bundle.putString("PicUrl", normalItem.picUrl);
			bundle.putString("ContentType", sourceType);
			bundle.putString("HistoryTime", TimeServerHelper.getServerTimeMillis()+"");
			bundle.putString("Action", "moretv.action.applaunch");
			
			Intent i = new Intent("moretv.action.playhistory");
			i.putExtras(bundle);

			context.sendBroadcast(i);
		}
	}

	@Override
	protected void setExitTimeVisible(boolean visible) {
		// Refreshes the cycle-mode icon, which is hidden while the exit time shows.
		super.setExitTimeVisible(visible);
		updateCycleModeIcon();
	}

	@Override
	public void bindListeners(){
		// The short exit panel reports item clicks through PlayerEventListener, and the subtitle
		// panels get their callbacks only when they exist.
		super.bindListeners();
		exitShortVideoView.setOnItemClickListener(new PlayerEventListener(this));
		if(subtitleStyleView != null){
			subtitleStyleView.setCallBack(new SubtitleStyleCallback(this));
		}
		if (subtitleTimeView != null) {
			subtitleTimeView.setCallBack(new SubtitleDelayCallback(this));
		}
	}

	public void startHideTimer(boolean isShow) {
		// Only switches the shade between its dimmed and transparent backgrounds.
		if (isShow) {
			shadeView.setBackgroundResource(R.color.shade);
		} else {
			shadeView.setBackgroundResource(R.color.transparent);
		}
	}
	
	public void showDetailExit(boolean isShow) {
		// hot, mv and xiqu use the short exit panel with recommendations, requesting them when
		// none are loaded. Showing pauses playback and hiding resumes it.
		if ("hot".equals(sourceType) || "mv".equals(sourceType)
				|| "xiqu".equals(sourceType)) {
			if (isShow) {
				if (exitVideoList != null) {
					exitShortVideoView.setItems(exitVideoList, sourceType);
				} else {
					loadRecommendList();
				}
				setExitShortVisibility(View.VISIBLE);
				setPlayState(false, false);
			} else {
				setExitShortVisibility(View.GONE);
				setPlayState(true, false);
			}
		} else {
			startHideTimer(isShow);
			if (isShow) {
				// displayMode takes the saved extendState only when it is "0" or "1", and
				// otherwise keeps its value.
				if(playRecord != null && playRecord.extendState != null){
					if(playRecord.extendState.equals("0")){
						displayMode = 0;
					}
					if(playRecord.extendState.equals("1")){
						displayMode = 1;
					}
				}
				// Movies always pass true for the last-episode flag. Series pass isLastEpisode.
				if("movie".equals(sourceType)){
					detailExitView.show(true, true, displayMode, getPlayUrlTag());
				}else{
					detailExitView.show(false, isLastEpisode, displayMode, getPlayUrlTag());
				}
					
				detailExitView.setListener(detailExitListener);
				detailExitView.setVisibility(View.VISIBLE);
				// The exit time appears only when the mute flag is not visible.
				if (exitTimeView != null && (muteFlagView == null || muteFlagView.getVisibility() != View.VISIBLE)) {
					setExitTimeVisible(true);
				}
				setPlayState(false, false);
			} else {
				detailExitView.setVisibility(View.GONE);
				if (exitTimeView != null) {
					setExitTimeVisible(false);
				}
				setPlayState(true, false);
			}
		}

		// Controls are hidden while a panel is shown and restored with the cycle tip when it
		// closes.
		if (isShow) {
			setControlsVisible(false);
			onControlsShown(false, false);
		} else {
			setControlsVisible(true);
			onControlsShown(true, false);
		}

	}

	public void showPlayButtons(boolean show) {
		// Showing starts the 3000 ms hide countdown. Hiding cancels it and also hides loadLayout
		// unless the loading title is still visible.
		if (show) {
			restartButtonTimer(true);
			playButtonLayout.setVisibility(View.VISIBLE);
		} else {
			restartButtonTimer(false);
			playButtonLayout.setVisibility(View.INVISIBLE);
			if (loadTitleView2.getVisibility() != View.VISIBLE) {
				loadLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	public void unbindListeners(){
		super.unbindListeners();
		// Undoes bindListeners for both exit panels. Each view is checked for null first.
		if(exitShortVideoView !=null){
			exitShortVideoView.setOnItemClickListener(null);
		}
		if (detailExitView != null) {
			detailExitView.setListener(null);
		}
	}
}
