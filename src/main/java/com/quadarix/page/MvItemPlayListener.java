package com.quadarix.page;

import com.quadarix.baseView.mycollect.ShortVideoItemCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageType;
import com.quadarix.model.PageInfo;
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
  public void onSelect(ProgramItem item, int position)
  {
    // item must not be null, and its contentType must not be null when linkType is 1.
    // category is left unset here.
    EpisodeInfo episodeInfo = new EpisodeInfo();
    PageInfo params = new PageInfo();
    params.itemId = item.title;
    params.type = item.contentType;
    params.tabIndex = page.currentItem.tabIndex;
    params.tabName = page.currentItem.tabName;
    params.index = position;
    LogReporter.getInstance().setInterviewId(page.currentItem.tabId);
    episodeInfo.episode = Integer.parseInt(item.episode);
    episodeInfo.title = item.title;
    episodeInfo.image = item.image;
    episodeInfo.sid = item.sid;
    episodeInfo.url = item.url;
    // target page depends on the link type of the item
    int i = 8;
    // Unlisted link types keep page 8. linkType 1 also keeps page 8 when its contentType is outside
    // the five listed.
    if (item.linkType == 4)
    {
      i = 15;
    }
    else if (item.linkType == 10)
    {
      i = 6;
      params.linkId = item.title;
    }
    else if (item.linkType == 1)
    {
      if ((item.contentType.equals("movie")) || (item.contentType.equals("tv")) || (item.contentType.equals("zongyi")) || (item.contentType.equals("jilu")) || (item.contentType.equals("comic")))
        i = 4;
    }
    else if (item.linkType == 12)
    {
      i = 18;
    }
    else if (item.linkType == 8)
    {
      i = 20;
    }
    else if (item.linkType == 7)
    {
      // Link type 7 replaces the item's type with "live" and adds a background resource.
      i = 16;
      params.type = "live";
      params.backgroundRes = R.drawable.wall;
    }
    DataManager.getInstance().saveEpisodeInfo(episodeInfo);
    NavController.pushPage(i, params);
  }
}
