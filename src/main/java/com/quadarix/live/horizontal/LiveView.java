/*
 * Hosts the live-TV overlay: four full-screen panels stacked in one AbsoluteLayout that slide
 * horizontally between six states, a mode bar, and a custom-list editor drawn above them.
 * switchState sets each panel's content visibility, active state and the mode bar, then moves
 * every panel to its offset for the new state and animates the move. Key events go to the editor
 * when it is shown, otherwise to focusedView and then to the LiveChannelNavigator created in
 * bindData, which many public methods wrap. An 8-second hideTask is restarted on keys and when the
 * overlay is shown.
 */
package com.quadarix.live.horizontal;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.quadarix.helper.AppSettings;
import com.quadarix.live.LiveListener;
import com.quadarix.live.support.ProgramEntry;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.Section;

import java.util.List;

public class LiveView extends AbsoluteLayout {                             // 直播视图
    /**
     * State numbers 0 to 3 double as indexes into panels and panelParams, and 0 to 5 index
     * stateOffsets; STATE_FULL is the only state getVisibility reports as hidden.
     */
    final static int STATE_FULL     = 0;                                        // 全屏状态
    final static int STATE_GROUP    = 1;
    final static int STATE_CHANNEL  = 2;
    final static int STATE_DATE     = 3;
    final static int STATE_PROGRAM  = 4;
    final static int STATE_EDIT     = 5;

    /**
     * Set by bindData; notifyListener and the hiding path of setVisibility report favorites
     * through it.
     */
    LiveListener listener;
    // views
    boolean paused;

    DateStripLayout favoritePanel;                                                  // 热门频道面板
    ChannelPanel searchPanel;                                                       // 常规搜索面板
    ChannelPanelView categoryPanel;                                                 // 自定义分类面板
    GroupPanelView listPanel;
    private LiveCustomView customEditView;
    private NavArrowView modeBar;

    // states
    int currentState;
    private int contentTop;
    /**
     * One row per state and one entry per panel: the x position each panel takes in that state.
     * Row 0 puts every panel one screen width to the left; rows 1 to 5 are filled in initOffsets.
     */
    private int[][] stateOffsets = new int[6][];
    private int[] state0Offsets = new int[4];                                   // 面板满屏滑动位移
    private int[] state1Offsets = new int[4];                                   // 面板对应状态1滑动位移
    private int[] state2Offsets = new int[4];                                   // 面板对应状态2滑动位移
    private int[] state3Offsets = new int[4];                                   // 面板对应状态3滑动位移
    private int[] state4Offsets = new int[4];                                   // 面板对应状态4滑动位移
    private int[] state5Offsets = new int[4];                                   // 面板对应状态5滑动位移
    // logics
    View focusedView;                                                  // 获得焦点的视图
    private Handler handler;                                                    // 消息句柄
    /**
     * Indexed like panels; switchState updates each entry's x and reapplies it, so these objects
     * must stay the ones attached to the panels.
     */
    private AbsoluteLayout.LayoutParams[] panelParams = new AbsoluteLayout.LayoutParams[4]; // 面板布局参数
    private View[] panels = new View[4];                                        // 面板数组
    /**
     * Posted by switchState when the channel state is entered with the search panel focused, after
     * three animation durations.
     */
    private Runnable delayedFocusTask = new DelayedHideTask(this);
    /**
     * Posted with an 8000 ms delay after keys and when the overlay is shown, and cancelled when
     * the editor opens or the overlay is hidden; dispatchKeyEvent and setVisibility remove any
     * pending copy before reposting it.
     */
    private Runnable hideTask = new HideViewTask(this);
    /**
     * Null until bindData; the try/catch wrappers below turn the resulting exception into their
     * default return value when called earlier.
     */
    private LiveChannelNavigator customController = null;

    public LiveView(Context context) {
        super(context);
        initPanels();
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPanels();
    }

