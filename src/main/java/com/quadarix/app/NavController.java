/*
 * Static navigator owning the page stack and the single live BasePage; initialize must run before
 * any call that uses the activity or the stack. Opening a page pushes a PageFrame holding the
 * level, PageInfo and a recovering flag, reports entry, builds the page via PageFrame.createPage
 * and runs onCreate then onResume. Going back destroys the live page, reports exit, pops its frame
 * and builds a fresh page object for the frame below, so a covered page survives only as its
 * frame. Remote keys and touch taps are normalised, with a confirm-key latch, before reaching the
 * live page.
 */
package com.quadarix.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.model.ApiResponse;
import com.quadarix.model.PageInfo;
import com.quadarix.model.UserInfo;
import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.AppConfig;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PageId;
import com.quadarix.helper.SoundPlayer;
import com.dralavan.moa.R;
import com.dralavan.moa.SingleActivity;

import java.util.HashMap;
import java.util.Map;

public class NavController {
    /**
     * Frame attribute keys: the PageInfo a page was opened with, and whether the frame was later
     * covered by a push (read by isRecovering).
     */
    private static final String KEY_PAGE_INFO = "_page_info";
    private static final String KEY_PAGE_RECOVER = "_page_recover";
    private static SingleActivity activity;
    private static PageStack pageStack;
    private static Map pageParams;
    /**
     * Which confirm key (ENTER or DPAD_CENTER) was seen first, or -1 before any; once it is set,
     * the other confirm key is dropped or blanked.
     */
    private static int lastKeyCode = -1;
    /**
     * Page object for the top frame; null before the first page, after clearPages, and during the
     * unwinding in backToHome and backToCategory.
     */
    private static BasePage currentPage;
    private static Intent launchIntent;

