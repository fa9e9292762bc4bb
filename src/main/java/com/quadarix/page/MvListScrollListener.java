/*
 * Turns scroll events from the page's singer wall into page loads and focus moves, sharing the
 * list page's fields. Actions 1 and 3 always return focus to the tag list, with none of the
 * special cases the poster wall listener has.
 */
package com.quadarix.page;

import com.quadarix.baseView.mycollect.OnIndexChangedListener;
import com.quadarix.model.PageType;

class MvListScrollListener implements OnIndexChangedListener {
   final ShortProgramListPage page;

   MvListScrollListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onPageChanged(int action, int index) {
      switch(action) {
      case 0:
      case 2:
         // A negative index leaves currentPage alone.
         if(index >= 0) {
            this.page.currentPage = index;
            this.page.loadPage(index);
         }
         break;
      case 1:
      case 3:
         this.page.pageType = PageType.TagImageListPage;
         this.page.singerWall.setFocus(false);
         this.page.tagListView.setFocus(true);
         this.page.updateFocusState(true);
         break;
      case 4:
      default:
         break;
      case 5:
         this.page.currentPage = index;
         // The index is zero-based, so the displayed page is index + 1.
         this.page.showPageNumber(index + 1, this.page.totalPages);
         this.page.updateArrows(index + 1, this.page.totalPages);
         this.page.loadPosterPage(index);
         this.page.loadPage(index);
      }

   }
}
