package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PlayParams2;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

/**
 * Opens the sport player for the program selected on SportPage's vertical poster wall.
 */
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
    ProgramItem localProgramItem = this.owner.verticalPosterWall.getSelectProgramItem();
    // With no selection there is no navigation.
    if (localProgramItem == null)
      return;
    EpisodeInfo localEpisodeInfo = new EpisodeInfo();
    PlayParams2 localPlayParams2 = new PlayParams2();
    localPlayParams2.cover = localProgramItem.sid;
    localPlayParams2.type = "sports";
    localPlayParams2.category = "code_for_sport_player";
    localPlayParams2.tabId = this.owner.currentItem.name;
    localPlayParams2.tabIndex = this.owner.currentItem.tabIndex;
    localPlayParams2.tabName = this.owner.currentItem.tabName;
    // index comes from the poster wall's selection, not from the item.
    localPlayParams2.index = this.owner.verticalPosterWall.getSelectIndex();
    localPlayParams2.sourceType = 12;
    LogReporter.getInstance().setInterviewId(this.owner.currentItem.name);
    // Only the "mv_collect" category replaces the player category with its own, and it also selects
    // the title as the code.
    if (this.owner.currentItem.image.equals("mv_collect"))
    {
      localPlayParams2.category = this.owner.currentItem.image;
      DataManager.getInstance().setSelectedCode(localProgramItem.title);
    }
    localEpisodeInfo.episode = Integer.parseInt(localProgramItem.episode);
    localEpisodeInfo.title = localProgramItem.title;
    localEpisodeInfo.image = localProgramItem.image;
    localEpisodeInfo.sid = localProgramItem.sid;
    localEpisodeInfo.url = localProgramItem.url;
    DataManager.getInstance().saveEpisodeInfo(localEpisodeInfo);
    NavController.pushPage(4, localPlayParams2);
  }
}
