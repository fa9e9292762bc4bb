/*
 * Reacts to MV player events on the short program list page. The random setting is shared through
 * the AppSettings channel index, with needRefresh following it. Play control, play end and station
 * selection read and reset that index. Station selection also resets paging, picks a request id
 * and queues handler messages 6 and 7.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.mycollect.MvPopListener;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageType;
import com.quadarix.model.ProgramItem;

class MvStateListener implements MvPopListener
{
  final ShortProgramListPage page;

  MvStateListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onBackRequested()
  {
    // mvPlaying is set before message 5 is queued; station selection checks it afterwards.
    page.mvPlaying = true;
    page.handler.sendEmptyMessage(5);
  }

  @Override
  public void onFullScreenRequested()
  {
    page.pageType = PageType.TagImageListPage;
    page.mvView.setFocus(false);
    page.tagListView.setFocus(true);
    page.updateFocusState(true);
  }

  @Override
  public void onPlayControl(String type)
  {
    // type must not be null. Strings other than "next" and "random" are ignored.
    if (type.equalsIgnoreCase("next"))
    {
      page.loadMoreMv();
      // After "next", a channel index of 1 is put back to 0 and needRefresh is cleared.
      if (AppSettings.getInstance().getChannelIndex() == 1)
      {
        page.needRefresh = false;
        AppSettings.getInstance().setChannelIndex(0);
      }
    }
    else if (type.equalsIgnoreCase("random"))
    {
      // "random" toggles: index 1 becomes 0 with needRefresh false, and any other index becomes 1
      // with needRefresh true.
      if (AppSettings.getInstance().getChannelIndex() == 1)
      {
        page.needRefresh = false;
        AppSettings.getInstance().setChannelIndex(0);
      }
      else
      {
        page.needRefresh = true;
        AppSettings.getInstance().setChannelIndex(1);
      }
    }
  }

  @Override
  public void onPlayEnd()
  {
    if (page.mvView == null)
      return;
    try
    {
      // Single-cycle mode replays the item at removeIndex of pendingPage with the same playParams,
      // but only while the MV view is visible.
      if (page.mvView.isSingleCycle())
      {
        LogReporter.logDebug("MV", "------MV---------onPlayCompleted------单曲循环---------------");
        if (page.mvView.getVisibility() == View.VISIBLE)
          page.mvView.setPlayInfo((ProgramItem)page.pendingPage.items.get(page.removeIndex), page.playParams);
      }
      else
      {
        LogReporter.logDebug("MV", "------MV---------onPlayCompleted------下一首---------------");
        page.loadMoreMv();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any exception, such as removeIndex outside pendingPage's items, queues message 3; an
      // already queued 3 is removed first so only one is pending.
      page.handler.removeMessages(3);
      page.handler.sendEmptyMessage(3);
    }
  }

  @Override
  public void onTvStationSelected(int position)
  {
    // When mvPlaying is set, a missing MV view ends the call; otherwise the flag is cleared and
    // selection continues.
    if (page.mvPlaying)
    {
      if (page.mvView == null)
        return;
      page.mvPlaying = false;
    }
    page.mvIndex = position;
    // Because requestPage is 1 here, requestPage - 1 is 0, so requestId becomes 999900 plus
    // randomInt(99); SportDataListener replaces ids of 999900 and above with gridPosition.width.
    page.requestPage = 1;
    if (page.requestPage - 1 > 0)
      page.requestId = page.randomInt(page.requestPage);
    else
      page.requestId = (999900 + page.randomInt(99));
    // Each message is removed before it is sent, so repeated selections leave one message 6 and
    // one message 7, the latter delayed 500 ms.
    page.handler.removeMessages(6);
    page.handler.sendEmptyMessage(6);
    page.handler.removeMessages(7);
    page.handler.sendEmptyMessageDelayed(7, 500L);
    // needRefresh is used once here: it is cleared and the channel index goes back to 0.
    if (page.needRefresh)
    {
      page.needRefresh = false;
      AppSettings.getInstance().setChannelIndex(0);
    }
  }
}
