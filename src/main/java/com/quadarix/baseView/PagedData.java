/*
 * Gives indexed access to one content type's ProgramItems, mapping an absolute index to a 1-based
 * page (index / pageSize + 1) and a slot (index % pageSize). Pages come from a cache, then from
 * synchronous DataManager or ContentRequestManager lookups. Missing pages are requested
 * asynchronously through PageLoadCallback, which fills the cache. requestPage starts a load the
 * caller waits on. When that page arrives, the callback notifies the ChangeListener and asks the
 * PosterRowController to jump to the waiting index.
 */
package com.quadarix.baseView;

import android.annotation.SuppressLint;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ProgramPage;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressLint({"UseSparseArrays"})
class PagedData {
    ChangeListener changeListener;
    String extraKey;
    // These hold the index and page recorded by requestPage. PageLoadCallback jumps to
    // pendingIndex only when the page it loaded equals pendingPage.
    int pendingIndex;
    int pendingPage;
    PosterRowController pageListener;
    private int pageSize;
    // Maps a 1-based page number (Integer) to that page's item list, filled by getItem's
    // synchronous lookups and by PageLoadCallback.
    Map pageCache;
    // Page numbers with a request in flight. getItem returns null for them rather than asking
    // again, until setReloading clears the set.
    Set loadingPages;
    // Set by requestPage and cleared when PageLoadCallback loads the pending page, or by
    // clearLoading. While set, getItem returns null for every index.
    boolean loading;
    DataManager dataSource;
    String sourceId;
    String type;
    private int total;
    private int filterType;
    private String year;
    private String week;
    private String title;
    private String subType;
    private String channel;
    // Starts false. getItem issues its own asynchronous requests only while this is true, and
    // PageLoadCallback sets it after each load.
    private boolean reloading;
    // One callback instance is shared by every request, so every reply goes through the same
    // loadingPages scan.
    private StateCallback loadCallback = new PageLoadCallback(this);

    // Copies request parameters from PageInfo fields whose names do not match their use.
    // lastPlayed is the source id, subtitle the extra key, title the channel and cover the
    // resemble-list title. url, audio and sound become the top-list subType, year and week. It
    // then sets total and pageSize for the type.
    public PagedData(PageInfo startParam, DataManager dataSource, String previewType) {
        this.sourceId = startParam.lastPlayed;
        this.dataSource = dataSource;
        this.type = previewType;
        this.extraKey = startParam.subtitle;
        this.channel = startParam.title;
        this.filterType = startParam.episodeIndex;
        this.title = startParam.cover;
        this.subType = startParam.url;
        this.year = startParam.audio;
        this.week = startParam.sound;
        if ("singer".equals(this.type)) {
            this.total = this.dataSource.getSingerInfo(this.sourceId).positionX;
            this.pageSize = 10;
        } else if ("mv_subject".equals(this.type)) {
            this.total = this.dataSource.getMvSubjectInfo(this.sourceId).positionX;
            this.pageSize = 10;
        } else if ("mv_collect".equals(this.type)) {
            this.total = this.dataSource.getMvCollectList().size();
            // Whole-list types keep everything on page 1 by setting pageSize to total; an empty
            // list still gets a pageSize of 1, since every index calculation divides by pageSize.
            this.pageSize = Math.max(this.total, 1);
        } else if ("short_Relevance".equals(this.type)) {
            this.total = dataSource.getResembleList().size();
            this.pageSize = Math.max(this.total, 1);
        } else if ("sport_court".equals(this.type)) {
            this.total = ContentRequestManager.getInstance().getSportCourtList().size();
            this.pageSize = Math.max(this.total, 1);
        } else if ("sport_collection".equals(this.type)) {
            this.total = ContentRequestManager.getInstance().getSportCollectionList().size();
            this.pageSize = Math.max(this.total, 1);
        } else if ("code_for_sport_player".equals(this.type)) {
            this.total = ContentRequestManager.getInstance().getProgramInfo(this.extraKey).total;
            // pageSize comes from the PageInfo width, which must be positive because every index
            // in this class is divided by pageSize.
            this.pageSize = startParam.width;
        } else if ("mv_top_list".equals(this.type)) {
            this.total = dataSource.getRankPage().positionX;
            this.pageSize = 10;
        } else {
            this.total = this.dataSource.getGridPosition(this.type).positionX;
            this.pageSize = 10;
        }
        this.loadingPages = new HashSet();
        this.pageCache = new HashMap();
    }

