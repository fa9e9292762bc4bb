/*
 * Handles scroll events for the person poster wall in the same way SportFocusListener does for the
 * horizontal wall, but it always loads content with loadHorizontalPage, whatever the current item
 * is. Action 1 hands focus to the second tab row if it is visible and has a listener, otherwise to
 * the first row. Action 5 refreshes the one-based page counter, the arrows and the person item
 * before loading.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class SportListFocusListener
  implements ScrollListener
{
  final SportPage sportPage;

  SportListFocusListener(SportPage sportPage)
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
      // A negative position is skipped, so currentPage keeps its last value.
      if (position >= 0)
      {
        this.sportPage.currentPage = position;
        this.sportPage.loadHorizontalPage(position);
      }
      break;
    case 1:
      this.sportPage.personPosterWall.setFocus(false);
      if ((this.sportPage.horizontalTagSecondView.getVisibility() == View.VISIBLE) && (this.sportPage.horizontalTagSecondView.getShowListener() != null))
      {
        // focusState 1 means the second row holds focus, 0 the first row.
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
      this.sportPage.setPageNumber(position + 1, this.sportPage.totalPages);
      this.sportPage.updateArrowVisibility(position + 1, this.sportPage.totalPages);
      this.sportPage.refreshPersonItem(position);
      this.sportPage.loadHorizontalPage(position);
      break;
    default:
      break;
    }
  }
}
