/*
 * Handles a click on the short-program list page. On the MV subject wall it requests the chosen
 * subject's first page. On the poster wall with collectMode 2 it removes the item from the
 * collection and reloads the list. Otherwise it fills a PageInfo and an EpisodeInfo from the item,
 * saves the episode, messages the page's handler and pushes the page picked by the item's type.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageType;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.dralavan.moa.R;

class ProgramItemClickListener implements RefreshCallback {
   final ShortProgramListPage page;

   ProgramItemClickListener(ShortProgramListPage listPage) {
      this.page = listPage;
   }

   @Override
   public void onRefresh() {
      if(this.page.pageType == PageType.MvSubject) {
         // Nothing happens if the subject wall is null or has no selection.
         if(this.page.mvSubjectWall != null) {
            this.page.nextItem = this.page.mvSubjectWall.getSelectProgramItem();
            if(this.page.nextItem != null) {
               DataManager.getInstance().requestSubjectPage(this.page.nextItem.sid, 10, 1, this.page.collectItemPlayStarter);
            }
         }
      } else {
         ProgramItem item = this.page.posterWall.getSelectProgramItem();
         if(item != null) {
            if(this.page.collectMode == 2) {
               // The record is removed first, and then DataManager is asked for the list again
               // with tagDataCallback as the receiver.
               if(this.page.category.equals("mv")) {
                  AppSettings.getInstance().removeMvCollectRecord(item, true);
                  DataManager.getInstance().requestMvCollectList(this.page.tagDataCallback);
               } else {
                  int collectType;
                  AppSettings.getInstance().removeShortCollectRecord(item, true);
                  if(this.page.category.equals("hot")) {
                  }

                  // The collect type is 8 for xiqu and 7 for every other non-mv category.
                  if(this.page.category.equals("xiqu")) {
                     collectType = 8;
                  } else {
                     collectType = 7;
                  }

                  DataManager.getInstance().requestWeatherLoader(this.page.tagDataCallback, collectType);
               }
            } else {
               EpisodeInfo episodeInfo = new EpisodeInfo();
               PageInfo params = new PageInfo();
               // These are defaults; pageUrl and episodeIndex may be replaced below for
               // mv_collect, program_collect_old and list_danmu.
               params.width = 10;
               params.cover = item.sid;
               params.title = item.contentType;
               params.pageUrl = this.page.currentItem.name;
               params.episodeIndex = this.page.currentItem.position;
               params.author = item.title;
               params.totalEpisodes = this.page.posterWall.getSelectIndex();
               LogReporter.getInstance().setInterviewId(this.page.currentItem.name);
               // mv_collect passes its code as pageUrl and selects the item's sid.
               // program_collect_old passes an empty pageUrl.
               if(this.page.currentItem.image.equals("mv_collect")) {
                  params.pageUrl = this.page.currentItem.image;
                  DataManager.getInstance().setSelectedCode(item.sid);
               } else if(this.page.currentItem.image.equals("program_collect_old")) {
                  params.pageUrl = "";
               }

               // parseInt throws NumberFormatException if episode is null or not a decimal
               // integer, and the throw comes before anything is saved or pushed.
               episodeInfo.episode = Integer.parseInt(item.episode);
               episodeInfo.title = item.title;
               episodeInfo.image = item.imageUrl;
               episodeInfo.sid = item.sid;
               episodeInfo.url = item.url;
               DataManager.getInstance().saveEpisodeInfo(episodeInfo);
               // Message 4 is sent before navigation, whichever page is chosen.
               this.page.handler.sendEmptyMessage(4);
               byte pageId;
               // Page id by type: 4 gives 15; 10 gives 6 and sets shareUrl to the sid; 1 gives 4
               // for movie, tv, zongyi, jilu or comic and 8 for other content; 12 gives 18; 8
               // gives 20; 7 gives 16 as a live item; anything else gives 8. For example, type 1
               // with contentType "news" goes to page 8.
               if(item.type == 4) {
                  pageId = 15;
               } else if(item.type == 10) {
                  pageId = 6;
                  params.shareUrl = item.sid;
               } else if(item.type == 1) {
                  if(item.contentType.equals("movie")) {
                     pageId = 4;
                  } else if(item.contentType.equals("tv")) {
                     pageId = 4;
                  } else if(item.contentType.equals("zongyi")) {
                     pageId = 4;
                  } else if(item.contentType.equals("jilu")) {
                     pageId = 4;
                  } else if(item.contentType.equals("comic")) {
                     pageId = 4;
                  } else {
                     pageId = 8;
                  }
               } else if(item.type == 12) {
                  pageId = 18;
               } else if(item.type == 8) {
                  pageId = 20;
               } else if(item.type == 7) {
                  pageId = 16;
                  params.title = "live";
                  params.currentSet = R.drawable.wall;
               } else {
                  pageId = 8;
               }

               // list_danmu ignores the chosen id and always pushes page 21. Its pageUrl is
               // "danmuzhuanqu_" followed by the current sortType, with quality 1, rank set to the
               // item type and episodeIndex reset to 0.
               if(this.page.currentItem.image.equals("list_danmu")) {
                  params.pageUrl = "danmuzhuanqu_" + ShortProgramListPage.sortType;
                  params.quality = 1;
                  params.rank = item.type;
                  params.episodeIndex = 0;
                  params.author = item.title;
                  NavController.pushPage(21, params);
               } else {
                  NavController.pushPage(pageId, params);
               }
            }
         }
      }

   }
}
