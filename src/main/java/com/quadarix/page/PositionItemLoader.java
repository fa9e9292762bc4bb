/*
 * Handles the completion callback for a "position_item" request. It fills the vertical poster wall
 * with the current item's requested page and preloads the next one through preloadPositionNext.
 * When no page comes back, it hides the wall, resets paging, shows the no-result state and hides
 * the page number text.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class PositionItemLoader
  implements StateCallback
{
  final SportPage owner;

  PositionItemLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // The spinner is hidden before the item check, so even a callback for another item clears it.
    if ((this.owner.loadingProgress != null) && (this.owner.loadingProgress.getVisibility() == View.VISIBLE))
      this.owner.loadingProgress.setVisibility(View.INVISIBLE);
    if (!this.owner.currentItem.image.equalsIgnoreCase("position_item"))
      return;
    if (state == 2)
    {
      GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(this.owner.currentItem.name);
      // Pages are requested one-based, as currentPage + 1.
      ItemPage itemPage = ContentRequestManager.getInstance().getProgramListPage(this.owner.currentItem.name, 1 + this.owner.currentPage);
      if (itemPage != null)
      {
        if (this.owner.totalPages == 0)
        {
          // positionY becomes the page count only while totalPages is still 0.
          this.owner.totalPages = gridPosition.positionY;
          this.owner.setPageNumber(1 + this.owner.currentPage, this.owner.totalPages);
        }
        this.owner.verticalPosterWall.updateShowPage(this.owner.currentPage, this.owner.totalPages, itemPage.items);
        this.owner.verticalPosterWall.setVisibility(View.VISIBLE);
        this.owner.updateArrowVisibility(1 + this.owner.currentPage, this.owner.totalPages);
        this.owner.preloadPositionNext();
      }
      else
      {
        this.owner.verticalPosterWall.setVisibility(View.INVISIBLE);
        this.owner.setPageNumber(0, 0);
        this.owner.updateArrowVisibility(0, 0);
        // Only this loader also calls showNoResult and hides pageNumText on an empty result.
        this.owner.showNoResult(true);
        this.owner.pageNumText.setVisibility(View.INVISIBLE);
      }
    }
    this.owner.awaitingData = false;
  }
}
