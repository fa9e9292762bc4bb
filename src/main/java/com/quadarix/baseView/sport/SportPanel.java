/*
 * Shows a small embedded player, a row of title tabs and a scrollable event list, and moves focus
 * among them from directional keys. bindChannel picks the tab row from the channel's image string,
 * chooses a starting event with getCurrentItem and plays it through updatePlayer. The package
 * listeners then refill eventList and the viewport on tab changes, and EventSelectListener starts
 * a chosen event. Key handling is a state machine on focusIndex, and each key handler defers to
 * the ScalePlayView while it is enlarged. Non-private fields are read and written directly by
 * those listener classes.
 */
package com.quadarix.baseView.sport;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.CircuTitleList;
import com.quadarix.baseCtrl.sport.CupRaceList;
import com.quadarix.baseCtrl.sport.EightTitleList;
import com.quadarix.baseCtrl.sport.FiveTitleList;
import com.quadarix.baseCtrl.sport.CupRaceListSizes;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.baseCtrl.support.ViewportView;
import com.quadarix.baseView.OnIndexChangedListener;
import com.quadarix.baseView.ScalePlayView;
import com.quadarix.baseView.play.LayoutMetrics;
import com.quadarix.model.Banner;
import com.quadarix.model.ChannelCodes;
import com.quadarix.model.NameValue;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.helper.ViewScaler;
import com.dralavan.moa.R;

import java.util.ArrayList;

public class SportPanel extends RelativeLayout {
    /**
     * Event last handed to the player. updatePlayer compares its sid with currentItem to avoid
     * restarting the same event. It is cleared by PlayStateCallback on index 3, by stopPlayback
     * and by clearData.
     */
    SportEvent playingItem;
    /**
     * Event picked by getCurrentItem in bindChannel. It feeds updatePlayer, the starting tab in
     * bindChannel, and the position the tab listeners pass to removeItemAt.
     */
    SportEvent currentItem;
    /**
     * Events shown in the viewport. Each tab listener replaces this list, as does the fallback
     * branch of bindChannel.
     */
    ArrayList eventList;
    /**
     * NameValue entries whose value keys the event lookup. They are loaded only for the
     * channel_live_all type and read by getCurrentItem and LiveListListener.
     */
    ArrayList dateList;
    Context context;
    ViewportView eventViewport;
    ScalePlayView scalePlayer;
    TextView titleView;
    private TextView noteView;
    /**
     * Codes last chosen by GroupListListener and OutListListener. Each stays as it was when a tab
     * index falls outside its mapped range.
     */
    String groupType;
    String outType;
    /**
     * Copied from channelItem.image in bindChannel; it decides which title row is shown.
     */
    private String listType;
    private View rootView;
    private View playerBgView;
    private RelativeLayout moreLiveEvent;
    private RelativeLayout playerBgLayout;
    private RelativeLayout focusView;
    private View selectView;
    private RelativeLayout moreLiveFocus;
    private FiveTitleList fiveTitleList;
    private EightTitleList eightTitleList;
    private CircuTitleList circuTitleList;
    private Banner channelItem;
    private ArrayList dayEvents;
    /**
     * Title passed to the player with each start; it stays empty until bindChannel sets it.
     */
    String channelTag = "";
    private String currentDate;
    /**
     * Compared as a string with the yyyy-MM-dd server date. The zero-padded format makes string
     * order match calendar order.
     */
    private final String cutoffDate = "2014-07-15";
    /**
     * Position and size of the player's small window, scaled in initViews.
     */
    LayoutMetrics playerParams;
    TextView noResultView;
    /**
     * Focus state: -1 means nothing highlighted, 0 the player frame, 1 the more-live entry, 2 the
     * event viewport, and 3 the visible title row. The key handlers move between these states.
     */
    private int focusIndex = -1;

    /**
     * Listeners are built in field initializers, which run before the constructor body. They
     * therefore already exist when bindChannel hands them to the title rows.
     */
    IndexListener outListener = new OutListListener(this);

