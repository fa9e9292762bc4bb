/*
 * Completes PagedData's asynchronous page requests. When a request reports state 2, it reads back
 * the first still-loading page that now returns data, using the same source the PagedData type
 * selects. It stores that page's items in the page cache. It then clears every loading mark, turns
 * reloading on and tells the change listener. If a requestPage call is waiting on exactly that
 * page, it ends the loading state and jumps to the waiting index. Any other state is ignored.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ProgramPage;

import java.util.Iterator;

class PageLoadCallback implements StateCallback {
    final PagedData pagedData;

    PageLoadCallback(PagedData pagedData) {
        this.pagedData = pagedData;
    }

    @Override
    public void onStateChanged(int i) {
        if (2 == i) {
            Iterator it = pagedData.loadingPages.iterator();
            int loadedPage = -1;
            // One reply can serve any page in the set, so each page number is tried in turn until
            // a lookup returns data.
            while (it.hasNext()) {
                Integer num = (Integer) it.next();
                ProgramPage page;
                if ("singer".equals(pagedData.type)) {
                    page = pagedData.dataSource.getSingerPage(pagedData.sourceId, num.intValue());
                } else if ("mv_subject".equals(pagedData.type)) {
                    page = pagedData.dataSource.getSubjectPage(pagedData.sourceId, num.intValue());
                } else if ("mv_collect".equals(pagedData.type)) {
                    page = new ProgramPage();
                    page.items = pagedData.dataSource.getMvCollectList();
                    page.total = 1;
                } else if ("short_Relevance".equals(pagedData.type)) {
                    page = new ProgramPage();
                    page.items = pagedData.dataSource.getResembleList();
                    page.total = 1;
                } else if ("sport_court".equals(pagedData.type)) {
                    page = new ProgramPage();
                    page.items = ContentRequestManager.getInstance().getSportCourtList();
                    page.total = 1;
                } else if ("sport_collection".equals(pagedData.type)) {
                    page = new ProgramPage();
                    page.items = ContentRequestManager.getInstance().getSportCollectionList();
                    page.total = 1;
                } else if ("code_for_sport_player".equals(pagedData.type)) {
                    page = ContentRequestManager.getInstance().getProgramListPage(pagedData.extraKey, num.intValue());
                } else if ("mv_top_list".equals(pagedData.type)) {
                    page = new ProgramPage();
                    page.items = pagedData.dataSource.getTopList(num.intValue());
                    page.total = 1;
                } else {
                    page = pagedData.dataSource.getItemPage(pagedData.type, num.intValue());
                }
                // Removal happens right before break, so the iterator is never advanced after the
                // set has changed. For example, with loadingPages {3} and page 3 found, page 3 is
                // cached and loadedPage becomes 3.
                if (page != null) {
                    loadedPage = num;
                    pagedData.pageCache.put(num, page.items);
                    pagedData.loadingPages.remove(num);
                    break;
                }
            }
            // This clears all remaining loading marks, including pages whose lookups still failed,
            // so getItem may request them again.
            pagedData.setReloading(true);
            if (!(pagedData.changeListener == null)) {
                pagedData.changeListener.onChanged();
            }
            // If nothing loaded, loadedPage stays -1, which never matches a real 1-based
            // pendingPage, so the wait continues.
            if (pagedData.loading && loadedPage == pagedData.pendingPage) {
                pagedData.loading = false;
                if (!(pagedData.pageListener == null)) {
                    pagedData.pageListener.jumpTo(pagedData.pendingIndex);
                }
            }
        }
    }
}