    /**
     * An empty stack makes getTop return null and getLevel throw; the exception is caught, so the
     * result is then 0.
     */
    public static int getCurrentLevel() {
        try {
            PageFrame top = pageStack.getTop();
            return top.getLevel();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Needs a non-empty stack, since getTop returns null when it is empty.
     */
    public static Object getAttribute(String name) {
        PageFrame top = pageStack.getTop();
        return top.getAttribute(name);
    }

    /**
     * Maps a level to its PageId reporting key; level 2 also chooses by title, e.g. level 2 with
     * "tv" gives PageId.tvPage. Unmatched levels or titles yield the empty string, and title must
     * be non-null for level 2.
     */
    private static String getCategoryKey(int level, String title) {
        String ret = "";
        switch (level) {
            case 1:
                ret = PageId.homePage;
                break;
            case 2:
                if (title.equals("movie"))
                    ret = PageId.moviePage;
                else if (title.equals("tv"))
                    ret = PageId.tvPage;
                else if (title.equals("zongyi"))
                    ret = PageId.zongyiPage;
                else if (title.equals("jilu"))
                    ret = PageId.recordPage;
                else if (title.equals("kids"))
                    ret = PageId.kidsCartoonPage;
                else if (title.equals("comic"))
                    ret = PageId.comicPage;
                else if (title.equals("xiqu"))
                    ret = PageId.xiquPage;
                else if (title.equals("hot"))
                    ret = PageId.hotPage;
                else if (title.equals("mv"))
                    ret = PageId.mvPage;
                break;
            case 5:
                ret = PageId.searchPage;
                break;
            case 7:
                ret = PageId.historyPage;
                break;
            case 16:
                ret = PageId.livePage;
                break;
            case 19:
                ret = PageId.baiduCloudPage;
                break;
            case 20:
                ret = PageId.danmuPage;
                break;
            case 29:
                ret = PageId.programBrowsePage;
                break;
            case 28:
                ret = PageId.appRecommendPage;
                break;
            case 23:
                ret = PageId.sportsPage;
                break;
            case 24:
                ret = PageId.worldCupPage;
                break;
            case 30:
                ret = PageId.kidsHomePage;
                break;
            case 31:
                ret = PageId.kidsSongHomePage;
                break;
            case 32:
                ret = PageId.kidsChannelPage;
                break;
            case 35:
                ret = PageId.kidsCartoonPage;
                break;
            case 36:
                ret = PageId.kidsCathousePage;
                break;
            case 34:
                ret = PageId.kidsSongListPage;
                break;
            case 37:
                ret = PageId.otherWatchNearbyPage;
                break;
            case 38:
                ret = PageId.otherWatchMapPage;
                break;
            case 40:
                ret =  PageId.tagPage;
                break;
            default:
                break;
        }
        return ret;
    }

    public static void notifyActivity(int layerId) {
        activity.setAnchorLayout(layerId);
    }

    /**
     * The live page is covered, not destroyed: it gets only onStop, and its frame stays on the
     * stack for goBack to rebuild later.
     */
    public static void pushPage(int newLevel, PageInfo params) {
        if (null != currentPage) {
            currentPage.onStop();
            // 标记本页面已被压入
            putAttribute(KEY_PAGE_RECOVER, true);
        }

        // The recovering flag above must be written before this push, because putAttribute always
        // targets whichever frame is currently on top.
        navigateTo(newLevel, params);
    }

    public static void setLaunchIntent(Intent intent) {
        launchIntent = intent;
    }

    public static void setBackground(Drawable backgrounddrawable) {
        activity.setBackgroundImage(backgrounddrawable);
    }

    public static void changeAnchor(View nextanchor) {
        activity.changeAnchor(nextanchor);
    }

    public static void addView(View view, ViewGroup.LayoutParams layoutparams) {
        activity.setAnchorView(view, layoutparams);
    }

    /**
     * Null responses are ignored; otherwise the response goes to the activity handler with
     * response.code as the message code.
     */
    public static void postMessage(ApiResponse response) {
        if (response != null) {
            Message message = Message.obtain(activity.handler, response.code, response);
            activity.handler.sendMessage(message);
        }
    }

    /**
     * Resets all navigation state; any previous stack and page are dropped without lifecycle
     * calls.
     */
    public static void initialize(SingleActivity activity) {
        NavController.activity = activity;
        NavController.currentPage = null;
        NavController.pageStack = new PageStack();
        NavController.pageParams = new HashMap();
    }

    /**
     * Writes to the top frame only; with an empty stack the value is discarded.
     */
    public static void putAttribute(String name, Object value) {
        if (pageStack.getTop() != null) {
            PageFrame top = pageStack.getTop();
            top.setAttribute(name, value);
        }
    }

    public static void setFlag(boolean flag) {
        activity.setLoadingVisible(flag);
    }

    /**
     * Requires a live page, as currentPage is used directly.
     */
    public static void syncUserInfo(boolean isMobileSync, UserInfo userInfo) {
        currentPage.phoneSyncUserInfo(isMobileSync, userInfo);
    }

    /**
     * Normalises a key and hands it to the live page: digits, arrows and MENU pass through, Q
     * becomes BACK, ENTER and DPAD_CENTER both become DPAD_CENTER, and any other key becomes code
     * 0. Returns the page's result, or true when no page is live.
     */
    public static boolean handleKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        int newKeyCode = 0;

        switch (keycode) {
            case KeyEvent.KEYCODE_0:
                newKeyCode = KeyEvent.KEYCODE_0;
                break;
            case KeyEvent.KEYCODE_1:
                newKeyCode = KeyEvent.KEYCODE_1;
                break;
            case KeyEvent.KEYCODE_2:
                newKeyCode = KeyEvent.KEYCODE_2;
                break;
            case KeyEvent.KEYCODE_3:
                newKeyCode = KeyEvent.KEYCODE_3;
                break;
            case KeyEvent.KEYCODE_4:
                newKeyCode = KeyEvent.KEYCODE_4;
                break;
            case KeyEvent.KEYCODE_5:
                newKeyCode = KeyEvent.KEYCODE_5;
                break;
            case KeyEvent.KEYCODE_6:
                newKeyCode = KeyEvent.KEYCODE_6;
                break;
            case KeyEvent.KEYCODE_7:
                newKeyCode = KeyEvent.KEYCODE_7;
                break;
            case KeyEvent.KEYCODE_8:
                newKeyCode = KeyEvent.KEYCODE_8;
                break;
            case KeyEvent.KEYCODE_9:
                newKeyCode = KeyEvent.KEYCODE_9;
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_Q:
                newKeyCode = KeyEvent.KEYCODE_BACK;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                newKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                newKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                newKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                newKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                newKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;

                // Latch: the first confirm key seen is remembered, and afterwards the other
                // confirm key is consumed here with no sound or dispatch. E.g. after ENTER, a
                // DPAD_CENTER press returns true at once.
                if (-1 == lastKeyCode) {
                    lastKeyCode = keycode;
                } else if (lastKeyCode != keycode) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                newKeyCode = KeyEvent.KEYCODE_MENU;
                break;
            default:
                break;
        }

        // Keeps the original times and action, with repeat count 0 and the normalised code.
        KeyEvent newEvent = new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), newKeyCode, 0);

