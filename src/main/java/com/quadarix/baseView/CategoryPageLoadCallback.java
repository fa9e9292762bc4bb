/*
 * Finishes loads that CategoryPager starts. On state 2 it scans the pager's pendingPages and finds
 * the first page for which the category's source now returns a non-null page. It stores that
 * page's items in loadedPages and removes the page from pendingPages. It then calls reset(true),
 * notifies the PageListener, and, if the stored page is the currentPage set by requestPage, ends
 * loading and asks the grid controller to select requestedIndex. Other states are ignored, and all
 * state lives in the pager's package-private fields, which are read and written directly.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.ItemPage;
import com.quadarix.model.SortType;

class CategoryPageLoadCallback implements StateCallback {

    /**
     * The pager whose fields this callback reads and changes; the pager creates one callback for
     * itself in its field initializer.
     */
    final CategoryPager owner;

    CategoryPageLoadCallback(CategoryPager catPager) {
        owner = catPager;
    }
    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            // Stays -1 when no pending page yields data, so the currentPage check below fails and
            // loading stays set.
            int pullDataPage = -1;

            // pendingPages is a HashSet, so iteration order is unspecified; only one page is
            // stored per call because the loop breaks on the first hit.
            for (Integer page : owner.pendingPages) { // 在待拉取数据的页面集合中寻找拉取到数据的页
                ItemPage itemPage = null;
                if("singer".equals(owner.category)) {
                    itemPage = owner.contentManager.getSingerPage(owner.categoryId, page.intValue());
                } else if("mv_subject".equals(owner.category)) {
                    itemPage = owner.contentManager.getSubjectPage(owner.categoryId, page.intValue());
                } else if ("mv_collect".equals(owner.category)) {
                    // Whole-list categories wrap the entire list as one page with total 1,
                    // whatever page number is asked. They never give a null page here, so the
                    // first pending page scanned is always taken.
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getMvCollectList();
                    itemPage.total = 1;
                } else if ("short_Relevance".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getResembleList();
                    itemPage.total = 1;
                } else if ("sport_court".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = ContentRequestManager.getInstance().getSportCourtList();
                    itemPage.total = 1;
                } else if ("sport_collection".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = ContentRequestManager.getInstance().getSportCollectionList();
                    itemPage.total = 1;
                } else if (owner.category.contains("danmuzhuanqu")) {
                    String sortType = SortType.SORT_HOT;
                    if (owner.category.contains(SortType.SORT_NEW)) {
                        sortType = SortType.SORT_NEW;
                    }
                    itemPage = ContentRequestManager.getInstance().getDanmuProgramPage(sortType,page.intValue());
                } else if ("kids_station".equals(owner.category)) {
                    itemPage = KidParserHelper.getInstance().getStationProgramDetail(owner.categoryId,page.intValue());
                } else if ("code_for_sport_player".equals(owner.category)) {
                    itemPage = ContentRequestManager.getInstance().getProgramListPage(owner.sourceId,page.intValue());
                } else if ("mv_top_list".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getTopList(page.intValue());
                    itemPage.total = 1;
                } else if ("kids_hot_music_song".equals(owner.category)) {
                    itemPage = new ItemPage();
                    // Only the items of the fetched page are kept, and total is forced to 1.
                    itemPage.items = KidParserHelper.getInstance().getHotSongProgramDetail(owner.cid,page.intValue()).items;
                    itemPage.total = 1;
                } else if ("kids_hot_music_episode".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = KidParserHelper.getInstance().getDetailInfo().extras;
                    itemPage.total = 1;
                } else if ("kids_music_collect".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getKidsMusicCollectList();
                    itemPage.total = 1;
                } else if ("kids_sleep".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getKidsSleepList();
                    itemPage.total = 1;
                } else if ("subject_time_axis".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getSubjectItems();
                    itemPage.total = 1;
                } else if ("sport_play_relevance".equals(owner.category)) {
                    itemPage = new ItemPage();
                    itemPage.items = owner.contentManager.getSportPlayRelevanceList();
                    itemPage.total = 1;
                } else {
                    // Any other category is read through getItemPage by category name and page
                    // number.
                    itemPage = owner.contentManager.getItemPage(owner.category, page.intValue());
                }

                // A null page means that page's data is not available yet, so the loop moves on to
                // the next pending page.
                if (itemPage != null) {
                    pullDataPage = page.intValue();
                    owner.loadedPages.put(page, itemPage.items); // 将拉取到数据的页面保存到已有数据的集合中
                    owner.pendingPages.remove(page); // 将拉取到数据的页面从待拉取数据的列表中移除
                    break;
                }
            }

            // Runs even when nothing was stored. It clears every unresolved page from pendingPages
            // and sets reloading, so getItemAt can request those pages again.
            owner.reset(true); // 清空待拉取数据页面集合并要求重新拉取

            // The listener is optional; when set, it lets the view re-read items, which are now
            // served from loadedPages.
            if (owner.listener != null) {
                owner.listener.onPageChanged(); // 通知页面数据已变化
            }

            // Only the page asked for by requestPage ends the load; if a different page arrives,
            // loading stays true and getItemAt keeps returning null.
            if (owner.loading && pullDataPage == owner.currentPage) {
                owner.loading = false; // 完成加载，将加载状态设为false
                if (owner.scrollCallback != null) {
                    owner.scrollCallback.selectIndex(owner.requestedIndex); // 调用刷新界面UI元素的事件
                }
            }
        }
    }
}
