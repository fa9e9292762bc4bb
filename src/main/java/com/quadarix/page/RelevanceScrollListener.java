/*
 * Turns scroll events from the vertical poster wall into focus moves and extra data loads. Action
 * 1 returns focus to the tag list. Action 5 with a non-negative index updates the page number and
 * arrows and calls loadMoreData. Every other action, including 2, is ignored.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;
import com.quadarix.model.PageType;

class RelevanceScrollListener implements ScrollListener {
   final ShortProgramListPage page;

   RelevanceScrollListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onScroll(int action, int index) {
      switch(action) {
      case 1:
         this.page.verticalPosterWall.setFocus(false);
         this.page.tagListView.setFocus(true);
         this.page.updateFocusState(true);
         this.page.pageType = PageType.TagImageListPage;
         break;
      case 2:
      case 4:
      default:
         break;
      case 5:
         if(index >= 0) {
            this.page.currentPage = index;
            this.page.showPageNumber(index + 1, this.page.totalPages);
            this.page.updateArrows(this.page.currentPage + 1, this.page.totalPages);
            this.page.loadMoreData(index);
         }
      }

   }
}
