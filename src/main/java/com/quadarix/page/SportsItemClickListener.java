/*
 * Opens a page for the item selected on the vertical poster wall. It fills a PageInfo with the
 * sports player code, the tag's id, name and position, and the selected index. It then saves an
 * EpisodeInfo, reports the detail view and always pushes page 4. A null selection does nothing.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class SportsItemClickListener implements RefreshCallback {
   final ShortProgramListPage page;

   SportsItemClickListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onRefresh() {
      ProgramItem item = this.page.verticalPosterWall.getSelectProgramItem();
      if(item != null) {
         EpisodeInfo episodeInfo = new EpisodeInfo();
         PageInfo params = new PageInfo();
         params.cover = item.sid;
         params.title = "sports";
         params.pageUrl = "code_for_sport_player";
         params.subtitle = this.page.currentItem.id;
         params.episodeIndex = this.page.currentItem.position;
         params.author = this.page.currentItem.name;
         params.totalEpisodes = this.page.verticalPosterWall.getSelectIndex();
         params.width = 12;
         // mv_collect replaces the fixed pageUrl with its code and selects the item's sid.
         if(this.page.currentItem.image.equals("mv_collect")) {
            params.pageUrl = this.page.currentItem.image;
            DataManager.getInstance().setSelectedCode(item.sid);
         }

         // parseInt throws on a null or non-numeric episode before anything is saved, reported or
         // pushed.
         episodeInfo.episode = Integer.parseInt(item.episode);
         episodeInfo.title = item.title;
         episodeInfo.image = item.imageUrl;
         episodeInfo.sid = item.sid;
         episodeInfo.url = item.url;
         DataManager.getInstance().saveEpisodeInfo(episodeInfo);
         // The report goes out before navigation, carrying the tag id, content type and sid.
         LogReporter.getInstance().reportDetail(2, this.page.currentItem.id, item.contentType, item.sid);
         NavController.pushPage(4, params);
      }

   }
}
