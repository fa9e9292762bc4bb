/*
 * Drives a remote-control list screen with a horizontal tag bar across the top and one content
 * area below it, chosen by the selected tag's image string: a paged horizontal or vertical poster
 * wall, a singer or MV ranking wall, an MV subject wall, a short-video page, a favourites view, or
 * an MV popup carousel on the main layout. onCreate inflates the layout, builds the fixed walls
 * and then the tag bar, which picks currentItem; resetPage hides every area and shows, or lazily
 * builds, the one for that item, then loads or restores its data. pageType records which area owns
 * key focus, and every D-pad, OK, back and menu press is routed by it; updateFocusState,
 * setListFocus and dispatchNavKey move focus between the tag bar and the content. onStop writes
 * focus positions and pageType into NavController attributes, and onCreate reads them back when
 * NavController reports recovery. Voice commands reach the same focus and play paths through
 * voiceMap, which is keyed by tag ids.
 */
package com.quadarix.page;

import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.adapter.DateGroup;
import com.quadarix.adapter.MenuIconAdapter;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.baseCtrl.PromptDialog;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.baseView.HistoryCollectEditView;
import com.quadarix.baseView.HorizontalTagImageListView;
import com.quadarix.baseView.ListPosterLayoutView;
import com.quadarix.baseView.OnTagSelectListener;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.baseView.ScrollListener;
import com.quadarix.baseView.mycollect.CollectCustomListener;
import com.quadarix.baseView.mycollect.CustomImageButton;
import com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger;
import com.quadarix.baseView.mycollect.MvPopListener;
import com.quadarix.baseView.mycollect.MvPopView;
import com.quadarix.baseView.mycollect.MyCollectView;
import com.quadarix.baseView.mycollect.OnIndexChangedListener;
import com.quadarix.baseView.mycollect.OnSingerSelectedListener;
import com.quadarix.baseView.mycollect.ShortVideoFirstPageLayout;
import com.quadarix.baseView.mycollect.ShortVideoItemCallback;
import com.quadarix.util.CursorState;
import com.quadarix.app.BasePage;
import com.quadarix.app.NavController;
import com.quadarix.app.Pair;
import com.quadarix.app.Range;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.ViewScaler;
import com.quadarix.helper.VoiceExecHelper;
import com.quadarix.model.Banner;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ListPage;
import com.quadarix.model.PageType;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SortType;
import com.quadarix.model.VoiceParams;
import com.dralavan.moa.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortProgramListPage extends BasePage {

    /**
     * A global page-and-slot position. onCreate reads it only while recovering, then resets it to
     * -1, and it wins over the saved listPoster attribute. It is split with pageSize: 23 gives
     * page 2 (23 / 10) and slot 3 (23 % 10).
     */
    public static int pendingIndex = -1;

    /**
     * Receives the rebuilt voiceMap each time refreshVoiceMap runs.
     */
    private DataCallback pageHandler = new VoiceCommandHandler(this);

    /**
     * Also the divisor that splits pendingIndex, and the multiplier loadPosterPage uses to count
     * the items on earlier pages; danmu and default list requests send it as their page size.
     */
    private final int pageSize = 10;//每页展示海报数
    /**
     * Sent for singer tags. Rank lists use their own equal size, and MV subject requests use a
     * fixed 6.
     */
    private final int singerPageSize = 12;//歌手每页展示个数
    private final int rankPageSize = 12;//MV榜单每页展示个数
    /**
     * Message ids for the page's Handler. showMvStation posts msgCode6, loadMoreMv posts msgCode1
     * after 500 ms, and initTagList and onResume post msgCode8. releaseViews removes all eight, so
     * none fires after the views are gone.
     */
    private final int msgCode1 = 1;
    private final int msgCode2 = 2;
    private final int msgCode3 = 3;
    private final int msgCode4 = 4;
    private final int msgCode5 = 5;
    private final int msgCode6 = 6;
    private final int msgCode7 = 7;
    private final int msgCode8 = 8;
    /**
     * Static, so the danmu sort order outlives a page instance. It keys danmu requests and cached
     * danmu pages, and initViews uses it to choose which of the two sort buttons starts pressed.
     */
    static String sortType = SortType.SORT_NEW;

    /**
     * Area that owns key focus; every key router branches on it. It is null until initTagList or
     * recovery in onCreate sets it, and releaseViews sets it back to null. onStop saves it as
     * curAreaIndex.
     */
    PageType pageType = null;

    /**
     * Sub-category sent with every danmu list request.
     */
    private String danmuCategory = "danmuzhuanqu";

    private TextView notSupportText = null;

    private ImageView leftArrow = null;
    private ImageView rightArrow = null;

    //布局头标签
    HorizontalTagImageListView tagListView = null;
    //吧唧标签adapter
    private MenuIconAdapter tagAdapter = null;
    //最爱数据分组
    private DateGroup dateGroup;

    /**
     * MV popup carousel, built lazily by showMvStation. It is attached to the main layout rather
     * than to contentLayout, so clearing contentLayout leaves it in place.
     */
    MvPopView mvView = null;

    ProgramItem selectedItem = null;
    ProgramItem prevItem = null;
    ProgramItem nextItem = null;
    /**
     * Station banners for the carousel. They are loaded only when mvView is first built, and
     * mvIndex picks the current one.
     */
    ArrayList mvList = new ArrayList();//mv集合，循环使用
    ArrayList collectList = new ArrayList();//最爱mv集合

    /**
     * Main horizontal poster wall from the layout. It serves the default, collect, danmu,
     * position_page and arrange_page tags.
     */
    ListPosterLayoutView posterWall = null;

    /**
     * Built lazily by showMvSubject. It shares the main wall's scroll and item callbacks.
     */
    ListPosterLayoutView mvSubjectWall = null;

    //歌手/mv排行
    ListPosterLayoutViewSinger singerWall = null;

    /**
     * Vertical poster wall for position_item tags. It pages through loadMoreData rather than
     * loadPage.
     */
    ListPosterLayoutView verticalPosterWall = null;

    /**
     * Title from NavController's page info. It selects the ListPage, the collect request kind and
     * the no-result message.
     */
    String category = "";

    /**
     * Banner of the selected tag. Its image string selects the content area in nearly every
     * method, so most methods assume it is non-null once initTagList has picked a tag.
     */
    Banner currentItem = null;

    /**
     * Zero-based index of the shown page; requests and page labels add 1. totalPages comes from
     * the cached GridPosition's positionY.
     */
    int currentPage = 0;
    int totalPages = 0;
    /**
     * mvIndex indexes mvList, requestId and requestPage shape each MV page request, and
     * removeIndex walks the cached pendingPage in loadMoreMv.
     */
    int mvIndex = 0;
    int requestId = 1;
    int requestPage = 1;
    int removeIndex = 0;

    /**
     * Set by loadMoreMv when it issues a request. While it is set, later loadMoreMv calls return
     * at once.
     */
    boolean loadingMore = false;

    private RelativeLayout contentLayout = null;

    //短视频对象
    ShortVideoFirstPageLayout shortVideoView = null;

    //mv最爱页
    MyCollectView myCollectView = null;

    //是否编辑状态
    boolean collectEditing = false;

    /**
     * Scratch layout parameters that are reassigned for each lazily created view.
     */
    private RelativeLayout.LayoutParams layoutParams = null;

    /**
     * Created in onCreate; playItem builds its own local PageInfo instead.
     */
    PageInfo playParams = null;

    //预缓存对象
    ItemPage pendingPage = null;

    private ViewScaler layoutHelper = null;
    /**
     * Delete-all prompt, created on first use and reused afterwards.
     */
    PromptDialog confirmDialog;

    /**
     * Raised by initViews and onResume, and lowered by playItem before it leaves for another page.
     */
    boolean pageReady = false;
    View rootView;

    /**
     * Tag bar state read back from listPage_shortVideo. minValue is the focused index, step the
     * down gap and maxValue the scroll offset, as saveListState writes them.
     */
    Range savedListState = null;
    /**
     * Content position to restore: minimum is the focus slot within the page and maximum the
     * zero-based page. Each show method consumes it once and nulls it, so a later tag change loads
     * fresh data.
     */
    private Pair savedPosition = null;
    /**
     * Created only while recovering. initTagList starts it, with dataEvent, when a saved tag state
     * exists.
     */
    private CountdownTimer dataTimer = null;

    /**
     * Started when the page opens with playCount 1 outside recovery. While it runs, resetPage does
     * not request the first list page.
     */
    CountdownTimer hintTimer = null;

    /**
     * Set in onCreate when the stored channel index is non-zero.
     */
    boolean needRefresh = false;

    TextView pageNumText = null;

    TextView hotNoteText = null;

    HistoryCollectEditView collectEditView = null;

    //我的最爱数量
    TextView collectCountText = null;

    /**
     * True only after loadPage has run for a program_collect_old tag; loadPage clears it for every
     * other kind.
     */
    boolean collectShown = false;
    /**
     * First selectable tag index found by initTagList, lowered by one for the hot, xiqu and mv
     * categories, and handed to the tag bar.
     */
    int contentIndex = 0;
    /**
     * Copy of the saved focus slot, taken when recovery reads the listPoster pair.
     */
    int restoredPosition = 0;
    int sourceIndex = 0;
    private int spareIndex1 = 0;
    private int spareIndex2 = 0;
    /**
     * Upper bound for voice selection. Both voice selectors reject any position outside
     * 0..voiceMaxIndex.
     */
    int voiceMaxIndex = 0;
    boolean danmuSortChanged = false;

    CustomImageButton hotButton = null;
    CustomImageButton newButton = null;

    /**
     * Four drawable states for the hot sort button; newIcons lists the new button's states in the
     * same order.
     */
    private int[] hotIcons = {R.drawable.hot_normal, R.drawable.hot_focus, R.drawable.hot_select, R.drawable.hot_focus};

    private int[] newIcons = {R.drawable.new_normal, R.drawable.new_focus, R.drawable.new_select, R.drawable.new_focus};

    /**
     * 记录当前模式是否为编辑模式
     */
    int collectMode = 1;

    /**
     * Handles the msgCode messages; releaseViews clears every one of them.
     */
    Handler handler = new PageMessageHandler(this);

    /**
     * Voice keyword to ListenerData. Keys are tag Banner ids, and each value holds the tag bar and
     * that tag's index.
     */
    Map voiceMap = new HashMap();

    /**
     * Items of the category's ListPage, or null when that page has fewer than two items.
     */
    private List tagList;

    /**
     * Returns null, after printing the stack trace, when the string does not parse as yyyy-MM-dd.
     */
    private Date parseDate(String dateString) {
        // 注意format的格式要与日期String的格式相匹配
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //海报数据拉取
    void loadPage(int pageIndex) {

        // Requests one zero-based page for the current tag and sends pageIndex + 1 to the data
        // layer. ugc is true whenever the page is not the one shown, as with the prefetch from
        // prefetchCurrent. Page size and callback follow the image: singer 12 to
        // singerLoadCallback, mv_subject 6, mv_top_list 12, and danmu and the default 10 to
        // listLoadCallback. Both sort buttons are hidden for every tag except list_danmu.
        if (!currentItem.image.equalsIgnoreCase("list_danmu")) {
            hotButton.setVisibility(View.INVISIBLE);
            newButton.setVisibility(View.INVISIBLE);
        }

        if (currentItem != null) {
            boolean ugc = pageIndex != currentPage;
            collectShown = false;
            if (currentItem != null) {
                if (currentItem.image.equals("singer")) {
                    DataManager.getInstance().requestProgramPage(category, currentItem.name, currentItem.count, singerPageSize, pageIndex + 1, ugc, singerLoadCallback);
                } else if (currentItem.image.equals("mv_subject")) {
                    DataManager.getInstance().requestProgramPage(category, currentItem.name, currentItem.count, 6, pageIndex + 1, ugc, mvSubjectCallback);
                } else if (currentItem.image.equals("program_collect_old")) {
                    // The collect request depends on category. hot and xiqu call the weather
                    // loader with 7 and 8, mv asks for the MV collect list, and any other category
                    // sends no request.
                    collectShown = true;

                    if (category.equals("hot"))
                        DataManager.getInstance().requestWeatherLoader(listLoadCallback, 7);
                    if (category.equals("xiqu"))
                        DataManager.getInstance().requestWeatherLoader(listLoadCallback, 8);
                    if (category.equals("mv"))
                        DataManager.getInstance().requestMvCollectList(listLoadCallback);

                } else if (currentItem.image.equals("mv_top_list")) {
                    DataManager.getInstance().requestProgramPage(category, currentItem.name, currentItem.count, rankPageSize, pageIndex + 1, ugc, mvTopCallback);

                } else if (currentItem.image.equals("list_danmu")) {
                    // Danmu pages come from ContentRequestManager, keyed by the static sortType,
                    // so switching sort reads a separate list.
                    ContentRequestManager.getInstance().requestDanmuProgramList(sortType, pageSize, pageIndex + 1, ugc, danmuCategory, listLoadCallback);
                } else {
                    DataManager.getInstance().requestProgramPage(category, currentItem.name, currentItem.count, pageSize, pageIndex + 1, ugc, listLoadCallback);
                }
            }
        }
    }

    /**
     * Callers pass a one-based page, which is shown in the accent colour before '/max' and a fixed
     * suffix.
     */
    final void showPageNumber(int pageIndex, int maxPage) {
        String _page = String.format("%d", pageIndex);
        String _max = String.format("%d", maxPage);
        // A count above 999 is capped in the label, so (3, 1200) renders as 3/999+.
        if (maxPage > 999) {
            _max = "999+";
        }
        String desc = String.format("<font color='#dbb634'>%s</font>/%s\ud398\uc774\uc9c0",
                _page, _max);
        pageNumText.setText(Html.fromHtml(desc));
        pageNumText.setVisibility(View.VISIBLE);
    }

    /**
     * Vertical-wall counterpart of loadPage. It uses the tag's description as the category, a page
     * size of 12 and pageLoadCallback, and sets ugc by the same rule.
     */
    void loadMoreData(int pageIndex) {
        if (currentItem != null) {
            boolean ugc = pageIndex != currentPage;
            DataManager.getInstance().requestProgramPage(currentItem.description, currentItem.name, currentItem.count, 12, pageIndex + 1, ugc, pageLoadCallback);    //加载更多数据
        }
    }

    /**
     * Picks the paging arrows for a one-based page. The default is right only, which suits the
     * first page of several. Otherwise the last page of several gets left only, a middle page
     * both, and a single or empty result neither. Traced: (1,5) right only, (3,5) both, (5,5) left
     * only, and (1,1) or (0,0) neither.
     */
    final void updateArrows(int pageIndex, int maxPages) {
        int focusPreState = View.INVISIBLE;
        int focusNextState = View.VISIBLE;

        if ((pageIndex > 1) || (maxPages <= 1)) {
            if ((pageIndex == maxPages) && (maxPages > 1)) {
                focusPreState = View.VISIBLE;
                focusNextState = View.INVISIBLE;
            } else if ((pageIndex > 1) && (maxPages > 1)) {
                focusPreState = View.VISIBLE;
            } else {
                focusNextState = View.INVISIBLE;
            }
        }

        leftArrow.setVisibility(focusPreState);
        rightArrow.setVisibility(focusNextState);
    }

    //更新焦点状态
    void updateFocusState(boolean isTable) {
        // isTable true returns focus to the tag bar and takes it from the current content view;
        // false does the reverse and records the matching pageType. A content move is skipped
        // while the tag bar is key-protected or the target view lacks valid data, so focus does
        // not land on an empty wall.
        if (isTable) {
            if (pageType != PageType.TagImageListPage) {
                tagListView.setFocus(true);
                setArrowsVisible(true);

                pageType = PageType.TagImageListPage;
            }

            // The tag bar was already handled above; here only the current content view loses
            // focus, under the same guards.
            if (currentItem.image.equals("mv_station") && !tagListView.getKeyProtected()) {
                mvView.setFocus(false);
            } else if (currentItem.image.equals("singer")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected())
                    singerWall.setFocus(false);
            } else if (currentItem.image.equals("mv_subject")) {
                if (mvSubjectWall.getDataVaild() && !tagListView.getKeyProtected())
                    mvSubjectWall.setFocus(false);
            } else if (currentItem.image.equals("mv_collect")) {
                if (this.myCollectView != null && !tagListView.getKeyProtected() && myCollectView.getDataVaild())
                    this.myCollectView.setFocus(false);
            } else if (currentItem.image.equals("hot_station")) {
                if (shortVideoView != null && !tagListView.getKeyProtected()) {
                    shortVideoView.setFocus(false);
                }
            } else if (currentItem.image.equals("mv_top_list")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    singerWall.setFocus(false);
                }
            } else if (currentItem.image.equals("position_item")) {
                if (verticalPosterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    verticalPosterWall.setFocus(false);
                }
            } else if (currentItem.image.equals("list_danmu")) {
                // The danmu sort buttons are reset along with the wall, branching on the new
                // button's state in the same way handleEditFocus does.
                if (posterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    posterWall.setFocus(false);
                    if (newButton.getState()) {
                        newButton.setPressed(false);
                    } else {
                        newButton.setSelected(false);
                        hotButton.setPressed(false);
                    }
                }
            } else {
                if (posterWall.getDataVaild() && !tagListView.getKeyProtected())
                    posterWall.setFocus(false);
            }
        } else {
            // Entering content always follows the same order: sync the tag bar's focus index, drop
            // its focus, focus the view, record pageType, then swap to page arrows. list_danmu has
            // no branch of its own and uses the main poster wall.
            if (currentItem.image.equals("mv_station") && !tagListView.getKeyProtected()) {
                tagListView.syncFocusIndex();
                tagListView.setFocus(false);
                mvView.setFocus(true);

                pageType = PageType.MvPage;
                setArrowsVisible(false);
            } else if (currentItem.image.equals("singer")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    singerWall.setFocus(true);
                    pageType = PageType.SingerPage;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_subject")) {
                if (mvSubjectWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    mvSubjectWall.setFocus(true);

                    pageType = PageType.MvSubject;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_collect")) {
                if (this.myCollectView != null && !tagListView.getKeyProtected() && myCollectView.getDataVaild()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);

                    pageType = PageType.MyCollectPage;
                    setArrowsVisible(false);

                    this.myCollectView.setFocus(true);
                }
            } else if (currentItem.image.equals("hot_station")) {
                if (shortVideoView != null && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    shortVideoView.setFocus(true);
                    pageType = PageType.ShortVideoPage;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_top_list")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    singerWall.setFocus(true);
                    pageType = PageType.MVTopRank;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("position_item")) {
                if (verticalPosterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    verticalPosterWall.setFocus(true);
                    pageType = PageType.VerticalPosterPage;
                    setArrowsVisible(false);
                }
            } else {
                if (posterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.setFocus(false);
                    posterWall.setFocus(true);
                    pageType = PageType.ListPosterPage;
                    setArrowsVisible(false);
                }
            }
        }
    }

    /**
     * true shows the tag bar's own arrows and hides the page arrows. false hides the tag bar
     * arrows and shows page arrows for page currentPage + 1 of totalPages.
     */
    private void setArrowsVisible(boolean visible) {
        if (visible) {
            tagListView.setShowArrow(true);
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            updateArrows(currentPage + 1, totalPages);
            tagListView.setShowArrow(false);
        }
    }

    /**
     * 根据类别选择播放器
     */
    private boolean playItem(int id) {
        // Opens another page for a tag whose count is 2 (page 5) or 6 (page 3), passing the
        // category as title and the tag name as language. The carousel is released and pageReady
        // cleared before navigating. Any other count returns false, so callers go on with in-page
        // handling.
        Banner item = (Banner) DataManager.getInstance().getListPage(category).items.get(id);
        PageInfo playParams = new PageInfo();
        playParams.title = category;
        playParams.cover = "";

        if (item.count == 2) {
            if (mvView != null) {
                mvView.release();
                pageReady = false;
            }
            playParams.language = item.name;
            NavController.pushPage(5, playParams);
            return true;
        } else if (item.count == 6) {
            if (mvView != null) {
                mvView.release();
                pageReady = false;
            }
            playParams.language = item.name;
            NavController.pushPage(3, playParams);
            return true;
        }

        return false;
    }

    /**
     * 刷新语音map
     */
    private void refreshVoiceMap() {
        // Rebuilt from tagList on every call, so keywords always match the current tags. When tags
        // share an id, the later index wins. With no tags the map stays empty and pageHandler is
        // not called.
        voiceMap.clear();
        if (tagList != null) {
            for (int index = 0; index < tagList.size(); index++) {
                voiceMap.put(((Banner) tagList.get(index)).id, new ListenerData(tagListView,
                        index));
            }
            pageHandler.onData(voiceMap);
        }
    }

    /**
     * Returns 0..count-1 for a positive count because Math.random is below 1; count 99 gives
     * 0..98, and count 0 gives 0.
     */
    int randomInt(int count) {
        return (int) (Math.random() * count);
    }

    /**
     * Shows a cached zero-based page on the main wall. If that page is not cached but it is the
     * last one (currentPage + 1 >= positionY), the wall is told how many items it holds: positionX
     * minus the items on earlier pages, e.g. 47 - 4 * 10 = 7 on page 5. A negative remainder is
     * ignored.
     */
    void loadPosterPage(int index) {
        GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
        ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, index + 1);
        if (page != null && position != null) {
            posterWall.updateShowPage(index, totalPages, page.items);
        } else if (position != null && currentPage + 1 >= position.positionY) {
            int loadCount = position.positionX - currentPage * pageSize;
            if (loadCount >= 0)
                posterWall.setLastPageDataCount(loadCount);
        }
    }

    /**
     * Shows or hides the no-result label, with a different message for the mv category.
     */
    void showNoResult(boolean show) {
        TextView noResultView = (TextView) rootView.findViewById(R.id.list_noresult);
        if (show) {
            if ("mv".equals(category))
                noResultView.setText(NavController.getStringRes(R.string.mv_music_collect_noresult));
            else
                noResultView.setText(NavController.getStringRes(R.string.mv_collect_noresult));
            noResultView.setVisibility(View.VISIBLE);
        } else {
            noResultView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Binds the layout views and builds the fixed walls. pageNumText must be found before
     * initHorizontalWall, which writes the page label, and layoutHelper must already be set
     * because the root view is scaled at the end.
     */
    private void initViews() {
        pageReady = true;
        pageNumText = (TextView) rootView.findViewById(R.id.list_pagenum_title);
        tagListView = (HorizontalTagImageListView) rootView.findViewById(R.id.list_horizontalTag);
        //初始化标签adapter
        tagAdapter = new MenuIconAdapter(NavController.getContext());

        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content_view_below);
        hotNoteText = (TextView) rootView.findViewById(R.id.singer_hot_note);
        collectEditView = (HistoryCollectEditView) rootView.findViewById(R.id.history_collect_eidt_view);
        collectEditView.setVisibility(View.GONE);
        collectCountText = (TextView) rootView.findViewById(R.id.my_collect_count);
        notSupportText = (TextView) rootView.findViewById(R.id.tag_not_support);
        hotButton = (CustomImageButton) rootView.findViewById(R.id.hot_btn);
        newButton = (CustomImageButton) rootView.findViewById(R.id.new_btn);

        hotButton.setVisibility(View.INVISIBLE);
        newButton.setVisibility(View.INVISIBLE);

        hotButton.setData(hotIcons);
        newButton.setData(newIcons);

        // Both sort buttons start hidden, and the one that matches sortType gets the pressed look.
        if (sortType == SortType.SORT_NEW)
            newButton.setPressed(false);
        else
            hotButton.setPressed(false);

        //init view
        initHorizontalWall();
        initVerticalWall();

        // Tag bar geometry, one value scaled for the screen, passed together with the selection
        // callback.
        CursorState cell = new CursorState();
        cell.pageSize = 100;
        cell.pageIndex = ViewScaler.scaleUniform(12);
        cell.total = 300;
        tagListView.setParams(cell, tagCallback);

        layoutHelper.scaleView(rootView);
    }

    /**
     * Runs for the selected tag. It clears paging, hides every content area and label, then shows
     * the area for currentItem's image, restoring saved focus when recovering or else loading the
     * first page. An image with no branch gets the not-supported label.
     */
    final void resetPage() {
        currentPage = 0;
        totalPages = 0;
        showNoResult(false);
        hotNoteText.setVisibility(View.GONE);
        posterWall.setVisibility(View.INVISIBLE);
        verticalPosterWall.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
        pageNumText.setVisibility(View.INVISIBLE);
        notSupportText.setVisibility(View.INVISIBLE);
        collectCountText.setText("");

        setArrowsVisible(true);

        // Favourites are rewritten to program_collect_old before any branch runs, so they take the
        // poster-wall path and reset deleting.
        if (currentItem.image.equals("mv_collect"))
            currentItem.image = "program_collect_old";

        if (currentItem.image.equalsIgnoreCase("program_collect_old"))
            deleting = false;

        verticalPosterWall.resetPages();

        // The carousel is hidden, unscaled and marked not playing for every tag except mv_station,
        // whose branch below returns before setPlayerListener(false).
        if (mvView != null && !currentItem.image.equals("mv_station")) {
            mvView.setVisibility(View.INVISIBLE);
            mvView.resetScale();
            mvPlaying = false;
        }

        currentItem.image.equals("mv_station");

        if (!currentItem.image.equals("mv_collect") && this.myCollectView != null) {
            this.myCollectView.setVisibility(View.INVISIBLE);
            this.myCollectView.reset();
            collectEditing = false;
        }

        if (!currentItem.image.equals("mv_subject")) {
            if (mvSubjectWall != null) {
                mvSubjectWall.setVisibility(View.INVISIBLE);
            }
            collectEditView.setVisibility(View.INVISIBLE);
        }

        if (currentItem.image.equals("singer")) {
            if (singerWall != null)
                singerWall.reset();

            showSingerPage();
        } else if (currentItem.image.equals("mv_subject")) {
            if (mvSubjectWall != null) {
                mvSubjectWall.resetPages();
            }

            showMvSubject();
        } else if (currentItem.image.equals("mv_station")) {
            showMvStation();
            return;
        } else if (currentItem.image.equals("hot_station")) {
            showShortVideo();
        } else if (currentItem.image.equals("mv_top_list")) {
            if (singerWall != null)
                singerWall.reset();

            showMvTopRank();
        } else if (currentItem.image.equals("")
                || currentItem.image.equals("program_collect_old")
                || currentItem.image.equals("position_page")
                || currentItem.image.equals("arrange_page")
                || currentItem.image.equals("list_danmu")) {

            // Poster-wall kinds share one flow, and list_danmu reads its position and page from
            // the danmu cache.
            posterWall.resetPages();

            // Restore path: the page comes from savedPosition and the items from the cache. With a
            // cached page, the wall opens at the saved slot, totalPages comes from positionY and
            // the next page is prefetched; otherwise the first page is requested. In both cases
            // savedPosition is consumed.
            if (savedPosition != null && NavController.isRecovering()) {
                currentPage = savedPosition.maximum;
                GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
                ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, currentPage + 1);
                if (currentItem.image.equals("list_danmu")) {
                    position = ContentRequestManager.getInstance().onTextSelected(sortType);
                    page = ContentRequestManager.getInstance().getDanmuProgramPage(sortType, currentPage + 1);
                }
                if (currentItem.image.equals("hot_station")) {
                    if (page != null) {
                        shortVideoView.setDatas(page.items);
                        pageNumText.setVisibility(View.INVISIBLE);
                    }
                    return;
                }
                if (page != null) {
                    if (totalPages == 0) {
                        totalPages = position.positionY;
                        showPageNumber(currentPage + 1, totalPages);
                    }

                    posterWall.loadShowPage(savedPosition.minimum, currentPage, totalPages, page.items);
                    posterWall.setVisibility(View.VISIBLE);

                    if (pageType == PageType.ListPosterPage)
                        updateArrows(currentPage + 1, totalPages);

                    prefetchCurrent();
                    savedPosition = null;

                    if (pageType == PageType.ListPosterPage)
                        posterWall.setFocus(true);
                } else {
                    loadPage(0);
                    savedPosition = null;
                }
                return;
            } else {
                // While the opening hint timer runs, the first page is not requested from here.
                if (hintTimer != null && hintTimer.isRunning())
                    return;

                loadPage(0);
            }
        } else if (currentItem.image.equals("position_item")) {

            verticalPosterWall.resetPages();

            // Same restore flow for the vertical wall, except that it always refreshes the arrows
            // and prefetches through loadMoreData.
            if (savedPosition != null && NavController.isRecovering()) {
                currentPage = savedPosition.maximum;
                GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
                ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, currentPage + 1);
                //预缓存页面
                if (page != null) {
                    if (totalPages == 0) {
                        totalPages = position.positionY;
                        showPageNumber(currentPage + 1, totalPages);
                    }

                    verticalPosterWall.loadShowPage(savedPosition.minimum, currentPage, totalPages, page.items);
                    verticalPosterWall.setVisibility(View.VISIBLE);
                    updateArrows(currentPage + 1, totalPages);

                    prefetchNext();

                    savedPosition = null;

                    if (pageType == PageType.VerticalPosterPage)
                        verticalPosterWall.setFocus(true);
                } else {
                    loadMoreData(0);
                    savedPosition = null;
                }
                return;
            } else {
                loadMoreData(0);
            }
        } else {
            notSupportText.setVisibility(View.VISIBLE);
        }

        // Reached by every tag except mv_station, whose branch returns early.
        if (mvView != null) {
            mvView.setPlayerListener(false);
        }
    }

    /**
     * 显示最爱列表
     */
    private void showMyCollect() {
        // Shows favourites in a MyCollectView that is built on first use, with a 32-unit scaled
        // top margin inside contentLayout; an existing view is hidden here. When recovering before
        // its focus is restored, the saved focus map is applied and the list is requested only if
        // the view lacks valid data, otherwise the cached list is reused. In every other case the
        // list is requested through collectDataCallback.
        if (singerWall != null) {
            if (singerWall.getVisibility() == View.VISIBLE)
                singerWall.setVisibility(View.INVISIBLE);
        }
        if (myCollectView == null) {
            myCollectView = new MyCollectView(NavController.getContext());
            dateGroup = new DateGroup();
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) (ViewScaler.getInstance(NavController.getContext()).getScale() * 32);
            myCollectView.setLayoutParams(layoutParams);
            myCollectView.setCollectCustomListener(collectCallback);
            myCollectView.setVisibility(View.VISIBLE);
            contentLayout.addView(myCollectView);
        } else {
            myCollectView.setVisibility(View.INVISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (NavController.isRecovering()
                && !myCollectView.isLastFocusRestored()) {
            hotNoteText.setVisibility(View.VISIBLE);
            hotNoteText.setText(Html.fromHtml("\u2018<font color='#dbb634'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc990\uaca8\ucc3e\uae30 \ud3b8\uc9d1\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));
            myCollectView.setLastFocus((Map) NavController
                    .getAttribute("myCollectCustomPage"));
            if (!myCollectView.getDataVaild()) {
                DataManager.getInstance().requestMvCollectList(collectDataCallback);
            } else {
                layoutParams = (RelativeLayout.LayoutParams) myCollectView
                        .getLayoutParams();
                layoutParams.topMargin = (int) (ViewScaler
                        .getInstance(NavController.getContext()).getScale() * 32);
                myCollectView.setLayoutParams(layoutParams);
                layoutHelper.scaleView(myCollectView);
                collectList = DataManager.getInstance().getMvCollectList();
                // Focus goes back to the view only if favourites owned focus before the page
                // stopped.
                if (pageType == PageType.MyCollectPage)
                    myCollectView.setFocus(true);
            }
        } else {
            DataManager.getInstance().requestMvCollectList(collectDataCallback);
        }
    }

    /**
     * 语音选择
     *
     * @param position 位置
     */
    boolean onVoiceSelect(int position) {
        // Voice pick on the poster wall. It rejects positions outside 0..voiceMaxIndex and moves
        // focus into content. In edit mode the last index means delete; any other index is
        // forwarded to the wall. Every path returns false.
        if (position < 0 || position > voiceMaxIndex) {
            return false;
        }

        setListFocus(true);

        if (collectMode == 2 && position == voiceMaxIndex) {
            // 语音操作“删除”按钮
            deleting = true;

            // Marks deleting and sends scroll event 3 for the current page to the poster wall's
            // scroll callback.
            posterDataCallback.onScroll(3, currentPage);
        } else if (posterWall != null) {

            if (collectEditView != null) {
                // Applies only while the edit bar is hidden; the wall then takes the voice index.
                if (collectEditView.getVisibility() == View.INVISIBLE) {
                    collectEditView.setFocus(false);
                }
            }
            posterWall.setVoiceExec(position);
        }

        return false;
    }

    /*歌手*/
    private void showSingerPage() {
        // Shows the singer wall, built once with items 202 by 242 and a top margin of 150 scaled
        // units; mv_top_list reuses the same wall. When recovering it restores the saved slot from
        // cache, otherwise it requests page 0 through singerLoadCallback.
        hotNoteText.setVisibility(View.INVISIBLE);
        if (mvView != null) {
            if (mvView.getVisibility() == View.VISIBLE)
                mvView.setVisibility(View.INVISIBLE);
        }
        if (singerWall == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) (150 * ViewScaler.getInstance(
                    NavController.getContext()).getScale());
            // Left margin is given in raw units here, while the top margin is scaled before
            // scaleView runs.
            layoutParams.leftMargin = 30;

            singerWall = new ListPosterLayoutViewSinger(
                    NavController.getContext());
            singerWall.setItemSize(202, 242);
            singerWall.setLayoutStyle(2, 6, 1, category);
            singerWall.setVisibility(View.INVISIBLE);
            singerWall.setListeners(singerCallback, singerItemCallback);
            singerWall.setLayoutParams(layoutParams);
            layoutHelper.scaleView(singerWall);
            contentLayout.addView(singerWall);
        } else {
            if (singerWall.getVisibility() != View.VISIBLE) {
                singerWall.setVisibility(View.VISIBLE);
            }
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (savedPosition != null && NavController.isRecovering()) {
            currentPage = savedPosition.maximum;
            GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
            ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, currentPage + 1);
            if (page != null) {
                if (totalPages == 0) {
                    totalPages = position.positionY;
                    showPageNumber(currentPage + 1, totalPages);
                }
                singerWall.setPageData(savedPosition.minimum, currentPage, totalPages, page.items);
                singerWall.setVisibility(View.VISIBLE);
                prefetchCurrent();
                savedPosition = null;
                if (pageType == PageType.SingerPage)
                    singerWall.setFocus(true);
            } else {
                loadPage(0);
                savedPosition = null;
            }
        } else {
            loadPage(0);
        }
    }

    /**
     * 按照语音编号选择最爱条目
     */
    boolean selectMvByVoice(int position) {
        // Voice pick in favourites, which are laid out three per row: row = position / 3 and slot
        // = position % 3 + 1, so position 7 focuses row 2, slot 2. The last index, when at least
        // 1, is the boundary entry: focus leaves the grid and an enter key is scheduled. Always
        // returns false.
        if (position < 0 || position > voiceMaxIndex) {
            return false;
        }

        setListFocus(true);

        if (voiceMaxIndex == position && position >= 1) {
            collectCallback.onBoundaryReached(false);
            myCollectView.setFocus(false);
            VoiceExecHelper.getInstance().scheduleEnterKey();
        } else if (myCollectView != null) {
            int groupIndex = (position % 3) + 1;
            int rowIndex = position / 3;

            myCollectView.setFocusIndex(rowIndex);
            myCollectView.setGroupItemFocusIndex(groupIndex);
            ProgramItem info = myCollectView.getCurrentFocusItem();
            // In edit mode the item is marked through AppSettings and onItemsChanged runs;
            // otherwise the item is selected as if clicked.
            if (collectMode == 2) {
                //编辑模式
                collectEditView.setSelected(false);
                AppSettings.getInstance().markVideoRecord(info, true);
                collectCallback.onItemsChanged();
            } else {
                collectCallback.onItemSelected(info);
            }
        }
        return false;
    }

    /*MV榜单*/
    private void showMvTopRank() {

        // Same wall and restore flow as showSingerPage, but keyed to MVTopRank. An existing wall
        // is left as it is until data arrives or is restored.
        if (mvView != null) {
            if (mvView.getVisibility() == View.VISIBLE)
                mvView.setVisibility(View.INVISIBLE);
        }
        if (singerWall == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) (150 * ViewScaler.getInstance(
                    NavController.getContext()).getScale());
            layoutParams.leftMargin = 30;
            singerWall = new ListPosterLayoutViewSinger(
                    NavController.getContext());
            singerWall.setItemSize(202, 242);
            singerWall.setLayoutStyle(2, 6, 1, category);
            singerWall.setVisibility(View.INVISIBLE);
            singerWall.setListeners(singerCallback, singerItemCallback);
            singerWall.setLayoutParams(layoutParams);
            layoutHelper.scaleView(singerWall);
            contentLayout.addView(singerWall);
        }
        contentLayout.setVisibility(View.VISIBLE);

        if (savedPosition != null && NavController.isRecovering()) {
            currentPage = savedPosition.maximum;
            GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
            ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, currentPage + 1);
            if (page != null) {
                if (totalPages == 0) {
                    totalPages = position.positionY;
                    showPageNumber(currentPage + 1, totalPages);
                }
                singerWall.setPageData(savedPosition.minimum,
                        currentPage, totalPages,
                        page.items);
                singerWall.setVisibility(View.VISIBLE);

                prefetchCurrent();

                savedPosition = null;

                if (pageType == PageType.MVTopRank)
                    singerWall.setFocus(true);
            } else {
                loadPage(0);
                savedPosition = null;
            }
        } else {
            loadPage(0);
        }
    }

    //处理编辑区域焦点
    void handleEditFocus(int idx) {
        // Moves highlight between the poster wall (0), the new-sort button (1) and the hot-sort
        // button (2) after clearing all three. Any other value only clears them.
        clearSelection();
        switch (idx) {
            case 0:
                if (posterWall != null) {
                    posterWall.setFocus(true);
                    if (newButton != null && hotButton != null) {
                        if (newButton.getState()) {
                            newButton.setPressed(false);
                        } else {
                            newButton.setSelected(false);
                            hotButton.setPressed(false);
                        }
                    }
                }
                break;
            case 1:
                if (newButton != null) {
                    newButton.setSelected(true);
                }
                break;
            case 2:
                if (hotButton != null) {
                    hotButton.setSelected(true);
                }
                break;
            default:
                break;
        }
    }

    //处理编辑时按键
    private void handleEditKey(KeyEvent event) {
        // Keys sent while the collect edit bar has focus; only key-down acts. LEFT and RIGHT slide
        // the bar's buttons, and OK on the clear option asks to delete everything. OK elsewhere,
        // and BACK in edit mode, return to mode 1 with the wall focused and the hint back. UP
        // returns focus to the wall but stays in edit mode.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    collectEditView.slideButton(2);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    collectEditView.slideButton(1);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (collectEditView.getIsFocusClear()) {
                        confirmDeleteAll();
                    } else {
                        collectMode = 1;
                        posterWall.setCollectMode(1);
                        posterWall.setFocus(true);
                        collectEditView.setFocus(false);
                        collectEditView.setVisibility(View.INVISIBLE);
                        setEditMode(true);
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    posterWall.setFocus(true);
                    collectEditView.setFocus(false);
                    break;
                case KeyEvent.KEYCODE_BACK:
                    if (collectMode == 2) {
                        collectMode = 1;
                        posterWall.setCollectMode(1);
                        posterWall.setFocus(true);
                        collectEditView.setFocus(false);
                        collectEditView.setVisibility(View.INVISIBLE);
                        setEditMode(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    //MV专题页面
    private void showMvSubject() {

        // Builds the MV subject wall once, with items 387 by 239 and scaled margins, and gives it
        // the main wall's callbacks so scrolling and clicks share handling. An existing wall stays
        // hidden until it is loaded; restoring follows the poster-wall pattern.
        if (mvView != null) {
            if (mvView.getVisibility() == View.VISIBLE)
                mvView.setVisibility(View.INVISIBLE);
        }
        if (singerWall != null) {
            if (singerWall.getVisibility() == View.VISIBLE)
                singerWall.setVisibility(View.INVISIBLE);
        }
        if (mvSubjectWall == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) (150 * ViewScaler.getInstance(
                    NavController.getContext()).getScale());
            layoutParams.leftMargin = (int) (30 * ViewScaler.getInstance(
                    NavController.getContext()).getScale());
            mvSubjectWall = new ListPosterLayoutView(
                    NavController.getContext());
            mvSubjectWall.updateWallsSelection(387, 239);
            mvSubjectWall.applyLayoutType(2, 3, 4, category);
            mvSubjectWall.setListeners(posterDataCallback, posterItemCallback);
            mvSubjectWall.setLayoutParams(layoutParams);
            mvSubjectWall.setVerticalMoveMode(false);
            layoutHelper.scaleView(mvSubjectWall);
            contentLayout.addView(mvSubjectWall);
        } else {
            if (mvSubjectWall.getVisibility() == View.VISIBLE)
                mvSubjectWall.setVisibility(View.INVISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (savedPosition != null && NavController.isRecovering()) {
            currentPage = savedPosition.maximum;
            GridPosition position = DataManager.getInstance().getGridPosition(currentItem.name);
            ItemPage page = DataManager.getInstance().getItemPage(currentItem.name, currentPage + 1);

            if (page != null) {
                if (totalPages == 0) {
                    totalPages = position.positionY;

                    showPageNumber(currentPage + 1, totalPages);
                }
                mvSubjectWall.loadShowPage(savedPosition.minimum, currentPage,
                        totalPages, page.items);
                mvSubjectWall.setVisibility(View.VISIBLE);

                prefetchCurrent();

                savedPosition = null;

                if (pageType == PageType.MvSubject)
                    mvSubjectWall.setFocus(true);
            } else {
                loadPage(0);
                savedPosition = null;
            }
        } else {
            loadPage(0);
        }
    }

    /**
     * 显示MV轮播
     */
    private void showMvStation() {
        // Shows the MV carousel. It is built once and attached to the main layout; then a random
        // station is picked, its MV page requested, and msgCode6 posted in place of any pending
        // one. Saved carousel focus is restored only once, and only while recovering.
        LogReporter.getInstance().setInterviewId(currentItem.name);
        if (singerWall != null) {
            if (singerWall.getVisibility() == View.VISIBLE)
                singerWall.setVisibility(View.INVISIBLE);
        }
        if (mvView == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            mvList = DataManager.getInstance().getSpecialSites(currentItem.name);
            mvView = new MvPopView(NavController.getContext());
            mvView.setListener(mvCallback);
            mvView.setLayoutParams(layoutParams);
            layoutHelper.scaleView(mvView);
            NavController.getMainLayout().addView(mvView);
        } else {
            if (mvView.getVisibility() != View.VISIBLE)
                mvView.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);

        if (mvPlaying != true) {
            mvPlaying = true;
        }
        mvView.setPlayerListener(true);
        mvIndex = randomInt(mvList.size());
        mvView.setTvStationData(mvList, mvIndex);
        // requestPage is forced to 1, so the else branch always runs and requestId falls in
        // 999900..999998.
        requestPage = 1;
        if (requestPage - 1 > 0) {
            requestId = randomInt(requestPage);
        } else {
            requestId = 999900 + randomInt(99);
        }
        DataManager.getInstance().requestMvPage(category,
                ((Banner) mvList.get(mvIndex)).name,
                ((Banner) mvList.get(mvIndex)).count, 10,
                requestId, mvDataCallback);
        handler.removeMessages(msgCode6);
        handler.sendEmptyMessage(msgCode6);
        pageNumText.setVisibility(View.INVISIBLE);

        if (savedPosition != null && NavController.isRecovering()
                && !mvView.isLastFocusRestored()) {
            mvView.setLastFocus((Map) NavController
                    .getAttribute("mvPopView"));
            if (pageType == PageType.MvPage)
                mvView.setFocus(true);
        }
    }

    /*MV轮播循环*/
    final void loadMoreMv() {
        // Advances the carousel by one item, and a request in flight blocks it. If playing, the
        // call returns when there is no view; otherwise it clears the playing flag and carries on.
        // With no cached page a new MV page is requested. With one, the item at removeIndex is
        // dropped and the index advances; an emptied cache triggers a request, otherwise the index
        // wraps to 0 past the end, that item's title shows, and msgCode1 fires after 500 ms.
        if (loadingMore)
            return;

        if (mvPlaying) {
            if (mvView == null) {
                return;
            } else {
                mvPlaying = false;
            }
        }

        if (pendingPage == null) {
            if (requestPage - 1 > 0) {
                requestId = randomInt(requestPage);
            } else {
                requestId = randomInt(99) + 999900;
            }
            DataManager.getInstance().requestMvPage(
                    category,
                    ((Banner) mvList.get(mvIndex)).name,
                    ((Banner) mvList.get(mvIndex)).count,
                    10, requestId,
                    mvDataCallback);
            loadingMore = true;
        } else {
            // Trace with [A,B,C] and removeIndex 0: A is dropped, the index becomes 1 and C's
            // title shows. The next call drops C, the index 2 wraps to 0 and B shows. The call
            // after that drops B and requests a new page.
            if (removeIndex < pendingPage.items.size()) {
                pendingPage.items.remove(removeIndex);
                removeIndex++;
            }

            if (pendingPage.items.size() == 0) {
                if (requestPage - 1 > 0) {
                    requestId = randomInt(requestPage);
                } else {
                    requestId = randomInt(99) + 999900;
                }
                DataManager.getInstance().requestMvPage(category, ((Banner) mvList.get(mvIndex)).name, ((Banner) mvList.get(mvIndex)).count, 10, requestId, mvDataCallback);
                loadingMore = true;
            } else {
                if (removeIndex > pendingPage.items.size() - 1)
                    removeIndex = 0;

                if (mvView != null)
                    mvView.showTitle(((ProgramItem) pendingPage.items.get(removeIndex)).displayTitle,
                            ((ProgramItem) pendingPage.items.get(removeIndex)).displaySubtitle,
                            ((ProgramItem) pendingPage.items.get(removeIndex)).duration);//显示标题
                // Any earlier msgCode1 is removed first, so only one advance is ever queued.
                handler.removeMessages(msgCode1);
                handler.sendEmptyMessageDelayed(msgCode1, 500L);
            }
        }
    }

    /*短视频页*/
    private void showShortVideo() {
        // Short-video area, built once with a top margin of 100 scaled units in contentLayout.
        // When recovering before its focus is restored, it applies the saved focus, hides the page
        // label and loads only when it has no data; otherwise it loads page 0 through loadPage's
        // default request.
        if (shortVideoView == null) {
            layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (int) (100 * ViewScaler.getInstance(
                    NavController.getContext()).getScale());
            shortVideoView = new ShortVideoFirstPageLayout(
                    NavController.getContext());
            shortVideoView.setListener(shortVideoCallback);
            shortVideoView.setLayoutParams(layoutParams);
            layoutHelper.scaleView(shortVideoView);
            contentLayout.addView(shortVideoView);
        } else {
            shortVideoView.setVisibility(View.VISIBLE);
        }
        contentLayout.setVisibility(View.VISIBLE);
        if (!shortVideoView.isRestored() && NavController.isRecovering()) {
            shortVideoView.setLastFocus((Map) NavController
                    .getAttribute("shortVideoPage"));
            pageNumText.setVisibility(View.INVISIBLE);

            if (!shortVideoView.hasData()) {
                loadPage(0);
            }

            if (pageType == PageType.ShortVideoPage)
                shortVideoView.showFocus(true);
        } else {
            loadPage(0);
        }
    }

    /**
     * Main poster wall with items 234 by 242, vertical moves off and the shared callbacks. Arrows
     * and label start from the empty state, and the label stays hidden until data arrives.
     */
    private void initHorizontalWall() {
        leftArrow = (ImageView) rootView.findViewById(R.id.list_leftArrow);
        rightArrow = (ImageView) rootView.findViewById(R.id.list_rightArrow);
        posterWall = (ListPosterLayoutView) rootView
                .findViewById(R.id.list_horizontalPosterWall);
        posterWall.updateWallsSelection(234, 242);
        posterWall.applyLayoutType(2, 5, 1, category);
        posterWall.setVisibility(View.INVISIBLE);
        posterWall.setVerticalMoveMode(false);
        posterWall.setListeners(posterDataCallback, posterItemCallback);
        updateArrows(currentPage + 1, totalPages);
        showPageNumber(0, 0);
        pageNumText.setVisibility(View.INVISIBLE);
    }

    /**
     * Vertical poster wall with items 190 by 270 and its own callbacks.
     */
    private void initVerticalWall() {
        verticalPosterWall = (ListPosterLayoutView) rootView
                .findViewById(R.id.list_verticalPosterWall);
        verticalPosterWall.updateWallsSelection(190, 270);
        verticalPosterWall.applyLayoutType(2, 6, 7, category);
        verticalPosterWall.setVerticalMoveMode(false);
        verticalPosterWall.setListeners(verticalCallback, verticalItemCallback);
    }

    /*初始化页面标签*/
    final void initTagList() {
        // Fills the tag bar and picks currentItem. Fewer than two tags leaves tagList null and no
        // tag selected. The first selectable tag skips every tag whose count is 6, 2, -1 or 7;
        // playItem opens other pages for 6 and 2. A saved focus at or past that index is kept; an
        // earlier one stays focused while the first selectable tag is shown.
        ListPage page = DataManager.getInstance().getListPage(category);

        if (page == null || page.items == null || page.items.size() <= 1) {
            tagList = null;
            return;
        }

        //缓存tag数据，便于用来存取数据
        tagList = page.items;

        if (pageType == null)
            pageType = PageType.TagImageListPage;

        int startIndex = 0;
        int selectedIndex;

        // The saved scroll offset is applied before the adapter is bound.
        if (savedListState != null)
            tagListView.getView().setScrollOffset(savedListState.maxValue,
                    savedListState.step);

        //数据非空时
        tagAdapter.highlight();
        tagAdapter.setItems(page.items);
        tagListView.bindAdapter(tagAdapter, 6);

        // Example: counts 6, 2, 0 give startIndex 2, and the third tag becomes the default.
        while (startIndex < page.items.size()
                && (((Banner) page.items.get(startIndex)).count == 6
                || ((Banner) page.items.get(startIndex)).count == 2
                || ((Banner) page.items.get(startIndex)).count == -1
                || ((Banner) page.items.get(startIndex)).count == 7)) {
            startIndex++;
        }

        if (savedListState != null) {
            if (savedListState.minValue >= startIndex) {
                selectedIndex = savedListState.minValue;
                tagListView.setSelectIndex(selectedIndex);
                tagListView.getView().setFocus(true);
                tagListView.getView().setSelectIndex(selectedIndex);
            } else {
                // Saved focus sits on a skipped tag: it stays focused, the last skipped index is
                // passed alongside it, and selection falls on startIndex.
                int savedIndex = startIndex - 1;
                tagListView.setFocusAndSelect(savedListState.minValue, savedIndex);

                if (savedListState.minValue == savedIndex)
                    tagListView.getView().setFocusSelectFlag(false);
                selectedIndex = startIndex;
            }
        } else {
            tagListView.setSelectIndex(startIndex);
            selectedIndex = startIndex;
        }

        // Focus is shown on the tag bar only for a fresh open where the bar owns focus; during
        // restore the content area may hold it.
        if (pageType == PageType.TagImageListPage && savedListState == null)
            tagListView.setFocus(true);
        else
            tagListView.setFocusShow(false);

        contentIndex = startIndex;

        LogReporter.logDebug("test", "tagContentIndex:" + contentIndex);

        // These three categories shift contentIndex one lower, and a saved focus at or before it
        // then selects contentIndex itself.
        if (category.equals("hot") || category.equals("xiqu") || category.equals("mv")) {
            contentIndex -= 1;
            tagListView.setcontentIndex(contentIndex);

            if (savedListState != null && savedListState.minValue <= contentIndex)
                selectedIndex = contentIndex;
        }

        currentItem = (Banner) page.items.get(selectedIndex);

        if (savedListState != null) {
            tagListView.setcontentIndex(contentIndex);

            // The timer runs only on restore; dataTimer exists then because onCreate creates it in
            // the same recovery branch that reads savedListState.
            dataTimer.start(5, dataEvent);
        }

        // A first open with playCount 1 starts the hint timer with 5; msgCode8 is posted whenever
        // page info exists.
        if (NavController.getPageInfo() != null) {
            if (NavController.getPageInfo().playCount == 1 && !NavController.isRecovering()) {
                if (hintTimer == null)
                    hintTimer = new CountdownTimer();

                hintTimer.start(5, hintEvent);
            }
            handler.sendEmptyMessage(msgCode8);
        }
    }

    /*加载做了预缓存，加载当前页的下一页*/
    final void prefetchCurrent() {
        // If a next page exists (one-based currentPage + 2 within totalPages) and is not cached,
        // it is requested in the background. At currentPage 0 of 3 this asks for page 2 through
        // loadPage(1), with ugc true.
        if (currentPage + 2 <= totalPages
                && DataManager.getInstance().getItemPage(currentItem.name,
                currentPage + 2) == null) {
            loadPage(currentPage + 1);
        }
    }

    /*加载更多*/
    final void prefetchNext() {
        // Same check, fetched through loadMoreData for the vertical wall.
        if (currentPage + 2 <= totalPages
                && DataManager.getInstance().getItemPage(currentItem.name,
                currentPage + 2) == null) {
            loadMoreData(currentPage + 1);
        }
    }

    /*收藏删除*/
    private void confirmDeleteAll() {
        // Shows a delete-all prompt; dialogCallback receives the chosen index.
        if (confirmDialog == null) {
            confirmDialog = new PromptDialog(NavController.getContext());
        }

        confirmDialog.showPrompt("\u786e\u5b9a\u5220\u9664\u5168\u90e8\u4e48\uff1f", "", 5);
        confirmDialog.setOnIndexSelectedListener(dialogCallback);
        confirmDialog.show();
    }

    private void releaseViews() {
        // Cache 1's callbacks are detached and all views are detached. Listeners are then nulled
        // so late callbacks no longer reach the widgets.
        DataManager.getInstance().cancelCallbacks(1);
        NavController.getMainLayout().removeAllViews();

        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }

        if (tagListView != null) {
            tagListView.release();
        }

        if (mvView != null) {
            mvView.clearAll();
            mvView.setListener(null);
        }

        if (myCollectView != null) {
            myCollectView.setMoveFocusListener(null);
        }

        if (shortVideoView != null) {
            shortVideoView.clearItems();
            shortVideoView.setListener(null);
        }

        if (singerWall != null) {
            singerWall.setListeners(null, null);
        }

        if (posterWall != null) {
            posterWall.setListeners(null, null);
        }

        if (mvSubjectWall != null) {
            mvSubjectWall.setListeners(null, null);
        }

        if (verticalPosterWall != null) {
            verticalPosterWall.setListeners(null, null);
            verticalPosterWall.resetPages();
        }

        // With pageType null every key router takes its default branch until focus is assigned
        // again.
        pageType = null;

        // All eight message ids are cleared and both timers cancelled, so no queued work touches
        // the released views.
        handler.removeMessages(msgCode1);
        handler.removeMessages(msgCode2);
        handler.removeMessages(msgCode3);
        handler.removeMessages(msgCode4);
        handler.removeMessages(msgCode5);
        handler.removeMessages(msgCode6);
        handler.removeMessages(msgCode7);
        handler.removeMessages(msgCode8);

        if (dataTimer != null)
            dataTimer.cancel();

        if (hintTimer != null)
            hintTimer.cancel();
    }

    /**
     * Writes tag bar focus, down gap and scroll offset, which onCreate reads back as
     * savedListState.
     */
    private void saveListState() {
        Range range = new Range();
        range.minValue = tagListView.getView().getFocusIndex();
        range.step = tagListView.getView().getDownGap();
        range.maxValue = tagListView.getView().getOffset();
        NavController.putAttribute("listPage_shortVideo", range);
    }

    /**
     * 清除焦点
     */
    private void clearSelection() {
        // Drops focus from the wall and deselects both sort buttons; handleEditFocus starts from
        // this state.
        if (posterWall != null) {
            posterWall.setFocus(false);
        }

        if (newButton != null) {
            newButton.setSelected(false);
        }

        if (hotButton != null) {
            hotButton.setSelected(false);
        }
    }

    //跳转到推荐位置
    final void jumpToRecommend() {
        // Tells the tag bar which site index matches the page info's URL.
        int recommendDateIndex = DataManager.getInstance().getSiteIndex(category, NavController
                .getPageInfo().pageUrl);
        if (tagListView != null) {
            tagListView.setRecommendJump(recommendDateIndex);
        }
    }

    /**
     * Voice names for favourites in grid order. Titles are grouped by collect date while
     * collectList is walked from last to first, and dates keep first-seen order. Each group is
     * padded to a multiple of three with a filler entry, so name indexes match the three-per-row
     * positions used by selectMvByVoice.
     */
    public ArrayList<String> buildVoiceNames() {
        ArrayList<String> names = new ArrayList<String>();
        ArrayList<String> dates = new ArrayList<String>();
        Map<String, ArrayList<String>> videosbyDate = new HashMap<String, ArrayList<String>>();

        if (collectList != null && collectList.size() > 0) {
            for (int i = collectList.size(); i > 0; i--) {
                String date = parseDate(((ProgramItem) collectList.get(i - 1)).collectDate).toString();

                if (!dates.contains(date)) {
                    dates.add(date);
                }

                if (!videosbyDate.containsKey(date)) {
                    videosbyDate.put(date, new ArrayList<String>());
                }

                if (videosbyDate.containsKey(date)) {
                    ArrayList<String> vedios = videosbyDate.get(date);
                    vedios.add(((ProgramItem) collectList.get(i - 1)).title);
                    videosbyDate.put(date, vedios);
                }
            }
        }

        for (int i = 0; i < dates.size(); i++) {
            if (videosbyDate.containsKey(dates.get(i))) {
                ArrayList<String> vedios = videosbyDate.get(dates.get(i));
                if (vedios != null) {
                    // extraNum = 3 - size % 3, so 4 titles get 2 fillers (6 slots), 5 get 1, and 3
                    // get 3, which neither branch pads.
                    int extraNum = vedios.size() % 3;
                    extraNum = 3 - extraNum;

                    for (int j = 0; j < vedios.size(); j++) {
                        names.add(vedios.get(j));
                    }

                    if (extraNum == 1) {
                        // 不是3的整数 需要补齐
                        names.add("\u6211\u662f\u6765\u586b\u5145\u7684@\u8bed\u97f3\u8f93\u5165");
                    }
                    if (extraNum == 2) {
                        // 不是3的整数 需要补齐
                        names.add("\u6211\u662f\u6765\u586b\u5145\u7684@\u8bed\u97f3\u8f93\u5165");
                        names.add("\u6211\u662f\u6765\u586b\u5145\u7684@\u8bed\u97f3\u8f93\u5165");
                    }
                }
            }
        }

        return names;
    }

    /**
     * true leaves editing: the menu hint shows and the edit bar hides. false enters editing and
     * does the reverse.
     */
    public void setEditMode(boolean isEdit) {
        if (isEdit) {
            if (hotNoteText != null) {
                hotNoteText.setText(Html.fromHtml("\u2018<font color='#dbb634'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc990\uaca8\ucc3e\uae30 \ud3b8\uc9d1\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));
                hotNoteText.setVisibility(View.VISIBLE);
            }
            if (collectEditView != null) {
                collectEditView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (hotNoteText != null) {
                hotNoteText.setVisibility(View.INVISIBLE);
            }
            if (collectEditView != null) {
                collectEditView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * LEFT-key router, as mapped in dispatchKeyEvent. On ListPosterPage, keys go to the edit bar
     * when it holds focus. MvPage and focused favourites forward the key but report false, and a
     * null singer wall falls through to the later checks. Areas with no branch report the key
     * consumed.
     */
    public boolean dispatchPageKey(KeyEvent event) {
        boolean done = false;

        if (pageType == PageType.TagImageListPage) {
            done = tagListView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ListPosterPage) {
            if (collectEditView != null && collectEditView.getIsFocus()) {
                handleEditKey(event);
                done = true;
            } else
                done = posterWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MvPage) {
            mvView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.SingerPage) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.MvSubject) {
            done = mvSubjectWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ShortVideoPage) {
            done = shortVideoView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MyCollectPage) {
            if (myCollectView.getFocus()) {
                this.myCollectView.dispatchKeyEvent(event);
                return done;
            }
            done = true;
            return done;
        }

        if (pageType == PageType.MVTopRank) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }
        if (pageType == PageType.VerticalPosterPage) {
            done = verticalPosterWall.dispatchKeyEvent(event);
            return done;
        }

        done = true;

        return done;
    }

    /**
     * Set by showMvStation, cleared by resetPage for other tags and by loadMoreMv once it
     * proceeds.
     */
    boolean mvPlaying = false;

    /**
     * True only while the carousel is visible and its player is full screen.
     */
    public boolean isMvPlaying() {
        if (mvView != null && mvView.getVisibility() == View.VISIBLE)
            return mvView.isFullScreen();

        return false;
    }

    /**
     * RIGHT-key router. It matches dispatchPageKey, except that MvPage and MyCollectPage report
     * the key consumed after forwarding.
     */
    public boolean dispatchKeyRelease(KeyEvent event) {
        boolean done = false;
        if (pageType == PageType.TagImageListPage) {
            done = tagListView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ListPosterPage) {
            if (collectEditView != null && collectEditView.getIsFocus()) {
                handleEditKey(event);
                done = true;
            } else
                done = posterWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MvPage) {
            mvView.dispatchKeyEvent(event);
            done = true;
            return done;
        }

        if (pageType == PageType.SingerPage) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.MvSubject) {
            done = mvSubjectWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ShortVideoPage) {
            done = shortVideoView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MyCollectPage) {
            if (myCollectView.getFocus())
                this.myCollectView.dispatchKeyEvent(event);
        } else {
            if (pageType == PageType.MVTopRank && singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }

            if (pageType == PageType.VerticalPosterPage) {
                done = verticalPosterWall.dispatchKeyEvent(event);
                return done;
            }
        }
        done = true;
        return done;
    }

    /**
     * UP-key router. The tag bar gets nothing forwarded and the key counts as consumed. In collect
     * edit mode the first UP takes focus from the edit bar back to the wall, and later ones scroll
     * it. Favourites likewise refocus the grid when the edit bar held focus.
     */
    public boolean dispatchDownKey(KeyEvent event) {
        boolean done = true;
        if (pageType == PageType.ListPosterPage) {
            if (collectMode == 2) {
                if (!posterWall.getFocus()) {
                    posterWall.setFocus(true);
                    collectEditView.setFocus(false);
                } else {
                    done = posterWall.dispatchKeyEvent(event);
                }
            } else {
                done = posterWall.dispatchKeyEvent(event);
            }
            return done;
        }

        if (pageType == PageType.MvPage) {
            mvView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.SingerPage) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.MvSubject) {
            done = mvSubjectWall.dispatchKeyEvent(event);
            return done;
        } else if (pageType == PageType.ShortVideoPage) {
            done = shortVideoView.dispatchKeyEvent(event);
            return done;
        } else if (pageType == PageType.MyCollectPage) {
            if (this.myCollectView.getFocus()) {
                this.myCollectView.dispatchKeyEvent(event);
            } else {
                collectEditView.setFocus(false);
                this.myCollectView.setFocus(true);
            }
        } else {
            if (pageType == PageType.MVTopRank) {
                if (singerWall != null) {
                    done = singerWall.dispatchKeyEvent(event);
                    return done;
                }
            }
            if (pageType == PageType.VerticalPosterPage) {
                done = verticalPosterWall.dispatchKeyEvent(event);
                return done;
            }
            done = true;
        }
        return done;
    }

    /**
     * DOWN-key router. While the not-supported label shows, the key is swallowed. From the tag bar
     * it moves focus into the content area as updateFocusState(false) does, but it also forwards
     * the key to the tag bar after syncing its index. Elsewhere the focused area gets the key.
     */
    public boolean dispatchNavKey(KeyEvent event) {
        boolean done = true;
        if (notSupportText.getVisibility() == View.VISIBLE)
            return done;

        if (pageType == PageType.TagImageListPage) {
            if (currentItem.image.equals("mv_station") && !tagListView.getKeyProtected()) {
                tagListView.syncFocusIndex();
                tagListView.dispatchKeyEvent(event);
                tagListView.setFocus(false);
                if (mvView != null) {
                    mvView.setFocus(true);
                }
                pageType = PageType.MvPage;
                setArrowsVisible(false);
            } else if (currentItem.image.equals("singer")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    singerWall.setFocus(true);
                    pageType = PageType.SingerPage;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_subject")) {
                if (mvSubjectWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    mvSubjectWall.setFocus(true);
                    pageType = PageType.MvSubject;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_collect")) {
                if (this.myCollectView != null && !tagListView.getKeyProtected() && this.myCollectView.getDataVaild()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    pageType = PageType.MyCollectPage;
                    setArrowsVisible(false);
                    this.myCollectView.setFocus(true);
                }
            } else if (currentItem.image.equals("hot_station")) {
                if (shortVideoView != null && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    shortVideoView.setFocus(true);
                    pageType = PageType.ShortVideoPage;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("mv_top_list")) {
                if (singerWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    singerWall.setFocus(true);
                    pageType = PageType.MVTopRank;
                    setArrowsVisible(false);
                }
            } else if (currentItem.image.equals("position_item")) {
                if (verticalPosterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    verticalPosterWall.setFocus(true);
                    pageType = PageType.VerticalPosterPage;
                    setArrowsVisible(false);
                }
            } else {
                if (posterWall.getDataVaild() && !tagListView.getKeyProtected()) {
                    tagListView.syncFocusIndex();
                    tagListView.dispatchKeyEvent(event);
                    tagListView.setFocus(false);
                    posterWall.setFocus(true);
                    pageType = PageType.ListPosterPage;
                    setArrowsVisible(false);
                }
            }
            // Consumed even when a guard blocked the move, so DOWN never leaks past the tag bar.
            return done;
        }

        if (pageType == PageType.ListPosterPage) {
            done = posterWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MvPage) {
            done = mvView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.SingerPage) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.MvSubject) {
            done = mvSubjectWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ShortVideoPage) {
            done = shortVideoView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MyCollectPage) {
            if (this.myCollectView != null) {
                if (this.myCollectView.getFocus())
                    this.myCollectView.dispatchKeyEvent(event);

                return done;
            }
        }

        if (pageType == PageType.MVTopRank) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.VerticalPosterPage) {
            done = verticalPosterWall.dispatchKeyEvent(event);
            return done;
        }

        done = true;

        return done;
    }

    /**
     * Entry point for every key. Key-up reaches only the carousel, and only on mv_station.
     * Key-down goes by code: BACK, UP, DOWN, LEFT, RIGHT, OK and MENU each have a router. Other
     * codes and actions report false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            if (mvView != null && currentItem.image.equals("mv_station")) {
                handled = onMvKeyUp(event);
            }
        } else if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    handled = onBackKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    handled = dispatchDownKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    handled = dispatchNavKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    handled = dispatchPageKey(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    handled = dispatchKeyRelease(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    handled = dispatchOkKey(event);
                    break;
                case KeyEvent.KEYCODE_MENU:
                    handled = onMenuKey(event);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    /**
     * OK-key router. On the tag bar it tries playItem on the focused tag and consumes the key
     * whatever the result. In favourites without grid focus it focuses the edit bar, syncs collect
     * data locally and rebuilds the favourites view.
     */
    public boolean dispatchOkKey(KeyEvent event) {
        boolean done = true;
        if (pageType == PageType.TagImageListPage) {
            playItem(tagListView.getView().getFocusIndex());
            return done;
        }

        if (pageType == PageType.ListPosterPage) {
            if (collectEditView != null && collectEditView.getIsFocus()) {
                handleEditKey(event);
            } else if (posterWall.getFocus()) {
                done = posterWall.dispatchKeyEvent(event);
            }
            return done;
        }

        if (pageType == PageType.MvPage) {
            mvView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.SingerPage) {
            if (singerWall != null) {
                done = singerWall.dispatchKeyEvent(event);
                return done;
            }
        }

        if (pageType == PageType.MvSubject) {
            done = mvSubjectWall.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.ShortVideoPage) {
            done = shortVideoView.dispatchKeyEvent(event);
            return done;
        }

        if (pageType == PageType.MyCollectPage) {
            if (this.myCollectView.getFocus()) {
                this.myCollectView.dispatchKeyEvent(event);
            } else {
                collectEditView.setFocus(true);
                collectEditView.setVisibility(View.INVISIBLE);

                AppSettings.getInstance().syncCollectLocal(true);

                showMyCollect();
            }
            done = true;
        } else {
            if (pageType == PageType.MVTopRank) {
                if (singerWall != null) {
                    done = singerWall.dispatchKeyEvent(event);
                    return done;
                }
            }

            if (pageType == PageType.VerticalPosterPage) {
                done = verticalPosterWall.dispatchKeyEvent(event);
                return done;
            }

            done = true;
        }

        return done;
    }

    /**
     * Voice playback commands go to the carousel's player only while mv_station is shown and the
     * tag bar is not key-protected; otherwise the result is empty.
     */
    @Override
    public String execVoiceEvent(int event, Object params) {
        if (currentItem.image.equals("mv_station") && !tagListView.getKeyProtected()) {
            return mvView.queryPlayer(event, params);
        }

        return "";
    }

    /**
     * Runs a voice keyword, and an unknown keyword does nothing. A tag entry first tries playItem
     * and stops if that left the page; otherwise focus returns to the tag bar. Other listeners
     * give focus to content. The entry's listener then receives its stored data.
     */
    @Override
    public void execVoiceOperation(String voiceFlag) {
        ListenerData listenerData = (ListenerData) voiceMap.get(voiceFlag);

        if (listenerData != null) {
            if (listenerData.listener instanceof HorizontalTagImageListView) {
                if (playItem((Integer) listenerData.data))
                    return;

                updateFocusState(true);
            } else {
                updateFocusState(false);
            }

            listenerData.listener.onData(true, listenerData.data);
        }
    }

    /**
     * BACK is handled in priority order: edit bar focus, favourites editing (forwarded to the
     * grid), collect edit mode, then a key-protected carousel. Only when none applies does the
     * page tear down the carousel and contentLayout, clear cache 1 and go back.
     */
    public boolean onBackKey(KeyEvent event) {
        boolean consumed = true;
        if (collectEditView != null && collectEditView.getIsFocus()) {
            handleEditKey(event);
        } else {
            if (pageType == PageType.MyCollectPage && collectEditing) {
                //退出编辑模式
                collectEditing = false;
                collectEditView.setVisibility(View.INVISIBLE);
                hotNoteText.setText(Html.fromHtml("\u2018<font color='#dbb634'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc990\uaca8\ucc3e\uae30 \ud3b8\uc9d1\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));
                if (this.myCollectView != null) {
                    consumed = this.myCollectView.dispatchKeyEvent(event);
                    return consumed;
                }
            }
            if (currentItem != null && currentItem.image.equals("program_collect_old")
                    && collectMode == 2) {
                collectMode = 1;
                posterWall.setCollectMode(1);
                setEditMode(true);
            } else if (mvView != null && mvView.getKeyProtect()
                    && pageType == PageType.MvPage) {
                mvView.dispatchKeyEvent(event);
            } else {
                // shortVideoView is dropped along with contentLayout's children, so showShortVideo
                // would build a new one.
                if (mvView != null) {
                    contentLayout.removeAllViews();
                    shortVideoView = null;
                    mvView.release();
                }

                DataManager.getInstance().clearCache(1);

                NavController.goBack();
            }
        }
        return consumed;
    }

    /*处理mv页面的抬起事件*/
    public boolean onMvKeyUp(KeyEvent event) {
        // Key-up for the carousel is forwarded only when it is key-protected and owns focus;
        // otherwise it is consumed.
        boolean consumed = true;
        if (mvView != null && mvView.getKeyProtect()
                && pageType == PageType.MvPage) {
            consumed = mvView.dispatchKeyEvent(event);
            return consumed;
        }
        return consumed;
    }

    /**
     * Keywords are the current tag ids. Player control is turned on for the carousel when the tag
     * bar is not key-protected.
     */
    @Override
    public VoiceParams getVoiceParams() {
        // 重建语音列表
        refreshVoiceMap();
        VoiceParams param = new VoiceParams();
        param.type = 2;
        param.keywords = new ArrayList<String>(voiceMap.keySet());
        if (currentItem.image.equals("mv_station") && !tagListView.getKeyProtected()) {
            param.playerControl = true;
        }
        return param;
    }

    /**
     * MENU is forwarded to a key-protected carousel, and swallowed while the no-result label shows
     * or no tag is selected. On collect tags it toggles collectMode between 1 and 2. In favourites
     * it toggles collectEditing and forwards the key to the grid. Always returns true.
     */
    public boolean onMenuKey(KeyEvent event) {
        if (currentItem != null
                && currentItem.image.equals("mv_station")
                && mvView != null
                && mvView.getKeyProtect()) {
            mvView.dispatchKeyEvent(event);
            return true;
        }

        TextView noResultView = (TextView) rootView.findViewById(R.id.list_noresult);
        if (noResultView != null && noResultView.getVisibility() == View.VISIBLE) {
            return true;
        }

        if (currentItem == null) {
            return true;
        }

        if (currentItem.image.equals("program_collect_old")) {
            if (collectMode == 1) {
                collectMode = 2;
                posterWall.setCollectMode(2);
                setEditMode(false);
            } else if (collectMode == 2) {
                collectMode = 1;
                posterWall.setCollectMode(1);
                setEditMode(true);
            }
        }

        if (pageType == PageType.TagImageListPage) {
            if (currentItem.image.equals("mv_collect")) {
                tagListView.syncFocusIndex();
                tagListView.dispatchKeyEvent(event);
                tagListView.setFocus(false);

                pageType = PageType.MyCollectPage;
                setArrowsVisible(false);
                myCollectView.setFocus(true);
            }
        }

        if (pageType == PageType.MyCollectPage) {
            if (collectEditing) {
                //退出编辑模式
                collectEditing = false;
                collectEditView.setVisibility(View.INVISIBLE);
                collectEditView.setFocus(true);
                hotNoteText.setText(Html.fromHtml("\u2018<font color='#dbb634'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc990\uaca8\ucc3e\uae30 \ud3b8\uc9d1\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));
                setEditMode(true);
            } else {
                //进入编辑模式
                collectEditing = true;
                setEditMode(false);
            }

            myCollectView.dispatchKeyEvent(event);
        }

        return true;
    }

    /**
     * Inflates the layout and reads page info; without it the page goes back at once. When
     * recovering, it restores pageType, the tag bar state and the content position, and a pending
     * global index wins over the saved listPoster pair. initViews must run before initTagList,
     * which needs the tag bar and adapter; with no cached ListPage the site list is requested and
     * PageRefreshCallback carries on.
     */
    @Override
    public void onCreate() {
        layoutHelper = ViewScaler.getInstance(NavController.getContext());
        rootView = LayoutInflater.from(NavController.getContext()).inflate(R.layout.activity_shortprogramlist, null);
        NavController.getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        playParams = new PageInfo();

        PageInfo params = NavController.getPageInfo();

        if (params == null) {
            NavController.goBack();
        } else {
            category = params.title;
            if (NavController.isRecovering()) {

                pageType = (PageType) NavController
                        .getAttribute("curAreaIndex");

                savedListState = (Range) NavController
                        .getAttribute("listPage_shortVideo");
                dataTimer = new CountdownTimer();

                if (pendingIndex > -1) {
                    savedPosition = new Pair();
                    savedPosition.minimum = pendingIndex % pageSize;
                    savedPosition.maximum = pendingIndex / pageSize;
                    pendingIndex = -1;
                } else {
                    savedPosition = (Pair) NavController
                            .getAttribute("listPoster");
                    if (savedPosition != null)
                        restoredPosition = savedPosition.minimum;
                }
            }

            ListPage page = DataManager.getInstance().getListPage(category);

            initViews();
            NavController.changeAnchor(rootView);

            if (page != null) {
                initTagList();
            } else {
                DataManager.getInstance().requestSiteList(new PageRefreshCallback(this));
            }

            if (AppSettings.getInstance().getChannelIndex() != 0)
                needRefresh = true;

            NavController.getActivity().active = true;
        }

    }

    /**
     * Resets favourites and releases the carousel before the shared teardown.
     */
    @Override
    public void onDestroy() {
        if (myCollectView != null) {
            myCollectView.reset();
        }

        if (mvView != null) {
            mvView.release();
        }

        releaseViews();
    }

    /**
     * Does nothing unless the activity is active and the category's ListPage is cached; carousel
     * and collect tags then get msgCode8 again.
     */
    @Override
    public void onResume() {
        boolean active = NavController.getActivity().active;
        if (active) {
            ListPage page = DataManager.getInstance().getListPage(category);

            if (page == null)
                return;

            pageReady = true;
            if (currentItem != null) {
                if (currentItem.image.equals("mv_station")
                        || currentItem.image.equals("mv_collect")
                        || currentItem.image.equals("program_collect_old"))
                    handler.sendEmptyMessage(msgCode8);
            }
        }
    }

    @Override
    public void onStop() {
        // The tag bar state is saved first, once a tag is selected, and releaseViews runs last so
        // that every view can still report its focus.
        if (currentItem != null)
            saveListState();

        // Stored even when null; initTagList then falls back to the tag bar on recovery.
        NavController.putAttribute("curAreaIndex", pageType);

        if (currentItem == null) {
            // No tag has been selected, so there is no content focus to save.
        } else if (currentItem.image.equals("mv_station")) {
            // The player is released before its last focus is read and saved.
            if (mvView != null) {
                mvView.release();
                NavController.putAttribute("mvPopView",
                        mvView.getLastFocus());
            }
        } else if (currentItem.image.equals("mv_collect")) {
            if (myCollectView != null) {
                NavController.putAttribute("myCollectCustomPage",
                        myCollectView.getLastFocus());
            }
        } else if (currentItem.image.equals("hot_station")) {
            if (shortVideoView != null) {
                NavController.putAttribute("shortVideoPage",
                        shortVideoView.getLastFocus());
            }
        } else if (currentItem.image.equals("singer")) {
            // Paged walls save a Pair of focus slot and current page under listPoster; onCreate
            // reads it back unless pendingIndex is set.
            if (singerWall != null) {
                savedPosition = new Pair();
                savedPosition.minimum = singerWall.getFocusIndex();
                savedPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", savedPosition);
            }
        } else if (currentItem.image.equals("mv_subject")) {
            if (mvSubjectWall != null) {
                savedPosition = new Pair();
                savedPosition.minimum = mvSubjectWall.getFocusIndex();
                savedPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", savedPosition);
            }
        } else if (currentItem.image.equals("mv_top_list")) {
            if (singerWall != null) {
                savedPosition = new Pair();
                savedPosition.minimum = singerWall.getFocusIndex();
                savedPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", savedPosition);
            }
        } else if (currentItem.image.equals("position_item")) {
            if (verticalPosterWall != null) {
                savedPosition = new Pair();
                savedPosition.minimum = verticalPosterWall.getFocusIndex();
                savedPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", savedPosition);
            }
        } else {
            if (posterWall != null) {
                savedPosition = new Pair();
                savedPosition.minimum = posterWall.getFocusIndex();
                savedPosition.maximum = currentPage;
                NavController.putAttribute("listPoster", savedPosition);
            }
        }
        releaseViews();
    }

    /**
     * Returns the carousel from any scaled view to normal size.
     */
    @Override
    public void stopScaleVideo() {
        if (mvView != null) {
            mvView.resetScale();
        }
    }

    /**
     * Set by a voice delete in edit mode, and cleared by resetPage for collect tags.
     */
    boolean deleting = false;

    /**
     * Fills the favourites view from the cached MV collect list, grouped by date; myCollectView
     * must already exist. The page label shows only for a non-empty list. An empty list shows the
     * no-result label, returns focus to the tag bar if favourites held it, and leaves editing.
     */
    void loadCollectData(int collectMode) {
        collectList = DataManager.getInstance().getMvCollectList();

        if (dateGroup == null)
            dateGroup = new DateGroup();

        hotNoteText.setVisibility(View.VISIBLE);
        hotNoteText.setText(Html.fromHtml("\u2018<font color='#dbb634'>\uc635\uc158(\u83dc\u5355)</font>\u2019\ubc84\ud2bc\uc73c\ub85c \uc990\uaca8\ucc3e\uae30 \ud3b8\uc9d1\uc774 \uac00\ub2a5\ud569\ub2c8\ub2e4."));

        if (collectList.size() > 0) {
            showPageNumber(currentPage + 1, totalPages);
        } else {
            collectCountText.setText("");
        }

        myCollectView.setData(dateGroup.group(collectList));

        layoutParams = (RelativeLayout.LayoutParams) myCollectView.getLayoutParams();
        layoutParams.topMargin = (int) (32 * ViewScaler.getInstance(
                NavController.getContext()).getScale());

        myCollectView.setLayoutParams(layoutParams);

        layoutHelper.scaleView(myCollectView);
        if (myCollectView.getVisibility() == View.INVISIBLE)
            myCollectView.setVisibility(View.VISIBLE);

        // Focus is reapplied after the data change, and only when the view already held it.
        if (pageType == PageType.MyCollectPage && myCollectView.getFocus())
            myCollectView.setFocus(true);

        if (collectList.size() == 0) {
            showNoResult(true);
            pageNumText.setVisibility(View.INVISIBLE);

            if (pageType == PageType.MyCollectPage) {
                pageType = PageType.TagImageListPage;
                tagListView.setFocus(true);
                setArrowsVisible(true);
            }

            hotNoteText.setVisibility(View.INVISIBLE);
            collectEditing = false;
            collectEditView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置列表焦点
     *
     * @param tableFocus 是否获取焦点
     */
    private void setListFocus(boolean tableFocus) {
        // true moves focus from the tag bar into content and shows page arrows; false does the
        // reverse. The favourites view follows the flag, and a visible edit bar loses focus when
        // content takes it.
        tagListView.setFocus(!tableFocus);
        setArrowsVisible(!tableFocus);

        if (this.myCollectView != null)
            this.myCollectView.setFocus(tableFocus);

        if (tableFocus == true && collectEditView != null) {
            if (collectEditView.getVisibility() == View.VISIBLE)
                collectEditView.setFocus(false);
        }
    }

    /**
     * Listener objects, each holding a reference back to this page; releaseViews detaches the ones
     * that were given to views.
     */
    private OnTagSelectListener tagCallback = new ItemSelectionHandler(this);

    // 最爱列表回调
    private CollectCustomListener collectCallback = new MvPlayListener(this);

    // mv弹窗
    private MvPopListener mvCallback = new MvStateListener(this);

    // 短视频点击
    private ShortVideoItemCallback shortVideoCallback = new MvItemPlayListener(this);

    /**
     * Receives MV pages requested by showMvStation and loadMoreMv.
     */
    StateCallback mvDataCallback = new SportDataListener(this);

    /**
     * Receives favourites requested by showMyCollect.
     */
    StateCallback collectDataCallback = new ResetDataListener(this);

    private ScrollListener pageChangeListener = new PageChangeListener(this);

    /**
     * Shared by the main poster wall and the MV subject wall; onVoiceSelect also calls it directly
     * with event 3.
     */
    private ScrollListener posterDataCallback = new ListPageScrollListener(this);

    StateCallback tagDataCallback = new ShortCollectListCallback(this);

    private RefreshCallback posterItemCallback = new ProgramItemClickListener(this);

    private ScrollListener verticalCallback = new RelevanceScrollListener(this);

    private RefreshCallback verticalItemCallback = new SportsItemClickListener(this);

    OnIndexChangedListener singerCallback = new MvListScrollListener(this);

    // 歌手点击
    private OnSingerSelectedListener singerItemCallback = new MvItemSelectListener(this);

    /**
     * Run by dataTimer when initTagList restores a saved tag state.
     */
    private Callback dataEvent = new LayoutDoneCallback(this);

    /**
     * Receives vertical-wall pages requested by loadMoreData.
     */
    private StateCallback pageLoadCallback = new CatalogPageLoader(this);

    /**
     * Receives the default, danmu and collect pages that loadPage requests.
     */
    private StateCallback listLoadCallback = new CollectDataLoader(this);

    private StateCallback mvSubjectCallback = new StationPageLoader(this);

    //歌手片单加载
    private StateCallback singerLoadCallback = new SecondaryPageLoader(this);

    private StateCallback mvTopCallback = new TertiaryPageLoader(this);

    StateCallback programPlaybackStarter = new ProgramPlaybackStarter(this);

    StateCallback firstItemPlayStarter = new FirstItemPlayStarter(this);

    StateCallback collectItemPlayStarter = new CollectItemPlayStarter(this);

    /**
     * Receives the index chosen in the delete-all prompt.
     */
    private IndexListener dialogCallback = new PlaybackActionListener(this);

    DataCallback optionsCallback = new CollectOptionsProvider(this);

    DataCallback deleteOptionsCallback = new CollectDeleteOptionsProvider(this);

    DataCallback voiceCollectCallback = new VoiceCollectOptionsProvider(this);

    DataCallback danmuVoiceCallback = new DanmuVoiceOptionsProvider(this);

    DataCallback voiceDeleteCallback = new VoiceDeleteOptionsProvider(this);

    /**
     * Run by hintTimer once initTagList starts it.
     */
    private Callback hintEvent = new PageCloseCallback(this);

}
