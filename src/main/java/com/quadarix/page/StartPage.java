/*
 * Runs the app's start screen. On creation, it sets up shared helpers and the image loader,
 * inflates and scales the start layout, reads the launch extras and chooses a background. It then
 * hands off to OtherAppStartController when a page flag is set, or to IconStartController
 * otherwise. When isAppEnter is true and no flag is set, a splash image appears first, and the
 * icon controller starts only after a key press hides it. initData and leavePage are public and
 * are not called within this class.
 */
package com.quadarix.page;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.quadarix.baseView.start.IconStartController;
import com.quadarix.baseView.start.OtherAppStartController;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.ActivityTracker;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.AuthManager;
import com.quadarix.helper.CallBackHelper;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.FloatWindowManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ReservationManager;
import com.quadarix.helper.SoundPlayer;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.SwitchFlag;
import com.quadarix.helper.TickScheduler;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.TaskListener;
import com.quadarix.helper.UpdateManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.middleware.Core;
import com.quadarix.middleware.player.PlayerFactory;
import com.quadarix.middleware.config.ServerInfo;
import com.quadarix.model.FileCache;
import com.quadarix.parser.CollectParser;
import com.quadarix.playcontrol.UrlParseManager;
import com.dralavan.moa.R;

public class StartPage extends BasePage
{
    /**
     * Draws a custom loading background; it stays null when the default background is kept, which
     * is why onStop and onDestroy test it before cancelling.
     */
    private FileCache specialBgView;
    private IconStartController startPageView;
    private OtherAppStartController flaggedPageView;
    private ImageView pageMainImage = null;
    /**
     * Set from the launch Data when it contains "page" or "flag=voice_historyplay", and cleared
     * again by a plain "flag=voice".
     */
    boolean hasPageFlag = false;
    boolean isVoiceFlag = false;
    /**
     * Passed to OtherAppStartController: 1 for voice_historyplay launches, 0 otherwise.
     */
    private int startMode = 0;

    // returns true when the default start background stays visible
    private boolean setPageBg()
    {
        LogReporter.logDebug("StartPage", "-----StartPage setPageBg------");

        String bgPath = AppSettings.getInstance().getLoadingBg();
        String cacheKey = "loadingBg";
        // A voice launch uses the voice background and its own cache key only when that path is
        // non-empty; otherwise it falls back to the normal loading background.
        if ((this.isVoiceFlag) && (AppSettings.getInstance().getVoiceLoadingBg().length() > 0))
        {
            bgPath = AppSettings.getInstance().getVoiceLoadingBg();
            cacheKey = "voiceloadingBg";
        }
        boolean useDefaultBg = true;
        // The custom background is used only when isAppEnter is false, no page flag is set and the
        // chosen path is non-empty; every other case keeps the default.
        if ((AppSettings.getInstance().isAppEnter()) && (!hasPageFlag))
            useDefaultBg = true;
        else if ((bgPath.length() > 0) && (!hasPageFlag))
        {
            LogReporter.logDebug("StartPage", "-----StartPage special bg------" + bgPath);
            specialBgView = new FileCache(NavController.getContext(), cacheKey);
            specialBgView.display(NavController.getBackgroundView(), bgPath, 0, null);

            NavController.refreshActivity();
            useDefaultBg = false;
        }
        // With a custom background, the logo and the default loading layer are made invisible
        // (value 4) so they do not cover it.
        if(useDefaultBg == false)
        {
            View v = (ImageView) NavController.findView(R.id.logo_face);
            v.setVisibility(4);
            v = (RelativeLayout) NavController.findView(R.id.start_loadingBg);
            v.setVisibility(4);

        }
        return useDefaultBg;
    }

