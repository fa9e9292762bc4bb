/*
 * On refresh, opens page 4 for the program selected in the vertical poster wall. The params carry
 * a sports type, the player category, source type 12, and the tab details and selected index of
 * the current item. The episode details are stored in DataManager before navigation.
 */
package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

class SportProgramSelectListener
  implements RefreshCallback
{
  final SportPage owner;

  SportProgramSelectListener(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onRefresh()
  {
    ProgramItem item = this.owner.verticalPosterWall.getSelectProgramItem();
    // With no selection, nothing is opened or stored.
    if (item == null)
      return;
    EpisodeInfo episodeInfo = new EpisodeInfo();
    PageInfo params = new PageInfo();
    params.cover = item.sid;
    params.type = "sports";
    params.category = "code_for_sport_player";
    params.tabId = this.owner.currentItem.name;
    params.tabIndex = this.owner.currentItem.tabIndex;
    params.tabName = this.owner.currentItem.tabName;
    params.index = this.owner.verticalPosterWall.getSelectIndex();
    params.sourceType = 12;
    // The interview id logged is the current item's name.
    LogReporter.getInstance().setInterviewId(this.owner.currentItem.name);
    // Only the "mv_collect" category replaces the player category with its own, and it also selects
    // the title as the code.
    if (this.owner.currentItem.image.equals("mv_collect"))
    {
      params.category = this.owner.currentItem.image;
      DataManager.getInstance().setSelectedCode(item.title);
    }
    // Integer.parseInt throws NumberFormatException for a null or non-numeric episode, before
    // anything is saved or opened.
    episodeInfo.episode = Integer.parseInt(item.episode);
    episodeInfo.title = item.title;
    episodeInfo.image = item.image;
    episodeInfo.sid = item.sid;
    episodeInfo.url = item.url;
    DataManager.getInstance().saveEpisodeInfo(episodeInfo);
    NavController.pushPage(4, params);
  }
}
