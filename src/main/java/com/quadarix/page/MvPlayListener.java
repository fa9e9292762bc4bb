package com.quadarix.page;

import com.quadarix.baseView.mycollect.CollectCustomListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageType;
import com.quadarix.model.PlayParams2;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

/**
 * Handles boundary, selection and change events from the collect view of a ShortProgramListPage,
 * moving focus or opening playback.
 */
class MvPlayListener implements CollectCustomListener
{
  final ShortProgramListPage page;

  MvPlayListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onBoundaryReached(boolean paramBoolean)
  {
    // true hands focus back to the tag list. false moves it to the edit view only while collect
    // editing is on; otherwise nothing changes.
    if (paramBoolean)
    {
      page.pageType = PageType.TagImageListPage;
      page.myCollectView.setFocus(false);
      page.tagListView.setFocus(true);
      page.updateFocusState(true);
    }
    else if (page.collectEditing)
    {
      page.myCollectView.setFocus(false);
      page.collectEditView.setFocus(true);
    }
  }

  @Override
  public void onItemSelected(ProgramItem paramProgramItem)
  {
    if (paramProgramItem == null)
      return;
    // Any running MV playback is stopped and pageReady cleared before leaving the page.
    if (page.mvView != null)
    {
      page.mvView.pausePlayback(true);
      page.pageReady = false;
    }
    // position of the selected item in the collect list, 0 when it is not there
    int i = 0;
    while (true)
    {
      if (i >= page.collectList.size())
      {
        i = 0;
        break;
      }
      // Titles compare case-insensitively and the first match wins, so an item that is absent gets
      // index 0, the same as the first item.
      if (((ProgramItem)page.collectList.get(i)).title.equalsIgnoreCase(paramProgramItem.title))
        break;
      i += 1;
    }
    EpisodeInfo localEpisodeInfo = new EpisodeInfo();
    PlayParams2 localPlayParams2 = new PlayParams2();
    localPlayParams2.itemId = paramProgramItem.title;
    localPlayParams2.type = paramProgramItem.contentType;
    localPlayParams2.category = page.currentItem.category;
    localPlayParams2.tabIndex = page.currentItem.tabIndex;
    localPlayParams2.tabName = page.currentItem.tabName;
    localPlayParams2.index = i;
    LogReporter.getInstance().setInterviewId(page.currentItem.tabId);
    localEpisodeInfo.episode = Integer.parseInt(paramProgramItem.episode);
    localEpisodeInfo.title = paramProgramItem.title;
    localEpisodeInfo.image = paramProgramItem.image;
    localEpisodeInfo.sid = paramProgramItem.sid;
    localEpisodeInfo.url = paramProgramItem.url;
    DataManager.getInstance().saveEpisodeInfo(localEpisodeInfo);
    NavController.pushPage(8, localPlayParams2);
  }

  @Override
  public void onItemsChanged()
  {
    // Reloads the collect list through the page's own callback.
    DataManager.getInstance().requestMvCollectList(page.collectDataCallback);
  }
}
