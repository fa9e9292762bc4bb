/*
 * Grid of home-screen category icons that expands and collapses, moves a focus highlight with the
 * D-pad and turns a center press into a Message on the handler from setMainHandler. The
 * constructor builds the category list and drops entries that settings or the live switch disable.
 * It then lays out one HomeCategoryIcon per remaining entry and registers two handlers with
 * FileDownloader. Two categories guard a resource download: while ResourcePathManager reports
 * count 0, 1 or 3, a click shows a progress dialog and starts a 30-second repeating watchdog that
 * retries the download when the static progress value stalls. getHomePageConPara saves focus and
 * position, and setHomeStatus restores them.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.HomeCategoryIcon;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ResourcePathManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.SwitchFlag;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.FileDownloader;
import com.quadarix.model.PageInfo;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryView extends AbsoluteLayout
{
    private int expandedHeight;
    private int collapsedHeight;
    private boolean expanded;
    /**
     * HomeCategoryIcon views in category order, so a category index is also an index into this
     * list.
     */
    private ArrayList iconViews;
    /**
     * Receives every click Message; while it is null, handleCategoryClick does nothing.
     */
    private Handler mainHandler;
    private float density;
    /**
     * Number of icons built; it is the wrap limit for left and right and the bound for down moves.
     */
    private int categoryCount;
    private boolean hasNewCategory;
    private boolean optionEnabled;
    private static boolean liveSupported = true;
    /**
     * One timer shared by both download watchdogs, so starting one cancels the other.
     */
    private CountdownTimer scheduler;
    private Callback sportsTimeoutCallback;
    private Callback kidsTimeoutCallback;
    /**
     * Registered with FileDownloader in initialize (startHandler for sports, stopHandler for kids)
     * and cleared by clearHandlers.
     */
    private Handler stopHandler;
    private Handler startHandler;
    private CountdownTimer idleScheduler;
    private Callback idleTimeoutCallback;
    int sdkVersion;
    HomeCategories homeCategories;
    /**
     * -1 means no icon is highlighted; setExpanded turns -1 into 1.
     */
    int focusIndex;
    /**
     * Number of pixels the view moves up when expanded.
     */
    final int expandedOffset;
    boolean ready;
    /**
     * 8 by default; buildCategoryIcons sets it to 7 when there are fewer than 15 categories. Up
     * and down moves step by it.
     */
    int columnCount;
    boolean sportsDownloading;
    boolean kidsDownloading;
    /**
     * Progress snapshot taken at each watchdog tick; the same value on the next tick counts as a
     * stall.
     */
    int sportsIconIndex;
    int kidsIconIndex;
    StateCallback downloadListener;
    /**
     * Static progress values read by the click handler and the watchdogs: values up to 100 go to
     * dispatchKeyCode, and 1001 stops the download and sends the category's message.
     */
    static int sportsProgress;
    static int kidsProgress;
    /**
     * Dialog text kept across clicks: set once from the first progress text and overwritten by the
     * retry text.
     */
    static String sportsMessage = "";
    static String kidsMessage = "";


    /**
     * ViewScaler.scale is read only after getInstance has run with this context, and every
     * callback and handler exists before initialize registers them. With scale 1.5 the offset is
     * 267 px, the expanded height 600 px and the collapsed height 180 px.
     */
    public HomeCategoryView(Context context)
    {
        super(context);
        focusIndex = -1;
        iconViews = new ArrayList();
        ready = false;
        ViewScaler.getInstance(getContext());
        density = ViewScaler.scale;
        sdkVersion = Build.VERSION.SDK_INT;
        expandedOffset = (int)(178F * density);
        expandedHeight = (int)(400F * density);
        collapsedHeight = (int)(120F * density);
        categoryCount = 0;
        columnCount = 8;
        hasNewCategory = false;
        optionEnabled = false;
        sportsDownloading = false;
        kidsDownloading = false;
        scheduler = new CountdownTimer();
        kidsTimeoutCallback = new KidsTimeoutCallback(this);
        sportsTimeoutCallback = new SportsTimeoutCallback(this);
        downloadListener = new ChannelStateListener(this);
        stopHandler = new SegmentReportHandler(this);
        startHandler = new ProgressReportHandler(this);
        idleScheduler = new CountdownTimer();
        idleTimeoutCallback = new PlayerStopListener(this);
        initialize();
    }

    /**
     * Any pending idle timeout is cancelled first. With schedule set, idleTimeoutCallback runs after
     * 15000 ms.
     */
    void restartIdleTimer(boolean schedule)
    {
        idleScheduler.cancel();
        if (schedule)
            idleScheduler.start(15000, idleTimeoutCallback);
    }

    /**
     * Always cancels the shared scheduler first. With start set and category "kids" or "sports",
     * it snapshots the current progress and repeats the matching watchdog every 30000 ms. Any
     * other category, or start false, leaves no watchdog running; the watchdogs call this with
     * false to stop themselves.
     */
    void scheduleCategoryTimeout(boolean start, String category)
    {
        scheduler.cancel();
        if (start)
        {
            if (category.equals("kids"))
            {
                kidsIconIndex = kidsProgress;
                scheduler.startRepeating(30000, kidsTimeoutCallback);
            } else
            if (category.equals("sports"))
            {
                sportsIconIndex = sportsProgress;
                scheduler.startRepeating(30000, sportsTimeoutCallback);
            }
        }
    }

    /**
     * Reports the entry, then maps the index to a Message: index 0 sends what 5, index 1 sends
     * what 7, and other indexes are dispatched by category name. Returns true on every path and
     * does nothing while mainHandler is null.
     */
    private boolean handleCategoryClick(int index)
    {
label0:
        {
            if (mainHandler != null)
            {
                PageInfo playParams = new PageInfo();
                LogReporter.getInstance().reportHomeEnter(5, index);
                switch (index)
                {
                default:
                    String categoryName = homeCategories.get(index);
                    Log.i("data", (new StringBuilder(String.valueOf(categoryName))).append("------").toString());
                    // This is the same literal that setIsSupportLive removes.
                    if (categoryName.equals("\u76F4\u64AD"))
                    {
                        playParams.title = "live";
                        playParams.language = "live";
                        mainHandler.sendMessage(mainHandler.obtainMessage(16, playParams));
                    } else
                    if (categoryName.equals("\u8BBE\u7F6E"))
                    {
                        AppSettings.getInstance().clearCategorySetting();
                        mainHandler.sendMessage(mainHandler.obtainMessage(10, playParams));
                    } else
                    if (categoryName.equals("\u767E\u5EA6\u4E91"))
                        mainHandler.sendMessage(mainHandler.obtainMessage(19, playParams));
                    else
                    if (categoryName.equals("\u4F53\u80B2"))
                    {
                        String sportsText = "";
                        int sportsCount = ResourcePathManager.getInstance().getCount("sports");
                        // Count 0 or 1 gives the 20% text and keeps any earlier sportsMessage.
                        // Count 3 gives the retry text, re-requests app settings and resets the
                        // count to 0. Any other count, such as the 2 set by stopSportsDownload,
                        // leaves sportsText empty, so what 23 is sent directly.
                        if (sportsCount == 0 || sportsCount == 1)
                        {
                            sportsDownloading = true;
                            sportsText = NavController.getStringRes(R.string.dlResource_sports_percent_20);
                            if (sportsMessage.equals(""))
                                sportsMessage = sportsText;
                        } else
                        if (sportsCount == 3)
                        {
                            sportsDownloading = true;
                            sportsText = NavController.getStringRes(R.string.dlResource_error_retry);
                            sportsMessage = sportsText;
                            DataManager.getInstance().requestAppSettings(downloadListener);
                            ResourcePathManager.getInstance().setCount(0, "sports");
                        }
                        if (sportsText.length() > 0)
                        {
                            // The dialog shows the stored sportsMessage rather than sportsText, so
                            // a repeat click keeps the latest progress text.
                            CommonUtil.getInstance().showDialog(sportsMessage, "", null, 19);
                            if (sportsProgress <= 100)
                                CommonUtil.getInstance().dispatchKeyCode(sportsProgress);
                            if (sportsProgress == 1001)
                            {
                                stopSportsDownload();
                                mainHandler.sendMessage(mainHandler.obtainMessage(23, playParams));
                            }
                            // The watchdog is started on every dialog path, including after
                            // progress 1001.
                            scheduleCategoryTimeout(true, "sports");
                        } else
                        {
                            mainHandler.sendMessage(mainHandler.obtainMessage(23, playParams));
                        }
                    } else
                    if (categoryName.equals("\u5E94\u7528\u63A8\u8350"))
                        mainHandler.sendMessage(mainHandler.obtainMessage(28, playParams));
                    else
                    if (categoryName.equals("\u5C11\u513F"))
                    {
                        // Same flow as the sports branch, using the kids count, kidsMessage,
                        // kidsProgress and what 30.
                        String kidsText = "";
                        int kidsCount = ResourcePathManager.getInstance().getCount("kids");
                        if (kidsCount == 0 || kidsCount == 1)
                        {
                            kidsDownloading = true;
                            kidsText = NavController.getStringRes(R.string.dlResource_kids_percent_20);
                            if (kidsMessage.equals(""))
                                kidsMessage = kidsText;
                        } else
                        if (kidsCount == 3)
                        {
                            kidsDownloading = true;
                            kidsText = NavController.getStringRes(R.string.dlResource_error_retry);
                            kidsMessage = kidsText;
                            DataManager.getInstance().requestAppSettings(downloadListener);
                            ResourcePathManager.getInstance().setCount(0, "kids");
                        }
                        if (kidsText.length() > 0)
                        {
                            CommonUtil.getInstance().showDialog(kidsMessage, "", null, 19);
                            if (kidsProgress <= 100)
                                CommonUtil.getInstance().dispatchKeyCode(kidsProgress);
                            if (kidsProgress == 1001)
                            {
                                stopKidsDownload();
                                mainHandler.sendMessage(mainHandler.obtainMessage(30, playParams));
                            }
                            scheduleCategoryTimeout(true, "kids");
                        } else
                        {
                            mainHandler.sendMessage(mainHandler.obtainMessage(30, playParams));
                        }
                    } else
                    {
                        playParams.extra = "";
                        playParams.title = homeCategories.getTag(homeCategories.get(index));
                        // Remaining names send what 2, with the category's tag as the title, only
                        // for indexes 2 to 12; above 12 nothing is sent.
                        if (index > 1 && index <= 12)
                            mainHandler.sendMessage(mainHandler.obtainMessage(2, playParams));
                    }
                    break;
                case 1:
                    mainHandler.sendMessage(mainHandler.obtainMessage(7, playParams));
                    break;

                case 0:
                    mainHandler.sendMessage(mainHandler.obtainMessage(5, playParams));
                    break;
                }
                break label0;
            }
            return true;
        }
        return true;
    }

    /**
     * Buckets percent by 25: 0..24 gives the 20% text, 25..49 the 40%, 50..74 the 60% and 75..99
     * the 80%. 100 or more gives bucket 4 and an empty string. Values down to -24 still give
     * bucket 0, because integer division truncates toward zero.
     */
    final String getSportsProgressText(int percent)
    {
        String text = "";
        switch (percent / 25)
        {
        case 0:
            text = NavController.getStringRes(R.string.dlResource_sports_percent_20);
            break;

        case 1:
            text = NavController.getStringRes(R.string.dlResource_sports_percent_40);
            break;

        case 2:
            text = NavController.getStringRes(R.string.dlResource_sports_percent_60);
            break;

        case 3:
            text = NavController.getStringRes(R.string.dlResource_sports_percent_80);
            break;
        }
        return text;
    }

    /**
     * Buckets percent by 20 into five texts. For example, 45 / 20 = 2 gives the 60% text, and 99
     * gives the 100% text. 100 and above give bucket 5 and an empty string.
     */
    final String getKidsProgressText(int percent)
    {
        String text = "";
        switch (percent / 20)
        {
        case 0:
            text = NavController.getStringRes(R.string.dlResource_kids_percent_20);
            break;

        case 1:
            text = NavController.getStringRes(R.string.dlResource_kids_percent_40);
            break;

        case 2:
            text = NavController.getStringRes(R.string.dlResource_kids_percent_60);
            break;

        case 3:
            text = NavController.getStringRes(R.string.dlResource_kids_percent_80);
            break;

        case 4:
            text = NavController.getStringRes(R.string.dlResource_kids_percent_100);
            break;
        }
        return text;
    }



    private void initDataSource()
    {
        homeCategories = new HomeCategories();
    }

    /**
     * initDataSource must run first, because every later check removes entries from
     * homeCategories. The removals must finish before buildCategoryIcons so that the icon count
     * and positions match the final list.
     */
    private void initialize()
    {
        initDataSource();
        setIsSupportLive(SwitchFlag.isEnabled());
        checkRecommendEnabled();
        checkBaiduCloud();
        optionEnabled = AppSettings.getInstance().isCategorySettingEnabled();
        buildCategoryIcons();
        FileDownloader.setSportsHandler(startHandler);
        FileDownloader.setKidsHandler(stopHandler);
    }

    private void checkBaiduCloud()
    {
            if(TextUtils.isEmpty(AppSettings.getInstance().getAccessToken()))
            {
                homeCategories.remove("\u767E\u5EA6\u4E91");
            }
    }

    private void checkRecommendEnabled()
    {
            if(!AppSettings.getInstance().isAppRecommended())
            {
                homeCategories.remove("\u5E94\u7528\u63A8\u8350");
            }
    }

    /**
     * Places 161 x 175 icons in base coordinates from x 44, y 0, and moves to y 144 once
     * columnCount icons are placed. With 10 categories (7 columns, step 172), icon 6 sits at x
     * 1076 and icon 7 starts the second row at x 44. There is only one row break, so with 17
     * categories (8 columns) the last icon continues the second row at x 1212.
     */
    private void buildCategoryIcons()
    {
        checkBaiduCloud();
        categoryCount = homeCategories.size();
        int step = 146;
        if (categoryCount < 15)
        {
            columnCount = 7;
            step = 172;
        }
        int y = 0;
        int x = 44;
        for (int index = 0; index < categoryCount; index++)
        {
            AbsoluteLayout.LayoutParams iconParams = new AbsoluteLayout.LayoutParams(161, 175, x, y);
            HomeCategoryIcon icon = new HomeCategoryIcon(getContext());
            icon.setScaleType(ImageView.ScaleType.FIT_XY);
            addViewInLayout(icon, -1, iconParams);
            iconViews.add(icon);
            // once the first row is full, continue on the second row
            if (index + 1 == columnCount)
            {
                y = 144;
                x = 44;
            } else
            {
                x += step;
            }
        }

        // scaleView runs once on the whole layout, after every icon has been added with base
        // coordinates.
        ViewScaler.getInstance(getContext()).scaleView(this);
        for (int iconIndex = 0; iconIndex < categoryCount; iconIndex++)
            ((ImageView)iconViews.get(iconIndex)).setImageResource(homeCategories.getNormalIcon(iconIndex));

        onCategoriesReady();
        // Runs after the normal images are set, so its image replaces the normal one for that
        // entry.
        updateBaiduCloudIcon();
    }

    /**
     * Dispatches 100, closes all dialogs and stores count 2 through both setCount and updateCount.
     * Count 2 makes later clicks skip the dialog and makes SportsTimeoutCallback do nothing.
     */
    final void stopSportsDownload()
    {
        sportsDownloading = false;
        CommonUtil.getInstance().dispatchKeyCode(100);
        CommonUtil.getInstance().dismissAllDialogs();
        ResourcePathManager.getInstance().setCount(2, "sports");
        ResourcePathManager.getInstance().updateCount(2, "sports");
    }

    final void stopKidsDownload()
    {
        kidsDownloading = false;
        CommonUtil.getInstance().dispatchKeyCode(100);
        CommonUtil.getInstance().dismissAllDialogs();
        ResourcePathManager.getInstance().setCount(2, "kids");
        ResourcePathManager.getInstance().updateCount(2, "kids");
    }

    private void onCategoriesReady()
    {
    }

    /**
     * Acts only when an access token is stored. The new flag goes on the last child view, while
     * the image goes on the icon found by name, using the focus image when that index holds focus.
     */
    private void updateBaiduCloudIcon()
    {
            if(!TextUtils.isEmpty(AppSettings.getInstance().getAccessToken()))
            {
                if(AppSettings.getInstance().isCategoryEnabled())
                {
                    AppSettings.getInstance().clearCategory();
                    ((HomeCategoryIcon)getChildAt(-1 + getChildCount())).setNewFlag(true);
                } else
                {
                    ((HomeCategoryIcon)getChildAt(-1 + getChildCount())).setNewFlag(false);
                }
                int focusIcon = homeCategories.getFocusIconByName("\u767E\u5EA6\u4E91");
                int icon = homeCategories.getNormalIconByName("\u767E\u5EA6\u4E91");
                int index = homeCategories.indexOf("\u767E\u5EA6\u4E91");
                ImageView iconView = (ImageView)iconViews.get(index);
                if(focusIndex == index)
                    icon = focusIcon;
                iconView.setImageResource(icon);
            }
    }

    private void setIsSupportLive(boolean supported)
    {
        liveSupported = supported;
        if(!liveSupported)
            homeCategories.remove("\u76F4\u64AD");
    }

    /**
     * Unregisters both handlers that initialize gave to FileDownloader.
     */
    public void clearHandlers()
    {
        FileDownloader.setSportsHandler(null);
        FileDownloader.setKidsHandler(null);
    }

    /**
     * Does nothing if expand equals the current state. Collapsing sets collapsedHeight, fades to
     * half alpha, returns to layoutParams.y and restores the focused icon's normal image.
     * Expanding sets expandedHeight, shows full alpha, rises by expandedOffset and highlights
     * focusIndex, defaulting to 1. Animated changes take 90 ms; otherwise they take 0 ms.
     */
    public void setExpanded(boolean expand, boolean animated)
    {
        if(expand != expanded)
        {
            expanded = expand;
            int duration;
            if(animated)
                duration = 90;
            else
                duration = 0;
            android.widget.AbsoluteLayout.LayoutParams layoutParams = (android.widget.AbsoluteLayout.LayoutParams)getLayoutParams();
            if(!expand)
            {
                layoutParams.height = collapsedHeight;
                setLayoutParams(layoutParams);
                ViewPropertyAnimator.animate(this).alpha(0.5F).y(layoutParams.y).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration).start();
                if(focusIndex != -1)
                {
                    ImageView iconView = (ImageView)iconViews.get(focusIndex);
                    iconView.setImageResource(homeCategories.getNormalIcon(focusIndex));
                }
            } else
            {
                layoutParams.height = expandedHeight;
                setLayoutParams(layoutParams);
                ViewPropertyAnimator.animate(this).alpha(1.0F).y(layoutParams.y - expandedOffset).setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(duration).setListener(null).start();
                if(focusIndex == -1)
                    focusIndex = 1;
                ImageView focusedIconView = (ImageView)iconViews.get(focusIndex);
                focusedIconView.setImageResource(homeCategories.getFocusIcon(focusIndex));
            }
        }
    }


    /**
     * Acts only for the literal that handleCategoryClick maps to clearCategorySetting and what 10,
     * and only while that entry is still listed. It then takes the same path as a center press;
     * every other command returns false.
     */
    public boolean handleVoiceCommand(String command)
    {
        if("\u8BBE\u7F6E".equals(command)){
            int index = homeCategories.categories.indexOf(command);
            if(index > -1)
            {
                handleCategoryClick(index);
                return true;
            }
        }
            return false;
    }

    /**
     * Only ACTION_DOWN of the five D-pad keys is consumed; key-up events and other keys return
     * false. With 10 categories and 7 columns, down from 2 goes to 9, up from 9 goes to 2, and up
     * from 3 does not move.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        boolean handled = true;
        int oldIndex = focusIndex;
        boolean moved = false;
        // Right wraps from the last icon to 0, and left wraps from 0 to the last.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN){
            focusIndex = focusIndex + 1 < categoryCount ? focusIndex + 1 : 0;
            moved = true;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
            focusIndex = focusIndex - 1 > -1 ? focusIndex - 1 : categoryCount - 1;
            moved = true;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && focusIndex - columnCount > -1){
            focusIndex = focusIndex - columnCount;
            moved = true;
        }
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN){
            if(focusIndex + columnCount < categoryCount)
            {
                focusIndex = focusIndex + columnCount;
                moved = true;
            } else
            if(focusIndex < columnCount)
            {
                focusIndex = categoryCount - 1;
                moved = true;
            }
        }
        // A center press takes precedence. The highlight swap below runs only for moves and
        // unfocuses oldIndex before focusing the new index.
        if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            handled = handleCategoryClick(focusIndex);
        } else
        if(moved)
        {
            ((ImageView)iconViews.get(oldIndex)).setImageResource(homeCategories.getNormalIcon(oldIndex));
            ((ImageView)iconViews.get(focusIndex)).setImageResource(homeCategories.getFocusIcon(focusIndex));
        } else
        {
            handled = false;
        }
        return handled;
    }

    /**
     * Returns null while collapsed; otherwise returns a LayoutSlot holding focus, the current
     * layout params and the translation Y, stored in its scale field.
     */
    public LayoutSlot getHomePageConPara(){
        LayoutSlot slot = null;
        if(expanded){
            slot = new LayoutSlot();
            slot.index = focusIndex;
            slot.visible = expanded;
            slot.layoutParams = (AbsoluteLayout.LayoutParams)getLayoutParams();
            slot.scale = ViewHelper.getTranslationY(this);
        }
        return slot;
    }

    /**
     * Returns homeCategories.categories itself, not a copy.
     */
    public List getVoiceData(){
        return homeCategories.categories;
    }

    public void setFocus(boolean focused){
        setExpanded(focused, true);
    }

    /**
     * A null slot only dims the view to half alpha. Otherwise focusIndex is always restored.
     * Params, expanded state and translation are applied only when the slot is visible and has
     * params, and the focus image only for an index inside iconViews.
     */
    public void setHomeStatus(LayoutSlot slot){
        if(slot != null){
            focusIndex = slot.index;
            if(slot.layoutParams != null && slot.visible){
                setLayoutParams(slot.layoutParams);
                expanded = slot.visible;
                ViewHelper.setTranslationY(this, slot.scale);
                if(focusIndex < iconViews.size() && focusIndex >= 0){
                    ((ImageView)iconViews.get(focusIndex)).setImageResource(homeCategories.getFocusIcon(focusIndex));
                }
            }
        } else {
            ViewHelper.setAlpha(this, 0.5F);
        }
    }


    public void setMainHandler(Handler handler){
        mainHandler = handler;
    }
}