        // Key sounds play on key-down only: sound 0 for arrows, sound 1 for every other code,
        // including keys mapped to 0.
        if (event.getAction() == KeyEvent.ACTION_DOWN && AppConfig.getInstance().isKeyAudioOn()) {
            switch (newKeyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    SoundPlayer.getInstance(getContext()).play(0);
                    break;

                default:
                    SoundPlayer.getInstance(getContext()).play(1);
                    break;
            }
        }

        return currentPage != null ? currentPage.dispatchKeyEvent(newEvent) : true;
    }

    /**
     * Turns a touch down or up into a press of the confirm key; other touch actions are ignored,
     * and the touch is always reported as consumed.
     */
    public static boolean handleMotionEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_UP) {
            int fakeKeyCode;
            KeyEvent fakeKeyEvent;
            boolean clearState = false;

            // Reusing the latched key keeps handleKeyEvent from dropping the fake press; with no
            // latch, DPAD_CENTER is used and the latch it sets is cleared afterwards, so a touch
            // never decides the latch.
            if (lastKeyCode != -1) {
                fakeKeyCode = lastKeyCode;
            } else {
                fakeKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;
                clearState = true;
            }

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                fakeKeyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, fakeKeyCode);
            } else {
                fakeKeyEvent = new KeyEvent(KeyEvent.ACTION_UP, fakeKeyCode);
                // On up, the latch is set to the fake key before dispatch; when clearState is set,
                // it returns to -1 right after.
                lastKeyCode = fakeKeyCode;
            }

            handleKeyEvent(fakeKeyEvent);

            if (clearState) {
                lastKeyCode = -1;
            }
        }

        return true;
    }

    /**
     * Same mapping and key sound as handleKeyEvent, but returns the event instead of dispatching
     * it: unlisted keys become -1 rather than 0, and the non-latched confirm key becomes 0 instead
     * of being consumed.
     */
    public static KeyEvent translateKeyEvent(final KeyEvent keyevent) {
        int keycode = keyevent.getKeyCode();
        int newKeyCode = -1;

        switch (keycode) {
            case KeyEvent.KEYCODE_0:
                newKeyCode = KeyEvent.KEYCODE_0;
                break;
            case KeyEvent.KEYCODE_1:
                newKeyCode = KeyEvent.KEYCODE_1;
                break;
            case KeyEvent.KEYCODE_2:
                newKeyCode = KeyEvent.KEYCODE_2;
                break;
            case KeyEvent.KEYCODE_3:
                newKeyCode = KeyEvent.KEYCODE_3;
                break;
            case KeyEvent.KEYCODE_4:
                newKeyCode = KeyEvent.KEYCODE_4;
                break;
            case KeyEvent.KEYCODE_5:
                newKeyCode = KeyEvent.KEYCODE_5;
                break;
            case KeyEvent.KEYCODE_6:
                newKeyCode = KeyEvent.KEYCODE_6;
                break;
            case KeyEvent.KEYCODE_7:
                newKeyCode = KeyEvent.KEYCODE_7;
                break;
            case KeyEvent.KEYCODE_8:
                newKeyCode = KeyEvent.KEYCODE_8;
                break;
            case KeyEvent.KEYCODE_9:
                newKeyCode = KeyEvent.KEYCODE_9;
                break;
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_Q:
                newKeyCode = KeyEvent.KEYCODE_BACK;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                newKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                newKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                newKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                newKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                newKeyCode = KeyEvent.KEYCODE_DPAD_CENTER;

                // This latch is the same static field handleKeyEvent uses, so either method can
                // set it.
                if (-1 == lastKeyCode) {
                    lastKeyCode = keycode;
                } else if (lastKeyCode != keycode) {
                    newKeyCode = 0;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                newKeyCode = KeyEvent.KEYCODE_MENU;
                break;
            default:
                break;
        }
        KeyEvent newEvent = new KeyEvent(keyevent.getDownTime(), keyevent.getEventTime(), keyevent.getAction(),
                newKeyCode, 0);

        // 播放按键音
        if (keyevent.getAction() == KeyEvent.ACTION_DOWN && AppConfig.getInstance().isKeyAudioOn()) {
            // Codes -1 and 0 fall to the default branch and play sound 1.
            switch (newKeyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    SoundPlayer.getInstance(getContext()).play(0);
                    break;

                default:
                    SoundPlayer.getInstance(getContext()).play(1);
                    break;
            }
        }

        return newEvent;
    }

    public static View findView(int viewId) {
        return activity.findViewById(viewId);
    }

    public static BasePage getCurrentPage() {
        return currentPage;
    }

    /**
     * Replaces the top: the live page is destroyed and its frame popped, then the new frame is
     * pushed. With no live page nothing is popped, and the new frame goes on top.
     */
    public static void resetToPage(int pageId, PageInfo params) {
        destroyCurrentPage();

        navigateTo(pageId, params);
    }

    /**
     * Reports entering or leaving whatever frame is on top, so callers run it after a push or
     * before a pop. Pages titled "live" are skipped.
     */
    private static void trackPage(boolean enter) {
        int currentLevel = NavController.getCurrentLevel();

        PageInfo pageInfo = getPageInfo();

        String title = "";
        if (pageInfo != null && pageInfo.title != null) {
            title = pageInfo.title;
        }

        if (title.equals("live")) return;

        // Level 22 reports its pageUrl, or its subtitle when pageUrl is "index_sport_others", and
        // needs non-null PageInfo and pageUrl. Levels 2, 20, 24, 38 and 40 with a non-empty
        // language get it as a prefix, e.g. level 2, title "movie", language "en" gives "en-" plus
        // PageId.moviePage.
        String actualTitle = getCategoryKey(currentLevel, title);
        if (currentLevel == 22) {
            actualTitle = pageInfo.pageUrl;
            if(actualTitle.equals("index_sport_others")) {
                actualTitle = pageInfo.subtitle;
            }
        } else if ((currentLevel == 20 || currentLevel == 24
                || currentLevel == 2 || currentLevel == 38
                || currentLevel == 40)
                && pageInfo != null && pageInfo.language.length() > 0) {
            actualTitle = pageInfo.language + "-" + getCategoryKey(currentLevel, title);
        }

        // Entry is reported before the visit report and exit after it, so each visit report sits
        // inside its enter/leave pair.
        if (enter) {
            // 进入页面打点
            LogReporter.getInstance().enterPage(enter, actualTitle);
        }

        // These levels also get a visit report carrying the same enter flag.
        switch (currentLevel) {
            case 5:    // 搜索
            case 7:    // 播放历史page
            case 2:    // 点播频道分类列表（电影、电视等）
            case 20:    // 弹幕
            case 22:    // 体育
            case 23:
            case 28:
            case 24:
            case 19:
            case 29:
            case 30:
            case 35:
            case 36:
            case 34:
            case 32:
            case 31:
            case 37:
            case 38:
			case 40:
				LogReporter.getInstance().reportInterview(enter);
                break;
        }

        if (!enter) {
            // 离开页面打点
            LogReporter.getInstance().enterPage(enter, actualTitle);
        }
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }

    public static String getStringRes(int resId) {
        return activity.getString(resId);
    }

    /**
     * Order matters: the frame must be pushed and its PageInfo stored before createPage, which
     * reads getPageInfo for level 2, and tracking reads the same frame.
     */
    private static void navigateTo(int newLevel, PageInfo params) {
        pageStack.push(newLevel);

        putAttribute(KEY_PAGE_INFO, params);
        // Each frame starts not recovering; pushPage sets the flag when another page covers it.
        putAttribute(KEY_PAGE_RECOVER, false);

        trackPage(true);

        currentPage = PageFrame.createPage(newLevel);
        currentPage.onCreate();
        currentPage.onResume();
    }

    public static Intent getLaunchIntent() {
        return launchIntent;
    }

    public static void dispatchUpdate(int eventId) {
        currentPage.updateEvent(eventId);
    }

    public static Resources getAppResources() {
        return activity.getResources();
    }

    /**
     * Resolves the color resource and shows it as the activity's shadow; PageFrame.createPage
     * calls this for most levels.
     */
    public static void setColorRes(int colorId) {
        activity.showShadow(getAppResources().getColor(colorId));
    }


    public static Window getActivityWindow() {
        return activity.getWindow();
    }

    /**
     * Forgets the confirm-key latch, so the next ENTER or DPAD_CENTER sets it again.
     */
    public static void clearKeyState() {
        lastKeyCode = -1;
    }

    public static SingleActivity getActivity() {
        return activity;
    }

    /**
     * With one frame or none left, this either reopens a fresh home page, when ActivityHelper is
     * started and its play state is 1, or destroys the page and exits. Otherwise the top frame is
     * popped and the frame below is rebuilt as a new page object.
     */
    public static void goBack() {
        if (1 >= pageStack.size()) {
            ActivityHelper helper = ActivityHelper.getInstance();

            if (helper.isStarted() && 1 == helper.getPlayState()) {
                helper.reset();

                resetToPage(1, null);
            } else {
                destroyCurrentPage();

                exitActivity();
            }
        } else {
            destroyCurrentPage();

            restoreTopPage();
        }
    }

    /**
     * Destroys the live page, reporting and popping its frame, then drops every remaining frame
     * without exit reports or lifecycle calls.
     */
    public static void clearPages() {
        destroyCurrentPage();
        currentPage = null;

        pageStack.clear();
    }

    /**
     * Top frame's recovering flag, true once another page was pushed over it. Throws on an empty
     * stack or on a frame whose flag was never set; navigateTo sets it for every frame it pushes.
     */
    public static boolean isRecovering() {
        return (Boolean) pageStack.getTop().getAttribute(KEY_PAGE_RECOVER);
    }

    // 从其它页面跳转回来
    public static void backToHome() {
        // Unwinds to the nearest level-1 frame, and does nothing if one is already on top. The
        // live page gets onDestroy here but no exit report; the loop sends that report because its
        // frame is still on top.
        if (null != pageStack) {
            PageFrame top = pageStack.getTop();
            if (null == top || 1 != top.getLevel()) {
                if (null != currentPage) {
                    currentPage.onDestroy();
                    currentPage = null;
                }

                PageFrame pageFrame = null;
                // Each popped frame is reported as left while it is on top; the level-1 frame
                // itself stays.
                while (null != (pageFrame = pageStack.getTop()) && 1 != pageFrame.getLevel()) {
                    trackPage(false);
                    pageStack.pop();
                }

                // A surviving level-1 frame is rebuilt; if there was none, the stack is now empty
                // and a fresh home page is opened.
                if (null != pageFrame) {
                    restoreTopPage();
                } else {
                    navigateTo(1, null);
                }
            }
        }
    }

    /**
     * Like backToHome but unwinds to the nearest level-30 frame. It does nothing when no such
     * frame exists anywhere in the stack, so the loop always stops on one and restoreTopPage finds
     * it.
     */
    public static void backToCategory() {
        if (null != pageStack) {
            PageFrame top = pageStack.getTop();
            if (null == top || 30 != top.getLevel()) {
                if (!pageStack.hasCategoryPage()) {
                    return;
                }

                if (null != currentPage) {
                    currentPage.onDestroy();
                    currentPage = null;
                }

                PageFrame pageFrame = null;
                while (null != (pageFrame = pageStack.getTop()) && 30 != pageFrame.getLevel()) {
                    trackPage(false);
                    pageStack.pop();
                }

                restoreTopPage();
            }
        }
    }

    /**
     * Null for an empty stack, or when the top frame was opened with null PageInfo.
     */
    public static PageInfo getPageInfo() {
        return pageStack.getTop() != null ? (PageInfo) pageStack.getTop().getAttribute(KEY_PAGE_INFO) : null;
    }

    public static RelativeLayout getMainLayout() {
        return activity.getFloatLayout();
    }

    public static RelativeLayout getOverlayLayout() {
        return activity.getAlertLayout();
    }

    public static ImageLoadView getBackgroundView() {
        return activity.getBackgroundView();
    }

    public static void refreshActivity() {
        activity.hideShadow();
    }

    /**
     * Opens level 18 with a URL from a string resource in cover; the current page is covered, not
     * destroyed.
     */
    public static void openJingcaiPage() {
        PageInfo params = new PageInfo();
        params.cover = getStringRes(R.string.jingcai_url);

        pushPage(18, params);
    }

    /**
     * Builds a new page object for the top frame's level, and no enter report is sent here. An
     * empty stack exits the app.
     */
    private static void restoreTopPage() {
        PageFrame top = pageStack.getTop();
        if (top != null) {
            currentPage = PageFrame.createPage(top.getLevel());
            currentPage.onCreate();
            currentPage.onResume();
        } else {
            exitActivity();
        }
    }

    /**
     * Order: onDestroy, then the exit report while the frame is still on top, then pop. When no
     * page is live, nothing happens, not even a pop.
     */
    private static void destroyCurrentPage() {
        if (currentPage != null) {
            currentPage.onDestroy();

            // 页面退出打点
            trackPage(false);

            pageStack.pop();
        }
    }

    /**
     * Unregisters the activity from ActivityHelper before asking it to exit the app.
     */
    private static void exitActivity() {
        ActivityHelper.getInstance().registerActivity(false, activity);

        ActivityHelper.getInstance().exitApp();
    }
}
