/*
 * Splits a category's program list into numbered pages starting at 1 and serves items to a grid by
 * absolute index. The constructor picks totalCount and pageSize from the category string.
 * requestPage starts a load for the page holding an index and sets loading, and while it is set
 * getItemAt returns null for every index. CategoryPageLoadCallback is shared by all requests; it
 * moves arrived pages from pendingPages into loadedPages, calls reset(true) and notifies the
 * listener and grid controller. getItemAt serves whole-list categories straight from their source
 * and others from loadedPages, and it requests a missing page only after reset(true) has set
 * reloading.
 */
package com.quadarix.baseView;

import android.annotation.SuppressLint;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SortType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
class CategoryPager {

    /**
     * Id passed to the singer, subject and kids station lookups; taken from PageInfo.lastPlayed.
     */
    String categoryId;
    String category;
    /**
     * Taken from PageInfo.subtitle and used by the code_for_sport_player lookups.
     */
    String sourceId;
    /**
     * From PageInfo.title; passed as the first argument of the program, sport, kids and relevance
     * requests.
     */
    private String sourceKey;
    /**
     * From PageInfo.episodeIndex; passed alongside sourceKey to the program, sport and kids
     * requests.
     */
    private int sourceType;
    /**
     * From PageInfo.cover; used as the id for the resemble and play-relevance requests.
     */
    private String extraId;
    /**
     * extraA and extraB come from PageInfo.audio and PageInfo.sound and are only passed to
     * requestMvTopList.
     */
    private String extraA;
    private String extraB;
    /**
     * From PageInfo.url; used by the mv top list, kids hot song, kids detail and subject requests.
     */
    String cid;

    DataManager contentManager;
    /**
     * One callback serves every request this pager makes, so each completion is matched against
     * pendingPages rather than against the request that caused it.
     */
    private StateCallback loadCallback = new CategoryPageLoadCallback(this);

    /**
     * Set by requestPage and cleared either by the callback when currentPage arrives or by
     * finishLoading; while it is true, getItemAt returns null for every index.
     */
    boolean loading;
    /**
     * False until reset(true) is called, either by the callback or by a caller. It gates the
     * on-demand requests in getItemAt, so nothing is fetched there before that.
     */
    private boolean reloading;
    /**
     * Divisor in every index-to-page step, so it must be non-zero before getItemAt, requestPage or
     * isPageLoaded runs.
     */
    private int pageSize;
    /**
     * Item count for the whole category. It is zero when the source list is empty or when
     * code_for_sport_player has no program info.
     */
    private int totalCount;
    /**
     * requestedIndex and currentPage hold the index and page of the last requestPage call; the
     * callback reselects requestedIndex once currentPage arrives.
     */
    int requestedIndex;
    int currentPage;

    /**
     * Optional; told to select requestedIndex after the requested page loads.
     */
    ExhibitionGridController scrollCallback;
    PageListener listener;

    /**
     * Pages requested but not yet stored. getItemAt returns null for them and does not request
     * them again, and reset clears the whole set.
     */
    Set<Integer> pendingPages;

    /**
     * Maps an Integer page number to a List<ProgramItem>. CategoryPageLoadCallback fills it.
     */
    Map loadedPages;