    IndexListener groupListener = new GroupListListener(this);

    IndexListener liveListener = new LiveListListener(this);

    public SportPanel(final Context context) {
        super(context);
        this.context = context;
        // context must be stored before this call, because initViews inflates the layout with it.
        initViews();
    }

    // true hides the focus frame, the selection and the note, false shows them
    private void setPanelVisible(boolean isVisible) {
        if (isVisible) {
            focusView.setVisibility(View.INVISIBLE);
            selectView.setVisibility(View.INVISIBLE);
            noteView.setVisibility(View.INVISIBLE);
        } else {
            focusView.setVisibility(View.VISIBLE);
            selectView.setVisibility(View.VISIBLE);
            noteView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Moves focus upward and returns whether the key was consumed. From 0 it clears focus and
     * returns false so the key passes on. From 1 it goes back to the player frame. From 2 the
     * viewport handles the key first; only when it declines does focus climb to the visible title
     * row, which gets the same key. From 3 it deactivates the visible rows and returns false.
     */
    private boolean handleUp(KeyEvent event) {
        boolean isBreak = false;
        // While the player is enlarged, every key goes straight to it and its answer is returned.
        if((scalePlayer != null) && (scalePlayer.getIsLarge())){
            return scalePlayer.dispatchKeyEvent(event);
        } else {
            if (focusIndex == 0) {
                focusIndex = -1;
                setPanelVisible(true);
            } else if (focusIndex == 1) {
                focusIndex = 0;
                moreLiveFocus.setVisibility(View.INVISIBLE);
                setPanelVisible(false);
                isBreak = true;
            } else if (focusIndex == 2) {
                isBreak = eventViewport.dispatchKeyEvent(event);
                if(isBreak == false){
                    if (fiveTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        fiveTitleList.dispatchKeyEvent(event);
                        fiveTitleList.setState(true);
                        isBreak = true;
                    } else if (eightTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        eightTitleList.dispatchKeyEvent(event);
                        eightTitleList.setState(true);
                        isBreak = true;
                    } else if (circuTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        circuTitleList.dispatchKeyEvent(event);
                        circuTitleList.setState(true);
                        isBreak = true;
                    } else {
                        eventViewport.setState(false);
                    }
                }
            } else if (focusIndex == 3) {
                if (fiveTitleList.getVisibility() == View.VISIBLE) {
                    fiveTitleList.setState(false);
                }
                if (eightTitleList.getVisibility() == View.VISIBLE) {
                    eightTitleList.setState(false);
                }
                if (circuTitleList.getVisibility() == View.VISIBLE) {
                    circuTitleList.setState(false);
                }
            }
        }
        return isBreak;
    }

    /**
     * Moves focus downward: -1 to 0 and 0 to 1. In state 2 the viewport gets the key, but true is
     * returned whatever it does. From 3, focus drops to the viewport only if the viewport holds an
     * adapter; if no title row is visible it returns to the player frame instead, and with no
     * adapter it stays at 3. State 1 consumes the key without change.
     */
    private boolean handleDown(KeyEvent event) {
        boolean isBreak = true;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())){
            return scalePlayer.dispatchKeyEvent(event);
        } else {
            if (focusIndex == -1) {
                focusIndex = 0;
                setPanelVisible(false);
            } else if (focusIndex == 0) {
                focusIndex = 1;
                setPanelVisible(true);
                moreLiveFocus.setVisibility(View.VISIBLE);
            } else if (focusIndex == 2) {
                eventViewport.dispatchKeyEvent(event);
            } else if (focusIndex == 3) {
                if (eventViewport.getShowListener() != null) {
                    if (fiveTitleList.getVisibility() == View.VISIBLE) {
                        fiveTitleList.setState(false);
                        focusIndex = 2;
                        eventViewport.setState(true);
                    } else if (eightTitleList.getVisibility() == View.VISIBLE) {
                        eightTitleList.setState(false);
                        focusIndex = 2;
                        eventViewport.setState(true);
                    } else if (circuTitleList.getVisibility() == View.VISIBLE) {
                        circuTitleList.setState(false);
                        focusIndex = 2;
                        eventViewport.setState(true);
                    } else {
                        focusIndex = 0;
                        setPanelVisible(false);
                    }
                }
            } else if (focusIndex != 1) {
                // Only values outside -1 to 3 reach here, and they let the key pass on.
                isBreak = false;
            }
        }
        return isBreak;
    }

