/*
 * Hosts video playback: onCreate checks the PageInfo, and initPlayer picks a layout, overlay and
 * control by quality. The overlay's callbacks reach the control through PlayControlListener. Exit
 * requests from the control, the error dialog or onStop all call finishPlay, which posts one
 * message to PlayHandler; the handler releases the player and navigates. The finishing and
 * released flags make exit and release one-shot, and onDestroy tears the control down and clears
 * playController so later key, voice and sync calls do nothing.
 */
package com.quadarix.page;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.PageInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.playcontrol.BasePlayControl;
import com.quadarix.playcontrol.LivePlayControl;
import com.quadarix.playcontrol.LivePlayController;
import com.quadarix.playcontrol.PlayerStateListener;
import com.quadarix.playcontrol.ShortVodPlayControl;
import com.quadarix.playcontrol.SportPlayControl;
import com.quadarix.playcontrol.ValueListener;
import com.quadarix.i.player.BaseViewManager;
import com.quadarix.i.player.DanmuViewManager;
import com.quadarix.i.player.LivePlayOverlay;
import com.quadarix.i.player.PauseOverlay;
import com.quadarix.i.player.SourceOverlay;
import com.dralavan.moa.R;

public class PlayPage extends BasePage {
    private PageInfo playParams = null;
    BasePlayControl playController = null;
    private BaseViewManager playerView = null;
    private FrameLayout playContainer = null;
    /**
     * Set by the first finishPlay and not reset in this class, so later exit requests post
     * nothing.
     */
    private boolean finishing = false;
    private boolean released = false;
    private String logTag = "PlayPage";

    IndexListener exitCallback = new PlayErrorCallback(this);

    private Handler exitHandler = new PlayHandler(this);

    ValueListener playListener = new PlayEventListener(this);

    private PlayerStateListener controlListener = new PlayControlListener(this);

    private VoiceParams voiceParams = null;

    @Override
    public void onCreate() {
        released = false;
        playParams = NavController.getPageInfo();
        com.quadarix.helper.LogReporter.getInstance().setSimilarType(0);
        // && binds tighter than ||, so playback needs a title of "live", a non-null itemInfo or a
        // non-empty cover. For example, title null, itemInfo null and cover "" show the error
        // dialog.
        if (playParams != null && ("live".equals(playParams.title) || playParams.itemInfo != null || playParams.cover != null && playParams.cover.length() != 0)) {
            initPlayer();
        } else {
            showPlayError();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
        // onStop goes through finishPlay, so it posts an exit only if none was posted before.
        finishPlay(-1);
    }

    @Override
    public void onDestroy() {
        if (playController != null) {
            // The page-level release runs first and does nothing if the handler already ran it;
            // then the control is released and cleared.
            releasePlayer();
            playController.release();
            playController.releasePlayer();
            playController = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (playController != null) {
            return playController.handleKeyEvent(event);
        }
        return false;
    }

    private void initPlayer() {
        int resId = 0;
        // Quality 0 that is not live sets only the layout, so with no control it ends at
        // showPlayError below. Quality 3 with isLive is caught by the danmu branch before the
        // short-VOD branch. Any other quality also ends in the error dialog.
        if (playParams.quality == 0) {
            // title may be null here, since onCreate can pass on itemInfo or cover alone.
            if ("live".equals(playParams.title)) {
                resId = R.layout.view_play_live;
                playerView = new LivePlayOverlay();
                playController = new LivePlayController();
            } else {
                resId = R.layout.activity_vodplay;
            }
        } else if (playParams.quality == 1 || (playParams.quality == 3 && playParams.isLive)) {
            resId = R.layout.view_play_danmu;
            playerView = new DanmuViewManager();
            playController = new LivePlayControl();
        } else if (playParams.quality == 2) {
            resId = R.layout.view_play_sportlive;
            playerView = new SourceOverlay();
            playController = new SportPlayControl();
        } else if (playParams.quality == 3) {
            resId = R.layout.view_play_shortvod;
            playerView = new PauseOverlay();
            playController = new ShortVodPlayControl();
        }
        if (playController == null) {
            showPlayError();
            return;
        }
        // With attachToRoot true, inflate returns the new RelativeLayout wrapper, and that wrapper
        // is what gets scaled and anchored.
        View playView = LayoutInflater.from(NavController.getContext()).inflate(resId, new RelativeLayout(NavController.getContext()), true);
        ViewScaler.getInstance(NavController.getContext()).scaleView(playView, true);
        NavController.changeAnchor(playView);
        playContainer = (FrameLayout) playView.findViewById(R.id.play_framelayout);
        // The overlay is bound first so the control receives a bound view; the overlay reports to
        // controlListener.
        playerView.bind(NavController.getActivity(), playView, controlListener);
        playController.bind(NavController.getActivity(), NavController.getPageInfo(), playerView, playContainer, null, playListener);
    }

    /**
     * Only pauses the control's player; the full release happens in onDestroy. Dismissing all
     * dialogs also closes any play-error dialog.
     */
    final void releasePlayer() {
        if (!released) {
            released = true;
            if (playerView != null) {
                playerView.release();
            }
            if (playController != null) {
                playController.pausePlayer();
            }
            CommonUtil.getInstance().dismissAllDialogs();
        }
    }

    public void showPlayError() {
        LogReporter.logDebug(logTag, "playPage error exit");
        // The dialog reports back through exitCallback, whose PlayErrorCallback calls finishPlay,
        // so the page leaves once the dialog is answered.
        CommonUtil.getInstance().showDialog(NavController.getStringRes(R.string.play_error), "", this.exitCallback, 1);
    }

    public void finishPlay(int msg) {
        if (!this.finishing) {
            this.finishing = true;
            // Posting defers the release and navigation until the current callback returns to the
            // looper.
            this.exitHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public String execVoiceEvent(int eventType, Object params) {
        if (this.playController != null) {
            return this.playController.getCommandText(eventType, params);
        }
        return "";
    }

    @Override
    public void execVoiceOperation(String operation) {
        // The spoken command "跳过" dismisses the tertiary dialog instead of reaching the control.
        if ("跳过".equals(operation)) {
            CommonUtil.getInstance().dismissTertiaryDialog();
        } else if (this.playController != null) {
            this.playController.invokeKey(operation);
        }
    }

    @Override
    public VoiceParams getVoiceParams() {
        // With a control, its params are returned with pageId 21, or null if it returns none.
        // Without a control, an empty VoiceParams is returned.
        VoiceParams params;
        if (this.playController != null) {
            params = this.playController.getVoiceParams();
            if (params != null) {
                params.pageId = 21;
            }
        } else {
            params = new VoiceParams();
        }
        return params;
    }

    @Override
    public void mobileSyncEvent(int operation, String key, Object param) {
        // Only operation 103 with key "danmuPushPLAY" is handled; key must be non-null then, and
        // the event is ignored without a playController.
        if (operation == 103 && key.equals("danmuPushPLAY") && playController != null) {
            playController.updatePlayData((PageInfo) param, false);
        }
    }
}
