/*
 * Completes asynchronous page requests for a PagedDataLoader. On state 2 it walks the loader's
 * pendingPages, reads each page from the source that matches the loader's category, and stores the
 * first non-null copy in pageCache. It then clears all pending pages and re-enables loading,
 * notifies pageListener, and, if a loadPageFor wait targets the stored page, ends the wait and
 * asks completeListener to select the waiting position. Every other state is ignored.
 */
package com.quadarix.baseView;

import java.util.ArrayList;
import java.util.Iterator;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ItemPage;

class PageLoadHandler implements StateCallback {
    final PagedDataLoader loader;

    PageLoadHandler(PagedDataLoader pagedDataLoader) {
        this.loader = pagedDataLoader;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            ItemPage page = new ItemPage();
            // Stays -1 when nothing is stored in this pass, so the completion check below cannot
            // match a real page.
            int loadedPage = -1;
            ArrayList items = new ArrayList();
            Iterator it = this.loader.pendingPages.iterator();
            while (it.hasNext()) {
                int pageNum = ((Integer) it.next()).intValue();
                if ("singer".equals(this.loader.category)) {
                    page = this.loader.dataManager.getSingerPage(this.loader.listId, pageNum);
                } else if ("mv_subject".equals(this.loader.category)) {
                    page = this.loader.dataManager.getSubjectPage(this.loader.listId, pageNum);
                } else if ("mv_collect".equals(this.loader.category)) {
                    // List categories wrap the whole source list as one page with total 1,
                    // whatever pageNum is.
                    page = new ItemPage();
                    page.items = this.loader.dataManager.getMvCollectList();
                    page.total = 1;
                } else if ("short_Relevance".equals(this.loader.category)) {
                    page = new ItemPage();
                    page.items = this.loader.dataManager.getResembleList();
                    page.total = 1;
                } else if ("sport_court".equals(this.loader.category)) {
                    page = new ItemPage();
                    page.items = ContentRequestManager.getInstance().getSportCourtList();
                    page.total = 1;
                } else if ("sport_collection".equals(this.loader.category)) {
                    page = new ItemPage();
                    page.items = ContentRequestManager.getInstance().getSportCollectionList();
                    page.total = 1;
                } else if ("code_for_sport_player".equals(this.loader.category)) {
                    page = ContentRequestManager.getInstance().getProgramListPage(this.loader.sourceId, pageNum);
                } else if ("pictureAlbum".equals(this.loader.category)) {
                    // This branch fills items, not page; the copy below reads items for this
                    // category.
                    items = ContentRequestManager.getInstance().getPicAlbumList();
                } else {
                    page = this.loader.dataManager.getItemPage(this.loader.category, pageNum);
                }
                ArrayList list = "pictureAlbum".equals(this.loader.category) ? this.loader.copyList(items) : (page != null ? this.loader.copyList(page.items) : null);
                if (list != null) {
                    loadedPage = pageNum;
                    this.loader.pageCache.put(Integer.valueOf(pageNum), list);
                    this.loader.pendingPages.remove(Integer.valueOf(pageNum));
                    // Leaving the loop right after Set.remove is required, because advancing this
                    // iterator after a direct removal throws ConcurrentModificationException; at
                    // most one page is stored per callback.
                    break;
                }
            }
            // This clears pendingPages, so pages still outstanding are forgotten; a later getItem
            // for them requests them again once loading is enabled.
            this.loader.setLoadEnabled(true);
            if (this.loader.pageListener != null) {
                this.loader.pageListener.onPageChanged();
            }
            // Example: loadPageFor(25) with pageSize 10 waits for page 3; when page 3 is stored,
            // loading ends and selectIndex(25) is called.
            if (this.loader.loading && loadedPage == this.loader.pendingPage) {
                this.loader.loading = false;
                if (this.loader.completeListener != null) {
                    this.loader.completeListener.selectIndex(this.loader.pendingPosition);
                }
            }
        }
    }
}