    public CategoryPager(PageInfo playParams, DataManager contentManager,
                         String category) {
        this.categoryId = playParams.lastPlayed;
        this.contentManager = contentManager;
        this.category = category;
        this.sourceId = playParams.subtitle;
        this.sourceKey = playParams.title;
        this.sourceType = playParams.episodeIndex;
        this.extraId = playParams.cover;
        this.cid = playParams.url;
        this.extraA = playParams.audio;
        this.extraB = playParams.sound;

        // Paged server categories take the total from GridPosition.positionX and use 10 items per
        // page.
        if ("singer".equals(this.category)) {
            GridPosition page = this.contentManager.getSingerInfo(categoryId);
            this.totalCount = page.positionX;
            pageSize = 10;
        } else if ("mv_subject".equals(this.category)) {
            GridPosition page = this.contentManager.getMvSubjectInfo(categoryId);
            this.totalCount = page.positionX;
            pageSize = 10;
        } else if ("mv_collect".equals(this.category)) {
            // Whole-list categories use the list length as page size, which puts every item on
            // page 1: with 23 items, index 22 gives page 22 / 23 + 1 = 1 and offset 22.
            this.totalCount = this.contentManager.getMvCollectList().size();
            pageSize = totalCount;
        } else if ("short_Relevance".equals(this.category)) {
            this.totalCount = this.contentManager.getResembleList().size();
            pageSize = totalCount;
        } else if ("sport_court".equals(this.category)) {
            totalCount = ContentRequestManager.getInstance().getSportCourtList().size();
            pageSize = totalCount;
        } else if ("sport_collection".equals(this.category)) {
            totalCount = ContentRequestManager.getInstance().getSportCollectionList().size();
            pageSize = totalCount;
        } else if ("kids_station".equals(this.category)) {
            // kids_station, danmu and code_for_sport_player take their page size from
            // PageInfo.width.
            totalCount = KidParserHelper.getInstance().getStationTotalInfo(this.categoryId).positionX;
            pageSize = playParams.width;
        } else if (this.category.contains("danmuzhuanqu")) {
            String sortType = SortType.SORT_HOT;
            if (this.category.contains(SortType.SORT_NEW)) {
                sortType = SortType.SORT_NEW;
            }

            GridPosition itemPage = ContentRequestManager.getInstance().onTextSelected(sortType);
            totalCount = itemPage.positionX;
            pageSize = playParams.width;
        } else if ("code_for_sport_player".equals(this.category)) {
            // When no program info exists, totalCount and pageSize both stay 0.
            if (ContentRequestManager.getInstance().getProgramInfo(sourceId) != null) {
                totalCount = ContentRequestManager.getInstance().getProgramInfo(sourceId).positionX;
                pageSize = playParams.width;
            }
        } else if ("mv_top_list".equals(this.category)) {
            this.totalCount = contentManager.getRankPage().positionX;
            pageSize = 10;
        } else if ("kids_hot_music_song".equals(this.category)) {
            this.totalCount = KidParserHelper.getInstance().getHotSongTotalInfo(cid).positionX;
            pageSize = 10;
        } else if ("kids_hot_music_episode".equals(this.category)) {
            totalCount = KidParserHelper.getInstance().getDetailInfo().extras.size();
            pageSize = totalCount;
        } else if ("kids_music_collect".equals(this.category)) {
            totalCount = contentManager.getKidsMusicCollectList().size();
            pageSize = totalCount;
        } else if ("kids_sleep".equals(this.category)) {
            totalCount = contentManager.getKidsSleepList().size();
            pageSize = totalCount;
        } else if ("sport_play_relevance".equals(this.category)) {
            totalCount = contentManager.getSportPlayRelevanceList().size();
            pageSize = totalCount;
        } else if ("subject_time_axis".equals(this.category)) {
            totalCount = contentManager.getSubjectItems().size();
            pageSize = totalCount;
        } else {
            // Any other category gets its total by category name and 10 items per page, matching
            // the literal 10 passed to requestProgramPage.
            GridPosition page = contentManager.getGridPosition(this.category);
            this.totalCount = page.positionX;
            pageSize = 10;
        }

        pendingPages = new HashSet();
        loadedPages = new HashMap();

        // Page 1 is stored up front for subject_time_axis, so isPageLoaded reports it as loaded
        // before any request.
        if ("subject_time_axis".equals(this.category)) {
            List<ProgramItem> list = contentManager.getSubjectItems();
            loadedPages.put(1, list);
        }
    }

