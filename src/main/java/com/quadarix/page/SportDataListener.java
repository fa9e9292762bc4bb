/*
 * On state 2 for the "mv_station" category, loads the program page of the station selected by
 * mvIndex and picks a random item to play. It fills the shared playParams and starts that item
 * when the MV view is visible. Any exception schedules a retry through handler message 2 after
 * three seconds. MvStateListener reads the same pendingPage, removeIndex and playParams when
 * replaying.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.Banner;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ProgramItem;

class SportDataListener implements StateCallback
{
  final ShortProgramListPage page;

  SportDataListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onStateChanged(int state)
  {
    if (state != 2)
      return;
    if (!page.currentItem.category.equals("mv_station"))
      return;
    try
    {
      GridPosition gridPosition = DataManager.getInstance().getTotalInfoByCode(((Banner)page.mvList.get(page.mvIndex)).name);
      // Ids of 999900 and above, as set on station selection, are replaced by gridPosition.width
      // before the page request.
      if (page.requestId >= 999900)
        page.requestId = gridPosition.width;
      page.pendingPage = DataManager.getInstance().getProgramPage(((Banner)page.mvList.get(page.mvIndex)).name, page.requestId);
      // A null page returns without changing loadingMore, requestPage or removeIndex.
      if (page.pendingPage == null)
        return;
      page.requestPage = gridPosition.positionY;
      // removeIndex is drawn by randomInt over the item count; a single-cycle replay reuses the
      // same index.
      page.removeIndex = page.randomInt(page.pendingPage.items.size());
      page.loadingMore = false;
      page.playParams.itemId = ((ProgramItem)page.pendingPage.items.get(page.removeIndex)).title;
      page.playParams.type = ((ProgramItem)page.pendingPage.items.get(page.removeIndex)).contentType;
      page.playParams.category = page.currentItem.tabId;
      page.playParams.tabIndex = page.currentItem.tabIndex;
      page.playParams.tabName = page.currentItem.tabName;
      // A hidden MV view keeps the prepared params but does not start playback.
      if (page.mvView.getVisibility() != View.VISIBLE)
        return;
      page.mvView.setPlayInfo((ProgramItem)page.pendingPage.items.get(page.removeIndex), page.playParams);
    }
    catch (Exception e)
    {
      // Any exception, such as mvIndex outside mvList, removes a queued message 2 and queues a new
      // one after 3000 ms.
      e.printStackTrace();
      page.handler.removeMessages(2);
      page.handler.sendEmptyMessageDelayed(2, 3000L);
    }
  }
}
