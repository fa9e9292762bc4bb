/*
 * Turns scroll events from the short program list into paging and sort-button updates.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;
import com.quadarix.model.DanmuTypes;

class PageChangeListener implements ScrollListener
{
  final ShortProgramListPage page;

  PageChangeListener(ShortProgramListPage page)
  {
    this.page = page;
  }

  @Override
  public void onScroll(int type, int pageIndex)
  {
    switch (type)
    {
    case 0:
    case 2:
      // Types 0 and 2 load the page, but ignore negative indexes.
      if (pageIndex >= 0)
      {
        this.page.currentPage = pageIndex;
        this.page.loadPage(pageIndex);
      }
      break;
    case 3:
      // Type 3 takes focus off the poster wall and reflects the static sortType in the two
      // buttons.
      this.page.posterWall.setFocus(false);
      // The button matching the current sortType is pressed and the other is deselected.
      if (ShortProgramListPage.sortType.equalsIgnoreCase(DanmuTypes.TYPE_NEW))
      {
        this.page.newButton.setPressed(true);
        this.page.hotButton.setSelected(false);
        break;
      }
      this.page.hotButton.setPressed(true);
      this.page.newButton.setSelected(false);
      break;
    case 5:
      // Type 5 takes the index without a range check; pageIndex 2 with 5 pages shows 3 of 5, then
      // loads both the poster page and the page.
      this.page.currentPage = pageIndex;
      this.page.showPageNumber(1 + pageIndex, this.page.totalPages);
      this.page.updateArrows(1 + pageIndex, this.page.totalPages);
      this.page.loadPosterPage(pageIndex);
      this.page.loadPage(pageIndex);
      break;
    default:
      break;
    }
  }
}
