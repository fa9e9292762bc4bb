/*
 * Drives live TV playback on top of BasePlayController. It loads channel groups from DataManager
 * into the channel list view and plays the chosen channel's sources by index. When a source fails
 * it retries, moves to the next source, flips the decode mode once, and then wraps to source 0.
 * There are three play types, each with its own source list: CHANNEL walks currentChannel.sources
 * with channelIndex, PROGRAM walks currentProgram.links with programIndex, and VIRTUAL walks the
 * virtualChannels KeyValue list with channelIndex. Key handlers send each key first to whichever
 * overlay is visible (exit view, channel list, menu, source list) and only then act on playback.
 * Load time and buffering statistics are reported through LogReporter on channel change, error and
 * exit, and the last channel and source are saved to AppSettings and read back on start and on
 * each channel switch.
 */
package com.quadarix.live.play;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.LiveProgressbar;
import com.quadarix.baseView.ExitLiveView;
import com.quadarix.baseView.play.OnSourceSelectListener;
import com.quadarix.baseView.play.ResourceView;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.ViewScaler;
import com.quadarix.live.LiveListener;
import com.quadarix.live.horizontal.LiveView;
import com.quadarix.live.support.ProgramEntry;
import com.quadarix.middleware.network.http.ParseResult;
import com.quadarix.middleware.player.DecodeMode;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.player3.CyberPlayerManager;
import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CustomChannelView;
import com.quadarix.model.KeyValue;
import com.quadarix.model.LinkInfo;
import com.quadarix.model.MediaDetail;
import com.quadarix.model.PlayParams;
import com.quadarix.model.Section;
import com.quadarix.playcontrol.ParseResultListener;
import com.quadarix.playcontrol.UrlParseManager;
import com.quadarix.voiceadapter.StringPair;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LivePlayController extends BasePlayController implements LiveListener {

	/**
	 * Besides drawing the list, liveView is where the current channel (getChannelInfo) and the
	 * current guide entry (getPlayingInfo) are read from, and its moveChannel and select calls
	 * start channel changes.
	 */
	LiveView liveView;//直播频道列表
	private ImageView playTypeIcon;
	private TextView channelNumText;
	ExitLiveView exitLiveView;//退出直播
	private TextView changeResourceText; //切换资源
	private TextView titleText;//直播标题
	private TextView timeBucketText;//直播时间段
	private TextView channelAtTimeText;//直播频道当天时间
	TextView loadPromptText;//缓冲提示文字
	ResourceView resourceView;//直播源列表
	private ImageView pauseIcon;
	private AbsoluteLayout liveIntroLayout;//频道简介
	private TextView introNameText;
	private TextView introNumText;
	private TextView introNowText;
	private TextView introSoonText;
	private TextView introPromptText;
	TextView livePromptText;
	private LiveProgressbar progressBar;
	private TextView noProgramText;
    /**
     * Set by onOkKey and replayed to the visible overlay by onOtherKey when the centre key comes
     * up, so overlays see a down event.
     */
    private KeyEvent okDownEvent;
    /**
     * Time of the last onExitText call; the gap to the next call is the viewing duration it
     * reports.
     */
    private long lastKeyTime;

    /**
     * Holds Section objects whose items are ChannelInfo. It is rebuilt from
     * DataManager.getChannelGroups after list loads and favourite changes.
     */
    List channelList = new ArrayList();//频道源数据

	/**
	 * Outside CHANNEL mode, showIntroPanel overwrites this with liveView's current channel.
	 */
	ChannelInfo currentChannel;
	private CustomChannelView currentProgram;
	private CustomChannelView virtualChannel;
	
	/**
	 * Last saved PlayParams. It is read from AppSettings in initPlayer, playChannel and
	 * onCustomTimed, and rewritten by onResumeUi.
	 */
	private PlayParams playRecord = null;
	
	List exitList = new ArrayList();
	/**
	 * KeyValue entries used as sources in VIRTUAL mode: code is listed and matched, name is
	 * loaded.
	 */
	List virtualChannels = new ArrayList();
	
	private ChannelInfo lastChannel = null;
	/**
	 * Set once loadChannelData has bound channel data to liveView.
	 */
	boolean channelDataReady = false;
	/**
	 * Source index into currentChannel.sources in CHANNEL mode, and into virtualChannels in
	 * VIRTUAL mode.
	 */
	int channelIndex = 0;//当前播放频道源索引
	private int programIndex = 0;
	
	/**
	 * Makes the first onExitText call only start the duration timer instead of reporting.
	 */
	private boolean firstRun = true;
	/**
	 * -1 means no retry is armed. Player events 105/106 set it to the active source index, and
	 * onPause retries that index while sourceRetryCount is below 5.
	 */
	int pendingIndex = -1;
	/**
	 * Counts retries of pendingIndex. It is reset on events 105/106, on channel changes and when
	 * the retry limit is reached.
	 */
	int sourceRetryCount = 0;
	
	/**
	 * 0 allows one decode-mode flip in switchDecoderOrRetry; events 105/106 reset it to 0.
	 */
	private int decoderSwitchCount = 0;
	/**
	 * Records that the buffer display was held back behind an overlay, so it can be shown once the
	 * overlay closes.
	 */
	private boolean bufferPendingShow = false;
	/**
	 * Digits typed on the remote, built up one key at a time by onNumberKey.
	 */
	String numberInput = "";
	private LibDownloader decoderChecker = null;
	/**
	 * Page source taken from NavController in resetProgress and sent with every reportLive call.
	 */
	String sourceTag = "";

	/**
	 * Set true on player events 105/106; onTipText and showBuffer read it.
	 */
	private boolean channelSwitching = false;
	/**
	 * Remembers the auto flag of the last switchSource call for onPause.
	 */
	private boolean autoSwitch = false;
	
	//源列表
	private List sourceNames = new ArrayList();
	
	//报表
	private MediaDetail playReport = new MediaDetail();
	/**
	 * Source index whose name reportPlayEvent writes into the report. Callers set it just before
	 * reporting.
	 */
	int lastChannelIndex = 0;
	/**
	 * Set when playback becomes ready; while it is 0, the reported playTime is 0.
	 */
	private long channelStartTime = 0;
	private long startTime = 0;//开始播放时间
	private long loadDuration = 0; //加载时长
	private int bufferCount = 0;
	private int bufferSeconds = 0;//中间缓冲时长
	private long bufferStartTime = 0; //缓冲开始时间
	/**
	 * 0 after resetTimers, 1 set by onPlayReady and 3 set by onPreload(2). reportPlayEvent picks
	 * the error code from this value.
	 */
	private int playEventType = 0;
	/**
	 * Last code passed to onSeekPreload, reported as the error code for exits other than user or
	 * play exit.
	 */
	private int lastError = 0;
	/**
	 * Passed along with the next live-play report, then cleared by reportPlayEvent.
	 */
	boolean reportPending = false;
	
	private ArrayList pendingList = null;

	/**
	 * Delayed messages 0, 2, 4, 10 and 11 are posted here, and several paths remove them again to
	 * cancel a pending action.
	 */
	Handler handler = new LiveMessageHandler(this);
	
	/**
	 * Receives the channel list requested in resetProgress.
	 */
	private StateCallback channelListener = new ChannelDataListener(this);
	private StateCallback virtualListener = new ProgramListListener(this);
	
	/**
	 * Receives the detail requested by resetSource for the current virtual channel.
	 */
	StateCallback dataListener = new SourceListListener(this);
	
	IndexListener decoderDownloadListener = new CancelListener(this);
	
	LibDownloadListener decoderListener = new CyberPlayerListener(this);
	
	private OnSourceSelectListener resourceViewListener = new SourceSelectListener(this);
	ProgramEntry playingInfo = null;
	/**
	 * Maps channel name to ChannelInfo. refreshVoiceChannels rebuilds it, and when two channels
	 * share a name the later one wins.
	 */
	private Map channelMap = new HashMap();
	/**
	 * Filled once by getItemList; onUrlChanged opens the menu when a voice result matches one of
	 * these entries.
	 */
	private List voiceCommands = new ArrayList();

    /**
     * Views are looked up in controlView, so this must run before any other method that touches
     * these fields.
     */
    @Override
	public void bindViews() {
		super.bindViews();
		
		liveView = (LiveView) controlView.findViewById(R.id.liveview);
		playTypeIcon = (ImageView) controlView.findViewById(R.id.iv_play_type);
		channelNumText = (TextView)controlView.findViewById(R.id.tv_play_num);
		exitLiveView = (ExitLiveView) controlView.findViewById(R.id.exitliveview);
		
		changeResourceText = (TextView) controlView.findViewById(R.id.tv_change_resource);
		titleText = (TextView)controlView.findViewById(R.id.tv_play_title);
		timeBucketText = (TextView) controlView.findViewById(R.id.tv_time_bucket);
		channelAtTimeText = (TextView)controlView.findViewById(R.id.tv_channel_attime);
		loadPromptText = (TextView)controlView.findViewById(R.id.tv_load_prompt);
		resourceView = (ResourceView) controlView.findViewById(R.id.resourceview);
		// The source list starts hidden; the left or right key opens it in CHANNEL and VIRTUAL
		// modes.
		resourceView.setVisibility(View.INVISIBLE);
		
		pauseIcon = (ImageView)controlView.findViewById(R.id.iv_play_pause);
		
		liveIntroLayout = (AbsoluteLayout)controlView.findViewById(R.id.layout_live_intro);
		introNameText = (TextView)controlView.findViewById(R.id.live_intro_name);
		introNumText = (TextView)controlView.findViewById(R.id.live_intro_num);
		introNowText = (TextView)controlView.findViewById(R.id.live_intro_now);
		introSoonText = (TextView)controlView.findViewById(R.id.live_intro_soon);
		introPromptText = (TextView)controlView.findViewById(R.id.live_intro_prompt);
		introPromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));

        livePromptText = (TextView)controlView.findViewById(R.id.tv_live_prompt);
        livePromptText.setText(Html.fromHtml("按<font color='#efefef'>‘菜单键’</font>切换源"));

		progressBar = (LiveProgressbar)controlView.findViewById(R.id.liveprogress);
		noProgramText = (TextView)controlView.findViewById(R.id.tv_no_program);
	}

    /**
     * Sections and their channels are tried in list order, and the search stops at the first
     * channel liveView.selectByCode accepts. Any exception ends the search without playing
     * anything.
     */
    private void playFirstValidSource(){
        try{
            for(Object section:channelList){
                for(Object channel:((Section)section).items){
                    if(liveView.selectByCode(((ChannelInfo)channel).sid)){
                        return;
                    }
                }
            }
        }catch (Exception e){

        }

    }

    /**
     * Called from onPreload(0). It puts startTime at the current time, so the load duration is
     * measured from this point.
     */
    private void resetTimers() {

        channelStartTime = 0;
        playEventType = 0;
        startTime = System.currentTimeMillis();

        loadDuration = 0;
        bufferCount = 0;
        bufferSeconds = 0;
        bufferStartTime = 0;
        lastError = 0;

    }

    private void hideNoProgram() {

        if(noProgramText != null && noProgramText.getVisibility() == View.VISIBLE) {

            noProgramText.setVisibility(View.GONE);

        }

    }

    /**
     * The map is cleared before the early return, so with no channel data or no player it stays
     * empty.
     */
    private void refreshVoiceChannels() {

        channelMap.clear();

        if(channelList == null || channelList.isEmpty() || player == null)  return;

        ArrayList voiceList =  new ArrayList();

        for(Object element: channelList){

            Section section = (Section)element;
            for(Object channelElement: section.items){

                ChannelInfo channel = (ChannelInfo)channelElement;

                channelMap.put(channel.name, channel);
                // Each channel becomes one voice entry pairing its name with its number as text,
                // for example ("News", "12").
                voiceList.add(new StringPair(channel.name, channel.number + ""));

            }

        }

        VoiceExecHelper.getInstance().setVoiceCommands(voiceList);

    }

	/**
	 * Only CHANNEL playback records timing. Example: startTime 1,000 ms and ready at 3,500 ms
	 * gives loadDuration 2,500 ms, and channelStartTime becomes 3,500.
	 */
	@Override
	public void onPlayReady() {

		if(playType.equals(PlayType.CHANNEL)){

			playEventType = 1;
			long endTime = System.currentTimeMillis();
			loadDuration = endTime - startTime;

			channelStartTime = endTime;
		}
	}

	/**
	 * Runs on player event 112 and only when a channel is set. pid is given the channel sid too,
	 * and the timing fields are zero because live playback has no length.
	 */
	private void fillPlayerStatus() {

        if(currentChannel != null) {

            playStats.isEnabled = true;
            playStats.sid = currentChannel.sid;
            playStats.pid = currentChannel.sid;
            playStats.sourceCode = "";
            playStats.programTitle = currentChannel.name;
            playStats.contentType = "live";

            //play url list
            if (selectedIndex >= 0 && selectedIndex < currentChannel.sources.size()) {

                // The URL comes from the source the menu has selected; an out-of-range
                // selectedIndex reports an empty URL.
                playStats.url = ((LinkInfo) currentChannel.sources.get(selectedIndex)).url;

            } else {

                playStats.url = "";

            }

            playStats.definitionIndex = definitionIndex;
            playStats.volume = volumeView.getCurrentVolume() + "";
            playStats.totalTime = 0;
            playStats.currentSeconds = 0;
            playStats.playTime = 0;

            reportStats();

        }

	}

	/**
	 * currentChannel and player are dereferenced without checks, so every caller checks them
	 * first. The report reuses the single playReport object and overwrites its fields.
	 */
	void reportPlayEvent(String exitType) {

		long endTime = System.currentTimeMillis();
		
		if(playEventType != 3 && channelStartTime != 0) {

			// Whole seconds since playback became ready. Example: channelStartTime 10,000 ms and
			// end 75,500 ms gives 65.
			int tmpDuration = (int)((endTime - channelStartTime) / 1000);
			playReport.playTime = tmpDuration;

		} else {

			playReport.playTime = 0;

		}

		playReport.sid = currentChannel.sid;
		if(lastChannelIndex >= 0 && lastChannelIndex < currentChannel.sources.size()) {

			playReport.sourceName = ((LinkInfo)currentChannel.sources.get(lastChannelIndex)).name;

		} else {

			playReport.sourceName = "null";

		}

		// If playback never became ready, the load time is everything elapsed since startTime.
		if(loadDuration == 0) {

			loadDuration = endTime - startTime;

		}

		playReport.loadTime = loadDuration;
		playReport.contentType = 1;
		playReport.bufferCount = bufferCount;
		
		// A buffering interval still open at exit is counted too. Its start is not cleared here,
		// so onShowStateChanged(false) can count it again.
		if(bufferStartTime != 0) {
			
			bufferSeconds += (System.currentTimeMillis() - bufferStartTime) / 1000;
			
		}
		
		playReport.bufferTime = bufferSeconds;
		playReport.playerName = player.getPlayerName();
		playReport.playerVersion = player.getPlayerVersion();
		
		// User and play exits report "0" only when onPlayReady set playEventType to 1. Any other
		// exit reports "940100" when playEventType is 2, and lastError otherwise.
		if(exitType.equals(PlayEvent.userExit)) {

			playReport.exitType = 1;
			
			if(playEventType == 1) {
				
				playReport.errorCode = "0";
				
			} else {
				
				playReport.errorCode = "940304";
				
			}
			
		} else if(exitType.equals(PlayEvent.playExit)) {
			
			playReport.exitType = 2;
			
			if(playEventType == 1) {
				
				playReport.errorCode = "0";
				
			} else {
				
				playReport.errorCode = "940304";
				
			}
			
		} else {
			
			playReport.exitType = 0;
			
			if(playEventType == 2) {
				
				playReport.errorCode = "940100";
				
			} else {
				
				playReport.errorCode = lastError + "";
				
			}
					
		}

		LogReporter.getInstance().reportLivePlay(playReport, reportPending);

		if(reportPending) {

			reportPending = false;

		}

	}
	
	/**
	 * Showing the list also reports a list view for the current channel sid, if a channel is set.
	 */
	private void setLiveViewVisible(boolean visible) {

		if(liveView != null) {
			
			if(visible) {
				
				liveView.setVisibility(View.VISIBLE);

				if(currentChannel != null) {

					LogReporter.getInstance().reportLiveList(currentChannel.sid);

				}

			} else {
				
				liveView.setVisibility(View.GONE);
				
			}
						
		}
		
	}
	
	/**
	 * Order matters: the name map is rebuilt first so playItem.channelName can resolve to a sid
	 * before liveView is bound and a channel is selected.
	 */
	public void loadChannelData() {

        refreshVoiceChannels();

        if(channelList == null || channelList.isEmpty() || player == null) {

            LogReporter.logDebug("LivePlayController", "mChannelData is null or empty");

        } else {

            if(playItem != null && !TextUtils.isEmpty(playItem.channelName)) {

                ChannelInfo info = (ChannelInfo)channelMap.get(playItem.channelName);
                if(info == null) {

                    // fall back to the first channel whose name contains the requested one
                    String keyToFind = "";
                    Set keySet = channelMap.keySet();
                    Iterator iterator = keySet.iterator();
                    // HashMap iteration order is unspecified, so with several partial matches the
                    // channel chosen is not predictable. Example: "News" matches "City News".
                    while(iterator.hasNext()) {

                        String key = (String)iterator.next();
                        if(key.contains(playItem.channelName)) {

                            keyToFind = key;
                            break;

                        }
                    }

                    if(!TextUtils.isEmpty(keyToFind)) {

                        info = (ChannelInfo)channelMap.get(keyToFind);

                    }

                }

                if(info != null) {

                    sourceUrl = info.sid;

                }

            }

            channelDataReady = true;
            liveView.bindData(this, channelList);

            // Selection priority: a requested sid with a program sid goes through addChannel, a
            // sid alone through selectBySid, and with neither, the saved record's channel. Every
            // failed selection falls back to the first valid channel.
            if(sourceUrl != null && sourceUrl.length() > 0) {

                if(playItem.programSid != null && playItem.programSid.length() > 0) {

                    if(!liveView.addChannel(playItem.programSid, sourceUrl)) {

                        playFirstValidSource();

                    }

                } else if(!liveView.selectBySid(sourceUrl)) {

                    playFirstValidSource();

                }

            } else {

                // A record whose channel code is the literal text "null" is treated like no
                // record.
                if (playRecord == null || playRecord.channelCode == null || playRecord.channelCode.equals("null")) {

                    playFirstValidSource();

                } else if(!liveView.selectBySid(playRecord.channelCode)) {

                    playFirstValidSource();
                }

            }

            // The channel list opens only when neither the menu nor the exit view covers the
            // screen and the item did not ask to play directly.
            if(menuView.getVisibility() != View.VISIBLE && exitLiveView.getVisibility() != View.VISIBLE && !playItem.directPlay) {

                setLiveViewVisible(true);

            }

        }

	}

	/**
	 * The request is keyed by the channel's list id, and its result arrives at virtualListener.
	 */
	public void registerChannelListener() {
		
		if(currentChannel != null) {

			DataManager.getInstance().requestLiveRelevance(currentChannel.listId, virtualListener);
			
		}
		
	}

	/**
	 * Rebuilds itemList, the display names that the menu and source list show, for the current
	 * play type. It also sets selectedIndex to the active index.
	 */
	public void fillSourceList() {

		if(playType.equals(PlayType.CHANNEL)) {

			selectedIndex = channelIndex;
			itemList.clear();
			sourceNames.clear();
			
			if(currentChannel != null) {

				for(int i = 0; i < currentChannel.sources.size(); i++) {
					
					// Only CHANNEL mode fills sourceNames, kept parallel to itemList, so the menu
					// and source list see source codes only for channels.
					itemList.add((((LinkInfo)currentChannel.sources.get(i))).name);
					sourceNames.add(((LinkInfo)currentChannel.sources.get(i)).code);
					
				}
				
			}
			
		} else if(playType.equals(PlayType.PROGRAM)) {

			selectedIndex = programIndex;
			itemList.clear();
			sourceNames.clear();
			
			if(currentProgram != null) {

				for(int i = 0; i < currentProgram.links.size(); i++) {
					
					itemList.add(((LinkInfo)currentProgram.links.get(i)).name);
					
				}
				
			}
			
		} else {
			
			selectedIndex = channelIndex;
			itemList.clear();
			sourceNames.clear();
			
			if(virtualChannel != null) {
				
				for(int i = 0; i < virtualChannels.size(); i++) {
					
					// VIRTUAL mode lists each KeyValue's code, and only when a virtual channel is
					// set.
					itemList.add(((KeyValue)virtualChannels.get(i)).code);
					
				}
				
			}			
			
		}
		
	}

	/**
	 * Drops the pending data (id 9) and URL parse callbacks, stops the buffer display, pauses, and
	 * shows the no-program text.
	 */
	@Override
	public void onListUpdated() {

		DataManager.getInstance().cancelCallbacks(9);
		UrlParseManager.getInstance().setCallback((ParseResultListener) null);

		showBuffer(false);
		pausePlayer();

		if(noProgramText != null) {

			noProgramText.setVisibility(View.VISIBLE);

		}

	}
	
	/**
	 * Shows the digits typed so far, then restarts message 4 one second out, so each new digit
	 * pushes it back.
	 */
	public void resetNumberInputTimer() {
		
		if(numberInput != null && numberInput.length() > 0) {
			
			startHideTimer(false);
			
		}
		
		if(handler != null) {

			handler.removeMessages(4);
			Message tipMessage = new Message();
			tipMessage.what = 4;
			handler.sendMessageDelayed(tipMessage, 1000);
			
		}

	}

	// 当前频道所在分组的名称
	String getCategoryName() {

		// Membership uses List.contains, that is equals, on each section's items. The first
		// containing section wins, and "" is returned when none matches.
		for(Object section : channelList) {

			if(((Section)section).items.contains(currentChannel)) {

				return ((Section)section).title;

			}

		}

		return "";

	}

	/**
	 * VIRTUAL playback counts as type 1, the same as CHANNEL.
	 */
	public int getSourceType() {

		if(playType.equals(PlayType.PROGRAM)) {
			
			return 2;
			
		} else {
			
			return 1;
			
		}

	}
	
	/**
	 * After channel-list editing ends, a paused program shows its pause icon again. Otherwise
	 * playback resumes and any buffer display held back meanwhile is shown.
	 */
	@Override
	public void onEditFinished() {
		
		if(playType.equals(PlayType.PROGRAM) && isPaused) {
			
			pauseIcon.setVisibility(View.VISIBLE);
			
		} else {
			
			setPlayState(true, false);
			
			if(bufferPendingShow) {
				
				showBuffer(true);
				bufferPendingShow = false;
				
			}
			
		}
		
	}

	/**
	 * Allows one decode-mode flip per cycle of decoderSwitchCount. When the decoder library is
	 * supported, HW_ONLY becomes SW_ONLY and anything else becomes HW_ONLY, then source 0
	 * restarts. It returns false when the flip was already used or is not supported, leaving the
	 * caller to pick a fallback.
	 */
	public boolean switchDecoderOrRetry() {

		if(decoderSwitchCount == 0) {

			//try decoder
			if(decoderChecker == null) {

				// The checker is created lazily and shared with onLoadState, so init runs only
				// once.
				decoderChecker = CyberPlayerManager.getInstance();
				decoderChecker.init(context);
				
			}

			if(decoderChecker.isSupported()) {

				if(player.getDecodeMode() == DecodeMode.HW_ONLY) {

					LogReporter.logDebug("LivePlayController", "change cyber retry");
					player.setDecodeMode(DecodeMode.SW_ONLY);
					
				} else {

					LogReporter.logDebug("LivePlayController", "change sys retry");
					player.setDecodeMode(DecodeMode.HW_ONLY);
					
				}

				switchSource(0, false);
				decoderSwitchCount = 1;
				
			} else {
				
				return false;
				
			}
			
		} else {
			
			return false;
			
		}
		
		return true;
		
	}

	/**
	 * savedSeek keeps the current position for the restart. Only the first retry of a run posts
	 * message 10, which fires 120 s later unless events 105/106 remove it.
	 */
	public void retrySource() {

        showToast("重新连接");

        savedSeek = (int) seekTime;
		if(sourceRetryCount == 0) {

			if(handler != null) {

				Message timeoutMessage = new Message();
				timeoutMessage.what = 10;
				handler.sendMessageDelayed(timeoutMessage, 120000);
				
			}
			
		}
		
		sourceRetryCount++;
		LogReporter.logDebug("LivePlayController", "sourceRetryCount :" + sourceRetryCount);
		// Retries the index armed by the last 105/106 event; onPause calls this only while
		// pendingIndex is not -1.
		switchSource(pendingIndex, false);

	}

	public void playNextChannel() {

		LogReporter.logDebug("LivePlayController", "play nextChannel");

		if(liveView == null) {

			LogReporter.logDebug("LivePlayController", "mViewLive is null");

		} else {

			// On success the record is saved before channelIndex is reset, so it holds whatever
			// index was current when the move happened.
			if(liveView.moveChannel(true, false)) {

				onResumeUi();
				channelIndex = 0;
			}

		}
		
	}

	public void playPrevChannel() {

		LogReporter.logDebug("LivePlayController", "play prevChannel");

		if(liveView == null) {

			LogReporter.logDebug("LivePlayController", "mViewLive is null");

		} else {

			if(liveView.moveChannel(false, false)) {

				onResumeUi();
				channelIndex = 0;
			}

		}
		
	}

	/**
	 * Voice and status codes are handled here, and every code is still passed on to the base class
	 * afterwards.
	 */
	@Override
	public String getStatusText(int code, Object result) {

		switch(code) {
            case 1:
                Log.i("LivePlayController", "exit1");
                // The exit report sent by exitPlay is marked pending.
                reportPending = true;
                exitPlay(PlayEvent.playExit);

                if(currentChannel != null) {
                    VoiceExecHelper.getInstance().setVoiceHint(currentChannel.name, false);
                } else {
                    VoiceExecHelper.getInstance().setVoiceHint(null, false);
                }
                break;
			case 10:
				playNextChannel();
				break;
			case 11:
				playPrevChannel();
				break;
			case 12:
				// The result object is unboxed as a channel number.
				selectChannel((int) result);
				break;
			case 13:
				// Code 13 carries a channel name; unknown names do nothing.
				ChannelInfo channel=(ChannelInfo) channelMap.get((String) result);
			    if(channel != null){
			    	selectChannel(channel.number);
			    }
				break;

			default:break;
		}

		return super.getStatusText(code,result);
	}

	/**
	 * Starts a live session in CHANNEL mode. Scale mode defaults to 2 unless the saved record's
	 * flag overrides it, then the channel list request goes out and its answer arrives at
	 * channelListener.
	 */
	@Override
	public void resetProgress() {
		
		playType = PlayType.CHANNEL;

		// Operating instruction 13 is shown as a dialog unless the item asked to play directly.
		if(AppSettings.getInstance().getOperatingInstruction(13) && !playItem.directPlay) {

			CommonUtil.getInstance().showDialog("", "", null, 13);

		}
		
		sourceTag = NavController.getPageInfo().source;

		super.resetProgress();
		
		scaleMode = 2;
		
		if(playRecord != null) {

			scaleMode = playRecord.flag;
			
		}

		changeScale(scaleMode,true);

        showOrHideBuffer(true, 2, "");

		DataManager.getInstance().requestLiveChannels(channelListener);
		
	}

	/**
	 * Events 105 and 106 arm the retry state for the active source, whose index depends on the
	 * play type. Event 112 only refreshes the statistics. Every event still reaches the base
	 * class.
	 */
	@Override
	public void onPlayerEvent(int type, Bundle event) {

		switch(type) {

			case 105:
			case 106:
				channelSwitching = true;

				if(playType.equals(PlayType.PROGRAM)) {

					pendingIndex = programIndex;

				} else {

					pendingIndex = channelIndex;

				}

				// move on to the next source if playback does not start in time
				handler.removeMessages(11);
				Message goNextMsg = new Message();
				goNextMsg.what = 11;
				goNextMsg.obj = pendingIndex;
				// The timeout message carries the index it was armed for.
				handler.sendMessageDelayed(goNextMsg, 10000);

				// Saves the playing channel and source as the resume record, then clears retry and
				// decoder counters so the source gets a full set of attempts if it fails later.
				onResumeUi();
				decoderSwitchCount = 0;
				sourceRetryCount = 0;
				if(handler != null) {

					handler.removeMessages(10);

				}

				bufferPendingShow = false;
				break;
			case 112:
				fillPlayerStatus();
				break;
			default:
				break;
		}

		super.onPlayerEvent(type, event);

	}

	/**
	 * Player choice: a saved record with videoScale 2 uses the software path, and any other record
	 * uses hardware. Without a record, the video-decode setting 1 selects software.
	 */
	@Override
	public void initPlayer(Rect rect) {

		stopPlayer();

		playRecord = AppSettings.getInstance().getLivePlayRecord();
		
		if(playRecord != null) {
			
			if(playRecord.videoScale == 2) {

				LogReporter.logDebug("LivePlayController", "livePlayRecord create cyb");
				onLoadState(false);
   
			} else {

				onLoadState(true);

            }
			
		} else if(AppSettings.getInstance().getVideoDecode() == 1){
			
			LogReporter.logDebug("LivePlayController", "settings create cyb");
			onLoadState(false);
			
		} else {

            onLoadState(true);

        }

	}

	/**
	 * Any pending message 2 is removed first, so rapid changes within the delay leave only the
	 * latest channel queued. Example: three up-presses within the delay post one effective
	 * message.
	 */
	@Override
	public void onChannelSwitched(ChannelInfo channel, long delay) {

		if(handler != null) {

			handler.removeMessages(2);
			
			Message message = new Message();
			message.what = 2;
			message.obj = channel;
			handler.sendMessageDelayed(message, delay);
			
		}
		
	}

	/**
	 * Plays a channel from its saved source index, or from source 0. Channels with no sources are
	 * skipped with a log line. The saved index is used only when the record belongs to this
	 * channel and is in range, and the record's player type may switch the decoder first.
	 */
	public void playChannel(ChannelInfo channel, boolean showInfo) {
				
		if(channel != null && !channel.sources.isEmpty()) {

			hideNoProgram();

			lastChannelIndex = channelIndex;

			LogReporter.logDebug("LivePlayController", "channel name:" + channel.name);

			//voice hint
			VoiceExecHelper.getInstance().setVoiceHint(channel.name, true);

			playRecord = AppSettings.getInstance().getLiveChannel(channel.sid);

			// Example: a record for this sid with sourcePosition 4 on a channel with 3 sources
			// fails the range check, so playback starts at source 0.
			if (playRecord != null && playRecord.channelCode.equals(channel.sid) && playRecord.sourcePosition < channel.sources.size() ) {

					channelIndex = playRecord.sourcePosition;
                    if(getPlayerType() != playRecord.videoScale){
                        if (playRecord.videoScale == 1) {
                            onLoadState(true);
                        } else if (playRecord.videoScale == 2) {
                            onLoadState(false);
                        }
                    }
			}else{
                channelIndex = 0;

                if(AppSettings.getInstance().getVideoDecode() == 1){

                    LogReporter.logDebug("LivePlayController", "settings create cyb");
                    onLoadState(false);

                } else {

                    onLoadState(true);

                }
            }

			sourceRetryCount = 0;
			pendingIndex = -1;

			if(playType.equals(PlayType.CHANNEL)) {
				
				reportPending = true;
				
			}

			// onExitText reports using channelIndex, so the previous channel's source index is put
			// back for that report. Example: old source 2, new source 0 reports 2, then restores
			// 0.
			int newChannelIndex = channelIndex;
			channelIndex = lastChannelIndex;
			onExitText(PlayEvent.userExit);
			channelIndex = newChannelIndex;
			
			playType = PlayType.CHANNEL;
			currentChannel = channel;
			sourceUrl = currentChannel.sid;
			fillSourceList();

			// Shown as position over total, for example index 1 of 3 sources gives "源2/3".
			showOrHideBuffer(true, 2, "源" + (channelIndex + 1) + "/" + currentChannel.sources.size());

            if(playType.equals(PlayType.PROGRAM)) {

                showChannelFlag(true);

            } else if(showInfo) {

                startHideTimer(true);

            }

			// Playback is started from the LinkInfo's imageUrl field of the chosen source.
			loadUrl((((LinkInfo)channel.sources.get(channelIndex)).imageUrl));

			registerChannelListener();
			
		} else {

			LogReporter.logDebug("LivePlayController", "channel is null");

		}

	}

	/**
	 * A null program or one without links skips to the next channel. A program whose first link
	 * equals the current program's is ignored, so re-selecting it does not restart playback.
	 */
	@Override
	public void onCustomChanged(CustomChannelView program) {

		hideNoProgram();
		
		if(program == null) {

			LogReporter.logDebug("LivePlayController", "program is null");

			if (liveView.moveChannel(true, false)) {

				onResumeUi();
				channelIndex = 0;
			}
			
		} else if(program.links.isEmpty()) {

			LogReporter.logDebug("LivePlayController", "program is null");

			if(liveView.moveChannel(true, false)) {

				onResumeUi();
				channelIndex = 0;
			}
			
		} else if(this.currentProgram == null || !(program.links.get(0)).equals(this.currentProgram.links.get(0))) {
			
			showChannelFlag(false);

			playType = PlayType.PROGRAM;

			sourceRetryCount = 0;
			pendingIndex = -1;
			programIndex = 0;
			
			this.currentProgram = program;

			fillSourceList();

			if(progressView != null) {

				progressView.reset();
				
			}

            // This local shadows the playingInfo field. The seek bar offset comes from the guide
            // entry's start time.
            ProgramEntry playingInfo = liveView.getPlayingInfo();
			if(playingInfo != null && progressView != null) {

				progressView.startOffset = playingInfo.startTime;
			}

			showOrHideBuffer(true,2, "源" + (programIndex + 1) + "/"
					+ currentProgram.links.size());

			showIntroPanel(false);

			loadUrl((((LinkInfo)program.links.get(0))).imageUrl);
		}

	}

	/**
	 * Switches to VIRTUAL playback at a time offset. Any channel change still queued as message 2
	 * is cancelled first, so it cannot override this request.
	 */
	@Override
	public void onCustomTimed(CustomChannelView channels, long time) {

		hideNoProgram();
		
		if(handler != null) {

			handler.removeMessages(2);
			
		}
		
		if(channels == null) {

			if (liveView.moveChannel(true, false)) {

				onResumeUi();
				channelIndex = 0;
			}
			
			LogReporter.logDebug("LivePlayController", "virtual is null");
			
		} else {
			
			sourceRetryCount = 0;
			pendingIndex = -1;

			ChannelInfo channelInfo = liveView.getChannelInfo();
			
			if(channelInfo != null) {
				
				playRecord = AppSettings.getInstance().getLiveChannel(channelInfo.sid);
				
			}
			
			// The saved source index is used only when the record matches the list's channel; the
			// VIRTUAL range is not checked here.
			if (channelInfo != null && playRecord != null && playRecord.channelCode.equals(channelInfo.sid)) {

				channelIndex = playRecord.sourcePosition;
				if(getPlayerType() != playRecord.videoScale){
					if (playRecord.videoScale == 1) {
						onLoadState(true);
					} else if (playRecord.videoScale == 2) {
						onLoadState(false);
					}
				}

			} else {

				channelIndex = 0;

            }

			reportPending = true;

			// Reports the channel being left before currentChannel and playType change.
			onExitText(PlayEvent.userExit);
			
			virtualChannel = channels;
			currentChannel = liveView.getChannelInfo();
			lastChannel = currentChannel;

			showBuffer(true);
			startHideTimer(true);
			playType = PlayType.VIRTUAL;
			// The long time value is narrowed to int.
			savedSeek = (int)time;
			// The url argument is ignored. Sources come from virtualChannel.sid and arrive through
			// dataListener, so savedSeek must be set before this call.
			resetSource(this.virtualChannel.sid);

			registerChannelListener();
			
		}

	}

	/**
	 * Needs a context and a virtual channel. itemList is emptied while the detail request is in
	 * flight.
	 */
	@Override
	public void resetSource(String url) {

		if(context == null || virtualChannel == null) return;

		pausePlayer();
		itemList.clear();

		showBuffer(true);

		DataManager.getInstance().requestDetail(virtualChannel.sid, dataListener);

	}

	/**
	 * CHANNEL playback always starts at position 0 and ignores pos. PROGRAM and VIRTUAL start at
	 * pos, and only PROGRAM starts the poll timer with true.
	 */
	@Override
	public void playUrlAt(String url, ParseResult value, long pos) {

		if(player != null) {
	
			if(!playType.equals(PlayType.CHANNEL) ) {
				
				if(playType.equals(PlayType.PROGRAM)) {

					startPollTimer(true);
					
				}
	
				player.attach((Activity)context);
	
	            	player.playWithHeaders(url, value, pos);

			} else {

				player.attach((Activity)context);
				player.playWithHeaders(url, value, 0L);
				startPollTimer(false);

			}
		}
	}

	/**
	 * The custom channels are stored first so getChannelGroups returns groups that include them.
	 */
	@Override
	public void onListLoaded(List dataList) {

        DataManager.getInstance().setCustomChannels(dataList);

        channelList.clear();
        channelList.addAll(DataManager.getInstance().getChannelGroups());

        liveView.updateCustomList(channelList);

	}

    /**
     * Only PROGRAM playback can be paused or resumed; in the other modes this call does nothing.
     */
    @Override
    public void setPlayState(boolean play, boolean action) {

        if(playType.equals(PlayType.PROGRAM)) {

            pauseIcon.setVisibility(View.GONE);

            super.setPlayState(play, action);

        }

    }

	/**
	 * Always consumes the key. With no overlay open, PROGRAM seeks through the base class. Other
	 * types open the source list, or press it further when it is already open, unless the feature
	 * flag is 1, in which case the key calls setMuted(false).
	 */
	@Override
	public boolean onLeftKey(KeyEvent event) {

		if(exitLiveView.getVisibility() == View.VISIBLE) {

			exitLiveView.dispatchKeyEvent(event);
			
		} else if(liveView.getVisibility() == View.VISIBLE) {

			liveView.dispatchKeyEvent(event);
			
		} else if(menuView.getVisibility() == View.VISIBLE) {
			
			menuView.dispatchKeyEvent(event);
			
		} else {

			if(pauseIcon.getVisibility() == View.VISIBLE) {
				
				pauseIcon.setVisibility(View.GONE);
				
			}

			if(playType.equals(PlayType.PROGRAM) || CommonUtil.getFeatureFlag() != 1) {

				if(playType.equals(PlayType.PROGRAM)) {
					
					super.onLeftKey(event);
					
				} else {

					if(resourceView.getVisibility() != View.VISIBLE) {

						// The list opens only when there is at least one source, and it hides the
						// intro panel and prompt so they do not overlap.
						if(itemList.size() > 0) {

							if(liveIntroLayout.getVisibility() == View.VISIBLE) {

								showIntroPanel(false);

							}

                            livePromptText.setVisibility(View.GONE);

							resourceView.show(itemList, sourceNames, selectedIndex, resourceViewListener);
							resourceView.setVisibility(View.VISIBLE);
							
						}
						
					} else {

						resourceView.dispatchKeyEvent(event);
						
					}
					
				}
						
			} else {

				setMuted(false);
				
			}
			
		}

		return true;
		
	}

	/**
	 * Clears the voice hint for the current channel, or with null when there is none, before the
	 * base class stops playback.
	 */
	@Override
	public void stopPlayer() {

		if(currentChannel != null) {

			VoiceExecHelper.getInstance().setVoiceHint(currentChannel.name, false);

		} else {

			VoiceExecHelper.getInstance().setVoiceHint(null, false);

		}

        super.stopPlayer();

	}

	/**
	 * Loads source index for the current play type. An index past the end loads nothing, but
	 * selectedIndex is still updated.
	 */
	@Override
	public void switchSource(int index, boolean auto) {

		if(context == null || isReleased) return;

		autoSwitch = auto;
		
		// Cleared until the next player event 105/106. While false, onTipText ignores
		// progress and showBuffer keeps existing progress text.
		channelSwitching = false;

		if (playType.equals(PlayType.CHANNEL)) {

			if(currentChannel == null) {
				currentChannel = liveView.getChannelInfo();
			}

			// A negative index passes the size check and is clamped to 0 just below. Example: -1
			// on a 3-source channel plays source 0.
			if(currentChannel != null && index < currentChannel.sources.size()) {
				channelIndex = index;

				if(channelIndex < 0) {

					channelIndex = 0;

				}

				String infoText = "";

				if(currentChannel != null) {

					infoText = "源" + (channelIndex + 1) + "/"
							+ currentChannel.sources.size();

				}

				if(!infoText.equals("")) {

					showOrHideBuffer(true,2, infoText);

				} else {

					showBuffer(true);
				}

				if(channelIndex < currentChannel.sources.size()) {

					if(channelIndex < currentChannel.sources.size()) {

						loadUrl((((LinkInfo)currentChannel.sources
								.get(channelIndex)).imageUrl));

					} else {

						loadUrl((((LinkInfo)currentChannel.sources
								.get(0)).imageUrl));

					}

				}
			}
			
			selectedIndex = channelIndex;
			// Saves the resume record even when no source was loaded.
			onResumeUi();

		} else if (playType.equals(PlayType.PROGRAM)) {

			if(currentProgram != null && index < currentProgram.links.size()) {

				programIndex = index;
				showOrHideBuffer(true, 2, "源" + (programIndex + 1) + "/"
						+ currentProgram.links.size());

				if(programIndex < currentProgram.links.size()) {
					
					loadUrl((((LinkInfo)currentProgram.links
							.get(programIndex)).imageUrl));
					
				}

			} else {
				
				// An out-of-range program index just resumes the current playback.
				setPlayState(true, false);
				
			}
			
			selectedIndex = programIndex;
		} else {

			if(virtualChannel != null && index < virtualChannels.size()) {

				channelIndex = index;

				String infoText = "";
				if(virtualChannel != null) {

					infoText = "源" + (channelIndex + 1) + "/" + virtualChannels.size();

				}

				if(!infoText.equals("")) {

					showOrHideBuffer(true,2, infoText);

				} else {

					showBuffer(true);
					
				}

				// Virtual sources load KeyValue.name, while fillSourceList lists and
				// getIndex matches KeyValue.code.
				loadUrl(((KeyValue)virtualChannels.get(channelIndex)).name);

			}

			selectedIndex = channelIndex;
		}

		changeResourceText.setVisibility(View.GONE);
	}

	/**
	 * Mirror of onLeftKey. The only difference is that with feature flag 1 the key calls
	 * setMuted(true).
	 */
	@Override
	public boolean onRightKey(KeyEvent event) {

		if(exitLiveView.getVisibility() == View.VISIBLE) {

			exitLiveView.dispatchKeyEvent(event);
			
		} else if(liveView.getVisibility() == View.VISIBLE) {

			liveView.dispatchKeyEvent(event);
			
		} else if(menuView.getVisibility() == View.VISIBLE) {

			menuView.dispatchKeyEvent(event);
			
		} else {

			if(pauseIcon.getVisibility() == View.VISIBLE) {
				
				pauseIcon.setVisibility(View.GONE);
				
			}

			if(playType.equals(PlayType.PROGRAM) || CommonUtil.getFeatureFlag() != 1) {

				if(playType.equals(PlayType.PROGRAM)) {
					
					super.onRightKey(event);
					
				} else {

					if(resourceView.getVisibility() != View.VISIBLE) {

						if(itemList.size() > 0) {

							if(liveIntroLayout.getVisibility() == View.VISIBLE) {

								showIntroPanel(false);

							}

                            livePromptText.setVisibility(View.GONE);

							resourceView.show(itemList, sourceNames, selectedIndex, resourceViewListener);
							resourceView.setVisibility(View.VISIBLE);

						}
						
					} else {

						resourceView.dispatchKeyEvent(event);

					}
					
				}
				
			} else {

				setMuted(true);

            }
			
		}

		return true;
		
	}

	/**
	 * A finished CHANNEL stream goes through the onPause failure path with no retry armed, so the
	 * next source is tried. A finished program or virtual stream returns to live.
	 */
	@Override
	public void onPlayComplete(String url) {

		if(!playType.equals(PlayType.PROGRAM) && !playType.equals(PlayType.VIRTUAL)) {

			if(playType.equals(PlayType.CHANNEL)) {

				pendingIndex = -1;
				onPause();

			}

		} else {

			pendingIndex = -1;
			liveView.returnToLive();

		}

	}

	/**
	 * Showing is skipped when the bar is already visible with text and no switch is in progress,
	 * so existing text is not replaced.
	 */
	@Override
	public void showBuffer(boolean show) {

		if(show) {

			if(progressBar.getVisibility() != View.VISIBLE || channelSwitching || progressBar.getProgressText().length() <= 0) {

				// While the channel list covers the screen, the buffer display is postponed.
				// onEditFinished, onBackKey and showMenu(false) show it later.
				if(liveView.getVisibility() == View.VISIBLE) {

					bufferPendingShow = true;

				} else {

					String bitrateText = getBitrateText();
					// The bitrate text is cut before its first K or k. Example: "512Kbps" shows
					// "512", and empty text shows "0".
					showOrHideBuffer(true, 1, bitrateText.length() > 0 ? bitrateText.substring(0, bitrateText.toUpperCase().indexOf("K")) : "0");

				}

			}

		} else {

			// Hiding also closes the intro panel.
			showIntroPanel(false);
			showOrHideBuffer(false, 2, "");

		}

	}

	/**
	 * With no overlay and the base class not consuming the key, PROGRAM shows the channel list or,
	 * with feature flag 1, calls setMuted(true). Other types move to the adjacent channel and
	 * clear the retry state.
	 */
	@Override
	public boolean onUpKey(KeyEvent event) {

		if(liveView.getVisibility() == View.VISIBLE) {

			liveView.dispatchKeyEvent(event);

		} else if(exitLiveView.getVisibility() == View.VISIBLE) {

			exitLiveView.dispatchKeyEvent(event);

		} else if(resourceView.getVisibility() != View.VISIBLE && !super.onUpKey(event)) {

			if(playType.equals(PlayType.PROGRAM)) {

				if(CommonUtil.getFeatureFlag() == 1) {

					setMuted(true);

				} else if(channelList.size() > 0) {

					setLiveViewVisible(true);

				}

			} else {

				channelIndex = 0;
				sourceRetryCount = 0;
				pendingIndex = -1;
				showOrHideBuffer(true, 2, "");
				channelSwitching = false;

				// The direction setting inverts the move: normal direction moves forward on up,
				// inverted moves back.
				if(!AppSettings.getInstance().isChangeChannelDirectionNormal() ? liveView.moveChannel(false, true) : liveView.moveChannel(true, true)) {

					if(player != null) {

						// The old stream pauses and the channel number shows while the switch is
						// queued.
						pausePlayer();

					}

					startHideTimer(true);

				}

			}

		}

		return true;

	}

	/**
	 * Mirror of onUpKey with the channel directions swapped and setMuted(false) under feature flag
	 * 1.
	 */
	@Override
	public boolean onDownKey(KeyEvent event) {

		if(liveView.getVisibility() == View.VISIBLE) {

			liveView.dispatchKeyEvent(event);

		} else if(exitLiveView.getVisibility() == View.VISIBLE) {

			exitLiveView.dispatchKeyEvent(event);

		} else if(resourceView.getVisibility() != View.VISIBLE && !super.onDownKey(event)) {

			if(playType.equals(PlayType.PROGRAM)) {

				if(CommonUtil.getFeatureFlag() == 1) {

					setMuted(false);

				} else if(channelList.size() > 0) {

					setLiveViewVisible(true);

				}

			} else {

				sourceRetryCount = 0;
				pendingIndex = -1;
				channelIndex = 0;
				showOrHideBuffer(true, 2, "");
				channelSwitching = false;

				if(!AppSettings.getInstance().isChangeChannelDirectionNormal() ? liveView.moveChannel(true, true) : liveView.moveChannel(false, true)) {

					if(player != null) {

						pausePlayer();

					}

					startHideTimer(true);

				}

			}

		}

		return true;

	}

	/**
	 * Failure handling per play type: retry the armed source up to 5 times, then move to the next
	 * source. After the last source, CHANNEL and VIRTUAL try one decode flip and then wrap to 0,
	 * while PROGRAM returns to live.
	 */
	@Override
	public void onPause() {

		if(context == null || isReleased) return;

		if(playType.equals(PlayType.CHANNEL)) {

			if(currentChannel == null) {

				exitOnError(NavController.getStringRes(R.string.live_listrequest_error));

			} else if(currentChannel.sources.isEmpty()) {

				playNextChannel();

			} else {

				// A retry sequence that the preload timer says is stale is dropped. Clearing pendingIndex
				// makes the next check move on to the next source instead of retrying.
				if(preloadTimer.isRunning()) {

					startPreloadTimer(false);
					pendingIndex = -1;

				}

				// sourceRetryCount runs 0 to 4 here, giving at most five retries before moving on.
				if(pendingIndex != -1 && sourceRetryCount < 5) {

					retrySource();

				} else {

					sourceRetryCount = 0;
					pendingIndex = -1;
					lastChannelIndex = channelIndex;
					// Each source given up on is reported as a play error for that source.
					reportPlayEvent(PlayEvent.playError);

					// Example with 3 sources: 0 fails, then 1, then 2. After that the decode mode
					// flips and source 0 plays again, and once the flip is used up the next
					// failure at the last source goes straight to source 0.
					if(channelIndex < currentChannel.sources.size() - 1) {

						switchSource(channelIndex + 1, false);

					} else if(!switchDecoderOrRetry()) {

						if(!autoSwitch) {

							switchSource(0, false);

						} else {

							switchSource(0, false);

						}

					}

				}

			}

		} else if(playType.equals(PlayType.PROGRAM)) {

			if(currentProgram == null) {

				liveView.returnToLive();

			} else if(currentProgram.links.isEmpty()) {

				liveView.returnToLive();

			} else if(pendingIndex != -1 && sourceRetryCount < 5) {

				retrySource();

			} else {

				showToast(NavController.getStringRes(R.string.live_source_error));
				sourceRetryCount = 0;
				pendingIndex = -1;

				// Programs stop at their last link and return to live instead of wrapping.
				if(programIndex < currentProgram.links.size() - 1) {

					switchSource(programIndex + 1, false);

				} else {

					liveView.returnToLive();

				}

			}

		} else if(virtualChannel == null) {

			exitOnError(NavController.getStringRes(R.string.live_listrequest_error));

		} else if(virtualChannels.size() <= 0) {

			liveView.returnToLive();

		} else if(pendingIndex != -1 && sourceRetryCount < 5) {

			retrySource();

		} else {

			sourceRetryCount = 0;
			pendingIndex = -1;

			if(channelIndex < virtualChannels.size() - 1) {

				switchSource(channelIndex + 1, false);

			} else if(!switchDecoderOrRetry()) {

				if(!autoSwitch) {

					switchSource(0, false);

				} else {

					switchSource(0, false);

				}

			}

		}

	}

	/**
	 * Showing is refused while the exit view is open or there are no sources. A visible buffer bar
	 * is hidden and marked to come back, and no menu change happens while the channel list is in
	 * edit mode.
	 */
	@Override
	public void showMenu(boolean show) {

		if(show && ((exitLiveView != null && exitLiveView.getVisibility() == View.VISIBLE) || itemList.size() <= 0)) return;

		if(progressBar.getVisibility() == View.VISIBLE) {

			bufferPendingShow = true;
			showBuffer(false);

		}

		if(liveView.getEditVisible()) return;

		if(liveView.getVisibility() == View.VISIBLE) {

			setLiveViewVisible(false);

		}

		if(exitLiveView.getVisibility() == View.VISIBLE) {

			exitLiveView.setVisibility(View.GONE);

		}

		if(resourceView.getVisibility() == View.VISIBLE) {

			resourceView.setVisibility(View.GONE);

		}

		if(show) {

			if(liveView != null && liveView.getChannelInfo() != null) {

				if(sourceNames.size() > 0) {

					menuView.setSourceNameList(sourceNames);

				} else {

					menuView.setSourceNameList(null);

				}

				// Menu option 1 is the source index, 4 the definition and 5 the player kind.
				// Option 6 is 0 for HW_ONLY decoding and 1 otherwise.
				menuView.setupMenu(2, itemList, null, sourceUrl, null, true, AppSettings.getInstance().isCollected(liveView.getChannelInfo().sid), "");
				LogReporter.logDebug("LivePlayController", "sourceIndex:" + selectedIndex);
				menuView.selectOption(1, selectedIndex);
				menuView.selectOption(4, indexOfDefinition(definitionIndex));

				if(DecodeMode.HW_ONLY == player.getDecodeMode()) {

					menuView.selectOption(6, 0);

				} else {

					menuView.selectOption(6, 1);

				}

			}

			menuView.selectOption(5, getPlayerKind());
			// Pausing here only takes effect in PROGRAM mode.
			setPlayState(false, false);
			menuView.setVisibility(View.VISIBLE);

		} else {

			super.showMenu(show);

			if(bufferPendingShow) {

				showBuffer(true);

			}

		}

	}

	/**
	 * Keeps the down event so onOtherKey can replay it to overlays when the key comes up.
	 */
	@Override
	public boolean onOkKey(KeyEvent event) {

		this.okDownEvent = event;
		return super.onOkKey(event);

	}

	@Override
	public void onResume() {

		if(player != null) {

			// Two buffer timeouts, 10 s and 20 s, are set on each resume.
			player.setBufferTimeout(10000L, 20000L);

		}

	}

	@Override
	public void onSeekPreload(int code) {

		this.lastError = code;

	}

	/**
	 * Reports viewing time since the previous call for the current sid, then restarts the timer.
	 * Example: previous call at 100 s and this one at 160 s reports 60. CHANNEL playback with a
	 * channel and player also gets a play-event report.
	 */
	@Override
	public void onExitText(String exitString) {

		int duration = (int) ((System.currentTimeMillis() - lastKeyTime) / 1000);
		lastKeyTime = System.currentTimeMillis();
		int sourceType = getSourceType();
		String sid = "";

		// VIRTUAL playback reports the virtual channel's sid; the other types report the channel's
		// sid.
		if(!playType.equals(PlayType.CHANNEL) && !playType.equals(PlayType.PROGRAM)) {

			if(virtualChannel != null) {

				sid = virtualChannel.sid;

			}

		} else if(currentChannel != null) {

			sid = currentChannel.sid;

		}

		// the first call only starts the timer, nothing has been played yet
		if(!firstRun) {

			LogReporter.getInstance().reportLive(sourceTag, sourceType, sid, duration);

			if(playType.equals(PlayType.CHANNEL) && currentChannel != null && player != null) {

				lastChannelIndex = channelIndex;
				reportPlayEvent(exitString);

			}

		} else {

			// Also discards any pending flag set before the first report.
			firstRun = false;
			reportPending = false;

		}

	}

	/**
	 * Handles the centre key once per press through keyHandled. Order: menu, exit view, source
	 * list, then the channel list. Other keys go to the base class, and any call with a context
	 * counts as handled.
	 */
	@Override
	public boolean onOtherKey(KeyEvent event) {

		boolean handled = false;

		if(context != null) {

			if(mainHandler != null) {

				// Every key cancels message 4 on the base handler.
				mainHandler.removeMessages(4);

			}

			if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {

				keyPending = true;

				if(!keyHandled) {

					if(menuView != null && menuView.getVisibility() == View.VISIBLE) {

						// The view gets the down event saved in onKeyDown, not this up event.
						// keyHandled stops the menu and exit view from receiving it twice.
						menuView.dispatchKeyEvent(okDownEvent);
						keyHandled = true;
						return true;

					}

					if(exitLiveView != null && exitLiveView.getVisibility() == View.VISIBLE) {

						exitLiveView.dispatchKeyEvent(okDownEvent);
						keyHandled = true;
						return true;

					}

					if(resourceView != null && resourceView.getVisibility() == View.VISIBLE) {

						// The source list does not set keyHandled, unlike the menu and exit view.
						resourceView.dispatchKeyEvent(okDownEvent);
						return true;

					}

					if(liveView != null && liveView.getVisibility() != View.VISIBLE) {

						// With the channel list hidden, centre resumes a paused program. Otherwise
						// it opens the list, holding back the buffer display and pausing program
						// playback.
						if(isPaused) {

							setPlayState(true, false);

						} else if(channelList.size() > 0) {

							setLiveViewVisible(true);

							if(progressBar.getVisibility() == View.VISIBLE) {

								bufferPendingShow = true;
								showBuffer(false);

							}

							if(playType.equals(PlayType.PROGRAM)) {

								setPlayState(false, false);

							}

						}

					} else if(liveView != null) {

						liveView.dispatchKeyEvent(okDownEvent);

					}

				}

			} else {

				super.onOtherKey(event);

			}

			handled = true;

		}

		return handled;

	}

	/**
	 * State 0 starts a fresh statistics window. State 2 marks playEventType 3, which makes the
	 * report carry playTime 0, and reports a play error for the current channel source.
	 */
	@Override
	public void onPreload(int state) {

		switch(state) {

			case 0:
				resetTimers();
				break;
			case 2:
				playEventType = 3;

				if(playType.equals(PlayType.CHANNEL) && currentChannel != null && player != null) {

					lastChannelIndex = channelIndex;
					reportPlayEvent(PlayEvent.playError);

				}
				break;
			default:
				break;

		}

	}

	/**
	 * Back closes the topmost layer. The channel list closes only if it does not consume the key,
	 * and the source list closes and brings back the prompt while buffering. After the base class:
	 * close the exit view, resume if paused, return a program to its channel, or open the exit
	 * view.
	 */
	@Override
	public boolean onBackKey(KeyEvent event) {

		if(liveView.getVisibility() == View.VISIBLE) {

			if(!liveView.dispatchKeyEvent(event)) {

				setLiveViewVisible(false);

				if(bufferPendingShow) {

					showBuffer(true);
					bufferPendingShow = false;

				}

				setPlayState(true, false);

			}

		} else if(resourceView.getVisibility() == View.VISIBLE) {

			if(progressBar.getVisibility() == View.VISIBLE) {

				livePromptText.setVisibility(View.VISIBLE);

			}

			resourceView.setVisibility(View.GONE);

		} else if(!super.onBackKey(event)) {

			if(exitLiveView.getVisibility() == View.VISIBLE) {

				setPlayState(true, false);

				if(bufferPendingShow) {

					showBuffer(true);
					bufferPendingShow = false;

				}

				exitLiveView.setVisibility(View.GONE);

			} else if(isPaused) {

				setPlayState(true, false);

			} else if(playType.equals(PlayType.PROGRAM)) {

				// Returning from a program re-selects its channel by code, which goes back to live
				// playback on that channel.
				liveView.selectByCode(currentProgram.channelCode);

			} else {

				// Opening the exit view also holds back the buffer display and hides the channel
				// number and its pending hide message.
				setPlayState(false, false);

				if(progressBar.getVisibility() == View.VISIBLE) {

					bufferPendingShow = true;
					showBuffer(false);

				}

				if(channelNumText != null && channelNumText.getVisibility() == View.VISIBLE) {

					if(handler != null) {

						handler.removeMessages(0);

					}

					channelNumText.setVisibility(View.INVISIBLE);

				}

				showBuffer(false);

				if(exitList != null && !exitList.isEmpty()) {

					exitLiveView.setItems(exitList, sourceType);

				}

				exitLiveView.setVisibility(View.VISIBLE);
				resourceView.setState(false);

			}

		}

		return true;

	}

	/**
	 * Hides the typed-number display and lets liveView pick the channel with that number.
	 */
	public void selectChannel(int number) {

		channelNumText.setVisibility(View.GONE);
		liveView.selectByNumber(number);

	}

	/**
	 * true selects hardware decoding and false software decoding. Creating a new player also calls
	 * resetProgress, which requests the channel list again.
	 */
	@Override
	public void onLoadState(boolean playerType) {

		if(playerType) {

			if(player == null) {

				player = PlayerFactory.createPlayer(DecodeMode.HW_ONLY, (Activity) context, videoContainer, playerListener, null);
				resetProgress();

			} else {

				player.setDecodeMode(DecodeMode.HW_ONLY);
				changeScale(scaleMode, false);

			}

		} else if(!currentUrl.startsWith("mp2p://")) {

			if(decoderChecker == null) {

				decoderChecker = CyberPlayerManager.getInstance();
				decoderChecker.init(context);

			}

			// When the decoder library is missing, a download dialog appears and the download
			// starts; decoderListener and decoderDownloadListener receive its progress and cancel.
			if(decoderChecker.isSupported()) {

				Log.i("LivePlayController", "CyberPlayer No Need Download");

				if(player == null) {

					player = PlayerFactory.createPlayer(DecodeMode.SW_ONLY, context, videoContainer, playerListener, null);
					resetProgress();

				} else {

					if(menuView != null) {

						menuView.setVisibility(View.GONE);

					}

					setPlayState(true, false);
					player.setDecodeMode(DecodeMode.SW_ONLY);
					changeScale(scaleMode, false);

				}

			} else {

				Log.i("LivePlayController", "CyberPlayer Need Download");
				CommonUtil.getInstance().showDialog("更新解码器", "", decoderDownloadListener, 8);
				decoderChecker.addListener(decoderListener);
				decoderChecker.startDownload();

			}

		}

	}

	/**
	 * Maps a URL back to its source index for the current play type. VIRTUAL entries are matched
	 * by code. A miss returns 0, which looks the same as a match at index 0.
	 */
	@Override
	public int getIndex(String url) {

		if(playType.equals(PlayType.CHANNEL)) {

			if(currentChannel != null) {

				for(int i = 0; i < currentChannel.sources.size(); i++) {

					if(((LinkInfo)currentChannel.sources.get(i)).url.equals(url)) {

						return i;

					}

				}

			}

		} else if(playType.equals(PlayType.PROGRAM)) {

			if(currentProgram != null) {

				for(int i = 0; i < currentProgram.links.size(); i++) {

					if(((LinkInfo)currentProgram.links.get(i)).url.equals(url)) {

						return i;

					}

				}

			}

		} else if(virtualChannel != null) {

			for(int i = 0; i < virtualChannels.size(); i++) {

				if(((KeyValue)virtualChannels.get(i)).code.equals(url)) {

					return i;

				}

			}

		}

		return 0;

	}

	/**
	 * Digits are appended as text, so pressing 1 then 2 gives "12". Other keys add nothing but
	 * still restart the input timer.
	 */
	@Override
	public boolean onNumberKey(KeyEvent event) {

		switch(event.getKeyCode()) {

			case KeyEvent.KEYCODE_0:
				numberInput = numberInput + "0";
				break;
			case KeyEvent.KEYCODE_1:
				numberInput = numberInput + "1";
				break;
			case KeyEvent.KEYCODE_2:
				numberInput = numberInput + "2";
				break;
			case KeyEvent.KEYCODE_3:
				numberInput = numberInput + "3";
				break;
			case KeyEvent.KEYCODE_4:
				numberInput = numberInput + "4";
				break;
			case KeyEvent.KEYCODE_5:
				numberInput = numberInput + "5";
				break;
			case KeyEvent.KEYCODE_6:
				numberInput = numberInput + "6";
				break;
			case KeyEvent.KEYCODE_7:
				numberInput = numberInput + "7";
				break;
			case KeyEvent.KEYCODE_8:
				numberInput = numberInput + "8";
				break;
			case KeyEvent.KEYCODE_9:
				numberInput = numberInput + "9";
				break;
			default:
				break;

		}

		resetNumberInputTimer();
		return true;

	}

    /**
     * Text updates are shown only while a channel switch is in progress.
     */
    @Override
	public void onTipText(String bufferStr) {

		if(channelSwitching) {

			progressBar.showText(1, bufferStr);
			
		}

	}

	/**
	 * The progress view and control layout are forced visible before the base class shows or hides
	 * the seek bar.
	 */
	@Override
	public void showSeekBar(boolean show) {

		progressView.setVisibility(View.VISIBLE);
		controlLayout.setVisibility(View.VISIBLE);

		super.showSeekBar(show);

	}

	/**
	 * Voice results go in this order: menu focus when the menu is open, then menu commands, then
	 * the previous and next channel phrases.
	 */
	@Override
	public void onUrlChanged(String url) {

        if (menuView.getVisibility() == View.VISIBLE) {
            menuView.focusByKey(url);
        } else if(-1 != voiceCommands.indexOf(url)) {

            if(menuView.getVisibility() != View.VISIBLE) {
                showMenu(true);
                menuView.setLeftSelection(url);
            }

        } else {
            if("上一个频道".equals(url)) {
                playPrevChannel();
            }
            if("下一个频道".equals(url)) {
            	playNextChannel();
            }
        }
	}

	@Override
	public void releasePlayer() {

		super.releasePlayer();

	}

    /**
     * Writes the resume record for the current channel. playerType is 0, 1 or 2 for CHANNEL,
     * PROGRAM and VIRTUAL. videoScale stores the player type, which initPlayer and playChannel
     * read back, and flag stores the player kind, which resetProgress uses as scaleMode.
     */
    @Override
    public void onResumeUi() {

        if (currentChannel != null) {

            if (playRecord == null) {

                playRecord = new PlayParams();

            }

            playRecord.channelCode = currentChannel.sid;
            playRecord.sourcePosition = channelIndex;


            if(playType.equals(PlayType.CHANNEL)) {

                playRecord.playerType=0;

            } else if (playType.equals(PlayType.PROGRAM)) {

                playRecord.playerType=1;

            } else {

                playRecord.playerType=2;

            }

            playRecord.videoScale = getPlayerType();
            playRecord.flag = getPlayerKind();

            // The record goes to AppSettings through two calls, and initPlayer later reads it back
            // with getLivePlayRecord.
            AppSettings.getInstance().saveLivePlayRecord(playRecord);

            AppSettings.getInstance().storeLivePlayRecord(playRecord);
        }
    }

	/**
	 * Each show counts as one buffering event. The start time is kept while already set, so
	 * repeated shows extend one interval. Hiding adds whole seconds, so 2.9 s adds 2.
	 */
	@Override
	public void onShowStateChanged(boolean show) {

		if(show) {

			bufferCount++;
			
			if(bufferStartTime == 0) {
				
				bufferStartTime = System.currentTimeMillis();
				
			}
			
		} else {
			
			if(bufferStartTime != 0) {

				bufferSeconds += (System.currentTimeMillis() - bufferStartTime) / 1000;

			}
			bufferStartTime = 0;
			
		}
		
	}

	/**
	 * Adds the exit view's item listener after the base listeners are bound.
	 */
	@Override
	public void bindListeners() {

		super.bindListeners();

		exitLiveView.setOnItemClickListener(new ItemClickListener(this));
		
	}

	/**
	 * Shows nothing while paused. When the channel list, exit view or menu covers the screen, the
	 * request is remembered in bufferPendingShow instead. Type 1 with an empty message shows the
	 * bitrate number.
	 */
	void showOrHideBuffer(boolean show, int showType, String msg) {

        LogReporter.logDebug("LivePlayController", "showOrHideBuffer -> isShow:" + show + " isPause:" + isPaused);

        if(show) {

            if(!isPaused) {

                if(liveView.getVisibility() == View.VISIBLE
                        || exitLiveView.getVisibility() == View.VISIBLE
                        || menuView.getVisibility() == View.VISIBLE) {

                    bufferPendingShow = true;

                } else {
                    // The menu-key prompt appears only when neither the intro panel nor the source
                    // list is open.
                    if(!(liveIntroLayout.getVisibility() == View.VISIBLE
                            || resourceView.getVisibility() == View.VISIBLE)){
                        livePromptText.setVisibility(View.VISIBLE);
                    }

                    if(showType == 1 && "".equals(msg)) {

                        String bitrateText = getBitrateText();

                        String bitrateStr = "0";

                        if(bitrateText.length() > 0) {

                            bitrateStr = bitrateText.substring(0, bitrateText.toUpperCase().indexOf("K"));

                        }

                        progressBar.showText(showType, bitrateStr);

                    } else {

                        progressBar.showText(showType, msg);

                    }

                    progressBar.setVisibility(View.VISIBLE);

                }

            }


        } else {

            livePromptText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

        }

	}

	/**
	 * Shows either the channel number and name (first) or the typed digits, then posts message 0
	 * carrying that view after 5 s. Nothing happens while the exit view is open or no channel is
	 * selected.
	 */
	public void startHideTimer(boolean first) {
		
		if(exitLiveView == null || exitLiveView.getVisibility() != View.VISIBLE) {
	
			if(handler != null) {

				handler.removeMessages(0);
				
			}
			
			if(playTypeIcon.getVisibility() == View.VISIBLE) {
				
				playTypeIcon.setVisibility(View.GONE);
				
			}

			ChannelInfo channelInfo = liveView.getChannelInfo();
			
			if(channelInfo != null) {
				
				if(first) {

					if(channelInfo != null) {
						
						channelNumText.setText(channelInfo.number + " " + channelInfo.name);
						
					}
					
					// With first, the intro panel opens along with the channel number.
					showIntroPanel(true);
					
				} else {
					
					channelNumText.setText(numberInput);
					
				}
				
				if(channelNumText.getVisibility() != View.VISIBLE) {

					channelNumText.setVisibility(View.VISIBLE);
					
				}

				if(handler != null) {

					Message tipMessage = new Message();
					tipMessage.what = 0;
					tipMessage.obj = channelNumText;
					handler.sendMessageDelayed(tipMessage, 5000);
					
				}
				
			}
						
		}
		
	}

	/**
	 * Fills the intro panel from liveView's current channel and guide entry, then shows it or
	 * hides it. Hiding copies the entry's title and time range into the playback bar instead.
	 */
	public void showIntroPanel(boolean show) {
		
		playingInfo = liveView.getPlayingInfo();
		ChannelInfo channelInfo = liveView.getChannelInfo();

		if(!playType.equals(PlayType.CHANNEL)) {
			
			currentChannel = channelInfo;
			
		}
		
		if(channelInfo != null) {
			
			introNameText.setText(CommonUtil.wrapText(channelInfo.name, 42F, 279F, 1));
			introNumText.setText(channelInfo.number + "");
			
		}
		
		if(playingInfo != null) {
						
			introNowText.setText("재생중    " + TimeServerHelper.formatTimeMillis(playingInfo.startTime) + "--" + TimeServerHelper.formatTimeMillis(playingInfo.endTime) + "  "+ playingInfo.name);
			
			// The soon line is only rewritten when a replay code exists, so otherwise the earlier
			// text stays.
			if(playingInfo.replayCode != null) {

				introSoonText.setText("即将播    " + TimeServerHelper.formatTimeMillis(playingInfo.replayStart) + "--" + TimeServerHelper.formatTimeMillis(playingInfo.replayEnd)+ "  "+ playingInfo.replayCode);

			}
			
		} else {
			
			introNowText.setText("暂无节目单！");
			introSoonText.setText("");
			
		}
				        
		if(show) {

            // The intro opens only while the channel list is hidden, though the prompt hides
            // either way.
            if(liveView.getVisibility() != View.VISIBLE){
                liveIntroLayout.setVisibility(View.VISIBLE);
            }
            livePromptText.setVisibility(View.GONE);

		} else {

            if(progressBar.getVisibility() == View.VISIBLE){
                livePromptText.setVisibility(View.VISIBLE);
            }
            liveIntroLayout.setVisibility(View.GONE);

			if(playingInfo != null) {

				String programName = playingInfo.name;
				titleText.setText(programName);
				timeBucketText.setText(TimeServerHelper.formatTimeMillis(playingInfo.startTime) + "--" + TimeServerHelper.formatTimeMillis(playingInfo.endTime));
				channelAtTimeText.setText(playingInfo.dayLabel);
                // Text sizes are scaled to the screen in pixels, 36 for the title and 30 for the
                // time range.
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(36));
                timeBucketText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewScaler.scaleUniform(30));

			}
						
		}
		
	}

	/**
	 * Replaces the channel number with the play type icon. The live icon hides itself through
	 * message 0 after 5 s, while the lookback icon stays until something else hides it.
	 */
	public void showChannelFlag(boolean isLive) {
		
		if(handler != null) {

			handler.removeMessages(0);
			
		}
		
		if(channelNumText.getVisibility() == View.VISIBLE) {
			
			channelNumText.setVisibility(View.GONE);
			
		}
		
		if(playTypeIcon.getVisibility() != View.VISIBLE) {
			
			playTypeIcon.setVisibility(View.VISIBLE);
			
		}
		
		if(isLive) {
			
			playTypeIcon.setBackgroundResource(R.drawable.ic_live_flag);
			
			if(handler != null) {
				
				Message tipMessage = new Message();
				tipMessage.what = 0;
				tipMessage.obj = playTypeIcon;
				handler.sendMessageDelayed(tipMessage, 5000);
				
			}
			
		} else {
			
			playTypeIcon.setBackgroundResource(R.drawable.ic_lookback_flag);
			
		}
		
	}

	/**
	 * Detaches the exit view's listener after the base listeners are removed.
	 */
	@Override
	public void unbindListeners() {

		super.unbindListeners();

		if(exitLiveView != null) {

			exitLiveView.setOnItemClickListener(null);
			
		}
		
	}

	/**
	 * After the favourite is stored, the channel groups are rebuilt so the list shows the change,
	 * and the menu is reopened.
	 */
	@Override
	public void addCollection() {

		if(liveView != null && liveView.getChannelInfo() != null) {
			
			DataManager.getInstance().updateLiveFavorite(true, liveView.getChannelInfo());

            channelList.clear();
            channelList.addAll(DataManager.getInstance().getChannelGroups());

            liveView.updateCustomList(channelList);

			showMenu(true);
			
		}
		
	}

	/**
	 * Mirror of addCollection that removes the current channel from favourites.
	 */
	@Override
	public void removeCollection() {

		if(liveView != null && liveView.getChannelInfo() != null) {
			
			DataManager.getInstance().updateLiveFavorite(false, liveView.getChannelInfo());

            channelList.clear();
            channelList.addAll(DataManager.getInstance().getChannelGroups());

			liveView.updateCustomList(channelList);
			
			showMenu(true);
			
		}
		
	}

    /**
     * With the menu open, the menu supplies the voice phrases. Otherwise five fixed playback
     * phrases come first, followed by the menu commands, which are built once and reused.
     */
    @Override
    public ArrayList getItemList() {

        ArrayList itemList;

        if (menuView.getVisibility() == View.VISIBLE) {

            itemList = menuView.getVoiceParams();

        } else{

            itemList = new ArrayList();

            itemList.add("跳过");
            itemList.add("退出直播");
            itemList.add("退出");
            itemList.add("上一个频道");
            itemList.add("下一个频道");

            if (voiceCommands.isEmpty()) {

                voiceCommands.add("添加到我的频道");
                voiceCommands.add("收藏");
                voiceCommands.add("收藏频道");
                voiceCommands.add("从我的频道收藏");
                voiceCommands.add("删除收藏");
                voiceCommands.add("取消收藏");
                voiceCommands.add("영상소스");
                voiceCommands.add("切源");
                voiceCommands.add("切换源");
                voiceCommands.add("切换视频源");
                voiceCommands.add("换源");
                voiceCommands.add("换视频源");
                voiceCommands.add("改变视频源");
                voiceCommands.add("改变源");
                voiceCommands.add("화면비율");
                voiceCommands.add("切换视频比例");
                voiceCommands.add("换视频比例");
                voiceCommands.add("改变视频比例");
                voiceCommands.add("원본비율");
                voiceCommands.add("와이드");
                voiceCommands.add("16:9");
                voiceCommands.add("4:3");
                voiceCommands.add("播放器");
                voiceCommands.add("切换播放器");
                voiceCommands.add("换播放器");
                voiceCommands.add("系统播放器");
                voiceCommands.add("第三方播放器");
            }

            itemList.addAll(voiceCommands);

        }

        return itemList;

    }
}
