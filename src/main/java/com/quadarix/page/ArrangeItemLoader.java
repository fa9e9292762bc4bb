/*
 * Handles the completion callback for an "arrange_item" content request on the sport page. It
 * hides the loading spinner, then on state 2 reads the program info and the requested page for the
 * current item. It fills the horizontal poster wall, updates the page number and arrows, and
 * preloads the next page. For any other state, or when the page is missing, it still clears
 * awaitingData.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ArrangeItemLoader
  implements StateCallback
{
  final SportPage owner;

  ArrangeItemLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // The spinner is hidden before the item check, so a late callback for a different item still
    // hides it.
    if ((this.owner.loadingProgress != null) && (this.owner.loadingProgress.getVisibility() == View.VISIBLE))
      this.owner.loadingProgress.setVisibility(View.INVISIBLE);
    // A callback for another item returns here and leaves awaitingData as it was.
    if (!this.owner.currentItem.image.equalsIgnoreCase("arrange_item"))
      return;
    if (state == 2)
    {
      GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(this.owner.currentItem.name);
      ItemPage itemPage = ContentRequestManager.getInstance().getProgramListPage(this.owner.currentItem.name, 1 + this.owner.currentPage);
      if (itemPage != null)
      {
        // A totalPages of 0 means the count is not known yet, so positionY is taken once as the
        // page count; for example, currentPage 0 and positionY 5 give setPageNumber(1, 5).
        if (this.owner.totalPages == 0)
        {
          this.owner.totalPages = gridPosition.positionY;
          this.owner.setPageNumber(1 + this.owner.currentPage, this.owner.totalPages);
        }
        // currentPage is zero-based: the wall gets it unchanged, while the page request, page
        // number and arrows use currentPage + 1.
        this.owner.horizontalPosterWall.updateShowPage(this.owner.currentPage, this.owner.totalPages, itemPage.items);
        this.owner.horizontalPosterWall.setVisibility(View.VISIBLE);
        this.owner.updateArrowVisibility(1 + this.owner.currentPage, this.owner.totalPages);
        this.owner.preloadArrangeNext();
      }
      else
      {
        // With no page data, the wall is hidden and the arrows and page number are reset to 0.
        this.owner.horizontalPosterWall.setVisibility(View.INVISIBLE);
        this.owner.updateArrowVisibility(0, 0);
        this.owner.setPageNumber(0, 0);
      }
    }
    this.owner.awaitingData = false;
  }
}
