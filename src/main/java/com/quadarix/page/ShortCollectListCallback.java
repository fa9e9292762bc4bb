/*
 * Redraws the collected list after the collection changes. It reads the list from DataManager,
 * recomputes the page count, and shows the current page and the count text. When the list is empty
 * or null, it falls back to the no-result view.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageType;

import java.util.ArrayList;

class ShortCollectListCallback implements StateCallback {
   final ShortProgramListPage page;

   ShortCollectListCallback(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onStateChanged(int value) {
      ArrayList list;
      // mv reads the MV collect list; every other category reads the full data list.
      if(this.page.category.equals("mv")) {
         list = DataManager.getInstance().getMvCollectList();
      } else {
         list = DataManager.getInstance().getDataListAll();
      }

      if(list != null) {
         ShortProgramListPage listPage = this.page;
         // Pages hold 10 items. The incoming value is overwritten and reused as the extra-page
         // flag, so 23 items give 2 + 1 = 3 pages and 20 items give 2.
         int fullPages = list.size() / 10;
         // a partly filled last page counts as one more page
         if(list.size() % 10 != 0) {
            value = 1;
         } else {
            value = 0;
         }

         listPage.totalPages = value + fullPages;
         // Passes every item from the current page onward; subList needs currentPage * 10 to be no
         // larger than the list size.
         this.page.posterWall.updateShowPage(this.page.currentPage, this.page.totalPages, list.subList(this.page.currentPage * 10, list.size()));
         if(this.page.pageType == PageType.ListPosterPage) {
            this.page.updateArrows(this.page.currentPage + 1, this.page.totalPages);
         }

         this.page.collectCountText.setText("즐겨찾기" + list.size() + "个短视频");
         if(list.size() > 0) {
            // When the focus index equals size % 10 (3 for 23 items), focus steps back one item.
            if(this.page.posterWall.getFocusIndex() == list.size() % 10) {
               this.page.posterWall.focusPreviousItem();
            }
         } else {
            // An empty list moves focus to the tag list and hides the note, count and edit views.
            this.page.pageType = PageType.TagImageListPage;
            this.page.posterWall.setFocus(false);
            this.page.tagListView.setFocus(true);
            this.page.showNoResult(true);
            this.page.hotNoteText.setVisibility(View.INVISIBLE);
            this.page.collectCountText.setVisibility(View.INVISIBLE);
            this.page.collectEditView.setVisibility(View.INVISIBLE);
         }
      } else {
         this.page.showNoResult(true);
         this.page.hotNoteText.setVisibility(View.INVISIBLE);
         this.page.collectCountText.setVisibility(View.INVISIBLE);
         this.page.collectEditView.setVisibility(View.INVISIBLE);
      }

   }
}