    /**
     * 返回指定位置的数据项
     * 如果当前是要获取的数据在加载页中，返回空
     * 如果当前要的数据不在已有数据页中，按需开始加载要的数据，然后返回空
     */
    public ProgramItem getItemAt(int index) {
        // Pages are 1-based: with pageSize 10, index 25 gives page 3 and offset 5 below.
        int page = index / pageSize + 1;
        // Any running load blocks every index, not only the indexes on the loading page.
        if (pendingPages.contains(page) || loading) {
            return null;
        }

        List<ProgramItem> items = null;
        // Whole-list categories read their source list on every call and ignore loadedPages.
        // kids_music_collect, kids_sleep and subject_time_axis read DataManager.getInstance()
        // rather than the contentManager field.
        if("short_Relevance".equals(category)) {
            items = this.contentManager.getResembleList();
        } else if ("mv_collect".equals(category)) {
            items = this.contentManager.getMvCollectList();
        } else if ("sport_court".equals(category)) {
            items = ContentRequestManager.getInstance().getSportCourtList();
        } else if ("sport_collection".equals(category)) {
            items = ContentRequestManager.getInstance().getSportCollectionList();
        } else if ("kids_hot_music_episode".equals(category)) {
            items = KidParserHelper.getInstance().getDetailInfo().extras;
        } else if ("kids_music_collect".equals(category)) {
            items = DataManager.getInstance().getKidsMusicCollectList();
        } else if ("kids_sleep".equals(category)) {
            items = DataManager.getInstance().getKidsSleepList();
        } else if ("subject_time_axis".equals(category)) {
            items = DataManager.getInstance().getSubjectItems();
        } else if ("sport_play_relevance".equals(category)) {
            items = this.contentManager.getSportPlayRelevanceList();
        } else {
            // Paged categories are served only from pages the callback has stored.
            items = (List<ProgramItem>) loadedPages.get(page);

            if (items == null) {
                if (reloading) {
                    // Marking the page pending first makes later calls for that page return null
                    // early until the callback's reset clears the set, so each page is requested
                    // once per round.
                    pendingPages.add(page);
                    if ("singer".equals(category)) {
                        contentManager.requestSingerPage(categoryId, pageSize, page, loadCallback);
                    } else if ("mv_subject".equals(category)) {
                        contentManager.requestSubjectPage(categoryId, pageSize, page, loadCallback);
                    } else if ("mv_top_list".equals(this.category)) {
                        contentManager.requestMvTopList(extraA, extraB, cid, pageSize, page, loadCallback);
                    } else if ("code_for_sport_player".equals(this.category)) {
                        ContentRequestManager
                                .getInstance()
                                .requestSportProgramList(sourceKey,sourceId,sourceType,
                                        pageSize,page,false,loadCallback);
                    } else if (this.category.contains("danmuzhuanqu")) {
                        requestDanmuPage(page);
                    } else if ("kids_station".equals(category)) {
                        KidParserHelper.getInstance().loadStationList(sourceKey,categoryId,
                                sourceType,pageSize,page,loadCallback);
                    } else if ("kids_hot_music_song".equals(category)) {
                        KidParserHelper.getInstance().loadHotSongList(sourceKey,cid,sourceType,
                                pageSize,page,loadCallback);
                    } else {
                        contentManager
                                .requestProgramPage(sourceKey,category,sourceType,10,page,false,loadCallback);
                    }
                }
                // Returns null whether or not a request went out; the item appears once the
                // callback stores the page and the listener prompts a re-read.
                return null;
            }
        }

        if (items == null) return null;
        // Offset within the page; for whole-list categories the page is 1, so this equals index.
        int i = index % pageSize;
        // A short last page, or a list shorter than totalCount, gives null instead of an index
        // error.
        if (i >= items.size()) return null;

        return items.get(i);
    }

    /**
     * Ends a load without touching pendingPages, so the requested page stays blocked in getItemAt
     * until a reset clears it.
     */
    public void finishLoading() {
        loading = false;
    }

