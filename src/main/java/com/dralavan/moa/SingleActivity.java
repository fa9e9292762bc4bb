/*
 * Hosts every page of the app in one activity. onCreate builds the layered layout, initializes
 * NavController with page 0 and starts the login task, whose LoginResultCallback may call
 * syncUserData. The sync callbacks then call back into the upload methods here. Key and touch
 * input go through NavController, with a long-press menu check while a feedback countdown runs,
 * and MessageHandler routes remote messages into handleRemoteMessage and handleRemoteEvent. The
 * view fields stay null until onCreate has run, so the view methods depend on it.
 */
package com.dralavan.moa;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.quadarix.account2.LoginManager;
import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseView.LeftMenu;
import com.quadarix.baseView.account.ReloginDialog;
import com.quadarix.baseView.feedback.FeedbackTimeWarningView;
import com.quadarix.helper.AccountHttpHelper;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.ActivityTracker;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ApiResponse;
import com.quadarix.model.CollectItem;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.UploadHistory;
import com.quadarix.model.UserInfo;
import com.quadarix.model.Callback;
import com.quadarix.page.PlayActivity;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
@SuppressWarnings({"rawtypes", "unchecked"})
public class SingleActivity extends Activity {

    /*** 当前的Activity是否处于活动状态*/
    public boolean active;
    // Times a held menu key. It starts on key down while a feedback countdown runs and is
    // cancelled on key up; if it expires, keyListener pushes page 33.
    private CountdownTimer menuController = new CountdownTimer();
    private Callback keyListener = new MenuKeyListener(this);
    // Holds the current page view. Every anchor setter removes all children before adding one, so
    // these methods leave at most one child in it.
    private RelativeLayout anchorLayout;
    // Created during construction, so it is bound to the constructing thread's looper;
    // MessageHandler turns ApiResponse messages posted here into calls on this activity.
    public Handler handler = new MessageHandler(this);
    // Handed to CallBackHelper.startTask in onCreate; on state 2 it may start syncUserData.
    private StateCallback loginCallback = new LoginResultCallback(this);
    private RelativeLayout floatLayout;
    private RelativeLayout alertLayout;
    private LayoutInflater layoutInflater;
    private ImageLoadView backgroundView;
    private View shadowView;
    private View loadingView;

    // Called by HistorySyncCallback after the history request reports state 2. It copies each
    // cached CollectItem's fields into a new UploadHistory and sends it with no callback; a null
    // or empty list does nothing.
    void uploadLocalHistoryData(ArrayList localDatas) {
        // 如果本地数据不空，将本地数据上传服务器
        if (localDatas != null && localDatas.size() > 0) {
            int localDataLength = localDatas.size();
            LogReporter.logDebug("StartPage", "-----uploadLocalHistoryData------size:" + localDataLength);

            for (int i = 0; i < localDataLength; i++) {
                UploadHistory history = new UploadHistory();
                // Every element must be a CollectItem, or the cast throws ClassCastException.
                CollectItem cItem = (CollectItem) localDatas.get(i);
                history.episode = Integer.valueOf(cItem.episode);
                history.second = cItem.second;
                history.totalSecond = cItem.totalSecond;
                history.playOver = cItem.playOver;
                history.sid = cItem.sid;
                history.episodeSid = cItem.episodeSid;
                history.tagCode = cItem.tagCode;
                history.updateEpisode = cItem.updateEpisode;
                DataManager.getInstance().requestHistoryUpload(history, null);
            }
        }
    }

