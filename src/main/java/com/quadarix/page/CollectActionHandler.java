/*
 * Handles the refresh action on the history page's poster wall. In edit mode 1 it opens the
 * focused item: it stores the focus and page index, builds a PageInfo from the item, syncs pending
 * episode data through DataManager when the item is flagged, and then pushes page 15 for subjects
 * or page 4 for everything else. In any other mode it deletes the focused item and recounts pages,
 * resetting the page when none remain.
 */
package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;

class CollectActionHandler implements RefreshCallback{
	final HistoryPage page;
    CollectActionHandler(HistoryPage page){
        this.page = page;
    }
	@Override
    public void onRefresh() {
        // Mode 1 opens the focused item; every other editMode value deletes it.
        if (page.editMode == 1) {
            page.selectIndex = page.posterLayout.getFocusIndex();
            page.pageIndex = page.posterLayout.getPageIndex();
            PageInfo params = new PageInfo();
            CollectItem item = page.getSelectedItem();
            params.cover = item.sid;
            params.title = item.contentType;
            // The location is "collect" unless the tab is history. It prefixes the subject tag
            // (for example "history-subject") and labels the detail report.
            String location = "collect";
            if(page.tabType.equals("history")){
                location = "history";
            }
            // Subjects carry the location tag in language and skip the detail report that all
            // other content types send.
            if (params.title != null && params.title.equals("subject")) {
                params.language = location + "-" + "subject";
            } else {
                LogReporter.getInstance().reportDetail(6, location, params.title, params.cover); 
            }
            // The flag is cleared before syncing, so the next open of the same item does not sync
            // again.
            if (item.needsSync) {
                // 重置数据标记
                item.needsSync = false;
                DataManager.getInstance().updateCollectEpisode(item.title, item.episodeTitle, item.coverUrl);
                // 刷新收藏列表
                page.posterLayout.resetWallFocus();

                // The link checks use the title and coverUrl just written by updateCollectEpisode,
                // and their results feed updateStatus.
                params.episodeTitle = item.episodeTitle;
                boolean hasTitleLink = DataManager.getInstance().containsCollect(item.title, item.coverUrl);
                boolean hasCoverLink = DataManager.getInstance().hasEpisodeSid(item.coverUrl);

                DataManager.getInstance().updateStatus(item.coverUrl, item.collectFlag, hasTitleLink,
                        hasCoverLink);
            }
            if (params.title != null && params.title.equals("subject")) {
                NavController.pushPage(15, params);
            } else {
                NavController.pushPage(4, params);
            }

        } else {
            // The item is deleted from storage before it is removed from the wall, so
            // getSelectedItem still returns it here.
            page.deleteItem(page.getSelectedItem());
            page.removeSelected();
            // countPages is read after removeSelected. If the last poster is gone, the page resets
            // instead of loading currentPage.
            page.pageCount = page.countPages();
            if (page.pageCount == 0) {
                page.resetPage();
            } else {
                page.setWallFocus(page.currentPage);
                page.loadPage(page.currentPage);
                page.posterLayout.setListFocus(true);
            }
        }
    }
}
