/*
 * Handles the completion callback for an "arrange_team" request by filling the person poster wall
 * with the requested page of the current item, then preloading through preloadHorizontalNext.
 * Unlike the item loaders, it leaves the loading spinner alone. When no page comes back, it shows
 * the person no-result text.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ArrangeTeamLoader
  implements StateCallback
{
  final SportPage owner;

  ArrangeTeamLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    // As in the other loaders, a state other than 2 clears awaitingData and returns.
    if (!this.owner.currentItem.image.equalsIgnoreCase("arrange_team"))
      return;
    if (state != 2)
    {
      this.owner.awaitingData = false;
      return;
    }
    // The request asks for page currentPage + 1, because currentPage is zero-based.
    GridPosition gridPosition = ContentRequestManager.getInstance().getProgramInfo(this.owner.currentItem.name);
    ItemPage itemPage = ContentRequestManager.getInstance().getProgramListPage(this.owner.currentItem.name, 1 + this.owner.currentPage);
    if (itemPage != null)
    {
      // totalPages is set from positionY only while it is still 0; later pages keep the first
      // count.
      if (this.owner.totalPages == 0)
      {
        this.owner.totalPages = gridPosition.positionY;
        this.owner.setPageNumber(1 + this.owner.currentPage, this.owner.totalPages);
      }
      this.owner.personPosterWall.updateShowPage(this.owner.currentPage, this.owner.totalPages, itemPage.items);
      this.owner.personPosterWall.setVisibility(View.VISIBLE);
      this.owner.updateArrowVisibility(1 + this.owner.currentPage, this.owner.totalPages);
      this.owner.preloadHorizontalNext();
    }
    else
    {
      // An empty result hides the wall, resets the arrows and page number to 0 and shows the
      // no-result text.
      this.owner.personPosterWall.setVisibility(View.INVISIBLE);
      this.owner.updateArrowVisibility(0, 0);
      this.owner.setPageNumber(0, 0);
      this.owner.personNoResultText.setVisibility(View.VISIBLE);
    }
    // Cleared on both the result and the empty path, after the views are updated.
    this.owner.awaitingData = false;
  }
}
