package com.quadarix.page;

import com.quadarix.baseView.mycollect.ShortVideoItemCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageType;
import com.quadarix.model.PlayParams2;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;
import com.dralavan.moa.R;

/**
 * Opens the page for a short-video item chosen in a ShortProgramListPage. onClear returns focus to
 * the tag list.
 */
class MvItemPlayListener implements ShortVideoItemCallback
{
  final ShortProgramListPage page;

  MvItemPlayListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onClear()
  {
    page.pageType = PageType.TagImageListPage;
    page.shortVideoView.setFocus(false);
    page.tagListView.setFocus(true);
    page.updateFocusState(true);
  }

  @Override
  public void onSelect(ProgramItem paramProgramItem, int paramInt)
  {
    // paramProgramItem must not be null, and its contentType must not be null when linkType is 1.
    // category is left unset here.
    EpisodeInfo localEpisodeInfo = new EpisodeInfo();
    PlayParams2 localPlayParams2 = new PlayParams2();
    localPlayParams2.itemId = paramProgramItem.title;
    localPlayParams2.type = paramProgramItem.contentType;
    localPlayParams2.tabIndex = page.currentItem.tabIndex;
    localPlayParams2.tabName = page.currentItem.tabName;
    localPlayParams2.index = paramInt;
    LogReporter.getInstance().setInterviewId(page.currentItem.tabId);
    localEpisodeInfo.episode = Integer.parseInt(paramProgramItem.episode);
    localEpisodeInfo.title = paramProgramItem.title;
    localEpisodeInfo.image = paramProgramItem.image;
    localEpisodeInfo.sid = paramProgramItem.sid;
    localEpisodeInfo.url = paramProgramItem.url;
    // target page depends on the link type of the item
    int i = 8;
    // Unlisted link types keep page 8. linkType 1 also keeps page 8 when its contentType is outside
    // the five listed.
    if (paramProgramItem.linkType == 4)
    {
      i = 15;
    }
    else if (paramProgramItem.linkType == 10)
    {
      i = 6;
      localPlayParams2.linkId = paramProgramItem.title;
    }
    else if (paramProgramItem.linkType == 1)
    {
      if ((paramProgramItem.contentType.equals("movie")) || (paramProgramItem.contentType.equals("tv")) || (paramProgramItem.contentType.equals("zongyi")) || (paramProgramItem.contentType.equals("jilu")) || (paramProgramItem.contentType.equals("comic")))
        i = 4;
    }
    else if (paramProgramItem.linkType == 12)
    {
      i = 18;
    }
    else if (paramProgramItem.linkType == 8)
    {
      i = 20;
    }
    else if (paramProgramItem.linkType == 7)
    {
      // Link type 7 replaces the item's type with "live" and adds a background resource.
      i = 16;
      localPlayParams2.type = "live";
      localPlayParams2.backgroundRes = R.drawable.wall;
    }
    DataManager.getInstance().saveEpisodeInfo(localEpisodeInfo);
    NavController.pushPage(i, localPlayParams2);
  }
}