    public void setScrollCallback(ExhibitionGridController scrollCallback) {
        this.scrollCallback = scrollCallback;
    }

    public void setListener(PageListener l) {
        listener = l;
    }

    /**
     * Clears every pending page and copies clearRequested into reloading, so reset(false) stops
     * getItemAt from requesting missing pages.
     */
    public void reset(boolean clearRequested) {
        pendingPages.clear();
        reloading = clearRequested;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Marks a load in progress. CategoryPageLoadCallback ends it, and reselects requestedIndex, only when
     * the page equal to currentPage arrives. Example: pageSize 10, index 25 gives page 3.
     */
    public void requestPage(int index) {
        int page = index / pageSize + 1;
        requestedIndex = index;
        currentPage = page;
        loading = true;
        // Marked pending before the request, so getItemAt returns null for it and the callback's
        // scan can find it.
        pendingPages.add(page);
        /*
         * 请求第page页的数据
		 */
        if ("singer".equals(category)) {
            contentManager.requestSingerPage(categoryId, pageSize, page, loadCallback);
        } else if ("mv_subject".equals(category)) {
            contentManager.requestSubjectPage(categoryId, pageSize, page, loadCallback);
        } else if ("mv_collect".equals(category)) {
            // Whole-list categories fetch their entire list and ignore page; the callback then
            // stores it under whichever pending page it scans first.
            contentManager.requestMvCollectList(loadCallback);
        } else if ("short_Relevance".equals(category)) {
            contentManager.loadResembleList(extraId, loadCallback);
        } else if ("mv_top_list".equals(this.category)) {
            contentManager.requestMvTopList(extraA, extraB, cid, pageSize, page, loadCallback);
        } else if ("kids_hot_music_song".equals(category)) {
            KidParserHelper.getInstance().loadHotSongList(sourceKey,cid,sourceType,pageSize,page,loadCallback);
        } else if ("kids_hot_music_episode".equals(category)) {
            KidParserHelper.getInstance().loadDetail(cid, loadCallback);
        } else if ("kids_music_collect".equals(category)) {
            contentManager.requestKidsMusicCollectList(loadCallback);
        } else if ("kids_sleep".equals(category)) {
            contentManager.requestKidsSleepList(loadCallback);
        } else if ("subject_time_axis".equals(category)) {
            contentManager.requestSubject(cid, loadCallback);
        } else if ("code_for_sport_player".equals(this.category)) {
            ContentRequestManager
                    .getInstance()
                    .requestSportProgramList(sourceKey,sourceId,sourceType,
                            pageSize,page,false,loadCallback);
        } else if ("sport_play_relevance".equals(this.category)) {
            contentManager.requestPlayRelevance(extraId,sourceKey,loadCallback);
        } else if (this.category.contains("danmuzhuanqu")) {
            requestDanmuPage(page);
        } else if ("kids_station".equals(category)) {
            KidParserHelper.getInstance().loadStationList(sourceKey,categoryId,
                    sourceType,pageSize,page,loadCallback);
        } else {
            // Fallback for any unmatched category, with a fixed page size of 10.
            contentManager
                    .requestProgramPage(sourceKey,category,sourceType,10,page,false,loadCallback);
        }
    }

    /** Requests a page of the danmu area, sorted by "new" when the category names it, else by "hot". */
    private void requestDanmuPage(int page) {
        String sortType = SortType.SORT_HOT;
        if(this.category.contains(SortType.SORT_NEW)) {
            sortType = SortType.SORT_NEW;
        }
        ContentRequestManager
                .getInstance()
                .requestDanmuProgramList(sortType,
                        pageSize,page,false,"danmuzhuanqu",loadCallback);
    }

    public boolean isPageLoaded(int index) {
        // Checks loadedPages only, so a whole-list category counts as loaded only after the
        // callback has stored its list; subject_time_axis counts as loaded from construction.
        int page = index / pageSize + 1;
        return loadedPages.containsKey(page);
    }

}