    // Called by CollectSyncCallback, this re-sends each locally saved favorite. Items whose
    // contentType is "subject" go through requestSubjectCollect; all others go through
    // requestProgramCollect with sid, tagCode and episode.
    void uploadLocalCollectData(ArrayList localDatas) {
        // 如果本地数据不空，将本地数据上传服务器
        if (localDatas != null && localDatas.size() > 0) {
            int localDataLength = localDatas.size();
            LogReporter.logDebug("StartPage", "-----uploadLocalCollectData------size:" + localDataLength);

            for (int i = 0; i < localDataLength; i++) {
                CollectItem cItem = (CollectItem) localDatas.get(i);
                if (cItem.contentType.equals("subject")) {
                    DataManager.getInstance().requestSubjectCollect(true, cItem, null);
                } else {
                    DataManager.getInstance().requestProgramCollect(true, cItem.sid, cItem.tagCode, cItem.episode, null);
                }
            }
        }
    }

    // Handles a danmu push using the current level: at 8 it calls resetToPage(21), at 21 it
    // forwards the event to the open page, at 24 it ignores it, and at any other level it pushes
    // 21. For example, at level 0 page 21 is pushed on top.
    private void handleDanmuPush(ApiResponse response) {
        // The cast runs before the switch, so the payload must be a PageInfo even when the level
        // is 21 or 24.
        PageInfo pPlayParams = (PageInfo) response.payload;
        switch (NavController.getCurrentLevel()) {
            case 8:
                NavController.resetToPage(21, pPlayParams);
                break;
            case 21:
                NavController.getCurrentPage().mobileSyncEvent(response.type, response.message, response.payload);
                break;
            case 24:
                break;
            default:
                NavController.pushPage(21, pPlayParams);
        }
    }

    // Called by KidsCollectSyncCallback. It sends nothing itself; for each ProgramItem it calls
    // AppSettings.removeVideoRecordLocal with true.
    void uploadLocalKidCollectData(ArrayList localDatas) {
        // 如果本地数据不空，将本地数据上传服务器
        if (localDatas != null && localDatas.size() > 0) {
            int localDataLength = localDatas.size();
            LogReporter.logDebug("StartPage", "-----uploadLocalKidCollectData------size:" + localDataLength);

            for (int i = 0; i < localDataLength; i++) {
                ProgramItem cItem = (ProgramItem) localDatas.get(i);
                AppSettings.getInstance().removeVideoRecordLocal(cItem, true);
            }
        }
    }

