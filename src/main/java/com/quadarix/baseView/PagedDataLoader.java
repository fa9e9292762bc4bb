/*
 * Serves the items of one category by position, splitting positions into 1-based pages of pageSize
 * and caching loaded pages. The constructor reads request ids from PageInfo and chooses total and
 * pageSize: 10-item pages for paged categories, and a single page the size of the whole list for
 * list categories. getItem requests missing pages through the shared PageLoadHandler and returns
 * null until they arrive. loadPageFor starts a tracked wait that the handler ends by selecting the
 * waiting position through completeListener.
 */
package com.quadarix.baseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;

public class PagedDataLoader {
    String category;
    FocusGridController completeListener;
    DataManager dataManager;
    /**
     * True from loadPageFor until the awaited page is stored or clearLoading runs; getItem returns
     * null for every position meanwhile.
     */
    boolean loading;
    /**
     * Starts false, so getItem sends no requests until setLoadEnabled(true) is called, which
     * PageLoadHandler does after each result.
     */
    private boolean loadEnabled;
    /**
     * One handler serves every request, so any result triggers the same scan of pendingPages.
     */
    private StateCallback loadCallback = new PageLoadHandler(this);
    String listId;
    /**
     * Maps a 1-based page number to a copied list of that page's items.
     */
    Map pageCache;
    PageChangeListener pageListener;
    private int pageSize;
    int pendingPage;
    /**
     * Page numbers requested but not yet stored; PageLoadHandler only stores pages still listed
     * here.
     */
    Set pendingPages;
    int pendingPosition;
    private String requestKey;
    private int requestType;
    String sourceId;
    private String requestTag;
    private int total;

    public PagedDataLoader(PageInfo program, DataManager dataMgr, String type) {
        this.listId = program.lastPlayed;
        this.dataManager = dataMgr;
        this.category = type;
        this.sourceId = program.subtitle;
        this.requestKey = program.title;
        this.requestType = program.episodeIndex;
        this.requestTag = program.cover;
        // Paged categories take total from the positionX of the info object returned for the list
        // or category.
        if ("singer".equals(this.category)) {
            this.total = this.dataManager.getSingerInfo(this.listId).positionX;
            this.pageSize = 10;
        } else if ("mv_subject".equals(this.category)) {
            this.total = this.dataManager.getMvSubjectInfo(this.listId).positionX;
            this.pageSize = 10;
        } else if ("mv_collect".equals(this.category)) {
            this.total = this.dataManager.getMvCollectList().size();
            // pageSize equal to total puts every position below total on page 1, with position %
            // pageSize equal to the position itself.
            this.pageSize = this.total;
        } else if ("short_Relevance".equals(this.category)) {
            this.total = this.dataManager.getResembleList().size();
            this.pageSize = this.total;
        } else if ("sport_court".equals(this.category)) {
            this.total = ContentRequestManager.getInstance().getSportCourtList().size();
            this.pageSize = this.total;
        } else if ("sport_collection".equals(this.category)) {
            this.total = ContentRequestManager.getInstance().getSportCollectionList().size();
            this.pageSize = this.total;
        } else if ("code_for_sport_player".equals(this.category)) {
            if (ContentRequestManager.getInstance().getProgramInfo(this.sourceId) != null) {
                this.total = ContentRequestManager.getInstance().getPictureAlbumCount();
                this.pageSize = 10;
            }
        } else if ("pictureAlbum".equals(this.category)) {
            this.total = ContentRequestManager.getInstance().getPicAlbumList().size();
            this.pageSize = this.total;
        } else {
            this.total = this.dataManager.getGridPosition(this.category).positionX;
            this.pageSize = 10;
        }
        this.pendingPages = new HashSet();
        this.pageCache = new HashMap();
    }

    /**
     * Builds a new ArrayList holding the same element references, or returns null for null input;
     * the List overload does the same for any List.
     */
    public ArrayList copyList(ArrayList preList) {
        if (preList == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < preList.size(); i++) {
            list.add(preList.get(i));
        }
        return list;
    }

    public ArrayList copyList(List preList) {
        if (preList == null) {
            return null;
        }
        ArrayList list = new ArrayList();
        for (int i = 0; i < preList.size(); i++) {
            list.add(preList.get(i));
        }
        return list;
    }

    public void clearLoading() {
        this.loading = false;
    }