    // Returns the item at an absolute index, or null while its page is loading or unavailable, or
    // when the slot is past the page's end. For example, with pageSize 10, index 23 is page 3,
    // slot 3.
    public ProgramItem getItem(int currentIndex) {
        ProgramItem item;
        int pageIndex = currentIndex / this.pageSize + 1;
        // Nothing is looked up while a requestPage wait is in progress or while this page is
        // already being requested.
        if (!this.loadingPages.contains(pageIndex) && !this.loading) {
            List list;
            if ("short_Relevance".equals(this.type)) {
                list = dataSource.getResembleList();
            } else if ("mv_collect".equals(this.type)) {
                list = dataSource.getMvCollectList();
            } else if ("sport_court".equals(this.type)) {
                list = ContentRequestManager.getInstance().getSportCourtList();
            } else if ("sport_collection".equals(this.type)) {
                list = ContentRequestManager.getInstance().getSportCollectionList();
            } else {
                list = (List) this.pageCache.get(pageIndex);
                if (list == null) {
                    // look the page up in the data source before requesting it
                    ProgramPage page;
                    if ("singer".equals(this.type)) {
                        page = this.dataSource.getSingerPage(this.sourceId, pageIndex);
                    } else if ("mv_subject".equals(this.type)) {
                        page = this.dataSource.getSubjectPage(this.sourceId, pageIndex);
                    } else if ("code_for_sport_player".equals(this.type)) {
                        page = ContentRequestManager.getInstance().getProgramListPage(this.extraKey, pageIndex);
                    } else {
                        page = this.dataSource.getItemPage(this.type, pageIndex);
                    }
                    list = page == null ? null : page.items;
                    if (list != null) {
                        this.pageCache.put(pageIndex, list);
                    }
                    // A miss is requested only while reloading is on. The page is marked loading
                    // first, so later calls return null instead of requesting it again.
                    if (list == null && this.reloading) {
                        this.loadingPages.add(Integer.valueOf(pageIndex));
                        if ("singer".equals(this.type)) {
                            this.dataSource.requestSingerPage(this.sourceId, this.pageSize, pageIndex, this.loadCallback);
                        } else if ("mv_subject".equals(this.type)) {
                            this.dataSource.requestSubjectPage(this.sourceId, this.pageSize, pageIndex, this.loadCallback);
                        } else if ("mv_top_list".equals(this.type)) {
                            this.dataSource.requestMvTopList(this.year, this.week, this.subType, this.pageSize, pageIndex, this.loadCallback);
                        } else if ("code_for_sport_player".equals(this.type)) {
                            ContentRequestManager.getInstance().requestSportProgramList(this.channel, this.extraKey, this.filterType, this.pageSize, pageIndex, false, this.loadCallback);
                        } else {
                            // This request always asks for 10 items, matching the pageSize the
                            // constructor gives these types.
                            this.dataSource.requestProgramPage(this.channel, this.type, this.filterType, 10, pageIndex, false, this.loadCallback);
                        }
                    }
                    if (list == null) {
                        return null;
                    }
                }
            }
            if (list == null) {
                item = null;
            } else {
                // On a short last page the slot can pass the list's end. With pageSize 10 and 23
                // items, index 25 is slot 5 of the 3-item page 3, so it returns null.
                int indexInPage = currentIndex % this.pageSize;
                item = indexInPage < list.size() ? (ProgramItem) list.get(indexInPage) : null;
            }
        } else {
            item = null;
        }
        return item;
    }

    // Ends a requestPage wait without a jump and leaves loadingPages unchanged.
    public void clearLoading() {
        this.loading = false;
    }

    public void setChangeListener(ChangeListener callback) {
        this.changeListener = callback;
    }

    public void setPageListener(PosterRowController pageListener) {
        this.pageListener = pageListener;
    }

    // Clearing every loading mark lets getItem request those pages again.
    public void setReloading(boolean reloading) {
        this.loadingPages.clear();
        this.reloading = reloading;
    }

    public int getTotal() {
        return this.total;
    }

    // Starts a load the caller waits on. It records the index and page and sets loading, so
    // getItem returns null everywhere; then it marks and requests the page. mv_collect and
    // short_Relevance reload their whole list instead. For example, with pageSize 10, index 37
    // requests page 4.
    public void requestPage(int index) {
        int pageNoWithIndex = index / this.pageSize + 1;
        this.pendingIndex = index;
        this.pendingPage = pageNoWithIndex;
        this.loading = true;
        this.loadingPages.add(Integer.valueOf(pageNoWithIndex));
        if ("singer".equals(this.type)) {
            this.dataSource.requestSingerPage(this.sourceId, this.pageSize, pageNoWithIndex, this.loadCallback);
        } else if ("mv_subject".equals(this.type)) {
            this.dataSource.requestSubjectPage(this.sourceId, this.pageSize, pageNoWithIndex, this.loadCallback);
        } else if ("mv_collect".equals(this.type)) {
            this.dataSource.requestMvCollectList(this.loadCallback);
        } else if ("short_Relevance".equals(this.type)) {
            this.dataSource.loadResembleList(this.title, this.loadCallback);
        } else if ("mv_top_list".equals(this.type)) {
            this.dataSource.requestMvTopList(this.year, this.week, this.subType, this.pageSize, pageNoWithIndex, this.loadCallback);
        } else if ("code_for_sport_player".equals(this.type)) {
            ContentRequestManager.getInstance().requestSportProgramList(this.channel, this.extraKey, this.filterType, this.pageSize, pageNoWithIndex, false, this.loadCallback);
        } else {
            this.dataSource.requestProgramPage(this.channel, this.type, this.filterType, 10, pageNoWithIndex, false, this.loadCallback);
        }
    }

    // Checks only the cache, so types that getItem reads straight from a list count as loaded only
    // after PageLoadCallback has cached their page 1.
    public boolean isPageLoaded(int targetIndex) {
        return this.pageCache.containsKey(targetIndex / this.pageSize + 1);
    }
}