    // Called from LoginResultCallback when no account uid is stored. For each data kind whose
    // synced flag is unset, it starts a request whose callback sets the flag on result 2. History
    // and favorites also read their local list first, so their callbacks can upload it after the
    // server answers.
    final void syncUserData() {
        LogReporter.logDebug("StartPage", "-----synData------");
        //同步本地历史数据和喜爱数据

        //同步本地历史数据
        if (!AppSettings.getInstance().isHistorySynced()) {
            LogReporter.logDebug("StartPage", "-----HistoryData not syn---start syn----");
            // Read before the request and handed to the callback; it may be null, which the upload
            // method skips.
            final ArrayList localSourceData = DataManager.getInstance().getCachedHistory();
            if (localSourceData != null) {
                LogReporter.logDebug("StartPage", "-----localHistoryBeforeUpload------size:" + localSourceData.size());
            }
            DataManager.getInstance().requestHistory(true, new HistorySyncCallback(this, localSourceData));
        } else {
            // History is already synced, so any callback still waiting on id 5 is cancelled;
            // HistorySyncCallback cancels the same id.
            DataManager.getInstance().cancelCallbacks(5);
        }

        //同步本地喜爱的数据
        if (!AppSettings.getInstance().isNormalCollectSynced()) {
            LogReporter.logDebug("StartPage", "-----NormalCollectData not syn---start syn----");
            final ArrayList localSourceData = DataManager.getInstance().getCollectedItems();
            if (localSourceData != null) {
                LogReporter.logDebug("StartPage", "-----localCollectBeforeUpload------size:" + localSourceData.size());
            }
            DataManager.getInstance().requestCollect(true, new CollectSyncCallback(this, localSourceData));
        } else {
            DataManager.getInstance().cancelCallbacks(6);
        }

        //同步本地喜爱儿童数据
        if (!AppSettings.getInstance().isKidMusicCollectSynced()) {
            LogReporter.logDebug("StartPage", "-----KidMusicCollectData not syn---start syn----");
            final ArrayList localSourceData = DataManager.getInstance().getKidsMusicCollectList();
            if (localSourceData != null) {
                LogReporter.logDebug("StartPage", "-----localKidCollectBeforeUpload------size:" + localSourceData.size());
            }
            // There is no else branch here, so callback id 13 is not cancelled when kid data is
            // already synced.
            DataManager.getInstance().requestKidsMusicCollect(true, new KidsCollectSyncCallback(this, localSourceData));
        }
        //同步短视频收藏数据
        if (!AppSettings.getInstance().isShortVideoCollectSynced()) {
            LogReporter.logDebug("StartPage", "-----ShortVideoCollectData not syn---start syn----");
            // The short-video, sport-reserve and tag callbacks only set their synced flag on
            // result 2 and upload nothing.
            AccountHttpHelper.getInstance().requestShortVideoCollect(new ShortVideoSyncCallback(this));
        }
        //同步频道收藏数据
        if (!AppSettings.getInstance().isChannelCollectSynced()) {
            LogReporter.logDebug("StartPage", "-----ChannelCollectData not syn---start syn----");
            AccountHttpHelper.getInstance().requestChannelCollectList(new ChannelCollectSyncCallback(this));
        }
        //同步体育球赛预约数据，
        if (!AppSettings.getInstance().isSportReserveSynced()) {
            LogReporter.logDebug("StartPage", "-----SportReserveData not syn---start syn----");
            AccountHttpHelper.getInstance().requestSportReserveList(new SportReserveSyncCallback(this));
        }
        // 同步标签订阅数据
        if (!AppSettings.getInstance().isTagSubscribeSynced()) {
            LogReporter.logDebug("StartPage", "-----TagSubcribeData not syn---start syn----");
            AccountHttpHelper.getInstance().requestProgramTag(new TagSubscribeSyncCallback(this));
        }
    }

    // Called by LoginFailCallback on any result other than 200. It takes the ReloginDialog
    // instance for NavController's context and attaches a LoginCallback to report the retry.
    final void showLoginFailDialog() {
        ReloginDialog lDialog = ReloginDialog.getInstance(NavController.getContext());
        lDialog.setCallback(new LoginCallback(this));
        lDialog.show();
    }

    public void clearAnchor() {
        anchorLayout.removeAllViews();
    }

    // Inflates with no parent, so the root's XML layout params are not applied. It then replaces
    // the anchor content and requests focus.
    public void setAnchorLayout(int resId) {
        anchorLayout.removeAllViews();
        View view = layoutInflater.inflate(resId, null);
        anchorLayout.addView(view);
        anchorLayout.requestFocus();
    }

    public void setBackgroundImage(Drawable imgSrc) {
        backgroundView.setImageDrawable(imgSrc);
    }

    public void setAnchorView(View anchor, ViewGroup.LayoutParams params) {
        anchorLayout.removeAllViews();
        anchorLayout.addView(anchor, params);
        anchorLayout.requestFocus();
    }

    // On levels 8 or 16 the current page must be a PlayActivity, and it receives the message.
    // Otherwise, when page is 3, the info builds a PageInfo and opens playback: level 16 if the
    // title is "live" and level 8 otherwise, after leaving level 21 if it is open.
    public void handleRemoteMessage(ApiResponse response) {
        if ((8 == NavController.getCurrentLevel()) || (16 == NavController.getCurrentLevel())) {
            PlayActivity activity = (PlayActivity) NavController.getCurrentPage();
            activity.onPlayEvent(response);
        } else if (3 == response.page) {
            LogReporter.logDebug("tag", "recv remote-----:0");
            // Only type 0 is handled here. Other values are ignored.
            if (response.info.type == 0) {
                PageInfo playparams = new PageInfo();
                // The fields are cross-mapped: url goes to cover, name to url and image to title.
                // image must be non-null, since title.equals runs on it.
                playparams.cover = response.info.url;
                playparams.url = response.info.name;
                playparams.title = response.info.image;
                playparams.isFavorite = true;
                if (NavController.getCurrentLevel() == 21)
                {
                    NavController.goBack();
                }
                if (playparams.title.equals("live")) {
                    LogReporter.logDebug("tag", "recv userInfo.sid-----:" + playparams.cover);
                    NavController.pushPage(16, playparams);
                } else {
                    NavController.pushPage(8, playparams);
                }
            }
        }
    }