    /**
     * From the viewport, focus returns to the player frame once the viewport's dispatchKeyEvent
     * returns false. In state 3 the key goes to every visible title row. States 0 and 1 consume
     * it, and -1 lets it pass.
     */
    private boolean handleLeft(KeyEvent event) {
        boolean isBreak = true;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())){
            return scalePlayer.dispatchKeyEvent(event);
        } else {
            if (focusIndex == 2) {
                if (!eventViewport.dispatchKeyEvent(event)) {
                    focusIndex = 0;
                    setPanelVisible(false);
                    eventViewport.setState(false);
                } else {
                    isBreak = true;
                }
            } else if (focusIndex == 3) {
                if (fiveTitleList.getVisibility() == View.VISIBLE) {
                    fiveTitleList.dispatchKeyEvent(event);
                }
                if (eightTitleList.getVisibility() == View.VISIBLE) {
                    eightTitleList.dispatchKeyEvent(event);
                }
                if (circuTitleList.getVisibility() == View.VISIBLE) {
                    circuTitleList.dispatchKeyEvent(event);
                }
            } else if (focusIndex != 0 && focusIndex != 1) {
                isBreak = false;
            }
        }
        return isBreak;
    }

    /**
     * From 0 or 1, focus moves into the viewport when it holds an adapter. Otherwise it moves into
     * the first visible title row, in five, eight, circular order. With no adapter and no visible
     * row, the key is consumed and focus stays. States 2 and 3 forward the key, and -1 returns
     * false.
     */
    private boolean handleRight(KeyEvent event) {
        boolean isBreak = true;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())) {
            return scalePlayer.dispatchKeyEvent(event);
        } else {
            if (focusIndex == 0) {
                if (eventViewport.getShowListener() != null) {
                    moreLiveFocus.setVisibility(View.INVISIBLE);
                    setPanelVisible(true);
                    focusIndex = 2;
                    eventViewport.setState(true);
                } else {
                    if ((fiveTitleList.getVisibility() == View.VISIBLE) || (eightTitleList.getVisibility() == View.VISIBLE) || (circuTitleList.getVisibility() == View.VISIBLE)) {
                        moreLiveFocus.setVisibility(View.INVISIBLE);
                        setPanelVisible(true);
                        // Because the same visibility test just passed, one branch below always
                        // runs, and each one sets the viewport back to false.
                        eventViewport.setState(true);
                    }
                    if (fiveTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        fiveTitleList.setState(true);
                    } else if (eightTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        eightTitleList.setState(true);
                    } else if (circuTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        circuTitleList.setState(true);
                    }
                }
            } else if (focusIndex == 1) {
                if (eventViewport.getShowListener() != null) {
                    moreLiveFocus.setVisibility(View.INVISIBLE);
                    setPanelVisible(true);
                    focusIndex = 2;
                    eventViewport.setState(true);
                } else {
                    if ((fiveTitleList.getVisibility() == View.VISIBLE) || (eightTitleList.getVisibility() == View.VISIBLE) || (circuTitleList.getVisibility() == View.VISIBLE)) {
                        moreLiveFocus.setVisibility(View.INVISIBLE);
                        setPanelVisible(true);
                        eventViewport.setState(true);
                    }
                    if (fiveTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        fiveTitleList.setState(true);
                    } else if (eightTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        eightTitleList.setState(true);
                    } else if (circuTitleList.getVisibility() == View.VISIBLE) {
                        focusIndex = 3;
                        eventViewport.setState(false);
                        circuTitleList.setState(true);
                    }
                }
            } else if (focusIndex == 2) {
                eventViewport.dispatchKeyEvent(event);
            } else if (focusIndex == 3) {
                if (fiveTitleList.getVisibility() == View.VISIBLE) {
                    fiveTitleList.dispatchKeyEvent(event);
                }
                if (eightTitleList.getVisibility() == View.VISIBLE) {
                    eightTitleList.dispatchKeyEvent(event);
                }
                if (circuTitleList.getVisibility() == View.VISIBLE) {
                    circuTitleList.dispatchKeyEvent(event);
                }
            } else {
                isBreak = false;
            }
        }
        return isBreak;
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout to this panel and returns the panel
        // itself, so rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.ball_popwindow_view, this, true);
        playerBgView = rootView.findViewById(R.id.ball_player_bg);
        focusView = (RelativeLayout) rootView.findViewById(R.id.pop_player_focus);
        selectView = rootView.findViewById(R.id.pop_player_select);
        moreLiveEvent = (RelativeLayout) rootView.findViewById(R.id.more_live_event);
        moreLiveFocus = (RelativeLayout) rootView.findViewById(R.id.more_live_event_focus);
        playerBgLayout = (RelativeLayout) rootView.findViewById(R.id.pop_player_bg);
        noteView = (TextView) rootView.findViewById(R.id.pop_player_note);
        titleView = (TextView) rootView.findViewById(R.id.pop_player_title);
        noResultView = (TextView) rootView.findViewById(R.id.no_result);
        eventViewport = (ViewportView) rootView.findViewById(R.id.custom_event_view);
        fiveTitleList = (FiveTitleList) rootView.findViewById(R.id.title_five);
        eightTitleList = (EightTitleList) rootView.findViewById(R.id.title_eight);
        circuTitleList = (CircuTitleList) rootView.findViewById(R.id.title_circu);
        focusView.setBackgroundResource(R.drawable.sport_pop_player_focus);
        playerBgLayout.setBackgroundResource(R.drawable.pop_player_bg);

        // Design sizes are multiplied by the ViewScaler scale and truncated by the cast. For
        // example, a scale of 1.5 gives offsetX 55 (from 55.5), offsetY 300, height 409 (from
        // 409.5) and width 729.
        playerParams = new LayoutMetrics();
        playerParams.offsetX = (int) (37.0F * ViewScaler.getInstance(context).getScale());
        playerParams.offsetY = (int) (200.0F * ViewScaler.getInstance(context).getScale());
        playerParams.height = (int) (273.0F * ViewScaler.getInstance(context).getScale());
        playerParams.width = (int) (486.0F * ViewScaler.getInstance(context).getScale());
    }

    /**
     * State 0 enlarges an existing player and returns false. State 1 calls
     * NavController.openJingcaiPage. State 2 hands the key to the viewport and returns its answer.
     * State 3 consumes the key, and -1 lets it pass. No player is created here, so OK on the frame
     * changes nothing before one exists.
     */
    private boolean handleOk(KeyEvent event) {
        boolean isBreak = true;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())) {
            return scalePlayer.dispatchKeyEvent(event);
        } else {
            if (focusIndex == 0) {
                isBreak = false;
                if(scalePlayer != null)
                    scalePlayer.setScaleMode(true);
            } else if (focusIndex == 1) {
                NavController.openJingcaiPage();
            } else if (focusIndex == 2) {
                isBreak = eventViewport.dispatchKeyEvent(event);
            } else if (focusIndex != 3) {
                isBreak = false;
            }
        }
        return isBreak;
    }

    /**
     * Starts currentItem in the small window unless it is already playing, judged by a
     * case-insensitive sid match with playingItem. With no currentItem, the background view is
     * shown. The placeholder title is set only when the title is null or already equals that text,
     * so an earlier event title is left in place.
     */
    private void updatePlayer() {
        if (playingItem == null || currentItem == null || !playingItem.sid.equalsIgnoreCase(currentItem.sid)) {
            if (currentItem != null) {
                playingItem = currentItem;
                playerBgView.setVisibility(View.GONE);
                ensurePlayer();
                PageInfo params = new PageInfo();
                params.cover = currentItem.sid;
                params.quality = 3;
                // Status 1 (live) items play as live with their playlist. Others open the court or
                // collection page depending on hasCourt.
                if(currentItem.status == 1) {
                    params.rank = 7;
                    params.pageUrl = "channel_live";
                    params.episodes =  currentItem.playlist;
                } else {
                    params.rank = 1;
                    if (currentItem.hasCourt) {
                        params.pageUrl = "sport_court";
                    } else {
                        params.pageUrl = "sport_collection";
                    }
                }
                params.title = channelTag;
                params.autoPlay = true;
                scalePlayer.startPlay(false, params, playerParams);
                scalePlayer.setScaleMode(false);
                scalePlayer.setVisibility(View.VISIBLE);
                titleView.setText(currentItem.title);
            } else {
                playerBgView.setVisibility(View.VISIBLE);
                if (titleView.getText() == null || titleView.getText().toString().equalsIgnoreCase("暂无比赛信息")) {
                    titleView.setText("暂无比赛信息");
                }
            }
        }
    }

    /**
     * Creates the player lazily and only once. It uses NavController's context, fills the panel
     * and reports state to playStateCallback, which as a field initializer is set before any call
     * here. updatePlayer and EventSelectListener call this before startPlay.
     */
    final void ensurePlayer() {
        if (scalePlayer == null) {
            scalePlayer = new ScalePlayView(NavController.getContext());
            LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            scalePlayer.setLayoutParams(lp);
            addView(scalePlayer);
            scalePlayer.setCallback(playStateCallback);
        }
    }

    OnIndexChangedListener playStateCallback = new PlayStateCallback(this);

    ItemEventListener eventListener = new EventSelectListener(this);

    /**
     * Back is consumed only when the enlarged player takes it; otherwise false lets it pass on.
     */
    private boolean handleBack(KeyEvent event) {
        boolean isBreak = false;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())) {
            isBreak = scalePlayer.dispatchKeyEvent(event);
        }
        return isBreak;
    }

    /**
     * Same rule as handleBack, applied to the menu key.
     */
    private boolean handleMenu(KeyEvent event) {
        boolean isBreak = false;
        if((scalePlayer != null) && (scalePlayer.getIsLarge())) {
            isBreak = scalePlayer.dispatchKeyEvent(event);
        }
        return isBreak;
    }

    // from the cutoff date on, the last event of the last match day is taken;
    // before it, the first live event of today, else the last event of status 2
    private SportEvent getCurrentItem(){
        // The date comes from TimeServerHelper's server time rather than the device clock.
        currentDate = DateFormat.format("yyyy-MM-dd", TimeServerHelper.getServerTimeMillis()).toString();
        if (currentDate != null && currentDate.compareTo(cutoffDate) >= 0) {
            SportEvent selectEvent = null;
            // dateList is filled only in bindChannel's channel_live_all branch. For other types it
            // stays null unless an earlier binding set it, and then null is returned.
            if (dateList == null) {
                return null;
            }
            // The last date entry's value keys the lookup. dayEvents is kept as a field so
            // clearData can empty it.
            dayEvents = ContentRequestManager.getInstance().getWorldCupMatchItems(((NameValue)dateList.get(dateList.size() - 1)).value);
            if (dayEvents != null && dayEvents.size() > 0) {
                selectEvent = (SportEvent)dayEvents.get(dayEvents.size()-1);
            }
            return selectEvent;
        } else {
            dayEvents = ContentRequestManager.getInstance().getWorldCupMatchItems(currentDate);
            if (dayEvents != null) {
                int index = 0;
                // The first pass scans forward for status 1. Only if none is found does the second
                // pass scan backward for status 2. For example, statuses [2, 2, 0] return the
                // event at position 1.
                for (index = 0; index < dayEvents.size(); ++index) {
                    if (((SportEvent)dayEvents.get(index)).status == 1) {
                        return (SportEvent)dayEvents.get(index);
                    }
                }
                for (index = dayEvents.size() - 1; index >= 0; --index) {
                    if (((SportEvent)dayEvents.get(index)).status == 2) {
                        return (SportEvent)dayEvents.get(index);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Sets focus from outside. 0 shows the player frame, and 1 and 2 highlight their targets. -1
     * or any other value falls back to 1; for example, 3 becomes 1 with the more-live highlight
     * shown. No earlier highlight is cleared first.
     */
    public void setFocusIndex(int index) {
        focusIndex = index;
        if (focusIndex == -1) {
            focusIndex = 1;
            moreLiveFocus.setVisibility(View.VISIBLE);
        }
        if (focusIndex == 0) {
            setPanelVisible(false);
        } else if (focusIndex == 1) {
            moreLiveFocus.setVisibility(View.VISIBLE);
        }
        else if (focusIndex == 2) {
            if (eventViewport != null) {
                eventViewport.setState(true);
            }
        } else {
            focusIndex = 1;
            moreLiveFocus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the panel for a channel; until it runs, no title row is bound and no player exists.
     * For channel_live_all the date list must load first, since getCurrentItem may read it; a null
     * result returns before anything else changes. The chosen title row gets its starting tab from
     * currentItem.group, and updatePlayer runs last.
     */
    public void bindChannel(Banner item, String text) {
        channelItem = item;
        channelTag = text;
        if (channelItem != null) {
            listType = channelItem.image;
            if (listType.equalsIgnoreCase("channel_live_all")) {
                dateList = ContentRequestManager.getInstance().getWorldCupMatchList();
                if(dateList == null){
                    return;
                }
            }
            currentItem = getCurrentItem();
            if (listType != null) {
                if (listType.equalsIgnoreCase("channel_live_all")) {
                    // The circular date row always starts on tab 0, whatever currentItem is.
                    circuTitleList.setItems(dateList,0,liveListener);
                    circuTitleList.setVisibility(View.VISIBLE);
                    eightTitleList.setVisibility(View.INVISIBLE);
                    fiveTitleList.setVisibility(View.INVISIBLE);
                } else if (listType.equalsIgnoreCase("channel_live_group")) {
                    if (currentItem != null) {
                        // Groups codeA to codeH map onto tabs 0 to 7, matching GroupListListener's
                        // order. An unknown group or a missing currentItem starts on tab 0.
                        if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeA)) {
                            eightTitleList.bindTitles(0, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeB)) {
                            eightTitleList.bindTitles(1, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeC)) {
                            eightTitleList.bindTitles(2, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeD)) {
                            eightTitleList.bindTitles(3, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeE)) {
                            eightTitleList.bindTitles(4, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeF)) {
                            eightTitleList.bindTitles(5, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeG)) {
                            eightTitleList.bindTitles(6, groupListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.codeH)) {
                            eightTitleList.bindTitles(7, groupListener);
                        } else {
                            eightTitleList.bindTitles(0, groupListener);
                        }
                    } else {
                        eightTitleList.bindTitles(0, groupListener);
                    }
                    eightTitleList.setVisibility(View.VISIBLE);
                    circuTitleList.setVisibility(View.INVISIBLE);
                    fiveTitleList.setVisibility(View.INVISIBLE);
                } else if (listType.equalsIgnoreCase("channel_live_out")) {
                    if (currentItem != null) {
                        // Groups code1 to code5 map onto tabs 0 to 4, matching OutListListener.
                        // Anything else starts on tab 0.
                        if (currentItem.group.equalsIgnoreCase(ChannelCodes.code1)) {
                            fiveTitleList.bindTitles(0, outListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.code2)) {
                            fiveTitleList.bindTitles(1, outListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.code3)) {
                            fiveTitleList.bindTitles(2, outListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.code4)) {
                            fiveTitleList.bindTitles(3, outListener);
                        } else if (currentItem.group.equalsIgnoreCase(ChannelCodes.code5)) {
                            fiveTitleList.bindTitles(4, outListener);
                        } else {
                            fiveTitleList.bindTitles(0, outListener);
                        }
                    } else {
                        fiveTitleList.bindTitles(0, outListener);
                    }
                    fiveTitleList.setVisibility(View.VISIBLE);
                    circuTitleList.setVisibility(View.INVISIBLE);
                    eightTitleList.setVisibility(View.INVISIBLE);
                } else {
                    // Any other type hides every title row and lists AppSettings.getCollectAll()
                    // directly. It always passes 0 to removeItemAt, without a currentItem match.
                    circuTitleList.setVisibility(View.INVISIBLE);
                    eightTitleList.setVisibility(View.INVISIBLE);
                    fiveTitleList.setVisibility(View.INVISIBLE);
                    eventList = AppSettings.getInstance().getCollectAll();
                    if (eventList != null && eventList.size() > 0) {
                        noResultView.setVisibility(View.GONE);
                        CupRaceList adapter = new CupRaceList(context, eventList, CupRaceListSizes.createConfig(), false, eventListener);
                        eventViewport.setShowListener(adapter);
                        adapter.removeItemAt(0);
                    } else {
                        eventViewport.setShowListener(null);
                        noResultView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Runs for every type that gets past the date-list check, after the rows are bound.
            updatePlayer();
        }
    }

    /**
     * Returns false until a player exists; after that, it returns the player's enlarged state.
     */
    public boolean isFullScreen() {
        if (scalePlayer == null) {
            return false;
        }
        return scalePlayer.getIsLarge();
    }

    /**
     * Clearing playingItem makes the next updatePlayer restart currentItem even if its sid is
     * unchanged. The player object stays in its field, so ensurePlayer reuses it.
     */
    public void stopPlayback() {
        playingItem = null;
        if (scalePlayer != null) {
            scalePlayer.release();
        }
    }

    /**
     * Removes all child views, including the inflated layout and any player, and empties the
     * shared lists in place. The field references stay, so later code sees empty lists rather than
     * null.
     */
    public void clearData() {
        removeAllViews();
        playingItem = null;
        if (eventViewport != null) {
            eventViewport.setShowListener(null);
        }
        if (dateList != null) {
            dateList.clear();
        }
        if (eventList != null) {
            eventList.clear();
        }
        if (dayEvents != null) {
            dayEvents.clear();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    return handleUp(event);
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return handleDown(event);
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return handleLeft(event);
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return handleRight(event);
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    return handleOk(event);
                case KeyEvent.KEYCODE_MENU:
                    return handleMenu(event);
                case KeyEvent.KEYCODE_BACK:
                    return handleBack(event);
            }
        } else if(event.getAction() == KeyEvent.ACTION_UP){
            // key-up events go to the enlarged player
            if((scalePlayer != null) && (scalePlayer.getIsLarge())) {
                return scalePlayer.dispatchKeyEvent(event);
            }
        }
        return false;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    /**
     * Gaining focus enters the first available target, in this order: the viewport with an adapter
     * (2), the five, eight or circular title row (3), or else the player frame (0). Losing focus
     * hides the frame and highlights and deactivates the viewport, but leaves focusIndex
     * unchanged, so getFocusIndex still reports the old state.
     */
    public void setFocus(boolean isFocus) {
        if (isFocus) {
            if (eventViewport.getShowListener() != null) {
                focusIndex = 2;
                eventViewport.setState(true);
            } else if (fiveTitleList.getVisibility() == View.VISIBLE) {
                fiveTitleList.setState(true);
                focusIndex = 3;
            } else if (eightTitleList.getVisibility() == View.VISIBLE) {
                eightTitleList.setState(true);
                focusIndex = 3;
            } else if (circuTitleList.getVisibility() == View.VISIBLE) {
                circuTitleList.setState(true);
                focusIndex = 3;
            } else {
                focusIndex = 0;
                setPanelVisible(false);
            }
        } else {
            setPanelVisible(true);
            moreLiveFocus.setVisibility(View.INVISIBLE);
            eventViewport.setState(isFocus);
        }
    }
}
