/*
 * Reacts to a chosen singer or top-list entry by asking DataManager for its first page of 10
 * items; a null item is ignored.
 */
package com.quadarix.page;

import com.quadarix.baseView.mycollect.OnSingerSelectedListener;
import com.quadarix.helper.DataManager;
import com.quadarix.model.ProgramItem;

class MvItemSelectListener implements OnSingerSelectedListener {
   final ShortProgramListPage page;

   MvItemSelectListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onSingerSelected(ProgramItem item) {
      if(item != null) {
         // On mv_top_list the item is kept as selectedItem and the reply goes to
         // firstItemPlayStarter. Otherwise it becomes prevItem, and its linkValue fetches a singer
         // page for programPlaybackStarter.
         if(this.page.currentItem.image.equals("mv_top_list")) {
            this.page.selectedItem = item;
            DataManager.getInstance().requestMvTopList(item.listType, item.listCode, item.sid, 10, 1, this.page.firstItemPlayStarter);
         } else {
            this.page.prevItem = item;
            DataManager.getInstance().requestSingerPage(this.page.prevItem.linkValue, 10, 1, this.page.programPlaybackStarter);
         }
      }

   }
}
