/*
 * Handles scroll events for the vertical poster wall of the sport page. Action 1 takes focus off
 * the wall and gives it to the second tab row when that row is visible and has a listener,
 * otherwise to the first row. Action 5 with a non-negative position updates currentPage, the
 * one-based page counter and the arrows, then loads through loadPositionPage. Every other action,
 * including 0 and 2, does nothing here.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class SportRankFocusListener
  implements ScrollListener
{
  final SportPage sportPage;

  SportRankFocusListener(SportPage sportPage)
  {
    this.sportPage = sportPage;
  }

  @Override
  public void onScroll(int action, int position)
  {
    switch (action)
    {
    case 1:
      this.sportPage.verticalPosterWall.setFocus(false);
      if ((this.sportPage.horizontalTagSecondView.getVisibility() == View.VISIBLE) && (this.sportPage.horizontalTagSecondView.getShowListener() != null))
      {
        // focusState 1 marks the second row as focused, 0 the first.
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
      if (position >= 0)
      {
        this.sportPage.currentPage = position;
        this.sportPage.setPageNumber(position + 1, this.sportPage.totalPages);
        // 1 + currentPage equals position + 1 here because currentPage was just set.
        this.sportPage.updateArrowVisibility(1 + this.sportPage.currentPage, this.sportPage.totalPages);
        this.sportPage.loadPositionPage(position);
      }
      break;
    default:
      break;
    }
  }
}