    private void initAppHelper()
    {
        LogReporter.logDebug("StartPage", "-----initAppHelper------");

        ActivityTracker.init(NavController.getContext());
        CommonUtil.getInstance().setContext(NavController.getContext());
        // Images decode as RGB_565 and are cached in memory and on disk; common_bgicon is shown
        // while loading, on failure and for an empty URI.
        DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.common_bgicon).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).showImageOnFail(R.drawable.common_bgicon).showImageForEmptyUri(R.drawable.common_bgicon);
        // The memory cache is a tenth of the heap limit, e.g. a 256 MB limit gives about 25.6 MB;
        // the disk cache is 5242880 bytes, that is 5 × 1024 × 1024.
        ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(NavController.getContext()).denyCacheImageMultipleSizesInMemory().memoryCacheSize((int)(Runtime.getRuntime().maxMemory() / 10L)).defaultDisplayImageOptions(displayOptions.build()).diskCacheSize(5242880).build();
        // ImageLoader must be initialised before any view loads images through it, so this runs
        // first in onCreate, ahead of the layout inflation.
        ImageLoader.getInstance().init(loaderConfig);
        ViewScaler.getInstance(NavController.getContext());
        DataManager.getInstance().init(NavController.getContext());
        ContentRequestManager.getInstance().init(NavController.getContext());
        KidParserHelper.getInstance().init(NavController.getContext());
        CollectParser.getInstance();
        AppSettings.getInstance().setContext(NavController.getContext());
        // The domain map is loaded here so that Core.setApiUrls can read it three lines below.
        AppSettings.getInstance().loadDomainMap();

        AppSettings.getInstance().setMode(2);
        Core.setApiUrls(AppSettings.getInstance().getDomainMap());
        TimeServerHelper.onAlarm();
        FloatWindowManager.getInstance(NavController.getContext()).show();
        SoundPlayer.getInstance(NavController.getContext());
        VoiceExecHelper.getInstance().initVoice(NavController.getContext());
        CallBackHelper.getInstance().getStatus().refresh();
        TickScheduler.getInstance().startTicking();
        AuthManager.getInstance(NavController.getContext()).setContext(NavController.getContext());
    }

    private void initLiveConfiguration()
    {
        LogReporter.logDebug("StartPage", "-----initLiveConfiguration------");

        int supportLive = AppSettings.getInstance().getSupportLive();
        // supportLive 0 decides from the saved channel number, 1 forces the switch on, and 2
        // forces it off; other values leave SwitchFlag unchanged.
        if (supportLive == 0)
            SwitchFlag.updateForChannel(AppSettings.getInstance().getCommonChannelNo());
        else if (supportLive == 1)
            SwitchFlag.setEnabled(true);
        else if (supportLive == 2)
            SwitchFlag.setEnabled(false);
    }

    private void initMiddleWare()
    {
        LogReporter.logDebug("StartPage", "-----initMiddleWare------");

        ServerInfo serverInfo = new ServerInfo();
        // ServerInfo is filled with the app version name, the device serial number and the login
        // user id before Core.init receives it.
        serverInfo.setIp(CommonUtil.getAppVersionName(NavController.getContext()));
        serverInfo.setUrl(CommonUtil.getSerialNo(NavController.getContext()));
        serverInfo.setName(AppSettings.getInstance().getLoginUserId());
        ActivityHelper.getInstance().setContext(NavController.getContext());
        Core.init(NavController.getContext(), CallBackHelper.getInstance().coreCallback, serverInfo, AppSettings.getInstance().getDomainMap());

        PlayerFactory.start(NavController.getContext());
        Core.setExternalCallback(CallBackHelper.getInstance().externalCallback);
        UpdateManager updateManager = UpdateManager.getInstance(NavController.getContext());
        // The update check runs in mode 2 when ActivityHelper reports started, and in mode 0
        // otherwise.
        if (ActivityHelper.getInstance().isStarted())
            updateManager.checkUpdate(NavController.getActivity(), 2);
        else
            updateManager.checkUpdate(NavController.getActivity(), 0);
        Core.setRemoteControlCallback(CallBackHelper.getInstance().remoteControlCallback);
        Core.startNetStateListener(CallBackHelper.getInstance().netStateCallback, NavController.getContext());
        Core.setMobileEventCallback(CallBackHelper.getInstance().messageSink);
        // Logcat upload is opened only for debug users.
        if (AppSettings.getInstance().isUserDebug())
            Core.openLogcatUpload(NavController.getContext());
        UrlParseManager.getInstance().init();
    }

    private void onBgHidden()
    {
    }

    public void initData()
    {
        // Live configuration is set before the middleware starts; the history and collect requests
        // that follow pass no callback.
        initLiveConfiguration();
        initMiddleWare();
        DataManager.getInstance().requestLocationInfo();
        DataManager.getInstance().requestAppSettingsPeriodic();
        DataManager.getInstance().requestHistory(false, (StateCallback) null);
        DataManager.getInstance().requestCollect(false, (StateCallback) null);
        DataManager.getInstance().requestKidsMusicCollect(false, (StateCallback) null);
    }

    public void leavePage()
    {
        LogReporter.logDebug("StartPage", "changeToAnotherPage---------");

        // Before leaving, it reports the app stay, starts activity tracking, detaches the update
        // listener, applies terminal settings and starts the reservation timer.
        LogReporter.getInstance().reportAppStay(true);
        ActivityTracker.start();
        UpdateManager.getInstance(NavController.getContext()).setListener((TaskListener) null);
        CommonUtil.applyTerminalSetting();
        ReservationManager.ensureInstance();
        ReservationManager.startTimer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        boolean handled = true;
        // Only key-down events (action 0) are acted on; every other action returns true untouched.
        if (event.getAction() == 0)
            if ((this.pageMainImage != null) && (this.pageMainImage.getVisibility() == View.VISIBLE))
            {
                this.pageMainImage.setVisibility(View.INVISIBLE);
                Animation animation = AnimationUtils.loadAnimation(NavController.getContext(), R.anim.anim_activity_out);
                animation.setFillAfter(true);
                this.pageMainImage.startAnimation(animation);
                onBgHidden();
                if (this.startPageView != null)
                    this.startPageView.start();
            }
            else
            {
                switch (event.getKeyCode())
                {
                default:
                    break;
                // Key code 4 is Android's BACK key: it exits the app and returns false, while
                // every other key returns true.
                case 4:
                    LogReporter.logDebug("StartPage", "keyBack exitApp");
                    ActivityHelper.getInstance().exitApp();
                    handled = false;
                }
            }
        return handled;
    }

    @Override
    public void onCreate()
    {
        LogReporter.logDebug("StartPage", "-----StartPage onCreate------");

        initAppHelper();

        View view = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_start, null);
        ViewScaler.getInstance(NavController.getContext()).scaleView(view);
        NavController.changeAnchor(view);
        Intent intent = NavController.getLaunchIntent();
        Bundle bundle = null;
        if (intent != null)
            bundle = intent.getExtras();
        // Each test is a substring match. "flag=voice_historyplay" also contains "flag=voice", but
        // the else-if order makes it set startMode 1. A Data with both "page" and a plain
        // "flag=voice" ends with hasPageFlag false.
        if ((bundle != null) && (bundle.containsKey("Data")))
        {
            String data = bundle.getString("Data");
            if (data.contains("page"))
                this.hasPageFlag = true;
            if (data.contains("flag=voice_historyplay"))
            {
                this.hasPageFlag = true;
                this.startMode = 1;
            }
            else if (data.contains("flag=voice"))
            {
                this.hasPageFlag = false;
                this.isVoiceFlag = true;
            }
        }
        // setPageBg reads hasPageFlag and isVoiceFlag, so it must run after the extras are parsed.
        boolean useDefaultBg = setPageBg();

        String channelNo = CommonUtil.getChannelNo(NavController.getContext());
        String savedChannelNo = AppSettings.getInstance().getCommonChannelNo();
        // The device channel number is stored when none is saved yet, or when the device reports a
        // different non-empty one; an empty device value never overwrites a stored one.
        if ((savedChannelNo.length() == 0) || ((channelNo.length() > 0) && (!channelNo.equals(savedChannelNo))))
            AppSettings.getInstance().setCommonChannelNo(channelNo);
        ActivityHelper.getInstance().reset();
        if (this.hasPageFlag)
        {
            this.flaggedPageView = new OtherAppStartController(this, this.startMode);
            this.flaggedPageView.start();
        }
        else
        {
            this.startPageView = new IconStartController(this, useDefaultBg);
            // The controller is created before the check, so dispatchKeyEvent can start it later
            // when the splash is dismissed.
            if (AppSettings.getInstance().isAppEnter())
            {
                AppSettings.getInstance().markAppEntered();
                this.pageMainImage = ((ImageView)NavController.findView(R.id.start_imgView_pageMain));
                this.pageMainImage.setVisibility(View.VISIBLE);

                this.pageMainImage.setBackgroundResource(R.drawable.start_1);
                // The splash takes focus; IconStartController starts only from dispatchKeyEvent on
                // a later key press.
                this.pageMainImage.requestFocus();
            }
            else
            {
                this.startPageView.start();
            }
        }
    }

    @Override
    public void onDestroy()
    {
        // Pending background loads are cancelled on both stop and destroy.
        if (this.specialBgView != null)
            this.specialBgView.cancelAll();
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void onStop()
    {
        if (this.specialBgView != null)
            this.specialBgView.cancelAll();
    }
}
