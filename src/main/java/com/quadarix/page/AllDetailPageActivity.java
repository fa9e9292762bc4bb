/*
 * Builds and drives a program detail screen worked by remote-control keys and voice commands.
 * loadData requests the detail of currentPid. setupPage then uses contentType and detailInfo to
 * pick one of four layouts (pageType), adds a left info column and a right panel, binds listeners
 * and fills both through refreshDetail. pageState is the right panel shown and nextState the one
 * requested; showCurrentPanel swaps the views and copies nextState into pageState, while
 * isFocusOnLeft and isSidePanelShown decide where each key goes. Opening a related program pushes
 * onto a HistoryList, which handleBack pops, onStop saves as a navigation attribute, and onCreate
 * and refreshDetail read back.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.baseCtrl.MessageDialog;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.episode.SelectItem;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.PosterShow;
import com.quadarix.baseView.OnPosterLoadListener;
import com.quadarix.baseView.detailsPage.AbstractDetailLeftView;
import com.quadarix.baseView.detailsPage.DetailPageView;
import com.quadarix.baseView.detailsPage.MovieDetailLeftView;
import com.quadarix.baseView.detailsPage.DetailRightView;
import com.quadarix.baseView.detailsPage.ComicDetailLeftView;
import com.quadarix.baseView.detailsPage.EpisodeDetailView;
import com.quadarix.baseView.detailsPage.VarietyDetailLeftView;
import com.quadarix.baseView.detailsPage.VarietyDetailRightView;
import com.quadarix.baseView.detailsPage.actor.ActorAlbumView;
import com.quadarix.baseView.detailsPage.actor.ActorRelevanceCallback;
import com.quadarix.baseView.detailsPage.douban.DoubanCommentView;
import com.quadarix.baseView.detailsPage.resembleMovie.ResembleMovieView;
import com.quadarix.baseView.feedback.FeedBackNoticeView;
import com.quadarix.app.BasePage;
import com.quadarix.app.HistoryList;
import com.quadarix.app.NavController;
import com.quadarix.app.PageOptions;
import com.quadarix.helper.InteractionHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.TimeServerHelper;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.EpisodeKeyState;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.PairInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayRecord;
import com.quadarix.model.VoiceParams;
import com.quadarix.playcontrol.UrlParseManager;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dralavan.moa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllDetailPageActivity extends BasePage {

    private FeedBackNoticeView feedbackNotice;
    PosterShow posterShow;
    AbsoluteLayout detailLayout;
    private FrameLayout rightContainer;
    TextView moveLeftMsg;
    ImageView moveLeftIcon;
    RelativeLayout leftLayout;
    AbstractDetailLeftView leftView;
    /**
     * Matched in createPageByType against "movie", "zongyi", "jilu", "kids" and "tv"; any other
     * value gives pageType 3. It must be non-null by then, because equals is called on it.
     */
    String contentType;
    DetailInfo detailInfo;
    String initialPid;
    /**
     * Program whose detail is loaded and shown. switchDetail and handleBack change it before
     * calling loadData, while initialPid keeps the id taken from the page info.
     */
    String currentPid;
    String currentEpisodeId;
    /**
     * When true, episode number n sits at list index n - 1. When false, the list runs from the
     * last episode, so n sits at episodeCount - n. selectEpisode and refreshDetail use it for that
     * conversion.
     */
    boolean isDescendingOrder;
    /**
     * Episode number from the play record, kept as a string. Several methods run Integer.parseInt
     * on it, so it must hold digits when they do.
     */
    String currentPlayIndex;
    /**
     * Right panel committed by showCurrentPanel; its meaning depends on pageType. For pageType 0:
     * 0 or 1 is movieView, 2 resembleView, 3 commentView, 4 and up actorView. For pageType 1: 0 to
     * 2 is tvView, 3 resembleView, 4 commentView, 5 and up actorView. For pageTypes 2 and 3: 0 to
     * 2 is the main panel, 3 resembleView, 4 and up actorView.
     */
    int pageState;
    private DetailRightView movieView;
    DetailPageView tvView;
    private DoubanCommentView commentView;
    ResembleMovieView resembleView;
    VarietyDetailRightView zongyiView;
    ActorAlbumView actorView;
    /**
     * Panel requested by scheduleSwitch and made current by showCurrentPanel. The right-key
     * handlers move focus into resembleView, commentView or actorView only when pageState equals
     * nextState, so focus does not enter one of those panels while a switch is pending.
     */
    private int nextState;
    /**
     * Null until a nested detail is opened or state is restored. currentIndex counts nested programs.
     */
    private HistoryList detailHistory = null;
    /**
     * Together with playHistory, keyed by program id with Integer values. showCurrentPanel reads
     * both for currentPid to route focus when a restore is pending, and skips this when either map
     * lacks the id.
     */
    private Map indexCache = new HashMap();
    /**
     * Loaded from AppSettings in loadData. refreshZongyiView falls back to it when the DataManager
     * record gives no usable episode.
     */
    private PlayRecord playRecord;
    Map playHistory = new HashMap();
    /**
     * When true, keys go to leftView. Code that moves focus calls leftView.setFocusManage
     * alongside it so the column's own focus state matches.
     */
    boolean isFocusOnLeft = true;
    /**
     * True while animatePanel has slid the poster panel in. Up and down then go to posterShow,
     * right and back close the panel, and Enter is swallowed.
     */
    boolean isSidePanelShown = false;
    /**
     * Set after switchDetail or handleBack reloads data. refreshMovieView, refreshTvView and
     * refreshPlayPanel consume it once and put focus back on the left column; refreshZongyiView
     * only clears it when a play record is found.
     */
    boolean needRefresh = false;
    private int selectedEpisode;
    private boolean unusedFlag = false;
    /**
     * Set by refreshDetail when history exists. showCurrentPanel clears it when it routes focus
     * from indexCache or detailHistory, so that restore runs at most once.
     */
    private boolean isRestorePending = false;
    /**
     * Layout chosen by createPageByType: 0 for "movie", 1 for "tv", 2 for "zongyi", "jilu" and
     * "kids" with enough covers, and 3 for everything else. Most of the branching in key handling
     * and panel switching is keyed on it.
     */
    private int pageType = 0;
    /**
     * Cleared by loadData. While it is false, dispatchKeyEvent drops every key and onDpadLeft will
     * not open the poster panel.
     */
    boolean isDataReady = false;
    private final String LOG_TAG = "AllDetailPageActivity";
    private final int MODE_NONE = 0;
    private final int MODE_ONE = 1;
    private final int MODE_TWO = 2;
    List tempEpisodeList = new ArrayList();
    private boolean isFirstLoad = false;
    static boolean sDebugMode = false;
    int maxVisibleItems = 6;
    /**
     * Set by selectEpisode. While it is set, onEnter on pageType 1 or 3 sends Enter to tvView even
     * when another panel is current. showCurrentPanel clears it once pageState rises above 2.
     */
    private boolean isEpisodeLocked = false;
    /**
     * Set to 1 by execVoiceEvent and handed to focusPage, which then focuses the right-hand
     * episode panel.
     */
    int voiceState = 0;
    /**
     * Key stored by scheduleRefresh and cleared by loadData. showCurrentPanel binds a newly
     * created actorView to it when it is non-null.
     */
    String pendingActorKey;
    /**
     * Receives what 1 from scheduleSwitch and what 2 from scheduleRefresh, each delayed by 500 ms.
     */
    Handler handler = new AnimHandler(this);
    private StateCallback playListener = new DetailStateListener(this);
    IndexListener dataListener = new NetworkCheckListener(this);
    /**
     * switchTab compares its argument with these two before anything else. Both start at 0, and
     * because firstTabIndex is tested first, an argument equal to both takes the firstTabIndex
     * branch.
     */
    int lastTabIndex = 0;
    int firstTabIndex = 0;
    /**
     * Maps a voice command key to its ListenerData. collectVoiceActions rebuilds it,
     * getVoiceParams publishes its keys, and execVoiceOperation looks a spoken key up here.
     */
    Map voiceActions = new HashMap();
    /**
     * Each provider is handed voiceActions to fill when collectVoiceActions runs.
     */
    private DataCallback voiceActionOne = new EpisodeItemProvider(this);
    private DataCallback voiceActionTwo = new IndexItemProvider(this);
    private DataCallback voiceActionThree = new PlayContinueItemProvider(this);
    private DataCallback voiceActionFour = new PosterTitleItemProvider(this);
    private DataCallback voiceActionFive = new SectionItemProvider(this);
    private DataCallback voiceActionSix = new StillsItemProvider(this);
    /**
     * Installed on posterShow in refreshDetail, before the stills are set.
     */
    OnPosterLoadListener posterListener = new FocusReleaseListener(this);
    /**
     * Passed to actorView.bind when showCurrentPanel creates actorView while a key is pending.
     */
    public ActorRelevanceCallback actorListener = new ActorListener(this);

    /**
     * Returns true on the first call of each server-side calendar day and stores that day; later
     * calls on the same day return false. The date is formatted per day, so the time of day plays
     * no part.
     */
    private boolean isFirstEnterToday() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");// 设置日期格式
        String curDateString = df.format(TimeServerHelper.getServerDate());
        String recordDateString = AppSettings.getInstance().getEnterDetailDate();

        LogReporter.logDebug(LOG_TAG, "feedback detail isFirstEnter. curDateString:" + curDateString + "  recordDateString:" + recordDateString);
        // String.equals returns false for null, so a missing stored date counts as a first entry.
        if (curDateString.equals(recordDateString)) {
            return false;
        } else {
            AppSettings.getInstance().setEnterDetailDate(curDateString);
            return true;
        }
    }

    /**
     * Returns the play record to resume from. If the program was not marked finished, the stored
     * record is returned as is. Otherwise the record's currentEpisode and currentEpisodeSid are moved to a
     * neighbouring episode. The record object itself is modified. Returns null for null info or
     * when no record exists.
     */
    PlayRecord getNextEpisode(DetailInfo info) {

        if (info == null)
            return null;

        // The record comes from DataManager and the finished flag from AppSettings, both keyed by
        // info.sid.
        PlayRecord current = DataManager.getInstance().getPlayRecord(info.sid);
        boolean isAlreadyWatched = AppSettings.getInstance().isHistoryPlayOver(info.sid);

        if (current == null || !isAlreadyWatched)
            return current;

        // An isTimeItem of 0 uses the flat episodeGroups list; any other value uses monthGroups, a
        // list of ItemList groups.
        if (info.isTimeItem == 0) {
            List epList = info.episodeGroups;
            if (epList != null) {
                for (int i = 0; i < epList.size(); i++) {
                    if (((ItemMeta) epList.get(i)).id.equals(current.currentEpisodeSid)) {
                        // The direction follows whether episodeCount equals episode, and both must
                        // parse as integers. Example: list A, B, C with B current; 20 and 20 move
                        // the record to C, while 20 and 12 move it to A. On the list's last or
                        // first entry there is no neighbour in that direction, so the record stays
                        // unchanged.
                        if (Integer.parseInt(info.episodeCount) == Integer.parseInt(info.episode)) {
                            if (i < epList.size() - 1) {
                                current.currentEpisode = ((ItemMeta) epList.get(i + 1)).description;
                                current.currentEpisodeSid = ((ItemMeta) epList.get(i + 1)).id;
                                break;
                            }
                        } else {
                            if (i > 0) {
                                current.currentEpisode = ((ItemMeta) epList.get(i - 1)).description;
                                current.currentEpisodeSid = ((ItemMeta) epList.get(i - 1)).id;
                                break;
                            }
                        }
                    }
                }
            }

        } else {
            List tempList = info.monthGroups;

            if (tempList != null) {
                for (int k = 0; k < tempList.size(); k++) {
                    ItemList itemList = (ItemList) tempList.get(k);

                    if (itemList != null) {
                        List epList = itemList.items;
                        if (epList != null) {
                            for (int i = 0; i < epList.size(); i++) {
                                // The very first item (group 0, entry 0) has nothing before it and
                                // is left as is. Example: groups [X, Y] and [Z] with Z current (k
                                // = 1, i = 0) step back across the group boundary to Y; with Y
                                // current the record steps to X.
                                if (((ItemMeta) epList.get(i)).id.equals(current.currentEpisodeSid) && (k != 0 || i != 0)) {
                                    if (i > 0) {
                                        current.currentEpisode = ((ItemMeta) epList.get(i - 1)).description;
                                        current.currentEpisodeSid = ((ItemMeta) epList.get(i - 1)).id;
                                    } else {
                                        // k is at least 1 here, because the i == 0 and k == 0 case
                                        // was filtered out above.
                                        List prevList = ((ItemList) tempList
                                                .get(k - 1)).items;
                                        current.currentEpisode = ((ItemMeta) prevList
                                                .get(prevList.size() - 1)).description;
                                        current.currentEpisodeSid = ((ItemMeta) prevList
                                                .get(prevList.size() - 1)).id;
                                    }
                                    // This break leaves only the inner loop. The outer loop keeps
                                    // scanning later groups, which cannot hold the new sid unless
                                    // ids repeat, so the step happens once.
                                    break;
                                }
                            }

                        }
                    }
                }

            }
        }

        return current;
    }


    /**
     * Passes an episode selection to zongyiView only while it is visible; otherwise the item is
     * dropped.
     */
    void forwardToSidePanel(SelectItem item) {
        if ((zongyiView != null) && (zongyiView.getVisibility() == View.VISIBLE))
            zongyiView.dispatchEpisodeEvent(item);
    }


    /**
     * Restores saved tab state into the right panel of the current pageType and takes focus off
     * the left column. It acts only on a non-null option while pageState is 0 or 1. A pageType
     * whose view is missing falls through to zongyiView.
     */
    private void applyTagStatus(PageOptions option) {

        if ((option != null) && (pageState == 0 || 1 == pageState)) {
            isFocusOnLeft = false;
            leftView.setFocusManage(false);
            if ((0 == pageType) && (movieView != null)) {
                movieView.setTagStatus(option);
            } else if (((1 == pageType) || (3 == pageType)) && (tvView != null)) {
                tvView.setTagStatus(option);
            } else {
                if (zongyiView != null) {
                    zongyiView.setTagStatus(option);
                }
            }
        }
    }


    /**
     * Refills tvView with detailInfo and the episode to focus, using isMsgBar as the new order,
     * then handles a pending needRefresh. It returns at once when tvView is null, which is the
     * case for pageTypes 0 and 2.
     */
    void refreshPlayPanel(boolean isMsgBar) {

        if(tvView==null)
        {
            return;
        }
        isDescendingOrder = isMsgBar;
        PlayRecord episode = getNextEpisode(detailInfo);

        // A record counts only when it has a sid and a current episode that is not the literal
        // string "null"; otherwise tvView gets no focus episode.
        if (episode != null && episode.sid != null && detailInfo != null && episode.currentEpisode != null && !episode.currentEpisode.equals("null")) {
            currentPlayIndex = episode.currentEpisode;
            if (pageState == 0 || pageState == 1 || pageState == 2) {
                if (isMsgBar)
                {
                    if (currentPlayIndex == null || currentPlayIndex.equals("")) //当前没有播放记录
                    {
                        tvView.setDetailDataWithFocus(detailInfo, null, isMsgBar);
                    } else {
                        Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                        tvView.setDetailDataWithFocus(detailInfo, Integer.valueOf(Integer.parseInt(currentPlayIndex)), isMsgBar);
                    }
                } else {
                    if (currentPlayIndex == null || currentPlayIndex.equals(""))
                        tvView.setDetailDataWithFocus(detailInfo, null, isMsgBar);
                    else {
                        Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                        // When isMsgBar is false, the focus value is episodeCount - episode + 2;
                        // for 20 episodes with episode 5 played, that is 17. When isMsgBar is
                        // true, the value is the episode number itself.
                        tvView.setDetailDataWithFocus(detailInfo, Integer.valueOf(Integer.parseInt(detailInfo.episodeCount) - Integer.parseInt(currentPlayIndex) + 2), isMsgBar);
                    }
                }
            }
        } else {
            tvView.setDetailDataWithFocus(detailInfo, null, isMsgBar);
            LogReporter.logDebug(LOG_TAG, "没有播放记录:" + detailInfo.title);
        }
        // Same reset as in refreshTvView: reload resembleView for the new program, request panel
        // 1, commit it with showCurrentPanel and park left focus on entry 1.
        if (needRefresh) {
            needRefresh = false;
            isFocusOnLeft = true;
            if (resembleView != null) {
                resembleView.setData(currentPid);
                resembleView.loadData(detailInfo.title, contentType);
            }
            nextState = 1;
            if (leftView.focusIndex != 1)
                leftView.resetPosition(leftView.focusIndex, 1, 0);
            showCurrentPanel();
            leftView.setFocusManage(true);
            leftView.focusIndex = 1;
            leftView.targetIndex = 1;
        }
    }


    /**
     * clearFocus runs first so that no other part keeps focus. Values 0 and 4 give focus to
     * leftView, 1 to zongyiView and tvView, 2 to resembleView, and 3 to actorView; any other value
     * leaves everything unfocused.
     */
    void focusPage(int vPageState) {


        clearFocus();

        switch (vPageState) {
            case 0:
                isFocusOnLeft = true;
                if (leftView != null) {
                    leftView.setFocusManage(true);
                }

                break;
            case 1:
                isFocusOnLeft = false;

                if (zongyiView != null) {
                    zongyiView.setFocusManage(true);
                }
                if (tvView != null) {
                    tvView.setFocusManage(true);
                }
                break;
            case 2:
                isFocusOnLeft = false;
                if (resembleView != null) {
                    resembleView.setFocused(true);
                }
                break;
            case 3:
                isFocusOnLeft = false;
                if (actorView != null) {
                    actorView.moveFocus(true);
                }
                break;
            case 4:
                isFocusOnLeft = true;

                if (leftView != null) {
                    leftView.setFocusManage(true);
                }

                break;
        }
    }

    // 反馈信息提示
    void showFeedbackNotice(boolean feedbackState) {

        LogReporter.logDebug(LOG_TAG, "feedback showFeedbackNotice:"
                + String.valueOf(feedbackState));

        // True shows and animates feedbackNotice and starts a 5000 ms CountdownTimer bound to
        // DetailRefreshListener. False clears the animation and hides the notice. feedbackNotice
        // is found by bindHeaderViews, so onCreate must have run.
        if (feedbackState == true) {
            feedbackNotice.setVisibility(View.VISIBLE);
            feedbackNotice.playAnimation();
            CountdownTimer ct = new CountdownTimer();
            ct.start(5000, new DetailRefreshListener(this));
        } else {
            feedbackNotice.clearAnimation();
            feedbackNotice.setVisibility(View.GONE);
        }
    }

    private void setSelectedEpisode(int pos) {
        selectedEpisode = pos;
    }

    /**
     * 通过mPageType绑定views
     */
    private void bindViews(int pageType) {

        // Every branch reads the same three ids from leftView, so leftView must already exist;
        // setupPage calls this after createPageByType. refreshDetail and refreshZongyiView rely on
        // the moveLeftMsg and moveLeftIcon found here.
        if (pageType == 0) {
            moveLeftMsg = (TextView) leftView
                    .findViewById(R.id.tv_move_left_msg);
            moveLeftIcon = (ImageView) leftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) leftView
                    .findViewById(R.id.layout_left);

        } else if (pageType == 1) {
            moveLeftMsg = (TextView) leftView
                    .findViewById(R.id.tv_move_left_msg);
            moveLeftIcon = (ImageView) leftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) leftView
                    .findViewById(R.id.layout_left);
        } else {
            moveLeftMsg = (TextView) leftView
                    .findViewById(R.id.tv_move_left_msg);
            moveLeftIcon = (ImageView) leftView.findViewById(R.id.iv_move_left);
            leftLayout = (RelativeLayout) leftView
                    .findViewById(R.id.layout_left);
        }
    }

    /**
     * Fills the page once detailInfo is set, in this order: poster stills, left column, right
     * panel for the pageType, then focus. With detailHistory present it restores the saved level
     * and focus instead of starting on entry 1. It finally shows or hides the left arrow depending
     * on whether stills exist. detailInfo and its stills list must be non-null.
     */
    private void refreshDetail() {
        LogReporter.logDebug(LOG_TAG, "currentPid:" + currentPid);

        if (posterShow != null) {
            posterShow.setListener(posterListener);
            posterShow.setData(detailInfo.stills);
        }

        leftView.setData(detailInfo);
        if (pageType == 0) {
            refreshMovieView();
        } else if ((pageType == 1) || (pageType == 3)) {
            refreshTvView();
        } else {
            refreshZongyiView();
        }
        // pageState is set to 1 only after the refresh call above, so that call still sees the
        // value setupPage left.
        pageState = 1;
        leftView.setNormalStyle(0);
        leftView.setNormalStyle(1);

        if (detailHistory != null) { // 从其它页面返回
            isRestorePending = true;
            // The top entry's level chooses the left column position. When leftView already sits
            // at index 2, the focus style is set before it moves.
            int focusLevel = detailHistory.getTopLevel();
            if (leftView.focusIndex != 2)
                leftView.resetPosition(1, focusLevel, 0);
            else {
                leftView.setFocusStyle(focusLevel);
                leftView.resetPosition(2, focusLevel, 0);
            }
            // Because && binds tighter, this reads "level not 1, or a layout other than 1 and 3",
            // so entry 1 on pageTypes 1 and 3 is not routed. A focus index of -1, which
            // switchDetail pushes for a newly opened program, also skips routing.
            if ((focusLevel != 1 || pageType != 1 && pageType != 3)
                    && detailHistory.getTopFocusIndex() != -1) {
                routeFocus(pageType, focusLevel, detailHistory.getTopFocusIndex(), detailHistory.getTopOffset());
            }
            detailHistory.getTopCount();
            // Restores leftView.pageState from the entry's count, the value that switchDetail and
            // onStop pushed from leftView.pageState.
            leftView.pageState = detailHistory.getTopCount();
        } else {
            nextState = 1;
            leftView.setFocusStyle(1);
            leftView.setFocusVisible(true);

            showCurrentPanel();
            leftView.setFocusManage(true);
            leftView.focusIndex = 1;
            leftView.targetIndex = 1;
        }

        // For movies whose left focus was restored to index 2 or beyond, left focus follows the
        // entry's saved flag.
        if ((pageType == 0) && (isRestorePending)) {
            if (leftView.focusIndex >= 2) {
                isFocusOnLeft = detailHistory.isTopKeepAlive();
                leftView.setFocusManage(isFocusOnLeft);
            }
        }

        // onStop sets this attribute to true. When a tv layout comes back with the left column off
        // entry 1, focus moves onto the episode last played, and the attribute is reset so later
        // refreshes skip this step.
        if ((pageType == 1 || pageType == 3) && (NavController.getAttribute("_episode_detail_right_to_play") != null)
                && ((Boolean) NavController.getAttribute("_episode_detail_right_to_play"))) {

            if (leftView.focusIndex != 1) {
                NavController.putAttribute("_episode_detail_right_to_play", Boolean.valueOf(false));
                if (isDescendingOrder) {
                    if (currentPlayIndex != null) {
                        tvView.selectEpisodeIndex(Integer.parseInt(currentPlayIndex) - 1);
                        tvView.selectEpisode(Integer.parseInt(currentPlayIndex) - 1);
                        leftView.setEpisode(Integer.parseInt(currentPlayIndex));
                    }
                } else if (currentPlayIndex != null) {
                    // Example with isDescendingOrder false, 20 episodes and episode 5 played: the
                    // index is 15 and both selectEpisode and setEpisode get 16. With
                    // isDescendingOrder true, the index and selectEpisode get 4 and setEpisode
                    // gets 5.
                    tvView.selectEpisodeIndex(Integer.parseInt(detailInfo.episodeCount) - Integer.parseInt(currentPlayIndex));
                    tvView.selectEpisode(Integer.parseInt(detailInfo.episodeCount) - Integer.parseInt(currentPlayIndex) + 1);
                    leftView.setEpisode(Integer.parseInt(detailInfo.episodeCount) - Integer.parseInt(currentPlayIndex) + 1);
                }

                isFocusOnLeft = false;
                leftView.setFocusManage(false);
            }
        }

        // In this class only onStop pushes an entry with a tag status. When one is present,
        // pageState and left focus come from the entry, and if focus was on the right the tags are
        // reapplied through applyTagStatus.
        if (detailHistory != null && detailHistory.getTopExtra() != null) {
            isFocusOnLeft = detailHistory.isTopKeepAlive();
            pageState = detailHistory.getTopLevel();
            if (isFocusOnLeft == false)
                applyTagStatus(detailHistory.getTopExtra());
        }

        // The arrow pointing to the stills panel appears only when stills exist. A visible arrow
        // gets its drawable and then startArrowAnimation.
        if (detailInfo.stills.isEmpty()) {
            moveLeftMsg.setVisibility(View.GONE);
            moveLeftIcon.setVisibility(View.GONE);
        } else {
            moveLeftMsg.setVisibility(View.VISIBLE);
            moveLeftIcon.setVisibility(View.VISIBLE);
        }

        if (moveLeftIcon.getVisibility() == View.VISIBLE) {
            moveLeftIcon.setImageDrawable(NavController.getContext().getResources().getDrawable(R.drawable.ic_left_move));
            startArrowAnimation();
        }

        detailLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Binds movieView with the saved play position when a record exists and pageState is 0 or 1,
     * otherwise with position 0. After a reload (needRefresh) it binds again from the record
     * whatever pageState is, refreshes commentView, and unfocuses resembleView or commentView
     * according to pageState.
     */
    private void refreshMovieView() {

        if (movieView != null) {
            PlayRecord record = getNextEpisode(detailInfo);

            if (record != null && (pageState == 0 || pageState == 1))
                movieView.bindDetail(detailInfo, record.playPosition);
            else
                movieView.bindDetail(detailInfo, 0);
            if (needRefresh) {
                if (record == null)
                    movieView.bindDetail(detailInfo, 0);
                else
                    movieView.bindDetail(detailInfo, record.playPosition);
                if (commentView != null) {
                    commentView.setData(detailInfo);
                }
                needRefresh = false;
                isFocusOnLeft = true;

                if (pageState == 2) {
                    resembleView.setFocused(false);
                }

                if (pageState == 3) {
                    commentView.setFocused(false);
                }
            }

        }
    }


    /**
     * Picks the order with computeDescendingOrder, then gives tvView the focus episode and
     * leftView the episode number to display. Without a record, leftView shows 1 when
     * isDescendingOrder is true, or episodeCount when it is false.
     */
    private void refreshTvView() {
        if (tvView != null) {

            isDescendingOrder = computeDescendingOrder();
            PlayRecord episode = getNextEpisode(detailInfo);


            if (episode != null && episode.sid != null && detailInfo != null && episode.currentEpisode != null && !episode.currentEpisode.equals("null")) {
                currentPlayIndex = episode.currentEpisode;
                // Only pageState 0 or 1 refills tvView from a record; in other states tvView keeps
                // its data and leftView is not updated.
                if (pageState == 0 || pageState == 1) {
                    if (isDescendingOrder) {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            tvView.setDetailData(detailInfo, null);
                            leftView.setEpisode(1);
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            tvView.setDetailData(detailInfo,
                                    Integer.valueOf(Integer.parseInt(currentPlayIndex)));
                            leftView.setEpisode(Integer.parseInt(currentPlayIndex));
                        }
                    } else {
                        if (currentPlayIndex == null || currentPlayIndex.equals("")) {
                            tvView.setDetailData(detailInfo, null);
                            leftView.setEpisode(Integer.parseInt(detailInfo.episodeCount));
                        } else {
                            Log.i("AllDetailPageActivity", "currentPlayIndex2:" + currentPlayIndex);
                            // For 20 episodes with episode 5 played and isDescendingOrder false,
                            // tvView gets 17 and leftView gets 16. With isDescendingOrder true,
                            // both get 5.
                            tvView.setDetailData(detailInfo,
                                    Integer.valueOf(Integer.parseInt(detailInfo.episodeCount)
                                            - Integer.parseInt(currentPlayIndex) + 2));
                            leftView.setEpisode(Integer.parseInt(detailInfo.episodeCount)
                                    - Integer.parseInt(currentPlayIndex) + 1);
                        }
                    }
                }
            } else {
                tvView.setDetailData(detailInfo, null);

                LogReporter.logDebug(LOG_TAG, "没有播放记录:" + detailInfo.title);

                if (isDescendingOrder)
                    leftView.setEpisode(1);
                else
                    leftView.setEpisode(Integer.parseInt(detailInfo.episodeCount));
            }


            if (needRefresh) {
                needRefresh = false;
                isFocusOnLeft = true;
                if (resembleView != null) {
                    resembleView.setData(currentPid);
                    resembleView.loadData(detailInfo.title, contentType);
                }
                nextState = 1;
                if (leftView.focusIndex != 1)
                    leftView.resetPosition(leftView.focusIndex, 1, 0);
                showCurrentPanel();
                leftView.setFocusManage(true);
                leftView.focusIndex = 1;
                leftView.targetIndex = 1;
            }
        }
    }

    /**
     * Fills zongyiView and the left summary for pageType 2, and also sets pageState to 1 and
     * handles the arrow itself. currentPlayIndex defaults to episodeCount when it is unset or
     * "null", before zongyiView receives it as a number.
     */
    private void refreshZongyiView() {
        if (zongyiView != null) {
            Log.i("AllDetailPageActivity", "detailInfo:" + detailInfo.toString());
            PlayRecord episode = getNextEpisode(detailInfo);

            if (pageState == 0 || pageState == 1) {

                if (currentPlayIndex == null
                        || currentPlayIndex.equals("null"))
                    currentPlayIndex = detailInfo.episodeCount;
                zongyiView.setDetailData(detailInfo, Integer
                        .parseInt(currentPlayIndex));
            }

            // A record counts when its episode is not null, "null" or "0". currentPlayIndex is
            // then replaced by episodeCount whenever that is set, so the record's episode only
            // reaches the left summary.
            if (episode != null && episode.currentEpisode != null
                    && !episode.currentEpisode.equals("null")
                    && !episode.currentEpisode.equals("0")) {
                currentPlayIndex = episode.currentEpisode;
                currentEpisodeId = episode.currentEpisodeSid;
                needRefresh = false;
                if (detailInfo.episodeCount != null) {
                    currentPlayIndex = detailInfo.episodeCount;
                }
                leftView.setSummary(episode.currentEpisode);
            } else {
                // The fallback reads the playRecord loaded by loadData. The summary is
                // episodeCount for time items. Otherwise it is the first group's description when
                // episodeCount equals episode and groups exist, and episodeCount in every other
                // case.
                currentPlayIndex = playRecord.currentEpisode;
                currentEpisodeId = playRecord.currentEpisodeSid;
                if (detailInfo.isTimeItem == 1) {
                    leftView.setSummary(detailInfo.episodeCount);
                } else {
                    if (detailInfo.episodeCount.equals(detailInfo.episode)) {
                        if (detailInfo.episodeGroups.size() > 0)
                            leftView.setSummary(detailInfo.episodeGroups.get(0).description);
                    } else {
                        leftView.setSummary(detailInfo.episodeCount);
                    }
                }
            }
            pageState = 1;
            if (detailInfo.stills.isEmpty()) {
                moveLeftMsg.setVisibility(View.GONE);
                moveLeftIcon.setVisibility(View.GONE);
            } else {
                moveLeftMsg.setVisibility(View.VISIBLE);
                moveLeftIcon.setVisibility(View.VISIBLE);
            }

            if (moveLeftIcon.getVisibility() == View.VISIBLE) {
                moveLeftIcon.setImageDrawable(NavController.getContext().getResources().getDrawable(R.drawable.ic_left_move));
                startArrowAnimation();
            }

            detailLayout.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Removes whichever right panel exists together with leftView and nulls both, so
     * createPageByType can add fresh ones.
     */
    private void removePanels() {
        if (movieView != null) {
            rightContainer.removeView(movieView);
            movieView = null;
            detailLayout.removeView(leftView);
            leftView = null;
        }

        if (tvView != null) {
            rightContainer.removeView(tvView);
            tvView = null;
            detailLayout.removeView(leftView);
            leftView = null;
        }

        if (zongyiView != null) {
            rightContainer.removeView(zongyiView);
            zongyiView = null;
            detailLayout.removeView(leftView);
            leftView = null;
        }
    }

    /**
     * True when at least half of the episodes (integer division) have a non-empty icon. For
     * example, 5 episodes need 2 covers. An empty or null list gives false. This decides whether
     * "kids" content uses the pageType 2 layout.
     */
    private boolean hasEnoughCovers() {
        boolean ret = false;
        ArrayList mEpisodeInfoList = detailInfo.episodeGroups;
        if (mEpisodeInfoList != null && mEpisodeInfoList.size() > 0) {
            int count = 0;
            for (ItemMeta episode : (ArrayList<ItemMeta>) mEpisodeInfoList) {
                if (episode.icon != null && !(episode.icon.equals(""))) {
                    count++;
                }
            }
            if (count >= mEpisodeInfoList.size() / 2) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Takes focus from every part that exists. Before tvView is unfocused, it sets the shared
     * static EpisodeKeyState.focusReleased.
     */
    private void clearFocus() {
        if ((leftView != null)) {
            leftView.setFocusManage(false);
        }

        if ((zongyiView != null)) {
            zongyiView.setFocusManage(false);
        }

        if ((tvView != null)) {
            EpisodeKeyState.focusReleased = true;
            tvView.setFocusManage(false);
        }

        if (resembleView != null) {
            resembleView.setFocused(false);
        }

        if (actorView != null) {
            actorView.moveFocus(false);
        }

        if (commentView != null) {
            commentView.setFocused(false);
        }
    }

    final int getSelectedEpisode() {
        return selectedEpisode;
    }

    // --- handle voice event

    private void collectVoiceActions() {
        // Clearing first means each getVoiceParams call starts from an empty map, so entries from
        // an earlier state do not linger.
        voiceActions.clear();
        voiceActionOne.onData(voiceActions);
        voiceActionThree.onData(voiceActions);
        voiceActionFour.onData(voiceActions);
        voiceActionFive.onData(voiceActions);
        voiceActionSix.onData(voiceActions);
    }


    /**
     * Only for pageType 1: builds the labels "1集" to "n集" for an episodeCount n from 1 to 9999; 3
     * gives "1集", "2集", "3集". Any other case returns null, not an empty list.
     */
    final ArrayList getEpisodeNames() {
        ArrayList epNames = null;
        if (detailInfo != null && detailInfo.episodeCount != null && pageType == 1) {
            int totalEpisode = Integer.parseInt(detailInfo.episodeCount);
            if (totalEpisode > 0 && totalEpisode <= 9999) {

                if (epNames == null) {
                    epNames = new ArrayList();
                    epNames.clear();
                }

                for (int i = 1; i <= totalEpisode; i++) {
                    epNames.add(String.valueOf(i) + "集");
                }
            }
        }
        return epNames;
    }


    /**
     * Looks up the poster, detail layout and feedback notice in the inflated layout and scales the
     * detail layout. onCreate calls it after notifyActivity, so the views exist by then.
     */
    private void bindHeaderViews() {
        posterShow = (PosterShow) NavController.findView(R.id.postershow);
        detailLayout = (AbsoluteLayout) NavController.findView(R.id.layout_detail);

        feedbackNotice = (FeedBackNoticeView) NavController.findView(R.id.feedback_notice);

        ViewScaler.getInstance(NavController.getContext()).scaleView(detailLayout);
    }


    final void hideShadow() {
        View shadow = NavController.findView( R.id.detail_bgShadow);
        if (shadow != null)
            shadow.setVisibility(View.GONE);
    }

    /**
     * Reads tab state from the right panel of the current pageType. When no matching view exists,
     * it returns a new empty PageOptions. onStop saves the result with the history entry.
     */
    private PageOptions getCurrentTagStatus() {

        PageOptions b = new PageOptions();


        if ((0 == pageType) && (movieView != null)) {
            b = movieView.getTagStatus();
        } else if (((1 == pageType) || (3 == pageType)) && (tvView != null)) {
            b = tvView.getTagStatus();
        } else {
            if (zongyiView != null) {
                b = zongyiView.getTagStatus();
            }
        }

        return b;
    }

    /**
     * Stores the key for actorView and posts message 2 after 500 ms. Any pending message 2 is
     * removed first, so rapid calls produce a single message, with pendingActorKey holding the
     * latest key.
     */
    void scheduleRefresh(String preloadData) {
        pendingActorKey = preloadData;
        handler.removeMessages(2);
        Message msg = new Message();
        msg.what = 2;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Opens another program inside this page. The current program is pushed with the left focus
     * index and focusWeight, then newPid with level 1 and focus -1; currentIndex counts the step
     * and the data reloads. Example from A to B: the stack ends with A then B and currentIndex is
     * 1; handleBack pops B and reloads A.
     */
    void switchDetail(String newPid, int focusWeight) {

        if (detailHistory == null)
            detailHistory = new HistoryList();

        // If the top is already this program at level 1, which is the placeholder pushed when it
        // was opened, that entry is replaced so the real focus gets recorded.
        if ((detailHistory.size() > 0)
                && (detailHistory.getTopKey().equals(currentPid) && detailHistory
                .getTopLevel() == 1)) {
            detailHistory.popTop();
        }

        // The arguments after the id are the left focus index, a focus position, an offset,
        // leftView.pageState and isFocusOnLeft, which refreshDetail reads back through the getTop
        // accessors.
        detailHistory.push(currentPid, leftView.focusIndex, focusWeight, 0, leftView.pageState, isFocusOnLeft, null);
        detailHistory.push(newPid, 1, -1, 0, leftView.pageState, isFocusOnLeft, null);
        detailHistory.currentIndex++;
        currentPid = newPid;

        loadData(); // 重新获取数据

        // needRefresh tells the refresh methods to put focus back on the left column for the new
        // program.
        needRefresh = true;
        isFocusOnLeft = true;
    }


    /**
     * Persists the episode order for this sid. state is the order being left (EpisodeSelectListener
     * shows !state), so true is stored as 1 and false as 2, and computeDescendingOrder() reads back
     * the order now shown. Nothing is stored while detailInfo is null.
     */
    public void reportLikeState(boolean state) {
        if (detailInfo != null) {
            int dbState = state ? 1 : 2;
            PairInfo infoEntry = new PairInfo();
            infoEntry.sid = detailInfo.sid;
            infoEntry.value = dbState;
            AppSettings.getInstance().putDetailPageSort(infoEntry);
        }
    }


    /**
     * Selects episode which, counted from 1, in tvView. Returns "" on success or when views or
     * data are missing, and a localized message when which lies outside 1 to episodeCount.
     */
    public String selectEpisode(int which) {
        int totalEpisode = 0;
        if (detailInfo == null) {
            return "";
        } else {
            totalEpisode = Integer.parseInt(detailInfo.episodeCount);
        }

        if (which > totalEpisode || which < 1) {
            return NavController.getAppResources().getString(R.string.alert_no_select_episode);
        }

        if (leftView == null || tvView == null) {
            return "";
        }

        isEpisodeLocked = true;
        // leftView jumps to entry 2 unless it sits on entry 1.
        if (leftView.focusIndex != 1)
            leftView.focusIndex = 2;

        // With 20 episodes and which = 5, the index is 15 when isDescendingOrder is false and 4
        // when it is true.
        int focusIndex = totalEpisode - which;

        if (isDescendingOrder) {
            focusIndex = which - 1;
        }

        tvView.selectEpisodeIndex(focusIndex);
        InteractionHelper.getInstance().onSelect();

        return "";
    }

    /**
     * Must run after detailInfo and contentType are set. It creates the views for the layout,
     * binds their ids and listeners, then fills them. pageState starts at 1, or at 2 when
     * isFirstLoad is set.
     */
    public void setupPage() {
        if (actorView != null) {
            actorView.setVisibility(View.GONE);
        }
        pageState = 1;
        if (isFirstLoad)
            pageState = 2;
        createPageByType();
        bindViews(pageType);
        bindListeners();
        refreshDetail();
    }


    /**
     * Moves focus to a saved position. targetLevel names the panel to enter, and vPageState packs
     * a resembleView position into its units and tens digits, so 23 gives setFocusPosition(3, 2).
     * Negative levels are ignored.
     */
    void routeFocus(int vPageType, int targetLevel, int vPageState, int offset) {
        if (targetLevel < 0) {
            return;
        }
        switch (vPageType) {
            case 0:
                // In movie layouts, level 2 is resembleView, 3 is commentView and 4 or more is
                // actorView. A missing resembleView is created and given its listener first.
                if (targetLevel == 2) {
                    if (resembleView == null) {
                        resembleView = new ResembleMovieView(NavController.getContext());
                        rightContainer.addView(resembleView);
                        bindResembleListener();
                    }
                    resembleView.setFocusPosition(vPageState % 10, vPageState / 10);
                    if (resembleView.restoreFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                } else if (targetLevel == 3) {
                    if (commentView != null && commentView.setFocused(true)) {
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        isFocusOnLeft = false;
                    }
                } else if (targetLevel >= 4) {
                    // For actorView, left focus is dropped before actorView restores its saved
                    // status, even when actorView is absent.
                    isFocusOnLeft = false;
                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    if (actorView != null) {
                        actorView.restoreStatus();
                        if (actorView.moveFocus(true)) {
                            isFocusOnLeft = false;
                            if (leftView != null)
                                leftView.setFocusManage(false);
                        }
                    }
                }
                break;
            case 1:
            case 3:
                // In pageTypes 1 and 3, level 3 is resembleView, 0 or 1 is tvView, and 4 or more
                // is actorView; level 2 does nothing.
                if (targetLevel == 3) {
                    if (resembleView == null) {
                        resembleView = new ResembleMovieView(NavController.getContext());
                        rightContainer.addView(resembleView);
                        bindResembleListener();
                    }
                    resembleView.setFocusPosition(vPageState % 10, vPageState / 10);
                    if (resembleView.restoreFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                } else if (targetLevel == 1 || targetLevel == 0) {
                    isFocusOnLeft = false;
                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    if (tvView != null) {
                        tvView.setFocusManage(true);
                    }
                } else if (targetLevel >= 4) {
                    if (actorView != null) {
                        actorView.restoreStatus();
                        if (actorView.moveFocus(true)) {
                            isFocusOnLeft = false;
                            if (leftView != null)
                                leftView.setFocusManage(false);
                        }
                    }
                }
                break;

            case 2:
                if (targetLevel == 3) //resemble
                {
                    if (resembleView == null) {
                        resembleView = new ResembleMovieView(NavController.getContext());
                        rightContainer.addView(resembleView);
                        bindResembleListener();
                    }
                    resembleView.setFocusPosition(vPageState % 10, vPageState / 10);

                    if (resembleView.restoreFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null)
                            leftView.setFocusManage(false);
                    }
                } else if (targetLevel == 2)
                {
                    isFocusOnLeft = false;

                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    // Level 2 restores the selection and offset, then feeds zongyiView a synthetic
                    // DPAD_RIGHT down event with mode 2. zongyiView must exist here.
                    zongyiView.notifySelection(vPageState, offset);
                    zongyiView.handleKeyWithMode(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT), targetLevel);
                } else if (targetLevel >= 4) {
                    // The actorView restore runs only when no panel switch is pending.
                    if (pageState == nextState && actorView != null) {
                        if (actorView.moveFocus(true)) {
                            isFocusOnLeft = false;
                            if (leftView != null)
                                leftView.setFocusManage(false);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Removes the right panel, leftView and commentView. resembleView is only hidden, and
     * actorView is left as it is.
     */
    public void clearViews() {
        removePanels();
        if (commentView != null) {
            rightContainer.removeView(commentView);
            commentView = null;
        }
        if (resembleView != null)
            resembleView.setVisibility(View.GONE);
    }

    public void createPageByType() {
        clearViews();

        LogReporter.logDebug(LOG_TAG, "currentContentType:" + contentType);

        // "kids" takes pageType 2 only when hasEnoughCovers passes, and that check reads
        // detailInfo, so detailInfo must already be set. pageTypes 1 and 3 share DetailPageView on
        // the right and differ in their left view.
        if (contentType.equals("movie")) {
            pageType = 0;
            leftView = new MovieDetailLeftView(NavController.getContext());
            movieView = new DetailRightView(NavController.getContext());
            rightContainer.addView(movieView);
        } else if (contentType.equals("zongyi") || contentType.equals("jilu")
                || (contentType.equals("kids") && hasEnoughCovers())) {
            pageType = 2;
            leftView = new VarietyDetailLeftView(NavController.getActivity());
            zongyiView = new VarietyDetailRightView(NavController.getActivity());
            rightContainer.addView(zongyiView);
        }  else if(contentType.equals("tv"))
        {
            pageType = 1;
            leftView = new EpisodeDetailView(NavController.getActivity());
            tvView = new DetailPageView(NavController.getActivity());

            rightContainer.addView(tvView);
        }
        else {
            pageType = 3;

            leftView = new ComicDetailLeftView(NavController.getActivity());
            tvView = new DetailPageView(NavController.getActivity());
            rightContainer.addView(tvView);
        }


        // leftView is scaled and added only after a layout has been chosen, because each branch
        // creates a different class.
        ViewScaler.getInstance(NavController.getContext()).scaleView(leftView);
        detailLayout.addView(leftView);

        // Called for its effect of storing today's date.
        isFirstEnterToday();
        boolean isFeedback = false;
        if (isFeedback) {
            showFeedbackNotice(true);
        }
    }


    /**
     * Returns true when the order stored for this sid differs from the order the episode fields
     * suggest. Stored 1 means false, 2 means true, and 0 (nothing stored) gives false. Episode 0
     * or 999999 suggests false.
     */
    public boolean needsPlayReminder() {
        boolean result = false;

        if (detailInfo != null) {

            boolean currentTFPosition = false;

            if ((Integer.parseInt(detailInfo.episode) != 0)
                    && (Integer.parseInt(detailInfo.episode) != 999999)) {
                currentTFPosition = Integer.parseInt(detailInfo.episodeCount) != Integer
                        .parseInt(detailInfo.episode) ? false : true;
            }

            int orderType = AppSettings.getInstance().getDetailPageSortIndex(detailInfo.sid);


            // Example: stored 2 with episodeCount 20 and episode 12 suggests false, so the method
            // returns true.
            if (orderType != 0) {
                boolean dbTFPosition = false;

                dbTFPosition = (orderType == 1) ? false
                        : (orderType == 2) ? true : false;

                if (dbTFPosition != currentTFPosition
                        && dbTFPosition != currentTFPosition) {
                    result = true;
                }
            }
        }
        return result;
    }


    /**
     * Moves the left column. firstTabIndex selects slot 1 and lastTabIndex slot 2, both moving to
     * entry 1 over 150 ms. Other non-negative values move to that entry when leftView is elsewhere
     * or at entry 0. Always returns false.
     */
    public boolean switchTab(int ev) {

        if (leftView == null)
            return false;

        if (ev == firstTabIndex) {
            leftView.targetIndex = 1;
            setSelectedEpisode(1);
            leftView.resetPosition(leftView.focusIndex, 1, 150);
            InteractionHelper.getInstance().onSelect();
        } else if (ev == lastTabIndex) {
            leftView.targetIndex = 1;
            setSelectedEpisode(2);
            leftView.resetPosition(leftView.focusIndex, 1, 150);
            InteractionHelper.getInstance().onSelect();
        } else {
            // targetIndex is set even for a negative ev, which then does not move.
            leftView.targetIndex = ev;

            if (leftView.focusIndex == 0 || leftView.focusIndex != leftView.targetIndex) {
                if (ev >= 0) {
                    leftView.resetPosition(leftView.focusIndex, leftView.targetIndex, 150);
                    InteractionHelper.getInstance().onSelect();
                }
            }
        }
        return false;
    }


    // ------------Start of Key Events---------------------------/
    public boolean onDpadUp(KeyEvent event) {

        // The key goes first to the poster panel, then to the left column, then to the right panel
        // chosen by pageType and pageState.
        if (isSidePanelShown) {
            if (posterShow != null) {
                posterShow.dispatchKeyEvent(event);
            }
            return true;
        }

        // The left column's own result is returned.
        if (isFocusOnLeft && leftView != null) {
            return leftView.handleKey(event);
        }

        // In movie layouts, pageState 0 or 1 passes the key to movieView and ends in return false.
        // The comment, resemble and actor states return true.
        if (pageType == 0) {
            if (pageState == 0 || pageState == 1) {
                if (movieView != null) {
                    movieView.onKeyEvent(event, pageState);
                }
            }
            if (pageState == 3) {
                if (commentView != null)
                    commentView.handleKey(event);
                return true;
            } else if (pageState == 2) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
                return true;
            } else if (pageState >= 4) {
                if (actorView != null)
                    actorView.dispatchKeyEvent(event);
                return true;
            }
        } else if (pageType == 1) {
            // For pageType 1 only the commentView state returns true; the other states pass the
            // key on and end in false.
            if (pageState == 0 || pageState == 1 || pageState == 2) {
                if (tvView != null) {
                    tvView.dispatchToEpisodes(event, pageState);
                }
            } else if (pageState == 3) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState == 4) {
                if (commentView != null) {
                    commentView.handleKey(event);
                }
                return true;
            } else if (pageState >= 5) {
                if (actorView != null)
                    actorView.dispatchKeyEvent(event);
            }
        } else if (pageType == 3) {
            if (pageState == 0 || pageState == 1 || pageState == 2) {
                if (tvView != null) {
                    tvView.dispatchToEpisodes(event, pageState);
                }
            } else if (pageState == 3) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                if (actorView != null)
                    actorView.dispatchKeyEvent(event);
            }
        } else {
            if (pageState == 0 || pageState == 1 || pageState == 2) {
                if (zongyiView != null) {
                    zongyiView.handleKeyWithMode(event, pageState);
                }
            } else if (pageState == 3) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                if (actorView != null)
                    actorView.dispatchKeyEvent(event);
            }
        }

        return false;
    }


    /**
     * Same routing as onDpadUp. Several branches call the right panel directly, so the panel for
     * the current pageState must exist. Apart from the poster and left column paths, the method
     * returns false.
     */
    public boolean onDpadDown(KeyEvent event) {

        if (isSidePanelShown) {
            if (posterShow != null) {
                posterShow.dispatchKeyEvent(event);
            }
            return true;
        }

        if (isFocusOnLeft && leftView != null) {
            Log.d("test1234", "mDetailLeftView.keyDown");
            return leftView.handleKey(event);
        }

        if (pageType == 0) {
            if ((pageState == 0) || (pageState == 1)) {
                if (movieView != null) {
                    movieView.onKeyEvent(event, pageState);
                }
            }

            if (pageState == 3) {
                if (commentView != null) {
                    commentView.handleKey(event);
                }

            } else if (pageState == 2) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                actorView.dispatchKeyEvent(event);
            }
        } else if (pageType == 1) {
            if (pageState == 0 || pageState == 1
                    || pageState == 2) {
                tvView.dispatchToEpisodes(event, pageState);
            } else if (pageState == 3) {
                resembleView.setKeyEvent(event);
            } else if (pageState == 4) {
                if (commentView != null) {
                    commentView.handleKey(event);
                }
            } else if (pageState >= 5) {
                actorView.dispatchKeyEvent(event);
            }
        } else if (pageType == 3) {
            if (pageState == 0 || pageState == 1
                    || pageState == 2) {
                tvView.dispatchToEpisodes(event, pageState);
            } else if (pageState == 3) {
                resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                actorView.dispatchKeyEvent(event);
            }
        } else {
            if (pageState == 0 || pageState == 1
                    || pageState == 2) {
                zongyiView.handleKeyWithMode(event, pageState);
            } else if (pageState == 3) {
                resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                actorView.dispatchKeyEvent(event);
            }
        }

        return false;
    }

    /**
     * All keys are ignored until data is ready, and only ACTION_DOWN of the seven handled keys is
     * processed. Everything else returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        if (isDataReady) {
            int keyCode = event.getKeyCode();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    handled = onDpadUp(event);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    handled = onDpadDown(event);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    handled = onDpadLeft(event);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    handled = onDpadRight(event);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    handled = onEnter(event);
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    handled = handleBack(event);
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    handled = openFeedback(event);
                }
            }
        }
        return handled;
    }


    /**
     * Commands come from collectVoiceActions just before. supportEpisode is set only for pageType
     * 1.
     */
    @Override
    public VoiceParams getVoiceParams() {
        collectVoiceActions();

        VoiceParams result = new VoiceParams();
        // result.pageType is a fixed 4, separate from this page's pageType field.
        result.pageType = 4;

        if (pageType == 1) {
            result.supportEpisode = true;
        }

        result.commands = new ArrayList<String>(voiceActions.keySet());
        return result;
    }


    /**
     * Runs the listener stored for a spoken key with true and its data; an unknown key does
     * nothing.
     */
    @Override
    public void execVoiceOperation(String key) {
        ListenerData action = (ListenerData) voiceActions.get(key);

        if (action != null) {
            action.listener.onData(true, action.data);
        }
    }


    /**
     * Handles only command 16, whose arg must be an Integer; every other command returns "".
     */
    @Override
    public String execVoiceEvent(int cmd, Object arg) {

        if (cmd != 16) {
            return "";
        }

        // Episodes outside 1 to episodeCount get a localized message. detailInfo must be set,
        // since episodeCount is parsed here.
        if (((Integer) arg).intValue() > Integer.parseInt(detailInfo.episodeCount) || ((Integer) arg).intValue() < 1) {
            return NavController.getAppResources().getString(R.string.alert_no_select_episode);
        }

        if (cmd == 16) {
            // Clears the poster panel flag, moves the left column from entry 1 to 2 over 50 ms,
            // focuses the episode panel, and returns selectEpisode's message.
            voiceState = 1;
            isSidePanelShown = false;
            if (pageState == 1) {
                leftView.resetPosition(1, 2, 50);
            }
            focusPage(voiceState);
            return selectEpisode(((Integer) arg).intValue());
        }

        return "";
    }


    // -- end of voice handling functions

    public void loadData() {
        // Clearing isDataReady makes dispatchKeyEvent drop keys from now on. pendingActorKey is
        // cleared so that a new actorView does not bind the previous program's key. The response
        // goes to playListener.
        isDataReady = false;
        pendingActorKey = null;
        playRecord = AppSettings.getInstance().getPlayRecord(currentPid);
        DataManager.getInstance().requestDetail(currentPid, playListener);
    }


    /**
     * Chooses the program, inflates the layout, looks up views, clears the poster and starts
     * loading, in that order, because the lookups need the inflated layout.
     */
    @Override
    public void onCreate() {
        // On recovery, the program comes from the top of the saved history, which refreshDetail
        // also uses to restore focus.
        if (NavController.isRecovering()) {
            detailHistory = ((HistoryList) NavController
                    .getAttribute("detail_info"));


            if (detailHistory != null)
                currentPid = detailHistory.getTopKey();

        } else {
            PageInfo pageInfo = NavController.getPageInfo();

            // Without page info or with an empty cover, the page leaves at once and nothing is
            // loaded.
            if (pageInfo == null || pageInfo.cover.length() == 0) {
                NavController.goBack();
                return;
            }

            initialPid = pageInfo.cover;
            currentPid = initialPid;
        }

        NavController.notifyActivity(R.layout.activity_detail_all_page);


        rightContainer = (FrameLayout) NavController.findView(R.id.frame_detail_right);
        rightContainer = (FrameLayout) NavController.findView(R.id.frame_detail_right);
        bindHeaderViews();
        posterShow.setData(null);
        loadData();
        NavController.getActivity().active = true;
    }


    /**
     * Runs the same cleanup as onStop, without saving history.
     */
    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onResume() {
        if (!NavController.getActivity().active) {

        }

    }

    /**
     * Saves state so that a return restores focus. Nothing is saved when leftView is null.
     */
    @Override
    public void onStop() {
        DataManager.getInstance().cancelCallbacks(9);
        if (leftView != null) {
            if (detailHistory == null)
                detailHistory = new HistoryList();
            PageOptions tagStatus = getCurrentTagStatus();
            // For pageType 2 with focus on zongyiView and the left column at entry 2, the
            // selection and offset are pushed on top of the stack.
            if (pageType == 2 && !isFocusOnLeft && leftView.focusIndex == 2) {
                detailHistory.push(currentPid, leftView.focusIndex, zongyiView.getSeletion(), zongyiView.getOffset(), leftView.pageState, isFocusOnLeft, tagStatus);
            } else if (detailHistory.currentIndex == 0) {
                detailHistory.clearEntries();
                detailHistory.push(currentPid, leftView.focusIndex, leftView.focusIndex, 0, leftView.pageState, isFocusOnLeft, tagStatus);
            }
            NavController.putAttribute("detail_info", detailHistory);
            // This flag makes refreshDetail move onto the played episode when the page returns.
            NavController.putAttribute("_episode_detail_right_to_play", Boolean.valueOf(true));
            if (actorView != null) {
                actorView.saveStatus();
            }
            release();
        }
    }

    /**
     * Shows msg in a MessageDialog whose dismissal goes to DetailErrorExitListener.
     */
    public void showDialog(String msg) {
        MessageDialog builder = new MessageDialog(NavController
                .getContext());
        builder.setContent(msg, "", 1);
        builder.setOnDismissListener(new DetailErrorExitListener(this));
        builder.show();
    }

    /**
     * Detaches the left listener, cancels DataManager callbacks, clears the resembleView selection
     * and releases posterShow; the views stay attached.
     */
    private void release() {
        if (leftView != null)
            leftView.setListener(null);
        DataManager.getInstance().cancelCallbacks(9);
        if (resembleView != null) {
            resembleView.clearSelection();
        }
        if (posterShow != null) {
            posterShow.release();
        }
    }


    /**
     * Clears UrlParseManager data before leaving.
     */
    public void exitPage() {
        UrlParseManager.getInstance().clearParseData();
        NavController.goBack();
    }

    /**
     * 显示右侧panel
     */
    public void showCurrentPanel() {

        // Commits nextState: hides the current panel, shows the requested one for the pageType,
        // creating resembleView, commentView or actorView on first use, then copies nextState into
        // pageState and runs any pending restore. The info panel for requests 0 and 1 is shown
        // again only when coming from another panel.
        if (this.nextState == 0 || this.nextState == 1) {
            if (this.pageState != 1 && this.pageState != 0) {
                hideCurrent();
                if (this.pageType == 0) {
                    if (this.movieView != null) {
                        this.movieView.setVisibility(View.VISIBLE);
                    }
                } else if (this.pageType == 1 || this.pageType == 3) {
                    if (this.tvView != null) {
                        this.tvView.showInfo(true);
                        this.tvView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (this.zongyiView != null) {
                        this.zongyiView.showDetailInfo(true);
                        this.zongyiView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Request 2 means resembleView on movies but the episode list of tvView or zongyiView in
        // other layouts. On movies, resembleView is loaded only when it is not already current.
        if (this.nextState == 2) {
            hideCurrent();
            if (this.pageType == 0) {
                if (this.pageState != 2) {
                    if (this.resembleView == null) {
                        this.resembleView = new ResembleMovieView(NavController.getContext());
                        this.rightContainer.addView(this.resembleView);
                        bindResembleListener();
                    } else {
                        this.resembleView.setVisibility(View.VISIBLE);
                    }

                    this.resembleView.setData(currentPid);
                    this.resembleView.loadData(this.detailInfo.title, this.contentType);
                }
            } else if (this.pageType == 1 || this.pageType == 3) {
                if (this.tvView != null) {
                    this.tvView.showEpisodeSort(true, isDescendingOrder);
                    this.tvView.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.zongyiView != null) {
                    this.zongyiView.showEpisodeList(true);
                    this.zongyiView.setVisibility(View.VISIBLE);
                }
            }
        }

        // Outside movie layouts, request 3 is resembleView; nothing happens when it is already
        // current.
        if (this.nextState == 3 && this.pageType != 0 && this.pageState != 3) {
            hideCurrent();
            if (this.resembleView == null) {
                this.resembleView = new ResembleMovieView(NavController.getContext());
                this.rightContainer.addView(this.resembleView);
                bindResembleListener();
            } else {
                this.resembleView.setVisibility(View.VISIBLE);
            }

            this.resembleView.setData(currentPid);
            this.resembleView.loadData(this.detailInfo.title, this.contentType);
        }

        // Movies use 3 for commentView and 4 and up for actorView, pageType 1 uses 4 and 5 and up,
        // and pageTypes 2 and 3 have only actorView at 4 and up. A new actorView is bound to
        // pendingActorKey when one is set.
        if (this.pageType == 0) {
            if (this.nextState == 3 && this.pageState != 3) {
                hideCurrent();
                if (this.commentView == null) {
                    long startTime = System.currentTimeMillis();
                    this.commentView = new DoubanCommentView(NavController.getContext());
                    this.rightContainer.addView(this.commentView);
                    this.commentView.setData(this.detailInfo);
                    Log.d("AllDetailPageActivity", "Time spent processing in add DoubanCommentView: " + (System.currentTimeMillis() - startTime));
                } else {
                    this.commentView.setVisibility(View.VISIBLE);
                }
            }

            if (this.nextState >= 4) {
                hideCurrent();
                if (this.actorView == null) {
                    long startTime = System.currentTimeMillis();
                    this.actorView = new ActorAlbumView(NavController.getActivity());
                    this.rightContainer.addView(this.actorView);
                    if (this.pendingActorKey != null) {
                        this.actorView.bind(this.pendingActorKey, this.actorListener);
                    }
                    Log.d("AllDetailPageActivity", "Time spent processing in add ActorAlbumView: " + (System.currentTimeMillis() - startTime));
                } else {
                    this.actorView.setVisibility(View.VISIBLE);
                }
            }

        } else if (this.pageType == 1) {
            if (this.nextState == 4) {
                hideCurrent();
                if (this.commentView == null) {
                    long startTime = System.currentTimeMillis();
                    this.commentView = new DoubanCommentView(NavController.getContext());
                    this.rightContainer.addView(this.commentView);
                    this.commentView.setData(this.detailInfo);
                    Log.d("AllDetailPageActivity", "Time spent processing in add DoubanCommentView: " + (System.currentTimeMillis() - startTime));
                } else {
                    this.commentView.setVisibility(View.VISIBLE);
                }
            }

            if (this.nextState >= 5) {
                hideCurrent();
                if (this.actorView == null) {
                    this.actorView = new ActorAlbumView(NavController.getActivity());
                    this.rightContainer.addView(this.actorView);
                    if (this.pendingActorKey != null) {
                        this.actorView.bind(this.pendingActorKey, this.actorListener);
                    }
                } else {
                    this.actorView.setVisibility(View.VISIBLE);
                }
            }

        } else if (this.pageType == 3) {
            if (this.nextState >= 4) {
                hideCurrent();
                if (this.actorView == null) {
                    this.actorView = new ActorAlbumView(NavController.getActivity());
                    this.rightContainer.addView(this.actorView);
                    if (this.pendingActorKey != null) {
                        this.actorView.bind(this.pendingActorKey, this.actorListener);
                    }
                } else {
                    this.actorView.setVisibility(View.VISIBLE);
                }
            }

        } else if (this.nextState >= 4) {
            hideCurrent();
            if (this.actorView == null) {
                this.actorView = new ActorAlbumView(NavController.getActivity());
                this.rightContainer.addView(this.actorView);
                if (this.pendingActorKey != null) {
                    this.actorView.bind(this.pendingActorKey, this.actorListener);
                }
            } else {
                this.actorView.setVisibility(View.VISIBLE);
            }
        }

        // From here on pageState names the panel just shown; moving past 2 releases
        // isEpisodeLocked.
        this.pageState = this.nextState;
        if (this.pageState > 2) {
            this.isEpisodeLocked = false;
        }
        // Restores from indexCache and playHistory only when both hold currentPid and a restore is
        // pending.
        if (!(this.indexCache == null ||
                this.currentPid == null ||
                !this.indexCache.containsKey(this.currentPid) ||
                !this.playHistory.containsKey(this.currentPid) ||
                !this.isRestorePending)) {
            this.isRestorePending = false;
            routeFocus(this.pageType, ((Integer) this.indexCache.get(this.currentPid)).intValue(), ((Integer) this.playHistory.get(this.currentPid)).intValue(), 0);
        }

        // History levels of 4 and up are routed here instead of in refreshDetail, because the
        // target panel is created just above.
        if (!(this.detailHistory == null ||
                !this.isRestorePending ||
                this.detailHistory.size() <= 0 ||
                this.detailHistory.getTopLevel() < 4)) {
            this.isRestorePending = false;
            routeFocus(this.pageType, this.detailHistory.getTopLevel(), this.detailHistory.getTopFocusIndex(), this.detailHistory.getTopOffset());
        }
    }

    /**
     * onBack lets the info panel consume the key first. Otherwise the poster panel closes, a
     * nested program pops, or the page exits. Always returns true.
     */
    public boolean handleBack(KeyEvent event) {
        if (!onBack(event)) {
            if (isSidePanelShown) {
                animatePanel(false, true);
            } else if (detailHistory != null && detailHistory.size() != 1 && detailHistory.currentIndex != 0) {
                // return to the previously opened detail
                detailHistory.popTop();
                // Decrementing with each pop keeps currentIndex equal to the nesting depth, so
                // after returning from B to A it is 0 and the next Back exits.
                detailHistory.currentIndex--;
                currentPid = detailHistory.getTopKey();
                isFocusOnLeft = true;
                loadData();
                needRefresh = true;
                LogReporter.getInstance().popDetail();
            } else {
                // At the top program the history is emptied and DataManager's cache cleared before
                // leaving.
                if (detailHistory != null) {
                    detailHistory.clearEntries();
                    detailHistory.currentIndex = 0;
                }
                isFocusOnLeft = true;
                DataManager.getInstance().clearCache(9);
                exitPage();
            }
        }
        return true;
    }

    /**
     * Hides the view that belongs to pageState for the current pageType. tvView is made INVISIBLE,
     * while the other views are made GONE.
     */
    public void hideCurrent() {
        if (pageType == 0) {
            if (pageState >= 4 && actorView != null) {
                actorView.setVisibility(View.GONE);
            }
            // resembleView stays visible when the request targets the same panel.
            if (pageState == 2 && nextState != 2 && resembleView != null) {
                resembleView.setVisibility(View.GONE);
            }
            if (pageState == 3 && commentView != null) {
                commentView.setVisibility(View.GONE);
            }
            if ((pageState == 0 || pageState == 1) && movieView != null) {
                movieView.setVisibility(View.GONE);
            }
        }
        else if(pageType==1) {
            if (pageState >= 5 && actorView != null) {
                actorView.setVisibility(View.GONE);
            }
            if (pageState == 4 && commentView != null) {
                commentView.setVisibility(View.GONE);
            }
            if (pageState == 3 && nextState != 3 && resembleView != null) {
                resembleView.setVisibility(View.GONE);
            }
            if ((pageState == 0 || pageState == 1 || pageState == 2) && tvView != null) {
                tvView.setVisibility(View.INVISIBLE);
            }
        }
        else if(pageType==3)
        {
            if (pageState >= 4 && actorView != null) {
                actorView.setVisibility(View.GONE);
            }

            if (pageState == 3 && nextState != 3 && resembleView != null) {
                resembleView.setVisibility(View.GONE);
            }
            if ((pageState == 0 || pageState == 1 || pageState == 2) && tvView != null) {
                tvView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            if (pageState >= 4 && actorView != null) {
                actorView.setVisibility(View.GONE);
            }

            if (pageState == 3 && nextState != 3 && resembleView != null) {
                resembleView.setVisibility(View.GONE);
            }
            if ((pageState == 0 || pageState == 1 || pageState == 2) && zongyiView != null) {
                zongyiView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the feedback notice, records the request and posts message 1 after 500 ms. A pending
     * message 1 is removed first, so rapid calls produce a single message.
     */
    public void scheduleSwitch(int vPageState) {
        showFeedbackNotice(false);
        this.nextState = vPageState;
        handler.removeMessages(1);
        Message msg = new Message();
        msg.what = 1;
        this.handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Stored 1 gives false and stored 2 gives true. Stored 0 falls back to the episode fields:
     * true when episodeCount equals episode, false when they differ or when episode is 0 or
     * 999999.
     */
    public boolean computeDescendingOrder() {

        boolean isDescending = false;


        if (detailInfo != null) {
            int orderType = 0;
            if (detailInfo != null) {
                orderType = AppSettings.getInstance().getDetailPageSortIndex(detailInfo.sid);
            }
            // Example with nothing stored: 20 and 20 give true, and 20 and 12 give false.
            if (orderType == 0) {
                boolean isCurrentDescending = false;

                if ((Integer.parseInt(detailInfo.episode) != 0)
                        && (Integer.parseInt(detailInfo.episode) != 999999)) {
                    isCurrentDescending = Integer
                            .parseInt(detailInfo.episodeCount) != Integer
                            .parseInt(detailInfo.episode) ? false : true;
                }

                isDescending = isCurrentDescending;

            } else if (orderType == 1) {
                isDescending = false;
            } else if (orderType == 2) {
                isDescending = true;
            }
        }
        return isDescending;
    }

    /**
     * Enter is swallowed while the poster panel shows, then goes to the left column, then to the
     * right panel. Apart from the left column's result, it returns false.
     */
    public boolean onEnter(KeyEvent event) {
        if (isSidePanelShown) {
            return true;
        }
        if (isFocusOnLeft && leftView != null) {
            return leftView.handleKey(event);
        }

        if (pageType == 0) {
            if (pageState == 0 || pageState == 1) {
                if (movieView != null) {
                    movieView.onKeyEvent(event, this.pageState);
                }
            }

            if (pageState == 3) {
                if (commentView != null) {
                    commentView.handleKey(event);
                }
            } else if (pageState == 2) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                if (actorView != null) {
                    actorView.dispatchKeyEvent(event);
                }
            }
        } else if (pageType == 1 || pageType == 3) {
            // States 3 and up reach resembleView or actorView only while isEpisodeLocked is false;
            // otherwise Enter goes to tvView.
            if (pageState != 0 && pageState != 1
                    && pageState != 2 && !isEpisodeLocked) {
                if (pageState == 3) {
                    if (resembleView != null)
                        resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    if (actorView != null) {
                        actorView.dispatchKeyEvent(event);
                    }
                }
            } else if (tvView != null) {
                tvView.dispatchToEpisodes(event, pageState);
            }
        } else {
            if (pageState == 0 || pageState == 1
                    || pageState == 2) {
                if (zongyiView != null) {
                    zongyiView.handleKeyWithMode(event, pageState);
                }
            } else if (pageState == 3) {
                if (resembleView != null)
                    resembleView.setKeyEvent(event);
            } else if (pageState >= 4) {
                if (actorView != null) {
                    actorView.dispatchKeyEvent(event);
                }
            }
        }

        return false;
    }

    /**
     * Right closes the poster panel when it is shown. Otherwise it either moves focus from the
     * left column into the right panel or passes the key to the right panel.
     */
    public boolean onDpadRight(KeyEvent event) {

        if (isSidePanelShown) {
            animatePanel(false, true);
            return true;
        }

        if (pageType == 0) {
            // Focus leaves the left column only when the panel can take it: movieView.hasMore,
            // setFocused or moveFocus returning true. For resembleView, commentView and actorView
            // this also requires pageState to equal nextState. This path always returns true.
            if (isFocusOnLeft) {
                if ((pageState == 0 || pageState == 1)) {
                    if (movieView.hasMore()) {

                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        if (movieView != null) {
                            movieView.setFocus(true);
                        }

                    }
                }
                if (pageState == 3 && this.nextState == 3) {
                    if (commentView != null && commentView.setFocused(true)) {
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }

                        isFocusOnLeft = false;
                    }
                }
                if (pageState == 2 && this.nextState == 2) {
                    if (resembleView.setFocused(true)) {
                        isFocusOnLeft = false;

                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                }

                if (pageState >= 4 && pageState == nextState) {
                    if (actorView != null) {
                        if (actorView.moveFocus(true)) {
                            isFocusOnLeft = false;
                            if (leftView != null)
                                leftView.setFocusManage(false);
                        }
                    }
                }
                return true;

            } else {
                // With focus already on the right, movieView gets the key only while hasMore is
                // true. The commentView path returns true.
                if (pageState == 0 || pageState == 1) {
                    if (movieView.hasMore()) {
                        movieView.onKeyEvent(event, pageState);
                    }
                }

                if (pageState == 3) {
                    if (commentView != null) {
                        commentView.handleKey(event);
                    }
                    return true;
                } else if (pageState == 2) {
                    if (resembleView != null)
                        resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    if (actorView != null) {
                        actorView.dispatchKeyEvent(event);
                    }
                }
            }

        } else if (pageType == 1) {
            if (isFocusOnLeft) {
                if (pageState == 3 && nextState == 3) {
                    if (resembleView != null && resembleView.setFocused(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                }
                if (pageState == 4 && nextState == 4) {
                    if (commentView != null && commentView.setFocused(true)) {
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        isFocusOnLeft = false;
                    }
                }
                if (pageState == 2 && nextState == 2) {
                    isFocusOnLeft = false;

                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    if (tvView != null) {
                        tvView.setFocusManage(true);
                    }
                }

                if (pageState == 0 || pageState == 1) {
                    if (tvView.hasMoreIntro()) {
                        isFocusOnLeft = false;

                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        if (tvView != null) {
                            tvView.setFocus(true);
                        }
                    }
                }

                if (pageState >= 5 && pageState == nextState) {
                    if (actorView != null && actorView.moveFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null)
                            leftView.setFocusManage(false);
                    }
                }
                return true;

            } else {
                if (pageState == 0 || pageState == 1
                        || pageState == 2) {
                    if (tvView != null) {
                        tvView.dispatchToEpisodes(event, pageState);
                    }

                } else if (pageState == 3) {
                    if (resembleView != null)
                        resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    if (actorView != null) {
                        actorView.dispatchKeyEvent(event);
                    }
                }
            }
        } else if (pageType == 3) {
            if (isFocusOnLeft) {
                if (pageState == 3 && nextState == 3) {
                    if (resembleView != null && resembleView.setFocused(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                }
                if (pageState == 2 && nextState == 2) {
                    isFocusOnLeft = false;

                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    if (tvView != null) {
                        tvView.setFocusManage(true);
                    }
                }

                if (pageState == 0 || pageState == 1) {
                    if (tvView.hasMoreIntro()) {
                        isFocusOnLeft = false;

                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        if (tvView != null) {
                            tvView.setFocus(true);
                        }
                    }
                }

                if (pageState >= 4 && pageState == nextState) {
                    if (actorView != null && actorView.moveFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null)
                            leftView.setFocusManage(false);
                    }
                }
                return true;

            } else {
                if (pageState == 0 || pageState == 1
                        || pageState == 2) {
                    if (tvView != null) {
                        tvView.dispatchToEpisodes(event, pageState);
                    }

                } else if (pageState == 3) {
                    if (resembleView != null)
                        resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    if (actorView != null) {
                        actorView.dispatchKeyEvent(event);
                    }
                }
            }
        } else {
            if (isFocusOnLeft == true) {
                if (pageState == 0 || pageState == 1) {
                    if (zongyiView.hasMoreContent()) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                        if (zongyiView != null) {
                            zongyiView.setFocus(true);
                        }
                    }
                }
                if (pageState == 3 && pageState == nextState) {
                    if (resembleView != null && resembleView.setFocused(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null) {
                            leftView.setFocusManage(false);
                        }
                    }
                }
                // The zongyiView episode list (pageState 2) takes focus without a check and
                // receives this same key.
                if (pageState == 2) {
                    isFocusOnLeft = false;

                    if (leftView != null) {
                        leftView.setFocusManage(false);
                    }
                    if (zongyiView != null) {
                        zongyiView.handleKeyWithMode(event, pageState);
                    }
                }
                if (pageState >= 4 && pageState == nextState) {
                    if (actorView != null && actorView.moveFocus(true)) {
                        isFocusOnLeft = false;
                        if (leftView != null)
                            leftView.setFocusManage(false);
                    }
                }
                return true;

            } else {
                if (pageState == 0 || pageState == 1
                        || pageState == 2) {
                    if (zongyiView != null) {
                        zongyiView.handleKeyWithMode(event, pageState);
                    }

                } else if (pageState == 3) {
                    if (resembleView != null)
                        resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    if (actorView != null) {
                        actorView.dispatchKeyEvent(event);
                    }
                }
            }
        }

        return false;
    }

    /**
     * On the left column, Left opens the poster panel when data is ready and the panel is not
     * shown. Otherwise the right panel gets the key. Always returns false.
     */
    public boolean onDpadLeft(KeyEvent event) {
        if (isFocusOnLeft) {
            if (!isSidePanelShown) {
                if (isDataReady) {
                    animatePanel(true, true);
                }
            }
        } else {
            if (pageType == 0) {
                if (pageState == 0 || pageState == 1) {
                    // When the info or episode panel (pageState 0 or 1) does not consume Left,
                    // focus returns to the left column.
                    if (!movieView.onKeyEvent(event, pageState)) {
                        movieView.setFocus(false);

                        leftView.setFocusManage(true);
                        isFocusOnLeft = true;
                    }
                }
                // commentView always hands focus back to the left column on Left.
                if (pageState == 3) {
                    isFocusOnLeft = true;
                    if (commentView != null) {
                        commentView.setFocused(false);
                    }

                    if (leftView != null) {
                        leftView.setFocusManage(true);
                    }
                }
                if (pageState == 2) {
                    resembleView.setKeyEvent(event);
                }
                if (pageState >= 4) {
                    actorView.dispatchKeyEvent(event);
                }
            } else if (pageType == 1) {
                if (pageState == 0 || pageState == 1) {
                    if (!tvView.dispatchToEpisodes(event, pageState)) {
                        leftView.setFocusManage(true);
                        tvView.setFocus(false);
                        isFocusOnLeft = true;
                    }
                } else if (pageState == 2) {
                    tvView.dispatchToEpisodes(event, pageState);
                } else if (pageState == 3) {
                    resembleView.setKeyEvent(event);
                } else if (pageState == 4) {
                    isFocusOnLeft = true;
                    if (commentView != null) {
                        commentView.setFocused(false);
                    }

                    if (leftView != null) {
                        leftView.setFocusManage(true);
                    }
                }

                if (pageState >= 5) {
                    actorView.dispatchKeyEvent(event);
                }
            } else if (pageType == 3) {
                if (pageState == 0 || pageState == 1) {
                    if (!tvView.dispatchToEpisodes(event, pageState)) {
                        leftView.setFocusManage(true);
                        tvView.setFocus(false);
                        isFocusOnLeft = true;
                    }
                } else if (pageState == 2) {
                    tvView.dispatchToEpisodes(event, pageState);
                } else if (pageState == 3) {
                    resembleView.setKeyEvent(event);
                } else if (pageState >= 4) {
                    actorView.dispatchKeyEvent(event);
                }
            } else {
                if (pageState == 0 || pageState == 1) { 
                    if (!zongyiView.handleKeyWithMode(event, pageState)) {
                        leftView.setFocusManage(true);
                        zongyiView.setFocus(false);
                        isFocusOnLeft = true;
                    }
                } else if (pageState == 2) {
                    zongyiView.handleKeyWithMode(event, pageState);
                } else if (pageState == 3) {
                    resembleView.setKeyEvent(event);
                }
                if (pageState >= 4) {
                    actorView.dispatchKeyEvent(event);
                }
            }
        }

        return false;
    }

    /**
     * The feedback page gets the current sid and source, and the title or "" while detail data is
     * missing.
     */
    public boolean openFeedback(KeyEvent event) {
        PageInfo feedbackParams = new PageInfo();
        feedbackParams.episodeIndex = 1;

        PageInfo pageInfo = NavController.getPageInfo();
        if (pageInfo != null) {
            feedbackParams.cover = pageInfo.cover;
            feedbackParams.title = detailInfo == null ? ""
                    : detailInfo.title;
            feedbackParams.from = pageInfo.from;
        }

        NavController.pushPage(33, feedbackParams);
        return true;
    }


    /**
     * While focus is on the right, the info panel for states 0 and 1 may consume Back, and its
     * result is returned; otherwise false is returned, so handleBack continues.
     */
    public boolean onBack(KeyEvent event) {

        if (!isFocusOnLeft) {

            if (pageType == 0) {
                if (pageState == 0 || pageState == 1) {
                    if (movieView != null)
                        return movieView
                                .onKeyEvent(event, pageState);
                }
            } else if (pageType == 1 || pageType == 3) {
                if (pageState == 0 || pageState == 1) {
                    if (tvView != null)
                        return tvView
                                .dispatchToEpisodes(event, pageState);
                }
            } else {
                if (pageState == 0 || pageState == 1) {
                    if (zongyiView != null)
                        return zongyiView
                                .handleKeyWithMode(event, pageState);
                }
            }
        }
        return false;
    }

    /**
     * Requires detailLayout; when leftLayout is null, the flag and poster change but the layout
     * does not slide.
     */
    public void animatePanel(boolean open, boolean animated) {

        if (detailLayout != null) {
            if (open == true) {
                // Without stills, opening only nudges detailLayout 50 scaled pixels over 200 ms
                // with fill-after, and isSidePanelShown stays false.
                if (detailInfo != null && detailInfo.stills.isEmpty()) {
                    TranslateAnimation animation = new TranslateAnimation(
                            0, ViewScaler.scaleUniform(50),
                            0, 0);
                    animation.setDuration(200);
                    animation.setFillAfter(true);
                    animation
                            .setAnimationListener(new SlideInAnimationListener(
                                    this));
                    detailLayout
                            .startAnimation(animation);
                } else {
                    if (animated) {
                        posterShow.setActive(true);
                        posterShow.animateTo(1, 500);
                    }


                    // The flag is set before the slide finishes, so keys route to posterShow at
                    // once.
                    this.isSidePanelShown = true;

                    if (leftLayout != null) {
                        if (animated) {
                            ViewPropertyAnimator
                                    .animate(detailLayout)
                                    .translationXBy(0)
                                    .translationX(ViewScaler.scaleUniform(1220))
                                    .setDuration(500)
                                    .setListener(
                                            new SlideAnimatorListener(
                                                    this,
                                                    open));
                        } else {
                            // The unanimated variant uses the same target with a 1 ms duration, so
                            // the listener still runs.
                            ViewPropertyAnimator
                                    .animate(detailLayout)
                                    .translationXBy(0)
                                    .translationX(ViewScaler.scaleUniform(1220))
                                    .setDuration(
                                            1)
                                    .setListener(
                                            new SlideAnimatorListener(
                                                    this,
                                                    open));
                        }
                    }
                }
            } else {
                if (animated) {
                    posterShow.animateTo(0, 500);
                    posterShow.setActive(false);
                }


                // Closing clears the flag at once and slides detailLayout back to translationX 0.
                this.isSidePanelShown = false;

                if (leftLayout != null) {
                    if (animated) {
                        ViewPropertyAnimator
                                .animate(detailLayout)
                                .translationXBy(
                                        ViewScaler.scaleUniform(1220))
                                .translationX(0)
                                .setDuration(500)
                                .setListener(
                                        new SlideAnimatorListener(this,
                                                open));
                    } else {
                        ViewPropertyAnimator
                                .animate(detailLayout)
                                .translationXBy(
                                        ViewScaler.scaleUniform(1220))
                                .translationX(0)
                                .setDuration(1)
                                .setListener(
                                        new SlideAnimatorListener(this,
                                                open));
                    }
                }
            }
        }
    }

    /**
     * pageType 0 gets DetailsActionListener. pageTypes 1 and 3 get PlayCurrentListener plus
     * EpisodeSelectListener on tvView, and pageType 2 gets PlayCurrentListener plus
     * EpisodeClickListener on zongyiView. Must run after createPageByType.
     */
    public void bindListeners() {
        if (pageType == 0) {
            if (leftView != null) {
                leftView.setListener(new DetailsActionListener(this));
            }
        } else if (pageType != 1 && pageType != 3) {
            if (leftView != null) {
                leftView.setListener(new PlayCurrentListener(this));
            }
            if (zongyiView != null) {
                zongyiView.setListener(new EpisodeClickListener(this));
            }
        } else {
            if (leftView != null) {
                leftView.setListener(new PlayCurrentListener(this));
            }
            if (tvView != null) {
                tvView.setListener(new EpisodeSelectListener(this));
            }
        }
    }

    /**
     * Called after each creation of resembleView, so every new instance gets a
     * ResembleMovieListener.
     */
    public void bindResembleListener() {
        if (resembleView != null) {
            resembleView.setListener(new ResembleMovieListener(this));

        }
    }

    /**
     * Moves the icon 5 pixels left over 500 ms and gives the animation to RepeatAnimationListener.
     */
    public void startArrowAnimation() {
        TranslateAnimation mAnimation = new TranslateAnimation(0, -5, 0, 0);
        mAnimation.setDuration(500);
        mAnimation.setAnimationListener(new RepeatAnimationListener(this, mAnimation));
        moveLeftIcon.startAnimation(mAnimation);

    }

    /**
     * Publishes the content type and pageType as navigation attributes, clears UrlParseManager
     * data and pushes page 8 with params.
     */
    public void launchPlayer(int pageId, PageInfo params) {

        NavController.putAttribute("_current_content_type", contentType);
        NavController.putAttribute("_detail_page_type", Integer.valueOf(pageType));

        PageInfo pageInfo = null;
        pageInfo = NavController.getPageInfo();

        // A current page with sourceType 10 passes that value on in params.
        if ((pageInfo != null) && (pageInfo.sourceType == 10)) {
            params.sourceType = 10;
        }

        UrlParseManager.getInstance().clearParseData();


        NavController.pushPage(8, params);
    }

}
