/*
 * Routes scroll events from the horizontal poster wall of the sport page. Actions 0 and 2 load the
 * page at a non-negative position. Action 1 moves focus off the wall to the second tab row when it
 * is shown with a listener, or else to the first row. Action 5 updates the page counter and arrows
 * before loading. The loader is chosen by the current item's image: sport_pic_show loads picture
 * pages, and anything else loads arrangement pages.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class SportFocusListener
  implements ScrollListener
{
  final SportPage sportPage;

  SportFocusListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onScroll(int action, int position)
  {
    switch (action)
    {
    case 0:
    case 2:
      // A negative position is skipped, leaving currentPage as it was.
      if (position >= 0)
      {
        this.sportPage.currentPage = position;
        if (this.sportPage.currentItem.image.equalsIgnoreCase("sport_pic_show"))
          this.sportPage.loadPicPage(position);
        else
          this.sportPage.loadArrangePage(position);
      }
      break;
    case 1:
      this.sportPage.horizontalPosterWall.setFocus(false);
      if ((this.sportPage.horizontalTagSecondView.getVisibility() == View.VISIBLE) && (this.sportPage.horizontalTagSecondView.getShowListener() != null))
      {
        // focusState 1 marks the second row as focused and 0 the first; each branch flips both
        // rows' states so only one row is active.
        this.sportPage.focusState = 1;
        this.sportPage.horizontalTagView.setState(false);
        this.sportPage.horizontalTagSecondView.setState(true);
        this.sportPage.updateTabArrows();
      }
      else
      {
        this.sportPage.focusState = 0;
        this.sportPage.horizontalTagView.setState(true);
        this.sportPage.horizontalTagSecondView.setState(false);
        this.sportPage.updateTabArrows();
      }
      break;
    case 5:
      this.sportPage.currentPage = position;
      // Page numbers shown are one-based: position 0 displays as page 1 of totalPages.
      this.sportPage.setPageNumber(position + 1, this.sportPage.totalPages);
      this.sportPage.updateArrowVisibility(position + 1, this.sportPage.totalPages);
      this.sportPage.refreshPosterItem(position);
      if (this.sportPage.currentItem.image.equalsIgnoreCase("sport_pic_show"))
        this.sportPage.loadPicPage(position);
      else
        this.sportPage.loadArrangePage(position);
      break;
    default:
      break;
    }
  }
}
