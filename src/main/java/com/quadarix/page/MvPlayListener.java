/*
 * Handles events from the collect view on the short program list page. Reaching a boundary hands
 * focus to the tag list, or to the edit view while editing. Selecting an item pauses MV playback
 * and opens page 8 with the item's details and its position in the collect list. A change in the
 * items requests the MV collect list again into the page's collectDataCallback.
 */
package com.quadarix.page;

import com.quadarix.baseView.mycollect.CollectCustomListener;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageType;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

class MvPlayListener implements CollectCustomListener
{
  final ShortProgramListPage page;

  MvPlayListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onBoundaryReached(boolean isFocus)
  {
    // When isFocus is false and no editing is in progress, nothing changes.
    if (isFocus)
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
  public void onItemSelected(ProgramItem item)
  {
    if (item == null)
      return;
    // Playback is paused and pageReady cleared only when an MV view exists.
    if (page.mvView != null)
    {
      page.mvView.pausePlayback(true);
      page.pageReady = false;
    }
    // position of the selected item in the collect list, 0 when it is not there
    int i = 0;
    // Linear search by title, ignoring case; the first match wins. With [A, B, C], selecting "b"
    // gives 1, and an item not in the list falls back to 0.
    while (true)
    {
      if (i >= page.collectList.size())
      {
        i = 0;
        break;
      }
      if (((ProgramItem)page.collectList.get(i)).title.equalsIgnoreCase(item.title))
        break;
      i += 1;
    }
    EpisodeInfo episodeInfo = new EpisodeInfo();
    PageInfo params = new PageInfo();
    params.itemId = item.title;
    params.type = item.contentType;
    // Unlike the tag list path, the category is copied from the current item.
    params.category = page.currentItem.category;
    params.tabIndex = page.currentItem.tabIndex;
    params.tabName = page.currentItem.tabName;
    params.index = i;
    LogReporter.getInstance().setInterviewId(page.currentItem.tabId);
    // Integer.parseInt throws NumberFormatException if episode is null or not a whole number.
    episodeInfo.episode = Integer.parseInt(item.episode);
    episodeInfo.title = item.title;
    episodeInfo.image = item.image;
    episodeInfo.sid = item.sid;
    episodeInfo.url = item.url;
    // Episode info is stored in DataManager before page 8 is pushed.
    DataManager.getInstance().saveEpisodeInfo(episodeInfo);
    NavController.pushPage(8, params);
  }

  @Override
  public void onItemsChanged()
  {
    DataManager.getInstance().requestMvCollectList(page.collectDataCallback);
  }
}
