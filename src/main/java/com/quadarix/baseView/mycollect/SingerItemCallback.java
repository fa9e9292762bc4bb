/*
 * Receives the outcome of a focus move in a ListPosterLayoutViewSinger: a direction code and the
 * bounds of the item reached. Null bounds are turned into a page-change report, movePrevOf or
 * moveNextOf, and the mapping depends on whether layoutStyle is 0 or 1. Any other result slides
 * the focus frame onto the given bounds over 100.
 */
package com.quadarix.baseView.mycollect;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class SingerItemCallback
  implements ResultListener
{
  final com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger singer;

  SingerItemCallback(com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger listPosterLayoutViewSinger)
  {
    this.singer = listPosterLayoutViewSinger;
  }

  @Override
  public void onResult(int direction, ItemBounds itemBounds)
  {
    int currentPage = this.singer.pageIndex;
    if (this.singer.layoutStyle == 0)
    {
      switch (direction)
      {
      // Null bounds mean the move left the shown items. Depending on the code, this is reported as
      // a page change with -1 or passed to movePrevOf or moveNextOf.
      case 0:
      case 2:
        if (itemBounds == null)
        {
          if (this.singer.pageChangeListener != null)
            this.singer.pageChangeListener.onPageChanged(direction, -1);
          return;
        }
        break;
      case 1:
        if (itemBounds == null)
        {
          com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.movePrevOf(this.singer, direction);
          return;
        }
        break;
      case 3:
        if (itemBounds == null)
        {
          com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.moveNextOf(this.singer, direction);
          // On the last page (pageIndex + 1 == pageCount) with reset enabled, setFocusViewsVisibleOf is also
          // called with false.
          if ((1 + this.singer.pageIndex == this.singer.pageCount) && (this.singer.getIsResetFocusSelect()))
            com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.setFocusViewsVisibleOf(this.singer, false);
          return;
        }
        break;
      default:
        break;
      }
    }
    else if (this.singer.layoutStyle == 1)
    {
      switch (direction)
      {
      case 0:
        if (itemBounds == null)
        {
          com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.movePrevOf(this.singer, direction);
          return;
        }
        break;
      case 1:
      case 3:
        if (itemBounds == null)
        {
          if (this.singer.pageChangeListener != null)
            this.singer.pageChangeListener.onPageChanged(direction, -1);
          return;
        }
        break;
      case 2:
        if (itemBounds == null)
        {
          com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.moveNextOf(this.singer, direction);
          // Same last-page check as for code 3 in style 0.
          if ((1 + this.singer.pageIndex == this.singer.pageCount) && (this.singer.getIsResetFocusSelect()))
            com.quadarix.baseView.mycollect.ListPosterLayoutViewSinger.setFocusViewsVisibleOf(this.singer, false);
          return;
        }
        break;
      default:
        break;
      }
    }
    // List focus is turned off while the frame slides to the new item's bounds, and turned on
    // again after.
    this.singer.setListFocus(false);
    this.singer.slideFocusFrame(itemBounds.x, itemBounds.y, itemBounds.width, itemBounds.height, 100);
    this.singer.setListFocus(true);
  }
}
