/*
 * Builds and drives the home screen: a main panel and a category panel inside one root view, plus
 * weather, clock and a phone-user badge that can take the logo's place. onCreate inflates the
 * layout, restores the panel state and focus that onStop saved as NavController attributes,
 * registers periodic listeners on TickScheduler, and starts data loading unless navigation is
 * recovering. Remote keys go to whichever panel holds focus, and up or down moves focus between
 * the two panels when the panel does not consume the key. Voice commands are matched against the
 * panels' words and four fixed commands, and getVoiceParams publishes that same vocabulary.
 */
package com.quadarix.page;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseView.AbstractFocusLayout;
import com.quadarix.baseView.HomeCategoryView;
import com.quadarix.baseView.HomeStatus;
import com.quadarix.baseView.HomeView;
import com.quadarix.baseView.LayoutSlot;
import com.quadarix.baseView.TextTime;
import com.quadarix.baseView.WeatherView;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.PageInfo;
import com.quadarix.model.UserInfo;
import com.quadarix.model.VoiceParams;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.SwitchFlag;
import com.quadarix.helper.TickScheduler;
import com.quadarix.helper.ViewScaler;
import com.quadarix.middleware.Core;
import com.dralavan.moa.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HomePage extends BasePage {

    /**
     * Static, so it outlives the page instance; onCreate sets it back to true.
     */
    public static boolean homeVisible = true; // 首页显示标记位
    /**
     * City code seen when the page last loaded. onResume reloads the user profile only when the
     * stored city code differs from it.
     */
    public static String lastHomeKey;
    ViewGroup rootView;
    private TextTime timeView;
    WeatherView weatherView;
    private ImageView logoView = null; // 默认logo
    private RelativeLayout phoneLayout = null; // 用户信息视图
    private ImageLoadView phoneIcon = null; // 用户头像图标
    private TextView phoneTitle = null; // 用户昵称显示栏
    private boolean phoneShown = false; // 用户信息显示标记位
    /**
     * When set, showPhoneUser hides both the badge and the logo, whichever state was requested.
     */
    private boolean phoneInfoDisabled = false; // 手机用户信息禁用标记位
    
    HomeView mainView; // 主面板
    private HomeCategoryView categoryView; // 类别面板
    private View focusedView; // 当前焦点视图
    
    private PromptDialog exitDialog = null;

    private ViewScaler screenAdapter;

    boolean deviceFlag;
    
    /**
     * Repeating check started while the home data state is 1. It is cancelled before a new one is
     * created, so at most one is running.
     */
    CountdownTimer homeDataTask;
    /**
     * One-shot retry timer; each retry cancels the previous timer first.
     */
    private CountdownTimer retryRequestTask;

    /**
     * Restored in onCreate from the value onStop saves: 0 for the main panel, 1 for the category
     * panel.
     */
    private Integer focusTarget = 0; // 默认为主视图
    
    TickScheduler eventDispatcher = TickScheduler.getInstance();
    private VoiceParams voiceParams = null; // 语义识别参数
    /**
     * Filled once from the main panel's index words and reused by getVoiceParams; nothing in this
     * class clears it.
     */
    ArrayList cachedVoiceWords = new ArrayList(); // 主面板语义识别词列表
    
    int loadCount = 0;
    /**
     * Incremented on every call to retryRequestHomeData and never reset in this class.
     */
    int curRetryCount = 0;// 当前重新请求首页数据次数
    
    private Callback homeDataListener = new HomeDataCheckTimerCallback(this); // 首页数据检查回调
    private Callback retryListener = new RetryRequestCallback(this); // 重新请求监听回调

    /**
     * Registered with eventDispatcher in onCreate through setListener5. userChangeListener is
     * registered on setListener30 and pageStateListener on setListener60.
     */
    Callback networkListener = new HomeRefreshCallback(this);
    Callback userChangeListener = new HomeRestartCallback(this);

    Callback pageStateListener = new HomeFinishCallback(this);
    
    /**
     * Passed to both panels in onCreate, so their messages are delivered to this page.
     */
    private Handler mainHandler = new HomeMessageHandler(this);

    IndexListener pageCallback = new NetworkCheckCallback(this);

    
    /**
     * Set on the exit dialog each time the dialog is shown.
     */
    private IndexListener exitConfirmCallback = new HomeCleanupCallback(this);

    /**
     * State 1 starts a repeating check with a period of 1000 through homeDataListener. States 0
     * and 3 schedule a retry. State 2 and any other value do nothing.
     */
    private void checkHomeDataState() {
        int dataState = DataManager.getInstance().getDataState();
        LogReporter.logDebug("HomePage-", "-----checkHomeDataState------dataState：" + dataState);
        if (dataState == 1) {
            if (homeDataTask != null) {
                homeDataTask.cancel();
            }
            homeDataTask = new CountdownTimer();
            homeDataTask.startRepeating(1000, homeDataListener);

        } else if (dataState != 2 && (dataState == 0 || dataState == 3)) {
            retryRequestHomeData();
        }
    }

    /**
     * Shows the phone user's icon and name in place of the logo, or restores the logo. phoneShown
     * records the requested state even when phoneInfoDisabled later hides both views.
     */
    private void showPhoneUser(boolean visible, String iconUrl, String displayName) {
        phoneShown = visible;
        if (visible) {
            phoneIcon.loadImage(iconUrl, R.drawable.paul_user_big_icon);
            phoneTitle.setText(displayName);
            logoView.setVisibility(View.INVISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        } else {
            phoneLayout.setVisibility(View.INVISIBLE);
            logoView.setVisibility(View.VISIBLE);
        }
        if (phoneInfoDisabled) {
            phoneLayout.setVisibility(View.INVISIBLE);
            logoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each call cancels any pending retry and schedules a new one after 100, so calls in quick
     * succession collapse into one request, while curRetryCount still counts every call.
     */
    final void retryRequestHomeData() {
        if (retryRequestTask != null) {
            retryRequestTask.cancel();
        }
        curRetryCount++;
        LogReporter.logDebug("HomePage-", "-----retryRequestHomeData------curRetryCount：" + curRetryCount);
        retryRequestTask = new CountdownTimer();
        retryRequestTask.start(100, retryListener);
    }

    final void loadHomeCategories() {
        DataManager.getInstance().requestHomeRecommend(new HomeLoadingCallback(this));
    }

    private void initPhoneViews() {
        logoView = (ImageView) rootView.findViewById(R.id.home_logo);
        phoneLayout = (RelativeLayout) rootView.findViewById(R.id.home_phoneLayout);
        phoneIcon = (ImageLoadView) rootView.findViewById(R.id.home_phoneIcon);
        phoneTitle = (TextView) rootView.findViewById(R.id.home_phoneTitle);
        
        // For one specific serial number, the logo uses the test image in an 87x55 box at (26,14).
        // These are unscaled layout units, because scaleView runs later in onCreate.
        if(CommonUtil.getSerialNo(NavController.getContext()).equals("MoreTV_TVApp2.0_Android_Test")){
            logoView.setBackgroundResource(R.drawable.home_logo_test);
            AbsoluteLayout.LayoutParams param = (AbsoluteLayout.LayoutParams) logoView.getLayoutParams();
            param.width = 87;
            param.height =55;
            param.x = 26;
            param.y = 14;
            logoView.setLayoutParams(param);
        } 
    }

    /**
     * Core.getMobileInfo returns URL-encoded user text. A non-empty value shows the badge for the
     * decoded user; null or empty hides it.
     */
    private void syncPhoneInfo() {
        String ephemeralId = Core.getMobileInfo();
        if (ephemeralId != null && ephemeralId.length() > 0) {
            LogReporter.logDebug("HomePageActivity", "phoneInfoString:" + ephemeralId);
            UserInfo phoneUser = new UserInfo(URLDecoder.decode(ephemeralId));
            if (phoneUser != null) {
                phoneSyncUserInfo(true, phoneUser);
            }
        } else {
            phoneSyncUserInfo(false, null);
        }
    }

    /**
     * Both callbacks go to DataManager.loadUserData. onResume calls this when the city code has
     * changed.
     */
    final void loadUserProfile() { // 加载用户信息
        DataManager.getInstance().loadUserData(new WeatherUpdateCallback(this), new WeatherFallbackCallback(this));
    }

    /**
     * Channel recommendations are requested only when DataManager has a category title.
     */
    final void loadRecentItem() {
        String categoryKey = DataManager.getInstance().getCategoryTitle();
        if (categoryKey != null) {
            DataManager.getInstance().requestChannelRecommend(categoryKey, new CategoryIconCallback(this));
        }
    }

    final void loadHomeConfig() {
        DataManager.getInstance().requestOtherWatch(new HomeConfigCallback(this));
    }

    /**
     * When AppSettings reports empty data, the main panel moves to page focus 3 instead of
     * requesting home history.
     */
    final void initMainData() {
    	
        if (AppSettings.getInstance().isDataEmpty()) {
            mainView.setPageFocus(3);
        } else {
            DataManager.getInstance().requestHomeHistory(new RecentDataCallback(this));
        }
    }

    /**
     * The dialog is created on first use and reused; its listener is set again on every show.
     */
    private void showExitConfirm() {
        if (exitDialog == null) {
            exitDialog = new PromptDialog(NavController.getContext());
        }
        exitDialog.showPrompt("종료하시겠습니까？", "", 5);
        exitDialog.setOnIndexSelectedListener(this.exitConfirmCallback);
        exitDialog.show();
    }

    /**
     * Called from both onStop and onDestroy. It empties the root view and clears the category
     * panel's handlers, and nothing here restores them.
     */
    private void releaseViews() {
        if (rootView != null) {
            this.rootView.removeAllViews();
        }
        if (this.categoryView != null) {
            this.categoryView.clearHandlers();
        }
    }

    /**
     * OK goes to the focused panel. When neither panel has focus, it reports the key as consumed.
     */
    public boolean dispatchOkKey(KeyEvent event) {
        boolean b = true;
        if (focusedView == mainView) {
            b = mainView.dispatchKeyEvent(event);
        } else if (focusedView == categoryView) {
            b = categoryView.dispatchKeyEvent(event);
        }
        return b;
    }

    /**
     * Back on the main panel asks for exit confirmation; on the category panel it returns focus to
     * the main panel. It always reports the key as consumed.
     */
    public boolean dispatchBackKey(KeyEvent event) {
        if (focusedView == mainView) {
            showExitConfirm();
        } else {
            mainView.setFocus(true);
            categoryView.setFocus(false);
            focusedView = mainView;
        }
        return true;
    }

    /**
     * An up key the category panel does not consume moves focus back to the main panel.
     */
    public boolean dispatchUpKey(KeyEvent event) {
        boolean b = false;

        if (focusedView == mainView) {
            b = mainView.dispatchKeyEvent(event);
        } else if (focusedView == categoryView) {
            if (!categoryView.dispatchKeyEvent(event)) {
                mainView.setFocus(true);
                categoryView.setFocus(false);
                focusedView = mainView;
                b = true;
            }
        }
        return b;
    }

    /**
     * A down key the main panel does not consume moves focus to the category panel, which mirrors
     * the up handling.
     */
    public boolean dispatchDownKey(KeyEvent event) {
        boolean b = false;

        if (focusedView == mainView) {
            if (!mainView.dispatchKeyEvent(event)) {
                mainView.setFocus(false);
                categoryView.setFocus(true);
                focusedView = categoryView;
                b = true;
            }
        } else {
            if (focusedView == categoryView) {
                b = categoryView.dispatchKeyEvent(event);
            }
        }
        return b;
    }

    /**
     * Only ACTION_DOWN is handled, and only once onCreate has set focusedView. Keys not listed
     * return false, so they are left for other handlers.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean b = false;

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (focusedView == null) {
                return b;
            }

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    b = dispatchUpKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    b = dispatchDownKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    b = dispatchLeftKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    b = dispatchRightKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    b = dispatchOkKey(event);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    b = dispatchBackKey(event);
                    break;
            }

        }
        return b;
    }

    /**
     * Left stays inside the focused panel; it never moves focus to the other panel.
     */
    public boolean dispatchLeftKey(KeyEvent event) {
        boolean b = false;

        if (focusedView == mainView) {
            b = mainView.dispatchKeyEvent(event);
        } else if (focusedView == categoryView) {
            if (categoryView.dispatchKeyEvent(event)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Fixed commands are checked first. Then come the main panel's index words (which switch
     * pages), the current view's own words, and, when home is not focused, the next view's words.
     * The first two main-panel matches return early. A match in the next view, or no match at all,
     * still passes the command to the category panel.
     */
    @Override
    public void execVoiceOperation(String command) {
        if (!TextUtils.isEmpty(command)) {
            if ("退出".equals(command) || "退出应用".equals(command)) {
                showExitConfirm();
            } else if ("百度云".equals(command)) {
                // The page 19 command opens its page only when an access token is stored.
                boolean b = TextUtils.isEmpty(AppSettings.getInstance().getAccessToken());
                if (!b) {
                    NavController.pushPage(19, new PageInfo());
                }
            } else if ("应用推荐".equals(command)) {
                // Page 28 opens only when app recommendation is enabled.
                boolean b = AppSettings.getInstance().isAppRecommended();
                if (b) {
                    NavController.pushPage(28, new PageInfo());
                }
            } else {
                if (this.mainView != null) {
                    int i = this.mainView.getIndexStringList().indexOf(command);
                    if (i > -1) {
                        mainView.setFocus(true);
                        categoryView.setFocus(false);
                        focusedView = mainView;
                        mainView.switchPage(i, 0);
                        return;
                    }
                    if (this.mainView.getCurrentView().selectByVoice(command)) {
                        mainView.setFocus(true);
                        categoryView.setFocus(false);
                        focusedView = mainView;
                        return;
                    }
                    boolean b = mainView.isHomeFocused();
                    if (!b) {
                        // The next view is switched to and then selected by voice, but only if it
                        // reports that it matches the command.
                        AbstractFocusLayout nextView = mainView.getNextView();
                        if (nextView.matchesVoice(command)) {
                            mainView.setFocus(true);
                            categoryView.setFocus(false);
                            focusedView = mainView;
                            mainView.switchPage(mainView.getNextIndex(), 0);
                            nextView.selectByVoice(command);
                        }
                    }
                }
                if(this.categoryView != null && this.categoryView.handleVoiceCommand(command)){
                    
                }
            }
        }
    }

    /**
     * Right, like left, stays inside the focused panel.
     */
    public boolean dispatchRightKey(KeyEvent event) {
        boolean b = false;

        if (focusedView == mainView) {
            b = mainView.dispatchKeyEvent(event);
        } else if (focusedView == categoryView) {
            if (categoryView.dispatchKeyEvent(event)) {
                b = true;
            }
        }
        return b;
    }

    /**
     * Builds the recognisable vocabulary from the same sources execVoiceOperation checks. The main
     * panel's index words are cached on the first call. The current view's words, the next view's
     * words when home is not focused, and the category words are read again on every call. The
     * four fixed commands are appended last. One VoiceParams of type 1 is reused, and its command
     * list is replaced each time.
     */
    @Override
    public VoiceParams getVoiceParams() {
        ArrayList commands = new ArrayList();
        List voiceData;
        if (this.mainView != null) {
            if (this.cachedVoiceWords.isEmpty()) {
                this.cachedVoiceWords.addAll(this.mainView.getIndexStringList());
            }
            commands.addAll(this.cachedVoiceWords);
            voiceData = this.mainView.getCurrentView().getVoiceData();
            if (voiceData != null) {
                commands.addAll(voiceData);
            }
            if (!this.mainView.isHomeFocused()) {
                voiceData = mainView.getNextView().getVoiceData();
                if (voiceData != null) {
                    commands.addAll(voiceData);
                }
            }
        }
        if (this.categoryView != null) {
            commands.addAll(this.categoryView.getVoiceData());
        }
        commands.add("退出");
        commands.add("退出应用");
        commands.add("百度云");
        commands.add("应用推荐");
        if (this.voiceParams == null) {
            this.voiceParams = new VoiceParams();
            this.voiceParams.type = 1;
        }
        this.voiceParams.commands = commands;
        return this.voiceParams;
    }

    @Override
    public void onCreate() {
        homeVisible = true;
        // lastHomeKey is seeded once with the current city code, so the first onResume finds no
        // change and does not reload the profile.
        if (TextUtils.isEmpty(HomePage.lastHomeKey)) {
            HomePage.lastHomeKey = AppSettings.getInstance().getCityCode();
        }

        LogReporter.getInstance().resetPagePath();

        this.screenAdapter = ViewScaler.getInstance(NavController.getContext());
        this.rootView = ((ViewGroup) LayoutInflater.from(NavController.getContext()).inflate(
                R.layout.home_page_layout, null));

        this.weatherView = ((WeatherView) this.rootView.findViewById(R.id.home_page_weather));
        CommonUtil.setViewAlpha(this.weatherView, 0.4F);
        this.timeView = ((TextTime) this.rootView.findViewById(R.id.home_page_timer));
        CommonUtil.setViewAlpha(this.timeView, 0.4F);

        boolean flag = SwitchFlag.isEnabled();
        this.deviceFlag = flag;

        // The data state check and loadHomeConfig are both skipped while NavController is
        // recovering.
        if (!NavController.isRecovering()) {
            checkHomeDataState();
        }

        this.mainView = new HomeView(NavController.getContext());
        this.mainView.setFocusable(false);
        this.mainView.setClipChildren(false);

        // The main panel is 3000x600 at (0,83) in unscaled units; scaleView later adjusts the
        // whole tree.
        AbsoluteLayout.LayoutParams mainParams = new AbsoluteLayout.LayoutParams(3000,
                600, 0, 83);
        this.rootView.addView(this.mainView, mainParams);
        this.mainView.setMainHandler(this.mainHandler);
        // Main panel state saved by onStop is restored here; it is null on a first start.
        HomeStatus homeStatus = (HomeStatus) NavController
                .getAttribute("_home_page_status_data");
        this.mainView.setHomeStatus(homeStatus);

        this.categoryView = new HomeCategoryView(NavController.getContext());
        // The category panel takes the full width at a height of 120, placed at y 533.
        AbsoluteLayout.LayoutParams categoryParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 120,
                0, 533);

        this.rootView.addView(this.categoryView, categoryParams);
        this.categoryView.setMainHandler(this.mainHandler);
        this.focusTarget = (Integer)NavController.getAttribute("_home_page_focus_data"); // 恢复焦点面板
        // A null or 0 saved focus selects the main panel; any other value selects the category
        // panel.
        if ((this.focusTarget == null) || (this.focusTarget == 0)) {
            this.focusedView = this.mainView;
        } else {
            this.focusedView = this.categoryView;
        }

        initPhoneViews();
        // Scaling runs after both panels and the phone views are in place, so every one of them is
        // scaled.
        this.screenAdapter.scaleView(this.rootView, true);
        LayoutSlot categoryStatus = (LayoutSlot) NavController
                .getAttribute("_home_page_category_data");
        this.categoryView.setHomeStatus(categoryStatus);
        // The activity is marked active before onResume runs its city and phone checks, since
        // those checks depend on this flag.
        NavController.getActivity().active = true;
        NavController.changeAnchor(this.rootView);

        this.weatherView.setWeather(DataManager.getInstance().getWeather(true));// 获取天气数据
        this.weatherView.setWeather(DataManager.getInstance().getWeather(false));// 获取天气数据
        this.eventDispatcher.setListener60(this.pageStateListener);
        
        this.eventDispatcher.setListener5(this.networkListener);
        this.eventDispatcher.setListener30(this.userChangeListener);
        
        initMainData();
        if (!NavController.isRecovering()) {
            loadHomeConfig();
        }
        
    }

    @Override
    public void onDestroy() {
        Log.e("HOMEPAGE", "onDestroy");
        releaseViews();

    }

    /**
     * Runs only when the activity is active. A changed city code reloads the user profile, and the
     * phone badge is synced again on every such resume.
     */
    @Override
    public void onResume() {
        if (NavController.getActivity().active) {
            String cityCode = AppSettings.getInstance().getCityCode();
            if (!cityCode.equals(HomePage.lastHomeKey)) {
                HomePage.lastHomeKey = cityCode;
                loadUserProfile();
            }
            syncPhoneInfo();
        }
    }

    /**
     * Saves the main panel state, the focused panel (0 for main, 1 for category) and the category
     * state for the next onCreate, then releases the views. Saving is skipped when mainView was
     * never built.
     */
    @Override
    public void onStop() {
        if(this.mainView != null){
        	NavController.putAttribute("_home_page_status_data", this.mainView.getHomePageConPara());
        	NavController.putAttribute("_home_page_focus_data",
        			Integer.valueOf(this.focusedView == this.mainView ? 0 : 1));
            NavController.putAttribute("_home_page_category_data", this.categoryView.getHomePageConPara());
        }
        releaseViews();
    }

    @Override
    public void phoneSyncUserInfo(boolean isMobileSync, final UserInfo userInfo) {
        LogReporter.logDebug("HomePageActivity", "phoneSyncUserInfo:" + isMobileSync);
        // When isMobileSync is true, userInfo must not be null. False hides the panel,
        // passing empty strings.
        if (isMobileSync) {
            showPhoneUser(true, userInfo.sourceUrl, userInfo.userName);
        } else {
            showPhoneUser(false, "", "");
        }
    }

}