    public LiveView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initPanels();
    }

    /**
     * Order matters here. initOffsets computes contentTop before the mode bar is placed.
     * switchState(STATE_FULL) runs before handler exists, which works because that state posts
     * nothing.
     */
    private void initPanels() {
        initOffsets();
        Context appCtx = this.getContext();
        // 热门频道面板
        favoritePanel = new DateStripLayout(appCtx);
        panels[STATE_DATE] = favoritePanel;
        // 自定义分类面板
        categoryPanel = new ChannelPanelView(appCtx);
        panels[STATE_CHANNEL] = categoryPanel;
        // 常规搜索面板
        searchPanel = new ChannelPanel(appCtx);
        panels[STATE_GROUP] = searchPanel;
        // 节目列表面板
        listPanel = new GroupPanelView(appCtx);
        panels[STATE_FULL] = listPanel;
        // 添加面板
        for (int i = 3; i >= 0; i--) {
            panelParams[i] = new AbsoluteLayout.LayoutParams(ScaledDimens.screenWidth, ScaledDimens.screenHeight, 0, 0);
            this.addView(panels[i], this.panelParams[i]);
        }
        // 模式选择布局
        this.modeBar = new NavArrowView(appCtx);
        this.addView(this.modeBar, new AbsoluteLayout.LayoutParams(0, ButtonBoundsTable.rowSpacing, 0, this.contentTop));
        // 设置节目列表面板为默认获得焦点的面板
        this.focusedView = listPanel;
        // -1 matches no state, so the following switchState is not skipped by its same-state check
        // and places every panel at its STATE_FULL offset.
        this.currentState = -1;
        // 切换到状态0处理初始位置
        this.switchState(STATE_FULL);
        //消息句柄处理
        this.handler = new Handler();
        // 自定义视图
        this.customEditView = new LiveCustomView(appCtx);
        // The editor is added after every other child, so when shown it draws over the panels and
        // mode bar; it starts hidden.
        this.customEditView.setVisibility(View.INVISIBLE);
        this.addView(this.customEditView, new AbsoluteLayout.LayoutParams(ScreenSizeDimens.width, ScreenSizeDimens.height, 0, 0));
    }

    private void initOffsets() {
        // Vertically centres the mode bar: with a 720-pixel screen height and a 120-pixel
        // rowSpacing it sits at y = 300.
        this.contentTop = (ScaledDimens.screenHeight - ButtonBoundsTable.rowSpacing) / 2;

        // 状态0偏移全屏
        for (int i = 0; i < 4; i++) {
            this.state0Offsets[i] = 0 - ScaledDimens.screenWidth;
        }

        this.stateOffsets[STATE_FULL]     = this.state0Offsets;
        this.stateOffsets[STATE_GROUP]    = this.state1Offsets;
        this.stateOffsets[STATE_CHANNEL]  = this.state2Offsets;
        this.stateOffsets[STATE_DATE]     = this.state3Offsets;
        this.stateOffsets[STATE_PROGRAM]  = this.state4Offsets;
        this.stateOffsets[STATE_EDIT]     = this.state5Offsets;

        // Row r of ItemBoundsTable.itemBounds supplies state r + 1, so it needs five rows of four
        // entries. Each offset is headerHeight plus the bound minus screenWidth: a bound of 400, a
        // header of 0 and a width of 1280 give x = -880.
        for (int state = 0; state < 5; ++state) {
            for (int panelId = 0; panelId < 4; ++panelId) {
                this.stateOffsets[state + 1][panelId] = ItemBoundsTable.headerHeight + ItemBoundsTable.itemBounds[state][panelId] - ScaledDimens.screenWidth;
            }
        }
    }

    /**
     * Stores the listener, reorders the items of each section whose url is "difang" by the
     * configured city code, then builds the navigator with the same section list.
     */
    public void bindData(LiveListener callback, List sections) {
        this.listener = callback;
        // 市级数据处理
        for (Section section: (List<Section>) sections) {
            if ("difang".equals(section.url)) {
                ChannelSearch.sortByMatch(section.items, AppSettings.getInstance().getLiveChannelCityCode());
            }
        }
        this.customController = new LiveChannelNavigator(this.getContext(), callback, sections, this);
    }

    /**
     * Exceptions from the navigator, including a call before bindData, are swallowed and the
     * update is dropped.
     */
    public void updateCustomList(List customItems) {
        try {
            this.customController.setChannelGroups(customItems);
        } catch (Exception e) {}
    }

    /**
     * This and the other wrappers below return false, null or 0 when the navigator throws.
     */
    public boolean returnToLive() {
        try {
            return this.customController.playNextProgram();
        } catch (Exception e) {}
        return false;
    }

    public boolean selectByNumber(int channelNumber) {
        try {
            return this.customController.navigateTo(ChannelFilterMode.BY_NUM, channelNumber);
        } catch (Exception e) {}
        return false;
    }

    public boolean selectByCode(String channelCode) {
        try {
            return this.customController.navigateTo(ChannelFilterMode.BY_CODE, channelCode);
        } catch (Exception e) {}
        return false;
    }

    public boolean addChannel(String channelCode, String channelTitle) {
        try {
            return this.customController.playChannelInGroup(channelCode, channelTitle);
        } catch (Exception e) {}
        return false;
    }

    /**
     * nextDirection picks BY_NEXT or BY_PREV; performSwitch is passed through unchanged.
     */
    public boolean moveChannel(boolean nextDirection, boolean performSwitch) {
        try {
            return nextDirection ? this.customController.navigateTo(ChannelFilterMode.BY_NEXT, performSwitch) :
                    this.customController.navigateTo(ChannelFilterMode.BY_PREV, performSwitch);
        } catch (Exception e) {}
        return false;
    }

    public void notifyListener() {
        this.listener.onListLoaded(FavoriteManager.getInstance().getFavorites());
    }

    /**
     * 状态切换方法
     * @param nextState 状态
     */
    void switchState(int nextState) {
        // Re-entering the current state does nothing: no visibility change, no animation and no
        // delayed task.
        if (nextState == this.currentState) return;
        this.currentState = nextState;
        // 处理各状态下的面板可见性与焦点
        switch (nextState) {
            case STATE_FULL: {                                 // 全屏
                this.favoritePanel.setContentVisible(false);
                this.categoryPanel.updateVisibility(false, false);
                this.searchPanel.setContentVisible(false);
                this.listPanel.setContentVisible(false);

                this.favoritePanel.setState(false);
                this.categoryPanel.setState(false);
                this.searchPanel.setState(false);
                this.listPanel.setState(false);

                this.modeBar.setMode(4);
            }
            break;
            case STATE_GROUP: {                                   // 常规列表（列表）
                this.favoritePanel.setContentVisible(false);
                this.categoryPanel.updateVisibility(false, false);
                this.searchPanel.setContentVisible(true);
                this.listPanel.setContentVisible(true);

                this.favoritePanel.setState(false);
                this.categoryPanel.setState(false);
                this.searchPanel.setState(false);
                this.listPanel.setState(true);

                this.modeBar.setMode(0);
            }
            break;
            case STATE_CHANNEL: {                                 // 常规列表（频道）
                this.favoritePanel.setContentVisible(false);
                this.categoryPanel.updateVisibility(true, true);
                this.searchPanel.setContentVisible(true);
                this.listPanel.setContentVisible(true);

                this.favoritePanel.setState(false);
                this.categoryPanel.setState(false);
                this.searchPanel.setState(true);
                this.listPanel.setState(false);

                this.modeBar.setMode(1);
            }
            break;
            case STATE_DATE: {                                    // 自定义列表（日期）
                this.favoritePanel.setContentVisible(true);
                this.categoryPanel.updateVisibility(true, false);
                this.searchPanel.setContentVisible(true);
                this.listPanel.setContentVisible(true);

                // In the two custom-list states the focused panel decides which of categoryPanel
                // and favoritePanel is active, and the mode bar shows 2 or 3 to match.
                if (this.focusedView == this.categoryPanel) {
                    this.favoritePanel.setState(false);
                    this.categoryPanel.setState(true);
                    this.modeBar.setMode(2);
                } else {
                    this.favoritePanel.setState(true);
                    this.categoryPanel.setState(false);
                    this.modeBar.setMode(3);
                }

                this.searchPanel.setState(false);
                this.listPanel.setState(false);
            }
            break;
            case STATE_PROGRAM: {                                 // 常规列表（节目）
                this.favoritePanel.setContentVisible(false);
                this.categoryPanel.updateVisibility(false, false);
                this.searchPanel.setContentVisible(true);
                this.listPanel.setContentVisible(true);

                this.favoritePanel.setState(false);
                this.categoryPanel.setState(false);
                this.searchPanel.setState(true);
                this.listPanel.setState(false);

                this.modeBar.setMode(1);
            }
            break;
            case STATE_EDIT: {                                    // 自定义列表（频道）
                this.favoritePanel.setContentVisible(false);
                this.categoryPanel.updateVisibility(true, false);
                this.searchPanel.setContentVisible(true);
                this.listPanel.setContentVisible(true);

                if (this.focusedView == this.categoryPanel) {
                    this.favoritePanel.setState(false);
                    this.categoryPanel.setState(true);
                    this.modeBar.setMode(2);
                } else {
                    this.favoritePanel.setState(true);
                    this.categoryPanel.setState(false);
                    this.modeBar.setMode(3);
                }

                this.searchPanel.setState(false);
                this.listPanel.setState(false);
            }
            break;
            default: {

            }break;
        }

        // 执行动画
        for (int i = 3; i >= 0; i--) {
            // Each panel jumps to its new x, and an animation starting at old x minus new x hides
            // the jump: moving from -1280 to -880 starts the animation at -400 and slides the
            // panel right into place. Hidden panels move without animation.
            TranslateAnimation animation = new TranslateAnimation(panelParams[i].x - stateOffsets[nextState][i], 0, 0, 0);
            animation.setDuration(ScaledDimens.animDuration);
            panelParams[i].x = stateOffsets[nextState][i];
            panels[i].setLayoutParams(panelParams[i]);
            if (panels[i].getVisibility() == View.VISIBLE) {
                panels[i].startAnimation(animation);
            }
        }
        // 若为常规频道搜索界面，定时执行加载列表
        if (STATE_CHANNEL == this.currentState && this.focusedView == this.searchPanel) {
            this.handler.postDelayed(delayedFocusTask, ScaledDimens.animDuration * 3);
        }
    }

    public boolean selectBySid(String serviceId) {
        try {
            return this.customController.navigateTo(ChannelFilterMode.BY_SID, serviceId);
        } catch (Exception e) {}
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean ret = false;
        // 若自定义列表可见，则直接交给自定义面板处理
        if (this.customEditView.getVisibility() == VISIBLE) {
            ret =  this.customEditView.dispatchKeyEvent(event);
        } else {
            // Any key, down or up, pushes the auto-hide back to 8000 ms from now.
            this.handler.removeCallbacks(this.hideTask);
            this.handler.postDelayed(this.hideTask, 8000);
            if (null != this.focusedView) {
                // focusedView gets the key first. Only keys it does not consume reach the
                // navigator, which receives the action so it can tell down from up. With no
                // focused view, nothing is handled.
                if (this.focusedView.dispatchKeyEvent(event)) {
                    ret = true;
                } else {
                    int action = event.getAction();
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT: {
                            ret = this.customController.handleKeyLeft(action);
                        }
                        break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT: {
                            ret = this.customController.handleKeyRight(action);
                        }
                        break;
                        case KeyEvent.KEYCODE_DPAD_CENTER: {
                            ret = this.customController.handleKeyBack(action);
                        }
                        break;
                        default: {

                        }
                        break;
                    }
                }
            }
        }
        return ret;
    }

    public ChannelInfo getChannelInfo() {
        try {
            return this.customController.resolveChannel(ChannelFilterMode.BY_PLAYING, null);
        } catch (Exception e) {}
        return null;
    }

    /**
     * Unlike the other delegates this has no try/catch, so it needs bindData to have run.
     */
    public int getCustomCount() {
        return this.customController.getFirstGroupSize();
    }

    public boolean getEditVisible() {
        return this.customEditView.getVisibility() == View.VISIBLE;
    }

    public ProgramEntry getPlayingInfo() {
        try {
            return this.customController.buildStatusInfo();
        } catch (Exception e) {}
        return null;
    }

    public long getVirtualSkip() {
        try {
            return this.customController.getTimeShift();
        } catch (Exception e) {}
        return 0;
    }

    @Override
    public int getVisibility() {
        return this.currentState == STATE_FULL ? View.INVISIBLE : View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        this.setMeasuredDimension(ScaledDimens.screenWidth, ScaledDimens.screenHeight);
    }

    public void setCustomVisible(boolean visible) {
        if (visible) {
            // The FavoriteManager instance is created from the navigator and editor before
            // setData, and it is cleared when the editor is hidden; while the editor is open the
            // auto-hide timer is cancelled.
            FavoriteManager.create(this.customController, this.customEditView);

            this.customEditView.setData(this);
            this.handler.removeCallbacks(this.hideTask);
        } else {
            // Closing the editor resets its status, clears FavoriteManager and restarts the 8000
            // ms hide timer without removing a pending one.
            this.customEditView.setStatus(false);
            FavoriteManager.clearInstance();
            this.handler.postDelayed(this.hideTask, 8000);
        }

        this.customEditView.setVisibility(visible ? View.VISIBLE : INVISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // With a navigator that has a selection, the view itself always stays VISIBLE and the
        // request becomes the navigator's status visibility; without one, the view becomes
        // INVISIBLE whatever was requested.
        if (null != this.customController && this.customController.hasSelection()) {
            super.setVisibility(View.VISIBLE);
            switch (visibility) {
                case View.INVISIBLE:
                case View.GONE: {
                    handler.removeCallbacks(this.hideTask);
                    this.customController.setStatusVisible(false);
                    // Hiding while the editor is open closes it: favorites are sent to the
                    // listener before FavoriteManager is cleared, since they are read from that
                    // instance.
                    if (this.customEditView.getVisibility() == VISIBLE) {
                        this.customEditView.setStatus(false);
                        listener.onListLoaded(FavoriteManager.getInstance().getFavorites());
                        FavoriteManager.clearInstance();
                        this.customEditView.setVisibility(INVISIBLE);
                    }
                }
                break;
                case View.VISIBLE: {
                    // Showing restarts the 8000 ms auto-hide and shows the navigator's status.
                    handler.removeCallbacks(this.hideTask);
                    handler.postDelayed(this.hideTask, 8000);
                    this.customController.setStatusVisible(true);
                }
                break;
            }
        } else {
            super.setVisibility(INVISIBLE);
        }
    }
}
