/*
 * Runs one playback session for on-demand or live content. bind stores the page data, view,
 * container and callback, and registers the player, hourly refresh and URL parser listeners.
 * applyPlayData then works out the pay, source-change and display state, and onEnter shows
 * loading. Key presses go through handleKeyEvent and handleKeyUp, which use viewMode to decide
 * whether the view takes the key or the control moves between play, seek, exit, menu, info and
 * source-list modes. Several CountdownTimer fields drive auto-hide, loading ticks, tips,
 * long-press detection and menu hiding; release cancels them, detaches listeners, frees the player
 * and reports watch time. Much of the state sits in fields shared with the listener objects built
 * around this instance, and several hooks here do nothing or return fixed values.
 */
package com.quadarix.playcontrol;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.HourlyRefreshManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.RefreshStateListener;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.ViewScaler;
import com.quadarix.kids.RestWarningClock;
import com.quadarix.middleware.network.http.StreamUrl;
import com.quadarix.middleware.player3.CyberPlayerManager;
import com.quadarix.middleware.player.download.LibDownloadListener;
import com.quadarix.middleware.player.download.LibDownloader;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.KeyValue;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.i.player.BaseViewManager;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasePlayControl {
    public String logTag = "PlayControl";
    /**
     * Chooses the recovery path in setRetryPlay and the dialog text in showPlayError. loadPlayUrl,
     * loadRemoteUrl and retryPlayback all reset it to 0, which makes showPlayError show no dialog.
     */
    public int retryType = 0;
    public PageInfo playData = null;
    public String sourceId = "";
    public PlayManager playManager = null;
    public DetailInfo detailInfo = null;
    public DetailInfo altDetailInfo = null;
    public PlayInfo playInfo = null;
    public Context context = null;
    public FrameLayout playerContainer = null;
    public Rect playRect = null;
    public KeyValue keyValue = null;
    public String displayName = "";
    /**
     * Definition code, converted to and from URL type strings through PlayManager. It becomes -1
     * when getDefinitionAt gets an index out of range, and -1 suppresses the definition suffix in
     * showLoading.
     */
    public int definition = 1;
    /**
     * Index into sourceCodes. The live loading label shows it one-based: index 0 with three codes
     * reads 1/3.
     */
    public int sourceIndex = 0;
    /**
     * applyPlayData clears it and changeDefinition sets it to playPosition, so the playback point
     * survives a definition change.
     */
    public int savedPosition = 0;
    public boolean needPay = false;
    public BaseViewManager view = null;
    public int retryCount = 1;
    /**
     * True while a non-direct source is being resolved. It makes loading use showInitLoad instead
     * of showBuffer, makes the menu key do nothing and makes on-demand back leave playback.
     */
    public boolean changingSource = true;
    public int playPosition = 0;
    public int duration = 0;
    public int seekPosition = 0;
    /**
     * Separates on-demand behaviour (seek keys, definition labels, play-time reports, title tick)
     * from live behaviour.
     */
    public boolean isOnDemand = true;
    /**
     * Set by restorePlayback after the first seek step and cleared by handleSeek when the seek is
     * committed.
     */
    public boolean positionApplied = false;
    public boolean isPlaying = true;
    boolean allowAutoHide = true;
    public int initialMode = 1;
    public int currentPage = 2;
    public ValueListener valueListener = null;
    /**
     * Overlay mode. enterViewMode sets 1, 2, 4, 5 and 6; 0 means no overlay and is restored by
     * most exits. The view receives D-pad keys in every mode except 0.
     */
    public int viewMode = 0;
    /**
     * Started by toggleLoadingTick; it repeats every second while buffering.
     */
    private CountdownTimer loadingTimer = null;
    /**
     * Timer for the 5-second auto-hide restarted by onProgressTick.
     */
    private CountdownTimer controlTimer = null;
    /**
     * One-shot 800 ms timer; startTipTimer restarts it.
     */
    CountdownTimer tipTimer = null;
    /**
     * One-shot 100 ms timer for progressTick.
     */
    private CountdownTimer progressTimer = null;
    /**
     * Repeats every second on demand once playResolved is called; release and releasePlayer cancel
     * it.
     */
    private CountdownTimer titleTimer = new CountdownTimer();
    /**
     * One-second long-press window on the center key; handleKeyUp treats a running timer as a
     * short press.
     */
    private CountdownTimer exitTimer = null;
    /**
     * Hides the seek menu 4 seconds after scheduleMenuHide(true).
     */
    private CountdownTimer menuTimer = new CountdownTimer();
    public Map extras = new HashMap<>();
    public ArrayList sourceCodes = new ArrayList<>();
    public ArrayList extraItems = new ArrayList<>();
    public ArrayList playUrls = new ArrayList<>();
    public boolean showLoadingEnabled = true;
    public boolean useAltSource = true;
    public boolean menuEnabled = true;
    LibDownloader libDownloader = null;
    /**
     * In mode 1 this swallows the next center key down, and the matching key up clears it.
     */
    boolean menuPending = false;
    boolean pausedByUser = false;
    /**
     * Watch seconds gathered across unforced reportPlayTime calls and sent when a call forces the
     * report.
     */
    private int watchSeconds = 0;
    /**
     * Reference point for reportPlayTime. Each report resets it, so no interval is counted twice.
     */
    private long startTime = 0L;
    protected boolean finished = false;
    protected boolean paused = false;
    /**
     * Each listener below is built around this control, so it can read and change the public
     * fields. bind registers some of them, and timers, requests and dialogs receive the rest.
     */
    private ParseResultListener mediaListener = new UrlParseCallback(this);
    private StateCallback urlCallback = new PlayInfoListener(this);
    private StateCallback parseCallback = new PlayInfoFallbackListener(this);
    private PlayerEventListener playCallback = new PlayEventHandler(this);
    private Callback loadingTick = new TimeListener(this);
    private Callback hideTick = new NoopListener(this);
    private Callback stationListener = new StopListener(this);
    private Callback progressTick = new RetryPlayTimerCallback(this);
    public IndexListener errorListener = new ErrorListener(this);
    private Callback titleTick = new ProgressListener(this);
    private Callback exitTick = new PlayEndListener(this);
    private Callback menuTick = new ResumeListener(this);
    IndexListener decoderListener = new CancelListener(this);
    Handler cyberHandler = new CyberHandler(this);
    LibDownloadListener decoderCallback = new CyberInstallListener(this);
    public RefreshStateListener networkListener = new NetworkChangeListener(this);
    protected boolean restarting = false;
    /**
     * Reused by getVoiceParams on every call instead of building a new object.
     */
    protected VoiceParams videoInfo = new VoiceParams();
    /**
     * Maps command strings to ListenerData. urlFiller fills it in getVoiceParams, and invokeKey
     * later looks the commands up in it.
     */
    protected Map urlMap = new HashMap<>();
    protected DataCallback urlFiller = new ResourceListener(this);

    /**
     * Called by bind and updatePlayData; it needs playData and view to be set. Pay categories take
     * altTitle instead of author as the displayed name, and the method ends by calling onEnter to
     * show loading.
     */
    private void applyPlayData() {
        needPay = CommonUtil.isKnownCategory(playData.title);
        if(playData.isDirect) {
            changingSource = false;
        } else {
            changingSource = true;
        }

        initialMode = 1;
        savedPosition = 0;
        displayName = playData.author;
        if(needPay) {
            displayName = playData.altTitle;
        }

        // This check runs after the pay check, so a direct source shows an empty name even in a
        // pay category.
        if(playData.isDirect) {
            displayName = "";
        }

        view.setTotalTime(0);
        // sourceId comes from the cover field and is later used by loadPlayUrl retries,
        // loadRemoteUrl and the stats string.
        sourceId = playData.cover;
        useAltSource = CommonUtil.isNotSpecialCategory(playData.title);
        onEnter();
    }

    /**
     * Cancels any running countdown before starting a new one, so hideTick fires 5 seconds after
     * the last call rather than the first.
     */
    public void onProgressTick() {
        if(controlTimer == null) {
            controlTimer = new CountdownTimer();
        }

        if(controlTimer.isRunning()) {
            controlTimer.cancel();
        }

        controlTimer.start(5000, hideTick);
    }

    /**
     * Rebuilds playUrls in reverse order of detail.urls: for urls [a, b, c], the types land as c,
     * b, a. getDefinitionAt and findUrlIndex use indices into this reversed list. If any link in
     * the chain is null, the old list is kept.
     */
    void refreshPlayUrls() {
        if(playInfo != null && playInfo.detail != null && playInfo.detail.urls != null) {
            playUrls.clear();
            ArrayList urls = playInfo.detail.urls;

            for(int i = urls.size() - 1; i >= 0; --i) {
                StreamUrl listItem = (StreamUrl)urls.get(i);
                LogReporter.logDebug("UrlParseHelper", "BasePlayController--playParseEvent--添加清晰度：" + listItem.type + " isCached:" + listItem.cached);
                playUrls.add(listItem.type);
            }

        }
    }

    void refreshInfoIfOnline() {
        if(isOnDemand) {
            showDetailText();
        }

    }

    /**
     * Uses altDetailInfo when useAltSource is set, except for playType 1, which always uses
     * detailInfo. It builds the title, then the labelled directors and actors, each group followed
     * by four spaces, and sends the text as message 9.
     */
    private void showDetailText() {
        DetailInfo detail = useAltSource?altDetailInfo:detailInfo;
        if(playData.playType == 1) {
            detail = detailInfo;
        }

        String detailText = "";
        if(detail.title.length() > 0) {
            detailText = "" + detailText + detail.title + "    ";
        }

        if(detail.directors != null && detail.directors.size() > 0) {
            detailText = detailText + "감독：";

            for(int i = 0; i < detail.directors.size(); ++i) {
                if(i < detail.directors.size()) {
                    detailText = detailText + (String)detail.directors.get(i) + " / ";
                }
            }

            if(detailText.length() > 3) {
                // Cuts the trailing " / " (three characters) and adds the four-space gap. For
                // directors [X, Y], "X / Y / " becomes "X / Y" plus four spaces.
                detailText = detailText.substring(0, detailText.length() - 3) + "    ";
            }
        }

        if(detail.actors != null && detail.actors.size() > 0) {
            detailText = detailText + "演员：";

            for(int i = 0; i < detail.actors.size(); ++i) {
                detailText = detailText + (String)detail.actors.get(i) + " / ";
            }

            detailText = detailText.substring(0, detailText.length() - 3) + "    ";
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(detailText);
        if(detail.title.length() > 0 && context != null) {
            // Both spans cover only the title characters at the start of the text. The title gets
            // the scaled size 36 and the button colour; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ViewScaler.scaleUniform(36)), 0, detail.title.length(), 33);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.detail_button_normal)), 0, detail.title.length(), 33);
        }

        view.handleMessage(9, spannableStringBuilder);
    }

    /**
     * Loading display for live playback only. While changing source it shows the one-based source
     * counter; otherwise it shows the network speed and starts the per-second tick. Hiding calls
     * view.onShow and stops the tick.
     */
    private void updateLoadingTip(boolean isLoad) {
        if(isLoad) {
            String label;
            if(changingSource) {
                label = String.format("源%d/%d", new Object[]{Integer.valueOf(sourceIndex + 1), Integer.valueOf(sourceCodes.size())});
                view.showInitLoad(label, "", "");
            } else {
                label = playManager.getNetworkSpeed();
                view.showBuffer(label, "");
                toggleLoadingTick(isLoad);
            }
        } else {
            view.onShow();
            toggleLoadingTick(false);
        }

    }

    /**
     * Creates the timer on first use. true repeats loadingTick every 1000 ms, and false cancels
     * it.
     */
    private void toggleLoadingTick(boolean loadStatus) {
        if(loadingTimer == null) {
            loadingTimer = new CountdownTimer();
        }

        if(loadStatus) {
            loadingTimer.startRepeating(1000, loadingTick);
        } else {
            loadingTimer.cancel();
        }

    }

    /**
     * Always cancels first, so a repeated true restarts the 800 ms delay and false only stops it.
     */
    void startTipTimer(boolean start) {
        if(tipTimer == null) {
            tipTimer = new CountdownTimer();
        }

        tipTimer.cancel();
        if(start) {
            tipTimer.start(800, stationListener);
        }

    }

    /**
     * Started on center key down. While it runs, the press counts as shorter than one second in
     * handleKeyUp.
     */
    private void scheduleExitTick(boolean schedule) {
        if(exitTimer == null) {
            exitTimer = new CountdownTimer();
        }

        if(schedule) {
            exitTimer.start(1000, exitTick);
        } else {
            exitTimer.cancel();
        }

    }

    /**
     * Handles one left or right seek step on demand in mode 0 or 2. Nothing happens until both
     * position and duration are known. It cancels menu hiding, enters seek mode 2, hides loading
     * and sets the direction icon: 2 for forward and 3 for back.
     */
    void restorePlayback(boolean resume) {
        if(playPosition > 0 && duration > 0) {
            scheduleMenuHide(false);
            if(viewMode == 0) {
                enterViewMode(2);
            }

            // The current position is pushed to the view only on the first press of a seek
            // sequence. handleSeek clears positionApplied again after the seek is committed.
            if(!positionApplied) {
                view.setCurrentTime(playPosition);
            }

            if(this.showLoadingEnabled) {
                showLoading(false);
            }

            if(resume) {
                view.setStateIcon(2);
            } else {
                view.setStateIcon(3);
            }

            // Message 15 carries true for the right key and false for the left key.
            view.handleMessage(15, Boolean.valueOf(resume));
            positionApplied = true;
        }

    }

    public PageInfo getPlayData() {
        return playData;
    }

    /**
     * In mode 1 the commands come from view parameter 201. In other modes urlFiller refills urlMap
     * and its keys become the commands, which invokeKey later resolves. The same VoiceParams
     * object is returned every time.
     */
    public VoiceParams getVoiceParams() {
        VoiceParams params;
        if(viewMode == 1) {
            videoInfo.commands = (ArrayList)view.getParams(201);
            params = videoInfo;
        } else {
            urlMap.clear();
            urlFiller.onData(urlMap);
            videoInfo.commands = new ArrayList<>(urlMap.keySet());
            params = videoInfo;
        }

        return params;
    }

    /**
     * Index into the reversed playUrls list; any index out of range gives -1.
     */
    public int getDefinitionAt(int index) {
        if(index >= 0 && index < playUrls.size()) {
            return PlayManager.parseDefinition((String)playUrls.get(index));
        } else {
            return -1;
        }
    }

    public void onEnter() {
        showLoading(true);
        view.setShadeVisible(getPlayTypeCode());
    }

    public void setVideoRect(int left, int top, int right, int bottom) {
        if(playManager != null) {
            playManager.setVideoRect(left, top, right, bottom);
        }

    }

    public void handleEvent(int eventType, Object data) {
    }

    /**
     * With a null playData nothing else is set. An Application context is replaced by the current
     * activity. An existing PlayManager is reused but given this control's event listener.
     * startTime is taken after applyPlayData, so play time counts from the end of setup.
     */
    public void bind(Context aContext, PageInfo playData, BaseViewManager aView, FrameLayout frameLayout, Rect aRect, ValueListener callback) {
        this.playData = playData;
        if(this.playData != null) {
            isPlaying = true;
            valueListener = callback;
            context = aContext;
            if(aContext instanceof Application) {
                context = NavController.getActivity();
            }

            playerContainer = frameLayout;
            playRect = aRect;
            view = aView;
            if(playManager == null) {
                playManager = new PlayManager();
            }

            playManager.setListener(playCallback);
            // These shared singletons are reset in release: the parse callback is cleared and the
            // refresh manager is reset.
            HourlyRefreshManager.getInstance().setRefreshListener(networkListener);
            HourlyRefreshManager.getInstance().start();
            UrlParseManager.getInstance().setCallback(mediaListener);
            if(playData.isDirect) {
                aView.onShow();
            }

            applyPlayData();
            startTime = System.currentTimeMillis();
        }

    }

    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        view.handleMessage(101, params);
    }

    /**
     * With sameScene it proceeds whenever current data exists; otherwise it proceeds only when
     * there is no current data or the cover differs. For example, sameScene false with the same
     * cover does nothing. Before switching it forces a play-time report and pauses the player.
     */
    public void updatePlayData(PageInfo params, boolean sameScene) {
        if((!sameScene ? playData == null || !playData.cover.equals(params.cover) : playData != null)) {
            showLoading(false);
            this.reportPlayTime(true);
            playData = params;
            if(playManager != null) {
                playManager.pause();
            }

            applyPlayData();
        }
    }

    /**
     * The result arrives on urlCallback.
     */
    public void loadPlayUrl(String url) {
        retryType = 0;
        DataManager.getInstance().requestPlayInfo(url, urlCallback);
    }

    /**
     * Disabling sends five view commands in turn and dismisses all dialogs; enabling sends command
     * 15.
     */
    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        if(enabled) {
            view.handleCommand(15);
        } else {
            view.handleCommand(18);
            view.handleCommand(16);
            view.handleCommand(101);
            view.handleCommand(14);
            view.handleCommand(12);
            CommonUtil.getInstance().dismissAllDialogs();
        }

    }

    /**
     * Left or right while on demand in mode 0 or 2 goes straight to restorePlayback: left steps
     * back and right steps forward. Otherwise, D-pad keys in any non-zero mode go to the view,
     * except center in mode 1 with menuPending, which is swallowed. Mode 0 keys then go to the
     * handlers. Only keys not listed and not digits return false, and key-up events go to
     * handleKeyUp.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        boolean result = true;
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || !isOnDemand || viewMode != 0 && viewMode != 2) {
                switch(keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if(viewMode != 0) {
                            if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER && menuPending && viewMode == 1) {
                                return result;
                            }

                            view.dispatchKeyEvent(viewMode, event);
                            return result;
                        }
                        break;
                    default:
                        break;
                }

                switch(keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        onBackKey(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        onUpKey(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        onDownKey(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        onLeftKey(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        onRightKey(event);
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        // Held-key repeats do not restart the one-second window once it is
                        // running.
                        if(exitTimer != null && exitTimer.isRunning()) {
                            break;
                        }
                        scheduleExitTick(true);
                        break;
                    // The menu key does nothing while an on-demand source is changing.
                    case KeyEvent.KEYCODE_MENU:
                        if(changingSource && isOnDemand) {
                            break;
                        }
                        toggleMenu();
                        break;
                    default:
                        // number keys 0-9 are consumed
                        if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                            break;
                        }
                        result = false;
                        break;
                }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                restorePlayback(false);
            } else {
                restorePlayback(true);
            }
        } else {
            result = handleKeyUp(event);
        }

        return result;
    }

    public String getCommandText(int keyValue, Object playMode) {
        return "";
    }

    public void pausePlayer() {
        if(playManager != null) {
            playManager.pause();
        }

    }

    /**
     * Does nothing when the type is unchanged, and resets viewMode to 0 when it changes. Type 0
     * switches at once and passes -1 for every video edge. Any other type gets CyberPlayerManager
     * on first use; if it is not supported, this shows a dialog, registers decoderCallback and
     * starts a download without changing the decoder type here.
     */
    public void setDecoderType(int type) {
        if(playManager.getDecoderType() != type) {
            viewMode = 0;
            if(type == 0) {
                playManager.setDecoderType(0);
                playManager.setScaleMode(currentPage, true);
                setVideoRect(-1, -1, -1, -1);
            } else {
                if(libDownloader == null) {
                    libDownloader = CyberPlayerManager.getInstance();
                    libDownloader.init(context);
                }

                if(libDownloader.isSupported()) {
                    playManager.setDecoderType(1);
                    playManager.setScaleMode(currentPage, true);
                } else {
                    CommonUtil.getInstance().showDialog("更新解码器", "", this.decoderListener, 8);
                    libDownloader.addListener(this.decoderCallback);
                    libDownloader.startDownload();
                }
            }

        }
    }

    /**
     * Works like loadPlayUrl, but goes through ContentRequestManager, and the answer arrives on
     * parseCallback.
     */
    public void loadRemoteUrl(String url) {
        retryType = 0;
        ContentRequestManager.getInstance().requestDanmuLiveInfo(url, parseCallback);
    }

    /**
     * With the direction-volume setting off, or with it on for playTypes other than 0 and 4, it
     * opens the source list (mode 6) from mode 0, passing the current sourceIndex as message 11.
     * For playTypes 0 and 4 with the setting on, it sends message 12 with enable and then command
     * 11.
     */
    public void updateCollectState(boolean enable) {
        if(!AppSettings.getInstance().isDirectionVolumeOn()) {
            if(viewMode == 0) {
                view.handleMessage(11, Integer.valueOf(sourceIndex));
                enterViewMode(6);
            }
        } else {
            if(playData.playType != 0 && playData.playType != 4) {
                if(viewMode == 0) {
                    view.handleMessage(11, Integer.valueOf(sourceIndex));
                    enterViewMode(6);
                }

                return;
            }

            view.handleMessage(12, Boolean.valueOf(enable));
            view.handleCommand(11);
        }

    }

    public boolean onLeftKey(KeyEvent event) {
        return true;
    }

    public void setupPlayList() {
        refreshInfoIfOnline();
    }

    /**
     * Mode 4 requires non-empty infoText. Mode 3 and unknown codes return without touching
     * viewMode. Modes 2 and 5 turn off auto-hide, and only modes 1 and 4 call networkListener with
     * false. For example, enterViewMode(6) sends command 9 and skips that call.
     */
    public void enterViewMode(int viewCode) {
        boolean isSwitch = true;
        if(viewCode != 4 || !TextUtils.isEmpty(playData.infoText)) {
            int code = 0;
            switch(viewCode) {
                case 1:
                    code = 3;
                    break;
                case 2:
                    allowAutoHide = false;
                    code = 7;
                    isSwitch = false;
                    break;
                case 3:
                default:
                    return;
                case 4:
                    code = 13;
                    break;
                case 5:
                    allowAutoHide = false;
                    code = 5;
                    isSwitch = false;
                    break;
                case 6:
                    code = 9;
                    isSwitch = false;
            }

            // Reached only for codes that map to a view command, so viewMode never takes an
            // unmapped value.
            viewMode = viewCode;
            view.handleCommand(code);
            if(isSwitch) {
                networkListener.onRefreshState(false);
            }

        }
    }

    /**
     * In mode 1 the data goes to the view as message 202. Otherwise it looks the data up in urlMap
     * as filled by the last getVoiceParams call, and ignores unknown keys.
     */
    public void invokeKey(String data) {
        if(viewMode == 1) {
            view.handleMessage(202, data);
        } else {
            ListenerData listener = (ListenerData)urlMap.get(data);
            if(listener != null) {
                listener.listener.onData(listener.data);
            }
        }

    }

    /**
     * With the setting off, it opens info mode 4 unless info is disabled, and only when in mode 0,
     * on demand and playType is not 2, or when playType is 1 whatever the mode. With the setting
     * on, message 12 carries the inverse of hide.
     */
    public void showVideoInfo(boolean hide) {
        if(!AppSettings.getInstance().isDirectionVolumeOn()) {
            if(playData.infoDisabled) {
                return;
            }

            if(viewMode != 0 || !isOnDemand || playData.playType == 2) {
                if(playData.playType != 1) {
                    return;
                }
            }

            enterViewMode(4);
        } else {
            view.handleMessage(12, Boolean.valueOf(hide?false:true));
            view.handleCommand(11);
        }

    }

    public boolean onRightKey(KeyEvent event) {
        return true;
    }

    /**
     * Key 32 gives the position, 33 gives the duration, and any other key gives null.
     */
    public Object getPlayerValue(int key) {
        Object result = null;
        switch(key) {
            case 32:
                result = Integer.valueOf(playPosition);
                break;
            case 33:
                result = Integer.valueOf(duration);
        }

        return result;
    }

    /**
     * Needs keyValue. Decoder type 2 uses parseSoHuUrl, on demand passes the current definition
     * code, and live parses plainly. Results reach mediaListener, registered in bind.
     */
    public void retryPlayback() {
        if(keyValue != null) {
            retryType = 0;
            showLoadingEnabled = true;
            if(playManager != null && playManager.getDecoderType() == 2) {
                UrlParseManager.getInstance().parseSoHuUrl(keyValue.name);
            } else if(isOnDemand) {
                UrlParseManager.getInstance().parseUrlWithType(keyValue.name, PlayManager.getDefinitionCode(definition));
            } else {
                UrlParseManager.getInstance().parseUrl(keyValue.name);
            }
        }

    }

    /**
     * Showing is skipped in modes 5 and 1, while hiding always proceeds. Live playback uses
     * updateLoadingTip. On demand, the tip is the source display name with the definition label
     * added when definition is not -1.
     */
    public void showLoading(boolean loading) {
        LogReporter.logDebug(logTag, "showLoading curViewShowMode:" + viewMode);
        if(!loading || viewMode != 5 && viewMode != 1) {
            if(!isOnDemand) {
                updateLoadingTip(loading);
            } else {
                String tip = "";
                LogReporter.logDebug(logTag, "showLoading:" + loading);
                if(loading) {
                    if(keyValue != null) {
                        tip = CommonUtil.getSourceDisplayName(keyValue.code);
                        if(definition != -1 && tip.length() > 0) {
                            tip = tip + "【" + PlayManager.getDefinitionLabel(definition) + "】";
                        }
                    }

                    if(this.changingSource) {
                        if(tip.length() == 0) {
                            // Fallback text from a string resource when the source has no display
                            // name.
                            tip = NavController.getStringRes(R.string.play_control_chose_source);
                        }

                        view.showInitLoad(displayName, playManager.getNetworkSpeed(), tip);
                    } else {
                        if(keyValue != null) {
                            tip = CommonUtil.getSourceDisplayName(keyValue.code);
                            if(definition != -1 && tip.length() > 0) {
                                // This branch wraps the label in <small> markup, while the
                                // changingSource branch uses plain brackets.
                                tip = tip + "<small>【" + PlayManager.getDefinitionLabel(definition) + "】</small>";
                            }
                        }

                        view.showBuffer(playManager.getNetworkSpeed(), tip);
                    }
                } else {
                    view.onShow();
                }

                // On demand, the per-second tick runs whenever loading is shown, whichever branch
                // was taken.
                toggleLoadingTick(loading);
            }
        }
    }

    public boolean onUpKey(KeyEvent event) {
        return true;
    }

    /**
     * The definition icon is updated only on demand, but the playback range is set in both cases.
     */
    public void refreshView() {
        if(isOnDemand) {
            view.setDefinitionIcon(definition);
        }

        updatePlaybackRange();
    }

    /**
     * Caps the seek at duration: with duration 100000 and position 120000 it seeks to 100000.
     * Committing from seek mode while playing shows loading, sends command 8, clears
     * positionApplied and returns to mode 0. When paused, it only sets icon 1.
     */
    public void handleSeek(int position) {
        LogReporter.logDebug(logTag, "setSeek:" + position);
        if(playManager != null) {
            seekPosition = position;
            if(position > duration) {
                seekPosition = duration;
            }

            playManager.seekTo(seekPosition);
        }

        if(viewMode == 2 && isPlaying) {
            this.showLoading(true);
            view.handleCommand(8);
            positionApplied = false;
            viewMode = 0;
        } else if(!isPlaying) {
            view.setStateIcon(1);
        }

    }

    /**
     * For direct sources with playType 3 or 6 it reports secondary event 1 instead of showing a
     * dialog. Otherwise enable shows a dialog only for retryType 1, 2 or 3, and false dismisses
     * all dialogs.
     */
    public void showPlayError(boolean enable) {
        if((playData.playType == 3 || playData.playType == 6) && playData.isDirect) {
            if(valueListener != null) {
                valueListener.onSecondaryEvent(1);
            }
        } else if(enable) {
            switch(retryType) {
                case 1:
                case 2:
                    CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.play_error), "", this.errorListener, 24);
                    break;
                case 3:
                    CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.play_control_play_fail), "", this.errorListener, 24);
                    break;
                default:
                    break;
            }
        } else {
            CommonUtil.getInstance().dismissAllDialogs();
        }

    }

    public boolean onDownKey(KeyEvent event) {
        return true;
    }

    public void onPlayError() {
    }

    /**
     * Leaves the seek or other mode and adds the elapsed time to watchSeconds without sending the
     * report.
     */
    public void changeSource(int keyValue) {
        viewMode = 0;
        reportPlayTime(false);
    }

    /**
     * Without a playManager nothing changes, isPlaying included. Playing always returns viewMode
     * to 0, and the kids rest clock follows the state for playType 4.
     */
    public void setPlayPause(boolean isPlay) {
        LogReporter.logDebug(logTag, "setPlayPause:" + isPlay);
        if(playManager != null) {
            isPlaying = isPlay;
            if(isPlay) {
                viewMode = 0;
            }

            playManager.setPlaying(isPlay);
            this.notifyKidsTimer(isPlay);
        }
    }

    /**
     * handleBackPressed gets the first chance. After that, mode 0 opens the exit menu (mode 5)
     * with the stats string and pauses on demand; mode 1 closes the menu and resumes; mode 2
     * toggles the play menu; mode 5 either exits a direct playType 3 or closes and resumes; mode 6
     * closes the source list. It always returns true.
     */
    public boolean onBackKey(KeyEvent event) {
        LogReporter.logDebug("Menu_Debug", "BasePlayController->keyBack");
        if(!this.handleBackPressed()) {
            switch(viewMode) {
                case 0:
                    this.showLoading(false);
                    view.onPlayInfo(false, true, -1, this.buildStatParams());
                    this.enterViewMode(5);
                    if(isOnDemand) {
                        this.setPlayPause(false);
                    }

                    if(this.showLoadingEnabled) {
                        this.showLoading(false);
                    }
                    break;
                case 1:
                    LogReporter.logDebug("Menu_Debug", "BasePlayController->keyBack->MODE_PLAYMENU");
                    viewMode = 0;
                    view.handleCommand(4);
                    this.setPlayPause(true);
                    if(this.showLoadingEnabled) {
                        this.showLoading(true);
                    }
                    break;
                case 2:
                    this.togglePlayMenu();
                    break;
                case 3:
                default:
                    break;
                case 5:
                    LogReporter.logDebug("Menu_Debug", "BasePlayController->keyBack->MODE_EXIT");
                    if(playData.playType == 3 && playData.isDirect) {
                        if(valueListener != null) {
                            valueListener.onPrimaryEvent(-1);
                        }
                    } else {
                        viewMode = 0;
                        view.handleCommand(6);
                        if(isOnDemand) {
                            this.setPlayPause(true);
                        }

                        if(this.showLoadingEnabled) {
                            this.showLoading(true);
                        }
                    }
                    break;
                case 6:
                    view.handleCommand(10);
                    viewMode = 0;
            }
        }

        return true;
    }

    /**
     * Tells the listener to exit with -1, then restarts the 4-second menu hide.
     */
    public void exitPlay() {
        if(valueListener != null) {
            valueListener.onPrimaryEvent(-1);
        }

        scheduleMenuHide(true);
    }

    /**
     * The argument is an index into playUrls, not a definition code. For example, index 0 is the
     * last type in detail.urls. The current position is kept in savedPosition before the view
     * refreshes and loading shows.
     */
    public void changeDefinition(int keyValue) {
        viewMode = 0;
        savedPosition = playPosition;
        definition = this.getDefinitionAt(keyValue);
        LogReporter.logDebug("UrlParseHelper", "BasePlayControl---setChangeDefinition---" + PlayManager.getDefinitionLabel(definition));
        this.refreshView();
        this.showLoading(true);
    }

    /**
     * Only playType 4 starts or stops the rest warning clock.
     */
    protected void notifyKidsTimer(boolean isNotify) {
        if(playData != null && playData.playType == 4) {
            if(isNotify) {
                RestWarningClock.getInstance().start();
            } else {
                RestWarningClock.getInstance().stop();
            }
        }
    }

    /**
     * Releasing left or right in seek mode sends command 17 and, if paused, schedules the menu
     * hide. A center release first consumes menuPending in mode 1. Otherwise a press shorter than
     * the exitTimer window toggles the play menu in mode 0 on demand, and seek mode toggles it
     * either way. The exit timer is then cancelled.
     */
    public boolean handleKeyUp(KeyEvent event) {
        switch(event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(viewMode == 2) {
                    view.handleCommand(17);
                    if(!playManager.isPlaying()) {
                        scheduleMenuHide(true);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if(viewMode == 1 && menuPending) {
                    menuPending = false;
                    break;
                }

                if(exitTimer != null && exitTimer.isRunning()) {
                    if(viewMode == 0 && isOnDemand) {
                        togglePlayMenu();
                    }
                } else if(viewMode == 2) {
                    togglePlayMenu();
                }

                scheduleExitTick(false);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * On demand passes 45000 and 60000 ms, live passes 10000 and 20000 ms.
     */
    public void updatePlaybackRange() {
        if(playManager != null) {
            if(isOnDemand) {
                playManager.setPlaybackRange(45000L, 60000L);
            } else {
                playManager.setPlaybackRange(10000L, 20000L);
            }
        }

    }

    /**
     * The stored mode is reused when the decoder type changes and appears as bl in the stats
     * string.
     */
    public void handleSizeChanged(int mode) {
        if(playManager != null) {
            currentPage = mode;
            playManager.setScaleMode(mode, true);
        }

    }

    /**
     * One-shot: true fires progressTick once after 100 ms, and false cancels it.
     */
    public void toggleProgressTimer(boolean start) {
        if(progressTimer == null) {
            progressTimer = new CountdownTimer();
        }

        if(start) {
            progressTimer.start(100, progressTick);
        } else {
            progressTimer.cancel();
        }

    }

    public void playResolved() {
        if(isOnDemand) {
            titleTimer.startRepeating(1000, titleTick);
        }

    }

    /**
     * Action 1 shows seekPosition when it is above 0, otherwise playPosition. Action 2 refreshes
     * the shade from getPlayTypeCode.
     */
    public void onStateChanged(int action) {
        if(view != null) {
            switch(action) {
                case 1:
                    if(seekPosition > 0) {
                        view.setCurrentTime(seekPosition);
                    } else {
                        view.setCurrentTime(playPosition);
                    }
                    break;
                case 2:
                    view.setShadeVisible(getPlayTypeCode());
            }
        }

    }

    /**
     * Always cancels a running countdown, so true restarts the full 4 seconds and false only stops
     * it.
     */
    public void scheduleMenuHide(boolean schedule) {
        if(menuTimer.isRunning()) {
            menuTimer.cancel();
        }

        if(schedule) {
            menuTimer.start(4000, menuTick);
        }

    }

    public void onRelease() {
    }

    public void setSubtitleEnabled(boolean enabled) {
        if(playData != null) {
            playData.subtitleEnabled = enabled;
        }

    }

    /**
     * Detaches the shared parse and refresh listeners, cancels every timer, cancels request
     * callbacks of type 43 and refreshes cache types 44 to 46. It then restores the view, calls
     * the onRelease hook, releases the player and finally forces a play-time report.
     */
    public void release() {
        UrlParseManager.getInstance().setCallback((ParseResultListener)null);
        HourlyRefreshManager.getInstance().reset();
        scheduleMenuHide(false);
        titleTimer.cancel();
        if(exitTimer != null) {
            exitTimer.cancel();
        }

        if(tipTimer != null) {
            tipTimer.cancel();
        }

        if(loadingTimer != null) {
            loadingTimer.cancel();
        }

        if(progressTimer != null) {
            progressTimer.cancel();
        }

        if(controlTimer != null) {
            controlTimer.cancel();
        }

        DataManager.getInstance().cancelCallbacks(43);
        ContentRequestManager.getInstance().refreshCacheByType(44);
        ContentRequestManager.getInstance().refreshCacheByType(45);
        ContentRequestManager.getInstance().refreshCacheByType(46);
        if(view != null) {
            view.onShow();
        }

        this.onRelease();
        this.releasePlayer();
        this.reportPlayTime(true);
    }

    /**
     * On demand only. Adds the seconds since startTime and resets startTime. For example, 90 s
     * elapsed with watchSeconds at 30 gives 120, which a forced call reports before zeroing. An
     * empty pid falls back to the cover.
     */
    public void reportPlayTime(boolean force) {
        if(isOnDemand && playData != null) {
            int usedTime = (int)((System.currentTimeMillis() - startTime) / 1000L);
            startTime = System.currentTimeMillis();
            String playId = playData.pid;
            if(playId == null || playId.length() == 0) {
                playId = playData.cover;
            }

            watchSeconds += usedTime;
            if(force) {
                LogReporter.getInstance().reportPlay(playData.title, playId, playData.cover, watchSeconds);
                watchSeconds = 0;
            }
        }
    }

    public void onShowControls() {
    }

    /**
     * Inverse of getDefinitionAt: it returns the first index whose type matches the current
     * definition code, or -1.
     */
    public int findUrlIndex() {
        String type = PlayManager.getDefinitionCode(definition);

        for(int i = 0; i < playUrls.size(); ++i) {
            if(((String)playUrls.get(i)).equals(type)) {
                return i;
            }
        }

        return -1;
    }

    public void setRetryPlay() {
        LogReporter.logDebug(logTag, "setRetryPlay:" + retryType);
        // 1 reloads the play url for sourceId, 2 reparses, 3 re-applies the view on demand or
        // reparses live, 4 reloads the remote url and 5 reloads with an empty url. Other types
        // return before changingSource or loading change.
        switch(retryType) {
            case 1:
                this.loadPlayUrl(sourceId);
                break;
            case 2:
                LogReporter.logDebug("UrlParseHelper", "BasePlayControl---setRetryPlay--");
                this.retryPlayback();
                break;
            case 3:
                if(isOnDemand) {
                    this.refreshView();
                } else {
                    LogReporter.logDebug("UrlParseHelper", "BasePlayControl---setRetryPlay--");
                    this.retryPlayback();
                }
                break;
            case 4:
                this.loadRemoteUrl(sourceId);
                break;
            case 5:
                this.loadPlayUrl("");
                break;
            default:
                return;
        }

        // After any retry that ran, changingSource is reset from isDirect as applyPlayData does,
        // and then loading is shown.
        if(playData.isDirect) {
            changingSource = false;
        } else {
            changingSource = true;
        }

        showLoading(true);
    }

    /**
     * Clears valueListener first, so no further exit events reach the caller. The player is paused
     * before release, and the event listener is detached afterwards.
     */
    public void releasePlayer() {
        if(playManager != null) {
            LogReporter.logDebug(logTag, "scalePlayView releasePlayer");
            valueListener = null;
            titleTimer.cancel();
            playManager.pause();
            playManager.release();
            playManager.setListener((PlayerEventListener)null);
        }
    }

    protected boolean checkNearEnd() {
        return false;
    }

    public boolean getPlayTypeCode() {
        return false;
    }

    /**
     * Closes the menu with command 4 and, only if the player is paused, toggles the play menu to
     * resume.
     */
    public void onMenuPressed() {
        if(view != null) {
            view.handleCommand(4);
        }

        if(playManager != null) {
            if(playManager.isPlaying()) {
                return;
            }

            this.togglePlayMenu();
        }

    }

    public int getPageMode() {
        return currentPage;
    }

    public void resetPlayPosition() {
        playPosition = 0;
        duration = 0;
        seekPosition = 0;
    }

    /**
     * Returning false lets onBackKey act on viewMode.
     */
    public boolean handleBackPressed() {
        boolean handled = true;
        // Direct play in mode 0 with the menu enabled, and on-demand while changingSource, both leave
        // through the listener and count as handled.
        if(playData.isDirect && menuEnabled && viewMode == 0) {
            if(valueListener != null) {
                valueListener.onPrimaryEvent(-1);
            }
        } else if(changingSource && isOnDemand) {
            if(valueListener != null) {
                valueListener.onPrimaryEvent(-1);
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Mode 1 pauses; every other mode resumes, and resuming also sets viewMode to 0. It always
     * returns true.
     */
    public boolean toggleMenu() {
        if(viewMode == 1) {
            this.setPlayPause(false);
        } else {
            this.setPlayPause(true);
        }

        return true;
    }

    /**
     * When playing, it pauses, shows the current time, starts the 4-second hide and enters seek
     * mode 2 with the shade and command 19. When paused, it resumes, cancels the hide, turns off
     * the temporary progress, returns to mode 0 and sends commands 8 and 20.
     */
    protected void togglePlayMenu() {
        if(playManager.isPlaying()) {
            this.setPlayPause(false);
            view.setStateIcon(1);
            view.setCurrentTime(playPosition);
            this.scheduleMenuHide(true);
            this.enterViewMode(2);
            view.setShadeVisible(true);
            view.handleCommand(19);
            if(showLoadingEnabled) {
                showLoading(false);
            }
        } else {
            this.setPlayPause(true);
            this.scheduleMenuHide(false);
            view.switchTempProgress(false);
            viewMode = 0;
            if(showLoadingEnabled) {
                showLoading(true);
            }

            view.handleCommand(8);
            view.handleCommand(20);
        }

    }

    public boolean isSubtitleEnabled() {
        return playData.subtitleEnabled;
    }

    public void markFinished() {
        finished = true;
    }

    // query string for the exit menu statistics
    protected String buildStatParams() {
        // For example, pid p, sourceId s, code x at sourceIndex, definition 2, position 5000 and
        // page 2 give pid=p&sid=s&src=x&qx=2&pt=5000&bl=2.
        return "pid=" + (playData == null ? "" : playData.pid) + "&sid=" + sourceId + "&src=" + (String)sourceCodes.get(sourceIndex) + "&qx=" + String.valueOf(definition) + "&pt=" + String.valueOf(playPosition) + "&bl=" + String.valueOf(currentPage);
    }
}
