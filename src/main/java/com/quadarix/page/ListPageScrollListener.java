/*
 * Turns scroll events from the short-program list page's poster wall into page loads and focus
 * moves, reading and writing that page's fields directly. Action 0 or 2 loads the given page.
 * Action 1 or 3 may return focus to the tag list, with action 3 first checked for the danmu and
 * collect-edit cases. Action 5 updates the page number, arrows and data, while 4 and any other
 * action do nothing.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;
import com.quadarix.model.DanmuType;
import com.quadarix.model.PageType;

class ListPageScrollListener implements ScrollListener {
   final ShortProgramListPage page;

   ListPageScrollListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onScroll(int action, int index) {
      switch(action) {
      case 0:
      case 2:
         // A negative index is ignored and leaves currentPage unchanged.
         if(index >= 0) {
            this.page.currentPage = index;
            this.page.loadPage(index);
         }
         break;
      case 1:
      case 3:
         // Action 3 on the danmu tag presses the new or hot button matching sortType instead of
         // focusing the tag list.
         if(action == 3 && this.page.currentItem.image.equalsIgnoreCase("list_danmu")) {
            this.page.posterWall.setFocus(false);
            if(ShortProgramListPage.sortType.equalsIgnoreCase(DanmuType.NEW)) {
               this.page.newButton.setPressed(true);
               this.page.hotButton.setSelected(false);
            } else {
               this.page.hotButton.setPressed(true);
               this.page.newButton.setSelected(false);
            }
         } else if(action == 3 && this.page.collectMode == 2) {
            this.page.collectEditView.setFocus(true);
            this.page.posterWall.setFocus(false);
         } else {
            // Each wall that reports lost focus hands focus to the tag list; mvSubjectWall may be
            // null, so it is checked first.
            if(this.page.posterWall.getIsLostFocus()) {
               this.page.pageType = PageType.TagImageListPage;
               this.page.posterWall.setFocus(false);
               this.page.tagListView.setFocus(true);
               this.page.updateFocusState(true);
            }

            if(this.page.mvSubjectWall != null && this.page.mvSubjectWall.getIsLostFocus()) {
               this.page.pageType = PageType.TagImageListPage;
               this.page.mvSubjectWall.setFocus(false);
               this.page.tagListView.setFocus(true);
               this.page.updateFocusState(true);
            }
         }
      // The case 1/3 branch falls through to here and stops at the break.
      case 4:
      default:
         break;
      case 5:
         this.page.currentPage = index;
         // Displayed numbers are one-based, so index 0 shows as page 1 of totalPages.
         this.page.showPageNumber(index + 1, this.page.totalPages);
         this.page.updateArrows(index + 1, this.page.totalPages);
         // mv_collect reloads its collect data only, and program_collect_old and list_danmu load
         // the page without the poster page. Any other item loads both.
         if(this.page.currentItem.image.equals("mv_collect")) {
            this.page.loadCollectData(index);
         } else if(!this.page.currentItem.image.equals("program_collect_old") && !this.page.currentItem.image.equals("list_danmu")) {
            this.page.loadPosterPage(index);
            this.page.loadPage(index);
         } else {
            this.page.loadPage(index);
         }
      }

   }
}