    public void setPageListener(PageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setCompleteListener(FocusGridController listener) {
        this.completeListener = listener;
    }

    /**
     * Pending pages are cleared in both directions, so a result that arrives afterwards for an
     * earlier request finds no entry and is not stored.
     */
    public void setLoadEnabled(boolean enabled) {
        this.pendingPages.clear();
        this.loadEnabled = enabled;
    }

    /**
     * Example: index 23 with pageSize 10 checks page 3.
     */
    public boolean isPageCached(int index) {
        return this.pageCache.containsKey(Integer.valueOf((index / this.pageSize) + 1));
    }

    public int getTotal() {
        return this.total;
    }

    public Object getItem(int position) {
        // Example: position 23 with pageSize 10 reads page 3, item 3.
        int pageNo = (position / this.pageSize) + 1;
        if (this.pendingPages.contains(Integer.valueOf(pageNo)) || this.loading) {
            return null;
        }
        List list;
        // List categories ignore pageCache and copy the current source list on every call.
        if ("short_Relevance".equals(this.category)) {
            list = copyList((List) this.dataManager.getResembleList());
        } else if ("mv_collect".equals(this.category)) {
            list = copyList((List) this.dataManager.getMvCollectList());
        } else if ("sport_court".equals(this.category)) {
            list = copyList((List) ContentRequestManager.getInstance().getSportCourtList());
        } else if ("sport_collection".equals(this.category)) {
            list = copyList((List) ContentRequestManager.getInstance().getSportCollectionList());
        } else if ("pictureAlbum".equals(this.category)) {
            list = copyList(ContentRequestManager.getInstance().getPicAlbumList());
        } else {
            list = (List) this.pageCache.get(Integer.valueOf(pageNo));
            if (list == null) {
                // page not cached yet: request it and report nothing for now
                if (this.loadEnabled) {
                    // Marked pending before the request, so repeated calls for the same page
                    // return null early instead of requesting it again.
                    this.pendingPages.add(Integer.valueOf(pageNo));
                    if ("singer".equals(this.category)) {
                        this.dataManager.requestSingerPage(this.listId, this.pageSize, pageNo, this.loadCallback);
                    } else if ("mv_subject".equals(this.category)) {
                        this.dataManager.requestSubjectPage(this.listId, this.pageSize, pageNo, this.loadCallback);
                    } else if ("code_for_sport_player".equals(this.category)) {
                        ContentRequestManager.getInstance().requestSportProgramList(this.requestKey, this.sourceId, this.requestType, this.pageSize, pageNo, false, this.loadCallback);
                    } else if (!"pictureAlbum".equals(this.category)) {
                        // The literal 10 matches pageSize, because only categories given 10-item
                        // pages in the constructor reach this branch.
                        this.dataManager.requestProgramPage(this.requestKey, this.category, this.requestType, 10, pageNo, false, this.loadCallback);
                    }
                }
                return null;
            }
        }
        if (list == null) {
            return null;
        }
        int indexInPage = position % this.pageSize;
        // Returns null when the index falls past the end of a short last page.
        return indexInPage >= list.size() ? null : list.get(indexInPage);
    }

    /**
     * Unlike getItem, this requests the page even when it is cached or loading is disabled, and it
     * makes getItem return null everywhere until the page arrives.
     */
    public void loadPageFor(int position) {
        int pageNo = (position / this.pageSize) + 1;
        this.pendingPosition = position;
        this.pendingPage = pageNo;
        this.loading = true;
        this.pendingPages.add(Integer.valueOf(pageNo));
        if ("singer".equals(this.category)) {
            this.dataManager.requestSingerPage(this.listId, this.pageSize, pageNo, this.loadCallback);
        } else if ("mv_subject".equals(this.category)) {
            this.dataManager.requestSubjectPage(this.listId, this.pageSize, pageNo, this.loadCallback);
        } else if ("mv_collect".equals(this.category)) {
            // These list categories request their whole list, without a page number.
            this.dataManager.requestMvCollectList(this.loadCallback);
        } else if ("short_Relevance".equals(this.category)) {
            this.dataManager.loadResembleList(this.requestTag, this.loadCallback);
        }
        // This choice continues the chain above, so only categories not handled there
        // send requestProgramList.
        else if ("code_for_sport_player".equals(this.category)) {
            ContentRequestManager.getInstance().requestSportProgramList(this.requestKey, this.sourceId, this.requestType, this.pageSize, pageNo, false, this.loadCallback);
        } else {
            this.dataManager.requestProgramPage(this.requestKey, this.category, this.requestType, 10, pageNo, false, this.loadCallback);
        }
    }
}
