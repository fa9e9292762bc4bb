/*
 * Handles the completion callback for the "sport_pic_show" item. It hides the spinner, works out
 * the album page count from the total album count, and fetches the album list for the current
 * page. It fills the horizontal poster wall and preloads the next album page, or hides the wall
 * and resets the paging when no list comes back.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class PicShowLoader
  implements StateCallback
{
  final SportPage owner;

  PicShowLoader(SportPage owner)
  {
    this.owner = owner;
  }

  @Override
  public void onStateChanged(int state)
  {
    if ((this.owner.loadingProgress != null) && (this.owner.loadingProgress.getVisibility() == View.VISIBLE))
      this.owner.loadingProgress.setVisibility(View.INVISIBLE);
    if (!this.owner.currentItem.image.equalsIgnoreCase("sport_pic_show"))
      return;
    // The repeated image check cannot fail after the return above, so only state decides this
    // branch.
    if ((state == 2) && (this.owner.currentItem.image.equalsIgnoreCase("sport_pic_show")))
    {
      int i = ContentRequestManager.getInstance().getPictureAlbumCount();
      // page count with ten albums per page, rounded up
      int j;
      // For example, 25 albums leave remainder 5 and give 3 pages, 20 albums give 2, and 0 albums
      // give 0.
      if (i % 10 == 0)
        j = i / 10;
      else
        j = 1 + i / 10;
      // Album pages are requested one-based, so currentPage 0 asks for page 1.
      ArrayList albumList = ContentRequestManager.getInstance().getPictureAlbumList(1 + this.owner.currentPage);
      if (albumList != null)
      {
        if (this.owner.totalPages == 0)
        {
          this.owner.totalPages = j;
          this.owner.setPageNumber(1 + this.owner.currentPage, this.owner.totalPages);
        }
        // The wall gets the freshly computed count j, while totalPages keeps the value stored on
        // the first load.
        this.owner.horizontalPosterWall.updatePicAlbumPage(this.owner.currentPage, j, albumList);
        this.owner.horizontalPosterWall.setVisibility(View.VISIBLE);
        this.owner.updateArrowVisibility(1 + this.owner.currentPage, this.owner.totalPages);
        this.owner.preloadPicNext();
      }
      else
      {
        // With no album list, the wall is hidden and the arrows and page number are reset to 0.
        this.owner.horizontalPosterWall.setVisibility(View.INVISIBLE);
        this.owner.updateArrowVisibility(0, 0);
        this.owner.setPageNumber(0, 0);
      }
    }
    this.owner.awaitingData = false;
  }
}