    // INVISIBLE rather than GONE keeps the hidden loading view's space in the layout.
    public void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            this.loadingView.setVisibility(View.VISIBLE);
        } else {
            this.loadingView.setVisibility(View.INVISIBLE);
        }
    }

    // MessageHandler calls this with true and the user for page 2, and with false and null on a
    // type 7 close.
    public void setPlayState(boolean isPlaying, UserInfo userInfo) {
        NavController.syncUserInfo(isPlaying, userInfo);
    }

    public void hideShadow() {
        shadowView.setVisibility(View.INVISIBLE);
    }

    // The argument goes straight to setBackgroundColor, so it is used as a packed ARGB color.
    public void showShadow(int resId) {
        shadowView.setVisibility(View.VISIBLE);
        shadowView.setBackgroundColor(resId);
    }

    // Called by MessageHandler for what 3 and chooses the action by message. danmuPushPLAY goes to
    // handleDanmuPush, transfer is forwarded to the current page, and speak_search opens page 27
    // with the payload string as shareUrl. Any other message is ignored, and message must be
    // non-null.
    public void handleRemoteEvent(ApiResponse response) {
        if (response.message.equals("danmuPushPLAY")) {
            handleDanmuPush(response);
        } else if (response.message.equals("transfer")) {
            NavController.getCurrentPage().mobileSyncEvent(response.type, response.message, response.payload);
        } else if (response.message.equals("speak_search")) {
            PageInfo pPlayParams = new PageInfo();
            pPlayParams.shareUrl = (String) response.payload;

            // At level 8 or 21 this calls resetToPage(27), at 27 the query goes to the open page,
            // and at level 0 page 27 is pushed on top.
            switch (NavController.getCurrentLevel()) {
                case 8:
                case 21:
                    NavController.resetToPage(27, pPlayParams);
                    break;
                case 27:
                    NavController.getCurrentPage().mobileSyncEvent(response.type, response.message, pPlayParams.shareUrl);
                    break;
                default:
                    NavController.pushPage(27, pPlayParams);
            }
        }
    }

    public ImageLoadView getBackgroundView() {
        return backgroundView;
    }

    public void setPlayerMode(int mode) {
        NavController.dispatchUpdate(mode);
    }

    public void changeAnchor(View view) {
        anchorLayout.removeAllViews();
        anchorLayout.addView(view);
        anchorLayout.requestFocus();
    }

    public RelativeLayout getFloatLayout() {
        return floatLayout;
    }

    // While FeedbackTimeWarningView counts down and the level isn't 33, the menu key is
    // intercepted. Held for 1500 ms, it lets keyListener push page 33; released earlier, it
    // cancels the timer and replays a menu down and up to NavController. Otherwise HOME only stops
    // the current page, and all other keys go to NavController. Menu and the four D-pad keys
    // return true; the rest return false.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean returnValue = false;
        if (FeedbackTimeWarningView.getInstance().isInCountdown() && NavController.getCurrentLevel() != 33) {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (KeyEvent.KEYCODE_MENU == event.getKeyCode())) {
                // Auto-repeat down events do not restart a running timer, so the 1500 ms counts
                // from the first press.
                if (!menuController.isRunning()) {
                    menuController.start(1500, keyListener);
                }
                return true;
            } else if ((KeyEvent.ACTION_UP == event.getAction()) && (KeyEvent.KEYCODE_MENU == event.getKeyCode())) {
                // A timer still running on key up means a short press; the real down event was
                // swallowed, so a full press is replayed.
                if (menuController.isRunning()) {
                    menuController.cancel();
                    NavController.handleKeyEvent(CallBackHelper.getInstance().createKeyEvent(
                            KeyEvent.ACTION_DOWN, "Menu"));
                    NavController.handleKeyEvent(CallBackHelper.getInstance().createKeyEvent(
                            KeyEvent.ACTION_UP, "Menu"));
                    return true;
                }
            }
        }

        if (KeyEvent.KEYCODE_HOME == event.getKeyCode()) {
            NavController.getCurrentPage().onStop();
        } else {
            NavController.handleKeyEvent(event);
        }
        if (KeyEvent.KEYCODE_MENU == event.getKeyCode()
                || KeyEvent.KEYCODE_DPAD_LEFT == event.getKeyCode()
                || KeyEvent.KEYCODE_DPAD_RIGHT == event.getKeyCode()
                || KeyEvent.KEYCODE_DPAD_UP == event.getKeyCode()
                || KeyEvent.KEYCODE_DPAD_DOWN == event.getKeyCode()) {
            returnValue = true;
        }
        return returnValue;
    }

    // The activity's own touch dispatch is skipped, and NavController's return value decides
    // whether the event is handled.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return NavController.handleMotionEvent(event);
    }

    public RelativeLayout getAlertLayout() {
        return alertLayout;
    }

    // setContentView must run before the findViewById calls, or they return null.
    // NavController.initialize then receives this activity with its layout ready, and page 0 is
    // pushed before the login task starts.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.getInstance().registerActivity(true, this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        layoutInflater = LayoutInflater.from(this.getApplicationContext());

        setContentView(R.layout.activity_single);

        anchorLayout = (RelativeLayout) this.findViewById(R.id.activity_single_anchor);
        floatLayout = (RelativeLayout) this.findViewById(R.id.activity_single_float);
        alertLayout = (RelativeLayout) this.findViewById(R.id.activity_single_float_alert);
        backgroundView = (ImageLoadView) this.findViewById(R.id.activity_single_bg);
        shadowView = this.findViewById(R.id.activity_single_shadow);
        loadingView = this.findViewById(R.id.activity_single_loading);
        NavController.initialize(this);
        NavController.pushPage(0, null);
        CallBackHelper.getInstance().startTask(ActivityHelper.getInstance().isStarted(), loginCallback);

        // LoginFailCallback is registered only when a user id is stored; with none, no relogin
        // dialog is wired up here.
        if (!TextUtils.isEmpty(AppSettings.getInstance().getLoginUserId())) {
            LoginManager.getInstance().setLoginResultListener(new LoginFailCallback(this));
        } else {
            LogReporter.logDebug("accountlog", "--no mac and no account, do not autoLogin");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.removeActivity(this);
    }

    // onPause removes this activity from ActivityTracker and onResume adds it back, so it is
    // tracked only while in the foreground.
    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.addActivity(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // If ActivityHelper's ready flag is set, this stop only clears it. Any other stop ends the
    // current page, dismisses LeftMenu, unregisters this activity and exits the app. For example,
    // with ready true, the first stop clears the flag and the next one exits.
    @Override
    protected void onStop() {
        super.onStop();

        LogReporter.logDebug("test", "activity onStop:" + NavController.getCurrentLevel());
        if (ActivityHelper.getInstance().isReady()) {
            ActivityHelper.getInstance().setReady(false);
        } else {
            if (NavController.getCurrentPage() != null) {
                NavController.getCurrentPage().onStop();
            }
            LeftMenu.dismiss();
            ActivityHelper.getInstance().registerActivity(false, this);
            ActivityHelper.getInstance().exitApp();
        }
    }
}
